/*
 * Follows a cross-reference from an article and back. Tapping an xref link loads the target entry
 * in the same web view, and Back restores the first entry instead of closing the screen.
 */
package app.article;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static app.article.ArticleScreens.html;
import static app.article.ArticleScreens.idle;
import static app.article.ArticleScreens.openFromSearch;
import static app.article.ArticleScreens.tapLink;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrossReferenceTest {
    @Test
    public void crossReferenceOpensItsTargetAndBackReturnsToTheEntry() throws Exception {
        Activity article = openFromSearch("casa");

        tapLink(article, "xref:en:house");
        idle();
        assertTrue(html(article).contains("a big house"));
        // Back is handled inside the article here; the isFinishing check below proves the activity
        // stayed open.
        article.onBackPressed();
        idle();
        assertTrue(html(article).contains("una casa grande"));
        assertFalse(article.isFinishing());
    }
}
