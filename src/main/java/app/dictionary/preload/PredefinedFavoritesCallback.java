/*
 * Cache callback that requests the predefined favorites from a NativeDictionarySqlite, passing
 * along the stored PreloadedWordsNativeCallback; onSqlite returns nothing to its caller.
 */
package app.dictionary.preload;

import com.galmefen.engine.nativewrapper.NativeDictionarySqlite;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;

import app.dictionary.engine.core.DictionaryCache;

public final class PredefinedFavoritesCallback implements DictionaryCache.SqliteCallback {
  /**
   * Holds the native callback object, not an id.
   */
  public final PreloadedWordsNativeCallback dictionaryId;

  @Override
  public final void onSqlite(NativeDictionarySqlite sqlite) {
    sqlite.getPredefinedFavorites(dictionaryId);
  }

  public PredefinedFavoritesCallback(PreloadedWordsNativeCallback dictionaryId) {
    this.dictionaryId = dictionaryId;
  }
}
