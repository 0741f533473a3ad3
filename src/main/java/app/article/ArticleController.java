/*
 * Adapts the shared article presenter for one dictionary family. Link taps, word selections and
 * back navigation all end in navigateTo inside runAndNotify. It keeps one pending additional-info
 * selection that goBack replays. While the translation is hidden, the search, bookmark and sound
 * menu entries are hidden. Several methods cast the engine to ArticleSearch and the host to
 * ControllerManager, so those collaborators must have those runtime types. Controller identifiers
 * come from getControllerName, and hasArticle and isTrialAvailable compare them against
 * dictionaryKey.
 */
package app.article;

import android.app.Activity;
import android.content.Context;

import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.settings_manager.ApplicationSettings;

import androidx.core.util.Pair;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import d.z.h_2;

import app.analytics.Analytics;
import app.analytics.events.ProductDescriptionScreenEvent;
import app.analytics.events.ScreenType;
import app.audio.SoundPlayer;
import app.auth.LoginController;
import app.dialog.DialogFactory;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesController;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;

/**
 * Declared abstract, so only subclasses are instantiated.
 */
public abstract class ArticleController extends ArticlePresenter {

    public ArticleController(ColorTheme host,
                             String title,
                             LoginController loginController,
                             DictionaryManager2 dictionaries,
                             SoundPlayer soundPlayer,
                             FavoritesManager favorites,
                             HistoryDataSource navigator,
                             SettingsManager2 settings,
                             DialogFactory dialogs,
                             AnalyticsTracker analytics) {

        // Every collaborator goes straight to ArticlePresenter; pendingSelection starts as null.
        super(host, title, loginController, dictionaries, soundPlayer, favorites, navigator, settings, dialogs, analytics);
    }

    /**
     * Shows the dialog held in the favorites controller's params for the current article; nothing
     * happens when the favorites manager, current item, fragment manager or stored dialog is
     * missing.
     */
    @Override
    public void onFragmentAttached(FragmentManager fragmentManager) {
        if (favoritesManager != null && mCurrentTranslation.history.current() != null) {
            final ArticleItem item = mCurrentTranslation.history.current();
            // The cast requires the injected favorites manager to be a FavoritesController; any
            // other FavoritesManager throws ClassCastException here.
            final FavoritesController controller = (FavoritesController) favoritesManager;
            if (fragmentManager != null && item != null) {
                // show the pending dialog for the current article
                final FavoritesController.FavoritesParams holder = controller.params;
                final DialogFragment dialog = holder.pageClass;
                if (dialog != null) {
                    // The item is written into the shared params before show is called, so the
                    // params already reference the current article when the dialog appears.
                    holder.item = item;
                    dialog.show(fragmentManager, dialog.getClass().getSimpleName());
                }
            }
        }
    }

    /**
     * Holds at most one additional-info article with the list mode it was opened in; goBack
     * replays and clears it, and isDictionaryActive treats null as inactive.
     */
    public Pair<ArticleItem, ListMode> pendingSelection;

    /**
     * A null item leaves the previous selection untouched, while any non-additional-info item
     * clears it. Example: opening an additional-info item stores the pair, then opening a plain
     * headword sets it back to null.
     */
    public void setPendingSelection(ArticleItem item, ListMode mode) {
        if (item == null) {
            return;
        }

        if (item.isAdditionalInfo()) {
            pendingSelection = new Pair<>(item, mode);
        } else {
            pendingSelection = null;
        }
    }

    @Override
    public void notifyHistory(ArticleItem item) {
        // Additional-info articles are kept out of history; setPendingSelection tracks them
        // instead.
        if (navigator != null && item != null && !item.isAdditionalInfo()) {
            navigator.addItem(item);
        }
    }

    @Override
    public HtmlBuilderParams.Builder buildHtmlParams() {
        // Copies the host's font scale into the translation before the superclass builds params,
        // so the scale is current when the builder is created.
        mCurrentTranslation.scale = ((ControllerManager) host).fontScale;
        final HtmlBuilderParams.Builder params = super.buildHtmlParams();
        // A fixed margin overrides whatever margin the base builder set.
        params.margin = 8.0F;
        return params;
    }

    @Override
    public void onAttachContext(Context context) {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Looks up a practice-pronunciation article for the current headword in its source
        // language and opens it through the host; a missing engine, item, title or direction skips
        // the lookup.
        if (engine != null && item != null && item.getDisplayTitle() != null && item.direction != null) {
            final ArticleItem practice = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId,
                    item.getDisplayTitle(), item.direction.mLanguageFrom);

            if (practice != null) {
                host.openArticle(practice, null, getControllerName("PRACTICE_PRONUNCIATION"), context);
            }
        }
    }

    @Override
    public void onWordSelected(ArticleItem item) {
        ListMode mode = mCurrentTranslation.history.currentMode();
        // A separate-list mode is swapped for the dictionary's A–Z mode, so a word picked from a
        // separate list continues navigation in the full list.
        if (mode != null && ArticleListMode.IN_SEPARATE_LIST.equals(mode.mode)) {
            mode = new ListMode(ArticleListMode.A_Z_OF_DICTIONARY);
        }

        setPendingSelection(item, mode);
        // Copied to a final local because mode may be reassigned above, and the lambda can capture
        // only effectively final variables.
        final ListMode finalMode = mode;
        runAndNotify(() -> navigateTo(item, NavigationAction.Next, finalMode));
    }

    @Override
    public boolean isDictionaryActive() {
        // True only when an additional-info selection is pending, its dictionary has no word-base
        // article, an article is current and the translation is not hidden.
        return pendingSelection != null
                && !hasWordBaseArticle(pendingSelection.first.dictionaryId)
                && mCurrentTranslation.history.current() != null
                && !mCurrentTranslation.hidden;
    }

    @Override
    public void setTextSize(float size) {
        // Clamps into MIN_FONT_SCALE..MAX_FONT_SCALE. A size below the minimum becomes the
        // minimum, one above the maximum becomes the maximum, and in-range sizes pass unchanged.
        final float safe = Math.min(ApplicationSettings.MAX_FONT_SCALE, Math.max(ApplicationSettings.MIN_FONT_SCALE, size));
        runAndNotify(() -> mCurrentTranslation.scale = safe);
    }

    @Override
    public void openLink(Context context, int colorThemeId, String href, String alt) {
        mCurrentTranslation.scale = ((ControllerManager) host).fontScale;
        final ArticleItem historyItem = mCurrentTranslation.history.current();
        if (engine != null && historyItem != null) {
            // Resolves the link against the current article's dictionary. Special items open
            // through the host under the additional-info controller name; others navigate in the
            // current list mode.
            final ArticleItem item = ((ArticleSearch) engine).findArticleWithHint(historyItem.dictionaryId, colorThemeId, href, alt);
            if (item != null) {
                if (ArticlePresenter.isSpecial(item)) {
                    ((ControllerManager) host).showArticle(item, null, getControllerName("ADDITIONAL"), context);
                } else {
                    final ListMode mode = mCurrentTranslation.history.currentMode();
                    setPendingSelection(item, mode);
                    runAndNotify(() -> navigateTo(item, NavigationAction.Next, mode));
                }
            }
            // Runs after either branch and also when no target is found. It overwrites the
            // selection set for the link target, so the pending selection reflects the article
            // that was current before the link.
            setPendingSelection(historyItem, mCurrentTranslation.history.currentMode());
        }
    }

    @Override
    public void showTrialOrDemo(Activity activity) {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Does nothing once the product is purchased or when no article is current. Demo products
        // log a product-description event tagged trial or demo and show the product page. Other
        // unpurchased products open the dictionary in the current article's direction.
        if (mArticleInfo.billing != null && !mArticleInfo.billing.isPurchased() && dictionaries != null && item != null) {
            if (mArticleInfo.billing.isDemo()) {
                final ScreenType type = mArticleInfo.billing.isTrial()
                        ? ScreenType.ARTICLE_TRIAL
                        : ScreenType.ARTICLE_DEMO;

                Analytics.getInstance().logEvent(new ProductDescriptionScreenEvent(type));
                dictionaries.showProductDescription(activity, item.dictionaryId);
            } else {
                dictionaries.openDictionary(activity, item.dictionaryId, item.direction, null);
            }
        }
    }

    @Override
    public void onDetachContext(Context context) {
        final ArticleItem item = mCurrentTranslation.history.current();
        // Same lookup as onAttachContext, but the result is handed to host.dispatchEvent instead
        // of openArticle.
        if (engine != null && item != null && item.getDisplayTitle() != null && item.direction != null) {
            final ArticleItem practice = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId,
                    item.getDisplayTitle(), item.direction.mLanguageFrom);

            if (practice != null) {
                host.dispatchEvent(practice, null, getControllerName("PRACTICE_PRONUNCIATION"), context);
            }
        }
    }

    @Override
    public void translateAndNavigate(ArticleItem item, ListMode mode) {
        // Stores the selection before navigating, so an additional-info target can later be
        // replayed by goBack.
        setPendingSelection(item, mode);
        runAndNotify(() -> navigateTo(item, NavigationAction.Next, mode));
    }

    @Override
    public MenuItemState getSearchToggleState() {
        // While the translation is hidden, getArticleState returns enabled, so this entry is
        // forced gone and unchecked; otherwise the base state applies. Bookmark and sound states
        // follow the same rule.
        if (getArticleState() != MenuItemVisibility.gone) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getSearchToggleState();
        }
    }

    @Override
    public MenuItemVisibility getArticleState() {
        // Hidden maps to enabled and visible maps to gone, so callers treat enabled as
        // "translation hidden".
        return mCurrentTranslation.hidden ? MenuItemVisibility.enabled : MenuItemVisibility.gone;
    }

    @Override
    public boolean hasArticle() {
        // Excludes the share and practice-pronunciation controllers even when the base reports an
        // article.
        return super.hasArticle()
                && !getControllerName("SHARE").equals(dictionaryKey)
                && !getControllerName("PRACTICE_PRONUNCIATION").equals(dictionaryKey);
    }

    @Override
    public boolean canHideBlocks() {
        // True when no article is current, or when the article info reports no hide or switch
        // blocks.
        return mCurrentTranslation.history.current() == null || !mArticleInfo.hasHideOrSwitchBlocks;
    }

    @Override
    public String getControllerName(String id) {
        // Any id other than the three listed maps to the default controller name.
        switch (id) {
            case "ADDITIONAL": return "OALD_ADDITIONAL_INFO";
            case "PRACTICE_PRONUNCIATION": return "CONTROLLER_ID_PRACTICE_PRONUNCIATION";
            case "SHARE": return "OALD_SHARE_AND_API";
            default: return "OALD_CONTROLLER";
        }
    }

    @Override
    public void goBack() {
        if (pendingSelection != null) {
            final Pair<ArticleItem, ListMode> selection = pendingSelection;
            translateAndNavigate(selection.first, selection.second);
            // Cleared after the replay because translateAndNavigate calls setPendingSelection,
            // which would store an additional-info item again.
            pendingSelection = null;
        }
    }

    @Override
    public boolean hasComponent(String word) {
        if (word != null) {
            // The word passes through h_2.o before the base check; a null word returns false
            // without calling either.
            final String stressed = h_2.o(word);
            return super.hasComponent(stressed);
        } else {
            return false;
        }
    }

    @Override
    public MenuItemState getBookmarkState() {
        if (getArticleState() != MenuItemVisibility.gone) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getBookmarkState();
        }
    }

    @Override
    public void playSound(String query, String note) {
        // The query goes through the same h_2.o step as hasComponent before playback.
        final String stressed = h_2.o(query);
        super.playSound(stressed, note);
    }

    @Override
    public MenuItemState getSoundState() {
        if (getArticleState() != MenuItemVisibility.gone) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getSoundState();
        }
    }

    @Override
    public boolean isTrialAvailable() {
        // Trial is available only while this presenter is keyed to the practice-pronunciation
        // controller.
        return getControllerName("PRACTICE_PRONUNCIATION").equals(dictionaryKey);
    }
}
