package app.engine;

import com.galmefen.native_engine.data.SoundData;

import app.article.ArticleItem;
import app.dictionary.engine.api.SoundLoaderApi;

/**
 * Sounds of the articles.
 */
public interface SoundEngine {
    interface SoundDataCallback extends SoundLoaderApi.SoundCallback {
        @Override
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
