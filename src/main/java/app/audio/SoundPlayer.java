package app.audio;

/**
 * Абстракция плеера, проигрывающего звук статьи
 */
public interface SoundPlayer {

    /**
     * Коллбек произошедших событий
     */
    interface Callback {
        void onCompleted();
    }
}
