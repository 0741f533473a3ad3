package app.audio;

/**
 * Абстракция плеера, в которую необходимо добавить слушатель
 */
public interface PlaybackStateListener {
    interface Callback {
        void onCompleted();
    }
}
