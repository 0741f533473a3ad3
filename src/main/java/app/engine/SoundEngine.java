package app.engine;

import com.galmefen.native_engine.data.SoundData;

import app.article.ArticleItem;

/**
 * Sounds of the articles.
 */
public interface SoundEngine {
    interface SoundDataCallback {
        void playSoundData(SoundData data);
    }

    /**
     * @return whether the article has a sound
     */
    boolean prepareSound(ArticleItem item);

    void playSound(SoundDataCallback callback, ArticleItem item);

    /**
     * Plays the sound of the key.
     */
    void speak(SoundDataCallback callback, ArticleItem item, String textKey);
}
