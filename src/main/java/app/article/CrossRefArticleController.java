/*
 * Specializes the article presenter for cross-reference articles. Reloading resolves the current
 * headword to a cross-referenced article and navigates to it, and the HTML builder gains an
 * initialization script. Highlight offsets come from the search engine, and sound is spoken
 * through SoundPlayerImpl for the current article. Bookmark and match entries are hidden for
 * additional-info articles. The engine and sound player are cast to ArticleSearch and
 * SoundPlayerImpl, so they must have those runtime types.
 */
package app.article;

import com.galmefen.native_engine.HtmlBuilderParams;

import app.audio.SoundPlayer;
import app.audio.SoundPlayerImpl;
import app.auth.LoginController;
import app.dialog.DialogFactory;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;

public class CrossRefArticleController extends ArticlePresenter {

    public CrossRefArticleController(ColorTheme mHost,
                                     String title,
                                     LoginController loginController,
                                     DictionaryManager2 dictionaries,
                                     SoundPlayer soundPlayer,
                                     FavoritesManager favorites,
                                     HistoryDataSource navigator,
                                     SettingsManager2 settings,
                                     DialogFactory dialogs,
                                     AnalyticsTracker analytics) {

        super(mHost, title, loginController, dictionaries, soundPlayer, favorites, navigator, settings, dialogs, analytics);
    }

    @Override
    public void reloadCurrent() {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Finds the article by the current item's dictionary, title and source language; when
        // nothing is found, the view stays as it is.
        if (item != null && engine != null) {
            final ArticleItem crossRef = ((ArticleSearch) engine).findArticle(item.dictionaryId, item.getDisplayTitle(), item.direction.mLanguageFrom);
            if (crossRef != null) {
                final ListMode mode = mCurrentTranslation.history.currentMode();
                // Navigates in the current list mode, captured before the lambda runs.
                runAndNotify(() -> navigateTo(crossRef, NavigationAction.Next, mode));
            }
        }
    }

    @Override
    public HtmlBuilderParams.Builder buildHtmlParams() {
        final HtmlBuilderParams.Builder params = super.buildHtmlParams();
        // Replaces any script from the base builder with an Init handler that calls the
        // sound-animation initializer and then the cross-reference initializer.
        params.script = "<script>function Init(event)\n\n{\n  soundAnim_onInit(event);\n  sld2_crossRef_onInit(event);\n}</script>";
        return params;
    }

    @Override
    public int[] getHighlightRanges(String query) {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Every input the lookup needs must be present; otherwise an empty array means nothing is
        // highlighted.
        if (engine != null && item != null
            && item.direction != null && item.headword != null
            && item.data != null && dictionaries != null
            && dictionaries.getActiveDictionary() != null) {

            // A missing hint is passed as an empty string, so this call never hands the engine a
            // null hint.
            final String hint = item.hint != null ? item.hint : "";

            // The source language comes from the active dictionary, not from the current item's
            // direction.
            final int languageFrom = dictionaries.getActiveDictionary().mDirection.mLanguageFrom;

            return ((ArticleSearch) engine).findHighlightOffsets(item.dictionaryId,
                    item.articleId, item.headword, hint, languageFrom);

        } else {
            return new int[0];
        }
    }

    @Override
    public MenuItemState getBookmarkState() {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Additional-info articles get no bookmark entry; every other case, including no current
        // article, defers to the base.
        if (item != null && item.isAdditionalInfo()) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getBookmarkState();
        }
    }

    @Override
    public MenuItemState getMatchState() {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Applies the same additional-info rule to the match entry.
        if (item != null && item.isAdditionalInfo()) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getMatchState();
        }
    }

    @Override
    public void playSound(String query, String note) {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Speaks through SoundPlayerImpl with the current item and never calls the base playSound;
        // without a player or a current article, the call does nothing.
        if (soundPlayer != null && item != null) {
            ((SoundPlayerImpl) soundPlayer).speak(item, query, note);
        }
    }
}
