/*
 * Declares static JNI entry points into a native dictionary library. open_dictionary turns a path
 * into a byte-array context. Every other method here takes that context as its first argument, so
 * callers first obtain one from open_dictionary and later hand it to close_dictionary. Most
 * lookups return Object or Object arrays, which callers cast to the expected type.
 */
package com.galmefen.engine.nativewrapper;

import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;
import com.galmefen.native_engine.HtmlBuilderParams;

public class NativeFunctionsSqlite
{
    static
    {
        // Runs once when the class is initialized, so the library is loaded before any native
        // method can be called; if it cannot be found, loadLibrary throws UnsatisfiedLinkError and
        // class initialization fails.
        System.loadLibrary("slvdrepository");
    }

    /**
     * The returned byte array is the context passed back into every other method of this class.
     */
    public static native byte[] open_dictionary( String lpathUtf8 );

    public static native void close_dictionary( byte[] context );

    public static native Object getEngineInfo( byte[] context );

    public static native Object getArticle( byte[] context, String articleKey, String selectedLanguageCode );

    public static native String buildHtml( byte[] context, String inputHtml, HtmlBuilderParams params );

    /**
     * The int result is the same kind of value that getArticleByOrderId, searchSimilar and
     * searchWildcard take as their orderId parameter.
     */
    public static native int getOrderIdByText( byte[] context, String text, String idLanguages, int flagsOrdering, int searchMode );

    public static native Object getArticleByOrderId( byte[] context, int orderId, String idLanguageFrom, boolean useLocale );

    public static native int getArticlesCount( byte[] context, String langId, boolean isLocalized );

    public static native Object[] getAlphabet( byte[] context, String langId );

    public static native Object getWordAllForm( byte[] context, String text, String idLanguageFrom );

    public static native Object getWordBaseForm( byte[] context, String text, String idLanguageFrom );

    public static native Object getSoundData( byte[] context, String key );

    public static native Object convertSpx( byte[] context, byte[] inBuffer );

    public static native Object getImageData( byte[] context, String path );

    public static native boolean findStringInArray( byte[] context, String langId, String text, String[] strings );

    public static native Object getSupportedFtsContainers( byte[] context, String sourceLanguage, String defaultLanguage );

    public static native Object searchFTS(byte[] context, String text, int window, String idLanguageFrom, int limit);

    public static native int[] searchSimilar( byte[] context, String text, int hyphenation, int orderId, String sourceLanguage );

    public static native int[] searchWildcard( byte[] context, String text, int orderId, String languageFrom );

    public static native int[] getHighlightOffset( byte[] context, String text, String articleHtml, String word, String languageFrom );

    public static native int[] getWordRefList( byte[] context, String text );

    /**
     * Returns nothing, so any results reach the caller only through the supplied callback.
     */
    public static native void getPreloadedFavorites( byte[] context, PreloadedWordsNativeCallback callback );

    public static native Object[] guessWordLocale( byte[] context, String text );
}
