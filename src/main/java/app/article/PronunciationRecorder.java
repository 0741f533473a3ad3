/*
 * Records pronunciation audio to m4a files in the app cache directory, named by id, and holds the
 * active recorder and player. stopRecording ends the current recording and clears the recorder
 * reference.
 */
package app.article;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.SparseArray;

import java.io.File;

public class PronunciationRecorder implements AudioRecorder {

    public MediaRecorder mediaRecorder;
    public MediaPlayer player;
    public File cacheDir;
    public SparseArray<File> files;

    public PronunciationRecorder(Context context) {
        cacheDir = context.getCacheDir();
        files = new SparseArray<>();
    }

    public final File createFile(int id) {
        // Id -1 gives practise_pronunciation_audio.m4a, while id 5 gives
        // practise_pronunciation_audio5.m4a.
        return new File(cacheDir, id == -1 ? String.format("%s.%s", "practise_pronunciation_audio", "m4a") : String.format("%s.%s", "practise_pronunciation_audio" + id, "m4a"));
    }

    public boolean stopRecording() {
        if (this.mediaRecorder == null) {
            return false;
        }
        try {
            this.mediaRecorder.stop();
            this.mediaRecorder.release();
            return true;
        } catch (IllegalStateException e) {
            return false;
        } finally {
            // Cleared in finally, so even a failed stop leaves no recorder; true is returned only
            // when stop and release both succeed.
            this.mediaRecorder = null;
        }
    }

}
