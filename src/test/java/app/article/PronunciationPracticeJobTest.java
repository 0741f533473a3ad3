/*
 * Drives the pronunciation practice screen end to end. It starts the screen from an article and
 * tells its page that loading finished, so the buttons are appended, then taps the sound link. The
 * page's JavaScript bridge then presses record, stop and play. Recording depends on the microphone
 * permission, answered through answerMicrophone: a refusal leaves no recorder and no state, while
 * a grant starts recording. The presenter's states list and the last javascript: URL loaded into
 * the web view show each step. A final recreation checks that the screen's fragments are not
 * duplicated.
 */
package app.article;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import app.audio.AudioTrackPlayer;
import app.audio.SoundPlayerImpl;

import static app.article.ArticleScreens.idle;
import static app.article.ArticleScreens.openFromSearch;
import static app.article.ArticleScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pronunciation practice: from an article with sound, hear the word, record the voice, stop, play it back. */
@RunWith(RobolectricTestRunner.class)
public class PronunciationPracticeJobTest {
    @Test
    public void recordsTheVoiceAndPlaysItBack() throws Exception {
        Activity article = openFromSearch("casa");
        article.findViewById(R.id.practise_pronunciation).performClick();
        idle();
        Activity practice = start(shadowOf(article).getNextStartedActivity());
        // Read right after start, because a later start call would overwrite
        // ArticleScreens.started; recreate uses this controller at the end.
        ActivityController<? extends Activity> practiceScreen = ArticleScreens.started;
        idle();
        PronunciationArticleFragment page = (PronunciationArticleFragment) ((FragmentActivity) practice)
                .getSupportFragmentManager().findFragmentById(R.id.practise_pronunciation_fragment);
        WebView web = page.webViewHolder.webView;
        // Finishing the page load is what makes the fragment append its interactive buttons,
        // checked through the last loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, "article://");
        idle();
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:appendInteractiveButtons("));
        for (String icon : new String[]{"rec", "play", "stop_rec", "stop_playback"}) {
            // AssetManager.open throws IOException for a missing file, so this fails the test if
            // any of the four button icons is absent.
            practice.getAssets().open("practiseroPnunciationIcons/" + icon + ".png").close();
        }

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "sound:casa");
        // The sound link on the practice page goes to the same kind of sound player as the article
        // screen.
        assertTrue(((AudioTrackPlayer) ((SoundPlayerImpl) ((ArticlePresenter) page.presenter).soundPlayer).player).playing);

        // The page's buttons call the "Interface" bridge with their ids; recording first asks for the microphone.
        BaseFragment.JsBridge buttons = (BaseFragment.JsBridge) shadowOf(web).getJavascriptInterface("Interface");
        PronunciationPresenter presenter = (PronunciationPresenter) page.controller;
        PronunciationRecorder recorder = (PronunciationRecorder) presenter.recorder;
        buttons.onClick("record:0");
        answerMicrophone(practice, false);
        // With the permission refused, no MediaRecorder is made and the presenter records no state
        // for button 0.
        assertNull(recorder.mediaRecorder);
        assertEquals(0, presenter.states.size());

        buttons.onClick("record:0");
        answerMicrophone(practice, true);
        idle();
        assertEquals(RecordingState.RECORDING, presenter.states.get(0));
        // The ":0" suffix of the bridge id picks button 0, and the page is told to swap that
        // button for its stop button.
        assertEquals("javascript:showStopButton(0)", shadowOf(web).getLastLoadedUrl());

        // The microphone (ShadowMediaRecorder writes nothing) leaves 300 ms of sound in the output file.
        String recording = shadowOf(recorder.mediaRecorder).getOutputPath();
        Files.write(new File(recording).toPath(), new byte[64]);
        // The 64 zero bytes give the file content, and the registered MediaInfo gives it a 300 ms
        // duration, so the shadow MediaPlayer can open and play it later.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording), new ShadowMediaPlayer.MediaInfo(300, 0));
        buttons.onClick("stop:0");
        idle();
        assertEquals("javascript:showPlayButton(0)", shadowOf(web).getLastLoadedUrl());

        buttons.onClick("play:0");
        // A single idle runs only the tasks already due, so playback has started but its 300 ms
        // end has not yet been reached.
        ShadowLooper.idleMainLooper();
        MediaPlayer player = recorder.player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(recording), shadowOf(player).getDataSource());
        assertEquals("javascript:showStopPlaybackButton(0)", shadowOf(web).getLastLoadedUrl());
        // idle advances the main looper's clock by seconds, past the 300 ms end, so completion
        // fires. The state returns to RECORDED, the play button is shown again, and the recorder
        // drops its player.
        idle();
        assertEquals(RecordingState.RECORDED, presenter.states.get(0));
        assertEquals("javascript:showPlayButton(0)", shadowOf(web).getLastLoadedUrl());
        assertNull(recorder.player);

        // The phone turns: the practice screen is made again and shows its page once.
        int shown = ((FragmentActivity) practice).getSupportFragmentManager().getFragments().size(); // the page and its hint
        practiceScreen.recreate();
        // Equal counts mean the recreated screen restored the page and its hint without adding a
        // second copy.
        assertEquals(shown, ((FragmentActivity) practiceScreen.get()).getSupportFragmentManager().getFragments().size());
    }

    /** The system's permission dialog answers the fragment's request for the microphone. */
    private static void answerMicrophone(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The request must be for RECORD_AUDIO and nothing else first; any other request fails the
        // test here.
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        if (granted) {
            // Granting at application level makes later permission checks pass, not only this one
            // callback.
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        // The result codes are those of PackageManager: 0 is PERMISSION_GRANTED and -1 is
        // PERMISSION_DENIED.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{granted ? 0 : -1});
        // Delivers the answer as the system's permission dialog would, under its reserved result
        // key, so the fragment's permission callback runs.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", asked.requestCode, Activity.RESULT_OK, answer);
    }
}
