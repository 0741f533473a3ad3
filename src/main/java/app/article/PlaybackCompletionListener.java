/*
 * On playback completion, clears the recorder's player field, then runs the supplied action.
 */
package app.article;

import android.media.MediaPlayer;

public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PronunciationRecorder recorder;
    public final Runnable onComplete;

    public PlaybackCompletionListener(PronunciationRecorder recorder, Runnable onComplete) {
        this.recorder = recorder;
        this.onComplete = onComplete;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Cleared before the action runs, so the action sees no active player.
        recorder.player = null;
        onComplete.run();
    }
}
