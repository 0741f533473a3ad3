/*
 * Finds and delivers pronunciation audio for articles. An article with a non-empty soundKey is
 * served from its own dictionary via DictionaryCache.withSqlite; otherwise its display title is
 * searched in the sound base chosen by the direction's source language via withSqliteByIndex.
 * prepareSound reports whether either route can succeed, and playSound follows the same branch
 * order to load the data.
 */
package app.dictionary.engine.core;

import android.content.Context;

import app.article.ArticleItem;
import app.dictionary.engine.api.SoundLoaderApi;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.nativewrapper.NativeDictionarySqlite.SearchMatchMode;
import com.galmefen.engine.nativewrapper.data.ArticleMetadata;
import com.galmefen.native_engine.data.SoundData;

import java.util.concurrent.atomic.AtomicReference;

public class SoundLoader implements SoundLoaderApi {
    
    public SoundLoader(Context context) {
        context.getApplicationContext();
    }
    
    /**
     * Loads sound data by key and passes it to the callback.
     */
    public static void loadSoundByKey(SoundCallback soundCallback, String soundKey, NativeDictionarySqlite sqlite) {
        SoundData fileContent = sqlite.getSoundData(soundKey);
        soundCallback.playSoundData(fileContent);
    }
    
    /**
     * Loads the article's sound data by its sound key and passes it to the callback.
     */
    public static void loadSoundForArticle(SoundCallback soundCallback, ArticleItem articleItem,
                                           NativeDictionarySqlite sqlite) {
        SoundData fileContent = sqlite.getSoundData(articleItem.soundKey);
        soundCallback.playSoundData(fileContent);
    }
    
    /**
     * Looks up the article by its title and passes its sound data to the callback.
     */
    public static void loadSoundByTitle(ArticleItem articleItem, SoundCallback soundCallback,
                                        NativeDictionarySqlite sqlite) {
        ArticleMetadata article = null;
        // ProperTitle match against the sound base; a negative order id means the title is absent.
        int listPosition = sqlite.getOrderIdByText(articleItem.getDisplayTitle(), articleItem.direction.mLanguageFrom,
                SearchMatchMode.ProperTitle, null);
        if (listPosition >= 0) {
            // Resolves the list position to metadata, then re-reads the full article by id to
            // obtain its sound key.
            ArticleMetadata articleSql = sqlite.getArticleByOrderId(listPosition, articleItem.direction.mLanguageFrom,
                    false);
            if (articleSql != null) {
                article = sqlite.getArticle(articleSql.getArticleId());
            }
        }

        // When the title, the article or its sound key is missing, the callback is never invoked.
        if (article == null) {
            return;
        }

        String key = article.getSoundKey();
        if (key != null) {
            SoundData fileContent = sqlite.getSoundData(key);
            soundCallback.playSoundData(fileContent);
        }
    }


    public static void checkTitleExists(ArticleItem articleItem, AtomicReference<Boolean> exists,
                                        NativeDictionarySqlite sqlite) {
        // Records whether the display title has a ProperTitle match in the given handle's base.
        int listPosition = sqlite.getOrderIdByText(articleItem.getDisplayTitle(), articleItem.direction.mLanguageFrom,
                SearchMatchMode.ProperTitle, null);
        exists.set(listPosition >= 0);
    }

    /**
     * The article has a sound of its own, or the sound base of its language has its title.
     */
    @Override
    public boolean prepareSound(ArticleItem item) {
        // Starts true for a non-empty soundKey, so the sound-base search runs only when the
        // article has no key of its own and a direction is known.
        AtomicReference<Boolean> exists = new AtomicReference<>(item.soundKey != null && !item.soundKey.isEmpty());
        if (!exists.get() && item.direction != null) {
            DictionaryCache.withSqliteByIndex(item.dictionaryId, null, item.direction.mLanguageFrom,
                    sqlite -> checkTitleExists(item, exists, sqlite));
        }
        return exists.get();
    }

    @Override
    public void playSound(SoundDataCallback callback, ArticleItem item) {
        // Same test as prepareSound: keyed articles use their own dictionary, others the sound
        // base for the source language; with neither a key nor a direction nothing happens.
        if (item.soundKey != null && !item.soundKey.isEmpty()) {
            DictionaryCache.withSqlite(item.dictionaryId, sqlite -> loadSoundForArticle(callback, item, sqlite));
        } else if (item.direction != null) {
            DictionaryCache.withSqliteByIndex(item.dictionaryId, null, item.direction.mLanguageFrom,
                    sqlite -> loadSoundByTitle(item, callback, sqlite));
        }
    }

    @Override
    public void speak(SoundDataCallback callback, ArticleItem item, String textKey) {
        // textKey is used directly as a sound key in the article's own dictionary, without any
        // title search.
        DictionaryCache.withSqlite(item.dictionaryId, sqlite -> loadSoundByKey(callback, textKey, sqlite));
    }

}
