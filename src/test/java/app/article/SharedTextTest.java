/*
 * Starts the share activity directly with an ACTION_SEND intent carrying two words, as another app
 * would send them. It then checks that the article page shows the entry for the first word,
 * "casa".
 */
package app.article;

import android.app.Activity;
import android.content.Intent;

import com.galmefen.article_manager.ShareActivitySqliteBilingual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static app.article.ArticleScreens.html;
import static app.article.ArticleScreens.idle;
import static app.article.ArticleScreens.start;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedTextTest {
    @Test
    public void textSharedByAnotherAppOpensTheArticleOfItsFirstWord() throws Exception {
        // Runs the pending background work and main looper before the share screen is created.
        idle();
        Activity share = start(new Intent(RuntimeEnvironment.getApplication(), ShareActivitySqliteBilingual.class)
                .setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "casa bella"));
        idle();

        // html reads the web view of the share activity's article fragment, so the share screen
        // itself shows the article.
        assertTrue(html(share).contains("una casa grande"));
    }
}
