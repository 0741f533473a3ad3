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
import app.menu.state.CheckState;
import app.menu.state.MenuItemState;
import app.menu.state.MenuItemVisibility;
import app.settings.SettingsManager2;
import app.tracking.AnalyticsTracker;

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

        super(host, title, loginController, dictionaries, soundPlayer, favorites, navigator, settings, dialogs, analytics);
    }

    @Override
    public void onFragmentAttached(FragmentManager fragmentManager) {
        if (historyStore != null && state.navigation.getCurrentItem() != null) {
            final ArticleItem item = state.navigation.getCurrentItem();
            final FavoritesController controller = (FavoritesController) historyStore;
            if (fragmentManager != null && item != null) {
                // show the pending dialog for the current article
                final FavoritesController.DialogHolder holder = controller.dialogHolder;
                final DialogFragment dialog = holder.dialog;
                if (dialog != null) {
                    holder.article = item;
                    dialog.show(fragmentManager, dialog.getClass().getSimpleName());
                }
            }
        }
    }

    public Pair<ArticleItem, ListMode> pendingSelection;

    public void setPendingSelection(ArticleItem item, ListMode mode) {
        if (item == null) {
            return;
        }

        if (item.special) {
            pendingSelection = new Pair<>(item, mode);
        } else {
            pendingSelection = null;
        }
    }

    @Override
    public void notifyHistory(ArticleItem item) {
        if (navigator != null && item != null && !item.special) {
            navigator.isRemovable(item);
        }
    }

    @Override
    public HtmlBuilderParams.Builder buildHtmlParams() {
        state.fontScale = ((ControllerManager) host).fontScale;
        final HtmlBuilderParams.Builder params = super.buildHtmlParams();
        params.margin = 8.0F;
        return params;
    }

    @Override
    public void onAttachContext(Context context) {
        final ArticleItem item = state.navigation.getCurrentItem();
        if (engine != null && item != null && item.word != null && item.direction != null) {
            final ArticleItem practice = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId,
                    item.word, item.direction.mLanguageFrom);

            if (practice != null) {
                host.openArticle(practice, null, getControllerName("PRACTICE_PRONUNCIATION"), context);
            }
        }
    }

    @Override
    public void onWordSelected(ArticleItem item) {
        ListMode mode = state.navigation.getCurrentMode();
        if (mode != null && ListModeType.IN_SEPARATE_LIST.equals(mode.mode)) {
            mode = new ListMode(ListModeType.A_Z_OF_DICTIONARY);
        }

        setPendingSelection(item, mode);
        final ListMode finalMode = mode;
        runAndNotify(() -> navigateTo(item, NavigationAction.Next, finalMode));
    }

    @Override
    public boolean isDictionaryActive() {
        return pendingSelection != null
                && !hasWordBaseArticle(pendingSelection.first.dictionaryId)
                && state.navigation.getCurrentItem() != null
                && !state.articleOpen;
    }

    @Override
    public void setTextSize(float size) {
        final float safe = Math.min(ApplicationSettings.MAX_ARTICLE_SCALE, Math.max(ApplicationSettings.MIN_ARTICLE_SCALE, size));
        runAndNotify(() -> state.fontScale = safe);
    }

    @Override
    public void openLink(Context context, int colorThemeId, String href, String alt) {
        state.fontScale = ((ControllerManager) host).fontScale;
        final ArticleItem historyItem = state.navigation.getCurrentItem();
        if (engine != null && historyItem != null) {
            final ArticleItem item = ((ArticleSearch) engine).findArticleWithHint(historyItem.dictionaryId, colorThemeId, href, alt);
            if (item != null) {
                if (ArticlePresenter.isSpecial(item)) {
                    ((ControllerManager) host).showArticle(item, null, getControllerName("ADDITIONAL"), context);
                } else {
                    final ListMode mode = state.navigation.getCurrentMode();
                    setPendingSelection(item, mode);
                    runAndNotify(() -> navigateTo(item, NavigationAction.Next, mode));
                }
            }
            setPendingSelection(historyItem, state.navigation.getCurrentMode());
        }
    }

    @Override
    public void showTrialOrDemo(Activity activity) {
        final ArticleItem item = state.navigation.getCurrentItem();
        if (!license.status.purchased && articleData.dictionary != null && dictionaries != null && item != null) {
            if (articleData.dictionary.isLimited()) {
                final ScreenType type = articleData.dictionary.isTrial()
                        ? ScreenType.ARTICLE_TRIAL
                        : ScreenType.ARTICLE_DEMO;

                Analytics.getInstance().logEvent(new ProductDescriptionScreenEvent(type));
                dictionaries.showProductDescription(activity, item.dictionaryId);
            } else {
                dictionaries.openDictionaryPage(activity, item.dictionaryId);
            }
        }
    }

    @Override
    public void onDetachContext(Context context) {
        final ArticleItem item = state.navigation.getCurrentItem();
        if (engine != null && item != null && item.word != null && item.direction != null) {
            final ArticleItem practice = ((ArticleSearch) engine).findPracticePronunciation(item.dictionaryId,
                    item.word, item.direction.mLanguageFrom);

            if (practice != null) {
                ((ControllerManager) host).showArticle(practice, null, getControllerName("PRACTICE_PRONUNCIATION"), context);
            }
        }
    }

    @Override
    public void translateAndNavigate(ArticleItem item, ListMode mode) {
        setPendingSelection(item, mode);
        runAndNotify(() -> navigateTo(item, NavigationAction.Next, mode));
    }

    @Override
    public MenuItemState getSearchToggleState() {
        if (getArticleState() != MenuItemVisibility.gone) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getSearchToggleState();
        }
    }

    @Override
    public MenuItemVisibility getArticleState() {
        return state.articleOpen ? MenuItemVisibility.enabled : MenuItemVisibility.gone;
    }

    @Override
    public boolean hasArticle() {
        return super.hasArticle()
                && !getControllerName("SHARE").equals(dictionaryKey)
                && !getControllerName("PRACTICE_PRONUNCIATION").equals(dictionaryKey);
    }

    @Override
    public boolean canHideBlocks() {
        return state.navigation.getCurrentItem() == null || !state.navigation.getCurrentItem().hasBlocks();
    }

    @Override
    public String getControllerName(String id) {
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
            pendingSelection = null;
        }
    }

    @Override
    public boolean hasWord(String word) {
        if (word != null) {
            final String stressed = h_2.o(word);
            return super.hasWord(stressed);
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
    public void addToFavorites(String query, String note) {
        final String stressed = h_2.o(query);
        super.addToFavorites(stressed, note);
    }

    @Override
    public MenuItemState getTrialState() {
        if (getArticleState() != MenuItemVisibility.gone) {
            return new MenuItemState(MenuItemVisibility.gone, CheckState.unchecked);
        } else {
            return super.getTrialState();
        }
    }

    @Override
    public boolean isTrialAvailable() {
        return getControllerName("PRACTICE_PRONUNCIATION").equals(dictionaryKey);
    }
}
