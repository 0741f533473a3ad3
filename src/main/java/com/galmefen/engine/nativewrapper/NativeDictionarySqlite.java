/*
 * Wraps a native SQLite dictionary engine that is reached through a handle in
 * mNativeEnginePointer. open prepares the database file, copying an asset dictionary into the app
 * files directory under a version-prefixed name. It then opens the native handle, checks the base
 * version, and registers the object with a FreeableReference. The static OPEN_HELPERS map gives
 * each location one fair lock and a needsOpen flag, so the copy step runs once across instances of
 * the same location. Every query first calls ensureEngineReady, which runs the subclass's
 * ensureLock and checks the open state. Queries return a default value when no handle exists, and
 * language ids are turned into codes through LanguageUtils.
 */
package com.galmefen.engine.nativewrapper;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.Nullable;
import androidx.core.os.LocaleListCompat;

import com.galmefen.engine.nativewrapper.data.ArticleMetadata;
import com.galmefen.engine.nativewrapper.data.EngineInfo;
import com.galmefen.engine.nativewrapper.data.SpecialSearchFindResult;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.data.DictionaryMetadata;
import com.galmefen.native_engine.data.SoundData;

import app.analytics.Analytics;
import app.analytics.events.VersionErrorEvent;
import app.dictionary.engine.gc.Freeable;
import app.dictionary.engine.gc.FreeableReference;
import app.core.manager.LanguageUtils;
import app.core.manager.location.AssetDictionaryLocation;
import app.core.manager.location.FileDictionaryLocation;
import app.dictionary.source.ComponentSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public abstract class NativeDictionarySqlite implements Freeable, AutoCloseable {
    /**
     * Each mode passes its four booleans to the native search as one bit mask.
     */
    public enum SearchMatchMode {
        //        IN_ExactSortKey
        ExactSortKey(true, true, true, true),
        //        IN_ExactTitle
        ExactTitle(false, true, true, true),
        //        IN_ProperTitle
        ProperTitle(false, false, true, true),

        UserInputForSearch(false, false, false, true),
        UserInputForScroll(false, false, false, false);
        public final int flags;
        SearchMatchMode(boolean IN_ExactSortKey, boolean IN_ExactTitle, boolean IN_ProperTitle, boolean IN_UserInput) {
            // Bit 0 is ExactSortKey, bit 1 ExactTitle, bit 2 ProperTitle and bit 3 UserInput. For
            // example, ExactTitle is 0+2+4+8 = 14, ExactSortKey is 15, ProperTitle is 12,
            // UserInputForSearch is 8 and UserInputForScroll is 0.
            flags = (IN_ExactSortKey ? 1 : 0) + ((IN_ExactTitle ? 1 : 0) << 1) + ((IN_ProperTitle ? 1 : 0) << 2) + ((IN_UserInput ? 1 : 0) << 3);
        }
    }

    /**
     * The value is passed to getOrderIdByText; a null mode is sent as -1 instead.
     */
    public enum PronunciationMode {
        Default(0),
        PracticePronunciation(2);

        public final int value;
        PronunciationMode(int pronunciation) {
            this.value = pronunciation;
        }
    }

    public final Context mAppContext;
    public final ComponentSource mLocation;
    public final String mDictionaryVersion;
    /**
     * Shared by all instances and keyed by ComponentSource, so two instances for an equal location
     * share one helper. Reads and inserts are synchronized on the map itself.
     */
    public static final Map<ComponentSource, OpenHelper> OPEN_HELPERS = new HashMap<>();
    public static class OpenHelper {
        /**
         * A fair lock hands access to waiting threads in the order they arrived. needsOpen stays
         * true until the first open of the location, and it is set back to true if the asset copy
         * fails.
         */
        public final ReentrantLock lock = new ReentrantLock(true);
        public boolean needsOpen = true;
    }

    /**
     * Copies the asset in 4096-byte chunks. Any IOException reaches open, which deletes the
     * partial file.
     */
    private void copyAssetDictionary(AssetDictionaryLocation location, File file) throws IOException {
        InputStream in = mAppContext.getAssets().open(location.getPath(), AssetManager.ACCESS_BUFFER);
        OutputStream out = new FileOutputStream(file);

        final byte[] buf = new byte[4096];
        int count;

        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }

        in.close();
        out.flush();
        out.close();
    }

    /**
     * Set at the end of open; dispose frees through it, so dispose needs open to have run first.
     */
    public volatile FreeableReference<NativeDictionarySqlite> mResourceHolder;

    public NativeDictionarySqlite(Context context, ComponentSource location, String dictionaryVersion)
    {
        mAppContext = context.getApplicationContext();
        mLocation = location;
        mDictionaryVersion = dictionaryVersion;
    }

    /**
     * Returns the last path segment, so "dicts/en.db" gives "en.db"; a path with no slash gives
     * lastIndexOf -1 and returns the whole path.
     */
    public static String getAssetsFilename(AssetDictionaryLocation assetDictionaryLocation) {
        String path = assetDictionaryLocation.getPath();
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * Any failure to delete is ignored, so callers can't tell whether the file is gone.
     */
    public static void safeDelete(File file) {
        try {
            if (file.exists())
                file.delete();
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Deletes every file in the parent directory whose name ends with the asset file name, which
     * covers copies with any version prefix, such as "4_en.db" when the asset is "en.db". open
     * calls this only when the current destination file does not exist yet.
     */
    public static void deleteOldVersions(File file, String assetFilename) {
        File parentDir = file.getParentFile();

        if (parentDir != null && parentDir.exists() && parentDir.isDirectory()) {
            File[] listFiles = parentDir.listFiles();
            if (listFiles != null)
            {
                for (File child : listFiles)
                {
                    if (child.isFile() && child.getName().endsWith(assetFilename)) {
                        safeDelete(child);
                    }
                }
            }
        }
    }

    /*
     * Should be used only after acquiring dictionary's LOCK
     */
    private boolean ensureEngineReady() {
        // Runs the subclass's lock check first. A null mIsEngineOpened means open never reached
        // the native call, and FALSE means free has run. A true result with a null handle still
        // returns false, and callers then return their default value.
        ensureLock();

        if (mIsEngineOpened == null) {
            throw new IllegalStateException("Engine needs to be opened first");
        }
        if (Boolean.FALSE.equals(mIsEngineOpened)) {
            throw new IllegalStateException("Engine is already closed");
        }
        return mNativeEnginePointer != null;
    }

    /**
     * Uses the first entry of the system locale list on API 24 and above, and config.locale below
     * that, and returns only its language code.
     */
    public static String getLocale() {

        Configuration config = Resources.getSystem().getConfiguration();
        LocaleListCompat localeList;
        if (Build.VERSION.SDK_INT >= 24) {
            LocaleList locales = config.getLocales();
            localeList = LocaleListCompat.wrap(locales);
        } else {
            localeList = LocaleListCompat.create(config.locale);
        }

        return localeList.get(0).getLanguage();
    }

    public int getOrderIdByText(String text, int sourceLanguageId, SearchMatchMode mode, @Nullable PronunciationMode pronunciationMode) {
        // With no pronunciation mode, -1 is sent to the engine; when the engine is not ready, the
        // result is -1.
        int pron = pronunciationMode != null ? pronunciationMode.value : -1;
        return ensureEngineReady() ?
                NativeFunctionsSqlite.getOrderIdByText(mNativeEnginePointer, text, LanguageUtils.getLanguage(sourceLanguageId).code, mode.flags, pron) :
                -1;
    }

    /**
     * Handle of the opened native engine, null until the dictionary is opened.
     */
    public volatile byte[] mNativeEnginePointer = null;

    /**
     * Holds three states: null before any open, true once openNativeEngine has run, and false
     * after free.
     */
    public volatile Boolean mIsEngineOpened = null;

    public void open() {
        // Starts as an empty path, so a location that is neither an asset nor a file is opened
        // with an empty path.
        File destFile = new File("");

        ComponentSource location = mLocation;
        if(location instanceof AssetDictionaryLocation)
        {
            String assetsFilename = getAssetsFilename((AssetDictionaryLocation) location);
            // Prefixing the version, for example "5" and "en.db" giving "5_en.db", makes each
            // dictionary version use its own file.
            destFile = new File(mAppContext.getFilesDir(), mDictionaryVersion + "_" + assetsFilename);
        }
        else if (location instanceof FileDictionaryLocation)
            destFile = ((FileDictionaryLocation) location).getFile();

        OpenHelper locationLock;
        // The lookup and insert happen together under the map's monitor, so two threads can't
        // create separate helpers for one location.
        synchronized (OPEN_HELPERS) {
            locationLock = OPEN_HELPERS.get(mLocation);
            if(locationLock == null)
                OPEN_HELPERS.put(mLocation, locationLock = new OpenHelper());
        }

        boolean deleteAndRetry = true;
        locationLock.lock.lock();
        try {
            if(locationLock.needsOpen) {
                // The flag is cleared before copying, so a second instance that waits on the lock
                // skips this block and only opens the engine below.
                locationLock.needsOpen = false;
                //Engine is not yet open
                /*
                 * Only an asset dictionary has to be copied to internal memory
                 */
                if(mLocation instanceof AssetDictionaryLocation && !destFile.exists()){
                    try {
                        deleteOldVersions(destFile, getAssetsFilename((AssetDictionaryLocation) mLocation));
                    } catch (Exception e) {}

                    try {
                        copyAssetDictionary((AssetDictionaryLocation) this.mLocation, destFile);
                    } catch (Exception e) {
                        // a partially copied file is removed and the copy is repeated by a later open
                        safeDelete(destFile);
                        // A failed copy sets the flag again, so a later open tries the copy once
                        // more.
                        locationLock.needsOpen = true;
                    }
                }

                try {
                    openNativeEngine(destFile.getAbsolutePath());
                } catch (Exception e) {
                    // Any failure, including a version mismatch, deletes the destination file and
                    // is not passed on to the caller.
                    safeDelete(destFile);
                }
                // The engine was already opened in this branch, so the second open below is
                // skipped.
                deleteAndRetry = false;
            }
        }finally{
            locationLock.lock.unlock();
        }
        // the dictionary was already prepared by another instance, only the engine is opened here
        if( deleteAndRetry ) try {
            // Exceptions here are ignored, so open always goes on to register the resource holder.
            openNativeEngine(destFile.getAbsolutePath());
        } catch (Exception ignored) {
        }

        // Registration happens even when opening failed; ensureEngineReady then reports not ready
        // through the null handle.
        mResourceHolder = FreeableReference.register(this, this);
    }

    private void openNativeEngine(String filePath) throws VersionMismatchException {
        // The handle and the opened flag are set before the version check, so after a mismatch the
        // engine stays open and queries still reach it.
        mNativeEnginePointer = NativeFunctionsSqlite.open_dictionary(filePath);
        mIsEngineOpened = true;

        // the base version is only checked when an expected version is known
        if (mDictionaryVersion != null)
        {
            // getEngineInfo goes through ensureEngineReady, so ensureLock must pass here too. A
            // null info skips the version check.
            EngineInfo engineInfo = getEngineInfo();
            if( engineInfo != null )
            {
                final String currentVersion = engineInfo.getBaseVersion();
                if (!mDictionaryVersion.equals( currentVersion ))
                {
                    // The mismatch is logged to analytics before the exception is thrown.
                    Analytics.getInstance().logEvent(new VersionErrorEvent(filePath, currentVersion, mDictionaryVersion));
                    throw new VersionMismatchException("Incorrect db (" + filePath + ") currentVersion " + currentVersion + " pdahpcVersion " + mDictionaryVersion);
                }
            }
        }

    }

    @Override
    public abstract void close();

    public static class VersionMismatchException extends Exception
    {
        public VersionMismatchException(String message) {
            super(message);
        }
    }

    @Override
    public synchronized void free() {
        if (mNativeEnginePointer != null) {
            NativeFunctionsSqlite.close_dictionary(mNativeEnginePointer);
            mNativeEnginePointer = null;
        }

        mIsEngineOpened = false;
    }

    public ArticleMetadata getArticle(String id) {
        // Looks up the article with a null locale; getLocalizedArticle passes the device language
        // instead.
        return ensureEngineReady() ? (ArticleMetadata) NativeFunctionsSqlite.getArticle(mNativeEnginePointer, id, null) : null;
    }

    public ArticleMetadata getLocalizedArticle(String id) {
        return ensureEngineReady() ? (ArticleMetadata) NativeFunctionsSqlite.getArticle(mNativeEnginePointer, id, getLocale()) : null;
    }

    public ArticleMetadata getArticleByOrderId(int orderId, int mLanguageFrom, boolean mIsLocalized) {
        ArticleMetadata result = null;

        if (ensureEngineReady()) {
            result = (ArticleMetadata) NativeFunctionsSqlite.getArticleByOrderId(
                    mNativeEnginePointer,
                    orderId,
                    LanguageUtils.getLanguage(mLanguageFrom).code,
                    mIsLocalized);
            // An additional entry is looked up again by its article id, using the device language,
            // and that result replaces it.
            if (result != null && result.isAdditional()) {
                result = (ArticleMetadata) NativeFunctionsSqlite.getArticle(mNativeEnginePointer, result.getArticleId(), getLocale());
            }
        }

        return result;
    }

    public String buildHtml(String articleId, HtmlBuilderParams params) {
        // Returns an empty string, not null, when there is no handle.
        return ensureEngineReady() ? NativeFunctionsSqlite.buildHtml(mNativeEnginePointer, articleId, params) : "";
    }

    public ArrayList<String> getWordAllForm(String word, int language) {
        ArrayList<String> rst = new ArrayList<>();

        if (ensureEngineReady()) {
            // Returns an empty list when not ready; otherwise the native result is cast to
            // ArrayList.
            rst = (ArrayList<String>) NativeFunctionsSqlite.getWordAllForm(mNativeEnginePointer, word, LanguageUtils.getLanguage(language).code);
        }

        return rst;
    }

    public List<String> getWordBaseForm(String word, int language) {
        List<String> rst = Collections.emptyList();

        if (ensureEngineReady()) {
            // Returns an immutable empty list when not ready, so callers must not add to that
            // result.
            rst = (ArrayList<String>) NativeFunctionsSqlite.getWordBaseForm(mNativeEnginePointer, word, LanguageUtils.getLanguage(language).code);
        }

        return rst;
    }

    public SoundData getSoundData(String path) {
        return ensureEngineReady() ? (SoundData) NativeFunctionsSqlite.getSoundData(mNativeEnginePointer, path) : null;
    }

    public SoundData convertSpx(byte[] spxData) {
        return ensureEngineReady() ? (SoundData) NativeFunctionsSqlite.convertSpx(mNativeEnginePointer, spxData) : null;
    }

    public byte[] getImageData(String path) {
        return ensureEngineReady() ? (byte[]) NativeFunctionsSqlite.getImageData(mNativeEnginePointer, path) : null;
    }

    public boolean findStringInArray(int language, String path, String[] array) {
        return ensureEngineReady() ? NativeFunctionsSqlite.findStringInArray(mNativeEnginePointer, LanguageUtils.getLanguage(language).code, path, array) : false;
    }

    public DictionaryMetadata getSupportedFtsContainers(int language) {
        return ensureEngineReady() ? (DictionaryMetadata) NativeFunctionsSqlite.getSupportedFtsContainers(mNativeEnginePointer, LanguageUtils.getLanguage(language).code, getLocale()) : null;
    }

    public List<SpecialSearchFindResult> getFts(
            String text, int threshold, int languageFrom, int maxResult) {
        List<SpecialSearchFindResult> ret = Collections.emptyList();
        if (ensureEngineReady()) {
            ret = (ArrayList<SpecialSearchFindResult>) NativeFunctionsSqlite.searchFTS(mNativeEnginePointer, text, threshold, LanguageUtils.getLanguage(languageFrom).code, maxResult);
        }
        return ret;
    }

    public int[] similarSearch(String text, int hyphenation, int orderId, int limit) {
        // Returns an empty array when the engine has no handle.
        return ensureEngineReady() ? NativeFunctionsSqlite.searchSimilar(mNativeEnginePointer, text, hyphenation, orderId, LanguageUtils.getLanguage(limit).code) : new int[0];
    }

    public int[] wildCardSearch(String text, int orderId, int limit) {
        return ensureEngineReady() ?
                NativeFunctionsSqlite.searchWildcard(mNativeEnginePointer, text, orderId, LanguageUtils.getLanguage(limit).code) :
                new int[0];
    }

    public int[] getHighlightOffset(String text, String articleHtml, String word, int languageFrom) {
        return ensureEngineReady() ? NativeFunctionsSqlite.getHighlightOffset(mNativeEnginePointer, text, articleHtml, word, LanguageUtils.getLanguage(languageFrom).code) : new int[0];
    }

    public int[] getWordReferenceInList(String text) {
        return ensureEngineReady() ? NativeFunctionsSqlite.getWordRefList(mNativeEnginePointer, text) : new int[0];
    }

    public EngineInfo getEngineInfo() {
        return ensureEngineReady() ? (EngineInfo) NativeFunctionsSqlite.getEngineInfo(mNativeEnginePointer) : null;
    }

    public int[] guessWordLocale(String token) {

        if( ensureEngineReady() ) {
            // The engine returns locale strings, and each is turned into a language id in the same
            // order.
            Object[] guessLocale = NativeFunctionsSqlite.guessWordLocale( mNativeEnginePointer, token );
            int[] result = new int[guessLocale.length];
            for (int i = 0; i < guessLocale.length; ++i)
            {
                result[i] = LanguageUtils.getLanguageId( (String) guessLocale[i] );
            }
            return result;

        } else {
            return new int[0];
        }
    }

    public void dispose() {
        // Checks the lock, then frees through the FreeableReference set up in open.
        ensureLock();
        mResourceHolder.free();
    }

    public void getPredefinedFavorites(PreloadedWordsNativeCallback callback) {
        if (ensureEngineReady()) {
            // The callback is not invoked at all when the engine is not ready.
            NativeFunctionsSqlite.getPreloadedFavorites(mNativeEnginePointer, callback);
        }
    }

    public int getArticlesCount(int language, boolean isLocal) {
        return ensureEngineReady() ?
                NativeFunctionsSqlite.getArticlesCount(mNativeEnginePointer, LanguageUtils.getLanguage(language).code, isLocal) :
                0;
    }

    public String[] getAlphabet(int language) {
        return ensureEngineReady() ?
                (String[]) NativeFunctionsSqlite.getAlphabet(mNativeEnginePointer, LanguageUtils.getLanguage(language).code) :
                new String[0];
    }

    /**
     * Called before every engine access and in dispose; each subclass decides what it checks.
     */
    public abstract void ensureLock();

    public ComponentSource getLocation() {
        return mLocation;
    }
}
