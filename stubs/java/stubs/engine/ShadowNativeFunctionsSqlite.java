// Stand-in for the native dictionary engine (libslvdrepository): a Robolectric shadow in place of its JNI functions.
package stubs.engine;

import com.galmefen.engine.nativewrapper.NativeFunctionsSqlite;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.data.DictionaryMetadata;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replaces the natives of {@link NativeFunctionsSqlite} (and its System.loadLibrary) with {@link SampleDictionary}:
 * open_dictionary reads the dictionary file and hands out a handle, the other calls work on the dictionary of
 * their handle. Registered in src/test/resources/robolectric.properties.
 */
@Implements(value = NativeFunctionsSqlite.class, isInAndroidSdk = false)
public class ShadowNativeFunctionsSqlite {
    public static final Map<String, SampleDictionary> OPENED = new HashMap<>();
    public static int lastHandle = 0;

    @Implementation
    protected static void __staticInitializer__() {
        // the library is not loaded: this shadow is the engine
    }

    public static SampleDictionary get(byte[] context) {
        synchronized (OPENED) {
            SampleDictionary dictionary = context != null ? OPENED.get(new String(context, StandardCharsets.UTF_8)) : null;
            if (dictionary == null) {
                throw new IllegalStateException("dictionary is not open");
            }
            return dictionary;
        }
    }

    @Implementation
    protected static byte[] open_dictionary(String lpathUtf8) {
        SampleDictionary dictionary;
        try {
            dictionary = SampleDictionary.load(new File(lpathUtf8));
        } catch (IOException | RuntimeException e) {
            return null;
        }
        synchronized (OPENED) {
            String handle = "sample-dictionary-" + (++lastHandle);
            OPENED.put(handle, dictionary);
            return handle.getBytes(StandardCharsets.UTF_8);
        }
    }

    @Implementation
    protected static void close_dictionary(byte[] context) {
        synchronized (OPENED) {
            OPENED.remove(new String(context, StandardCharsets.UTF_8));
        }
    }

    @Implementation
    protected static Object getEngineInfo(byte[] context) {
        return get(context).getEngineInfo();
    }

    @Implementation
    protected static Object getArticle(byte[] context, String articleKey, String selectedLanguageCode) {
        return get(context).getArticle(articleKey, selectedLanguageCode);
    }

    @Implementation
    protected static String buildHtml(byte[] context, String inputHtml, HtmlBuilderParams params) {
        return get(context).buildHtml(inputHtml, params);
    }

    @Implementation
    protected static int getOrderIdByText(byte[] context, String text, String idLanguages, int flagsOrdering, int searchMode) {
        return get(context).getOrderIdByText(text, idLanguages, flagsOrdering, searchMode);
    }

    @Implementation
    protected static Object getArticleByOrderId(byte[] context, int orderId, String idLanguageFrom, boolean useLocale) {
        return get(context).getArticleByOrderId(orderId, idLanguageFrom, useLocale);
    }

    @Implementation
    protected static int getArticlesCount(byte[] context, String langId, boolean isLocalized) {
        return get(context).getArticlesCount(langId, isLocalized);
    }

    @Implementation
    protected static Object[] getAlphabet(byte[] context, String langId) {
        return get(context).getAlphabet(langId);
    }

    @Implementation
    protected static Object getWordAllForm(byte[] context, String text, String idLanguageFrom) {
        return get(context).getWordAllForm(text, idLanguageFrom);
    }

    @Implementation
    protected static Object getWordBaseForm(byte[] context, String text, String idLanguageFrom) {
        return get(context).getWordBaseForm(text, idLanguageFrom);
    }

    @Implementation
    protected static Object getSoundData(byte[] context, String key) {
        return get(context).getSoundData(key);
    }

    /**
     * The stand-in's compressed sound is its text form of a sound ({@link SampleDictionary#synthesize}).
     */
    @Implementation
    protected static Object convertSpx(byte[] context, byte[] inBuffer) {
        return SampleDictionary.synthesize(new String(inBuffer, StandardCharsets.UTF_8));
    }

    @Implementation
    protected static Object getImageData(byte[] context, String path) {
        return get(context).getImageData(path);
    }

    @Implementation
    protected static boolean findStringInArray(byte[] context, String langId, String text, String[] strings) {
        return get(context).findStringInArray(langId, text, strings);
    }

    @Implementation
    protected static Object getSupportedFtsContainers(byte[] context, String sourceLanguage, String defaultLanguage) {
        return new DictionaryMetadata(get(context).getSupportedFtsContainers(sourceLanguage));
    }

    /**
     * "window" is the full-text container searched ({@link app.dictionary.engine.task.ArticleOrigin} id).
     */
    @Implementation
    protected static Object searchFTS(byte[] context, String text, int window, String idLanguageFrom, int limit) {
        return get(context).searchFTS(text, window, idLanguageFrom, limit);
    }

    /**
     * The callers pass the largest edit distance as "hyphenation" and the most results as "orderId".
     */
    @Implementation
    protected static int[] searchSimilar(byte[] context, String text, int hyphenation, int orderId, String sourceLanguage) {
        return get(context).searchSimilar(text, hyphenation, orderId, sourceLanguage);
    }

    /**
     * The callers pass the most results as "orderId".
     */
    @Implementation
    protected static int[] searchWildcard(byte[] context, String text, int orderId, String languageFrom) {
        return get(context).searchWildcard(text, orderId, languageFrom);
    }

    /**
     * The callers pass the article id, the query and the phrase to highlight in.
     */
    @Implementation
    protected static int[] getHighlightOffset(byte[] context, String text, String articleHtml, String word, String languageFrom) {
        return get(context).getHighlightOffset(text, articleHtml, word, languageFrom);
    }

    @Implementation
    protected static int[] getWordRefList(byte[] context, String text) {
        return SampleDictionary.getWordRefList(text);
    }

    @Implementation
    protected static void getPreloadedFavorites(byte[] context, PreloadedWordsNativeCallback callback) {
        for (SampleDictionary.Favorite favorite : get(context).data.favorites) {
            for (String articleId : favorite.articles) {
                callback.addArticle(favorite.folder, articleId);
            }
        }
    }

    @Implementation
    protected static Object[] guessWordLocale(byte[] context, String text) {
        return get(context).guessWordLocale(text);
    }
}
