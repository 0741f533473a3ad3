/*
 * Article presenter used for the quiz article controller ID. Every menu-state getter it overrides
 * returns one shared hidden, uncheckable state or the gone visibility. It also reports that no
 * article exists. So toolbars and menus driven by this presenter show none of its items, and
 * behaviour tied to hasArticle, such as opening speech links, does not happen.
 */
package app.article;

import app.hint.AnalyticsTracker;
import app.audio.SoundPlayer;
import app.auth.LoginController;
import app.dialog.DialogFactory;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.settings.SettingsManager2;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

/**
 * Article controller whose menu items are all hidden.
 */
public class FreeArticleController extends ArticlePresenter
{
    /**
     * One shared instance combining gone visibility with an uncheckable check state, returned by
     * every overridden state getter.
     */
    public static final MenuItemState hiddenState = new MenuItemState(MenuItemVisibility.gone, CheckState.uncheckable);

    public FreeArticleController(
            ColorTheme colorTheme, final String id, final LoginController settings,
            final DictionaryManager2 storage, final SoundPlayer dataSource, final FavoritesManager dictionaryLoader,
            final HistoryDataSource userState, final SettingsManager2 prefs,
            final DialogFactory network, final AnalyticsTracker billing)
    {
        // All arguments are passed unchanged to ArticlePresenter.
        super(colorTheme, id, settings, storage, dataSource, dictionaryLoader, userState, prefs, network, billing);
    }

    @Override
    public MenuItemState getSearchToggleState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getPrevSearchState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getHideOrSwitchState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemVisibility getArticleState()
    {
        // Returning gone lets the article-state part of ArticleFragment.canSwitch pass.
        return MenuItemVisibility.gone;
    }

    @Override
    public MenuItemVisibility getSearchButtonState()
    {
        return MenuItemVisibility.gone;
    }

    @Override
    public boolean hasArticle()
    {
        // With false here, ArticleFragment.handleSpeechLink never opens the part-of-speech screen.
        return false;
    }

    @Override
    public MenuItemState getForwardState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getNavigationState(final boolean needToToggle)
    {
        // needToToggle is ignored; the result is always hidden.
        return hiddenState;
    }

    @Override
    public MenuItemState getBackState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getSearchNavState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemVisibility getSearchEnabledState()
    {
        return MenuItemVisibility.gone;
    }

    @Override
    public MenuItemState getBookmarkState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getArticleToolsState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemVisibility getPlaySearchState()
    {
        return MenuItemVisibility.gone;
    }

    @Override
    public MenuItemState getSoundState()
    {
        return hiddenState;
    }

    @Override
    public MenuItemState getMatchState()
    {
        return hiddenState;
    }
}
