/*
 * Article controller that ties one setting and word lookup to a single fixed dictionary id.
 * translateWord turns the collected results for a tapped word either into a direct selection or
 * into a published result list.
 */
package app.article;

import androidx.annotation.NonNull;

import com.galmefen.dictionary_manager.Dictionary;

import app.hint.AnalyticsTracker;
import app.auth.LoginController;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.dialog.DialogFactory;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.settings.SettingsManager2;

import java.util.ArrayList;

public class OaldSearchController extends ArticleController {
    public OaldSearchController(final ColorTheme owner, final String controllerId, @NonNull final LoginController loginController,
                                 @NonNull final DictionaryManager2 client,
                                 @NonNull final app.audio.SoundPlayer soundPlayer, @NonNull final FavoritesManager fav,
                                 @NonNull final HistoryDataSource history, @NonNull SettingsManager2 manager,
                                 @NonNull final DialogFactory dialog, @NonNull AnalyticsTracker tracker) {
        super(owner, controllerId, loginController, client, soundPlayer, fav, history, manager, dialog, tracker);
    }

    @Override
    public boolean isSettingEnabled() {
        // True only when the custom view flag is on and the current dictionary is the fixed id.
        return mCurrentTranslation.customViewEnabled && oaldDictionaryId.equals(getCurrentDictionaryId());
    }

    @Override
    public void translateWord(@NonNull String word, int position) {
        // Nothing happens without an engine and a current history article.
        ArticleItem article = mCurrentTranslation.history.current();
        if (engine != null && article != null) {
            ArticleSearch searcher = (ArticleSearch)engine;
            ArrayList<ResultItem> result = new ArrayList<>(1);
            ArticleItem item = null;

            // The findInOald setting is read only when settings exist and the current dictionary
            // is not the fixed one. A null value counts as enabled.
            if (this.settings != null && !oaldDictionaryId.equals(getCurrentDictionaryId())) {
                Boolean enabled = (this.settings.getSettings()).findInOald;

                if (enabled != null ? enabled : true) {
                    // no results are collected from other dictionaries
                }
            }
            if (!result.isEmpty()) {
                // A single result resolves directly, either to a plain entry or to a group holding
                // exactly one item. A group with any other size gives null.
                if (result.size() == 1) {
                    ResultItem resultItem1 = result.get(0);
                    item = resultItem1 instanceof TranslationGroup ? ((TranslationGroup)resultItem1).items.size() == 1
                            ? ((TranslationGroup)resultItem1).items.get(0).entry
                            : null : result.get(0).entry;
                }
                if (item != null) {
                    onWordSelected(item);
                } else {
                    // When no single entry is found, the results are published as an exact
                    // SearchResult inside runAndNotify, so listeners see the change.
                    runAndNotify(() -> this.mSettingsRange = new SearchResult(result, true));
                }
            }
        }
    }

    /**
     * Fixed dictionary id that the setting check and the lookup compare against the current
     * dictionary.
     */
    public static final Dictionary.DictionaryId oaldDictionaryId = new Dictionary.DictionaryId("13155");
    public static String FIND_IN_OALD = "FIND_IN_OALD";
}
