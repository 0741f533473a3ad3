/*
 * Searches for a headword, opens its article and checks the page text, then taps the article's
 * sound link and checks that the audio player reached through the presenter is playing.
 */
package app.article;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audio.AudioTrackPlayer;
import app.audio.SoundPlayerImpl;

import static app.article.ArticleScreens.html;
import static app.article.ArticleScreens.openFromSearch;
import static app.article.ArticleScreens.tapLink;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobTest {
    @Test
    public void tappedHeadwordShowsItsArticleAndItsSoundLinkPlays() throws Exception {
        Activity article = openFromSearch("casa");

        assertTrue(html(article).contains("una casa grande"));
        tapLink(article, "sound:casa");
        // The casts fail the test with a ClassCastException if the article screen's presenter or
        // sound player has another type.
        SoundPlayerImpl sounds = (SoundPlayerImpl) ((ArticlePresenter) ((ArticleActivity) article).presenter).soundPlayer;
        assertTrue(((AudioTrackPlayer) sounds.player).playing);
    }
}
