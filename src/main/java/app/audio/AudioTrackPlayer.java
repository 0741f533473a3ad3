package app.audio;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

/**
 * Абстракция плеера, проигрывающая звук
 */
public class AudioTrackPlayer implements PlaybackStateListener {

    /**
     * Обработчик в основном потоке
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Поток вопроизведения
     */
    public AudioTrack audioTrack;
    /**
     * Идет ли в данный момент воспроизведение
     */
    public boolean playing;
    /**
     * Коллбек для получения информации об изменении состояния воспроизведения
     */
    public PlaybackStateListener.Callback listener;

    /**
     * Горантирует качественное удаление данных об играющем в данный момент потоке
     */
    public final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            audioTrack.stop();
            setPlaying(false);
            audioTrack.release();
            handler.removeCallbacksAndMessages(null);
        }
    };

    public final synchronized void setPlaying(boolean playing) {
        if (this.playing != playing) {
            this.playing = playing;
            if (listener != null) {
                listener.onCompleted();
            }
        }
    }
}
