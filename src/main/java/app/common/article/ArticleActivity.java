/*
 * Base of the screens that translate text shared by another app. On creation it takes the
 * controller named by the screen from the registry, builds a dictionary presenter for it seeded
 * with the shared text, and adds the article fragment once. After creation it joins the dictionary
 * presenter's listeners and runs the purchase checks that subclasses implementing PurchaseCallback
 * provide. Most view-id and layout hooks map onto the ids that ArticleCallback asks subclasses
 * for.
 */
package app.common.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.article.ActionBarTitleListener;
import app.article.ArticlePresenter;
import app.article.ArticleSearchBar;
import app.article.ColorTheme;
import app.article.ControllerManager;
import app.article.ControllerRegistry;
import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.article.PanelStateListener;
import app.common.ui.menu.MenuItemState;
import app.dictionary.manager.DictionaryManager2;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Base of the screens that translate a text another app shares: the controller named by the screen, the
 * dictionary and direction to translate with, the article of the text's first word.
 */
public abstract class ArticleActivity extends app.article.ArticleActivity implements ArticleCallback, ActionBarTitleListener,
        Listeners.SearchListener, Listeners.ReloadListener {
    public Toolbar toolbar;
    public SlidingUpPanelLayout slidingPanel;
    public ImageView arrowView;
    public Listeners dictionaryPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a registered factory nothing is wired, the dictionary presenter stays null, and
        // onPostCreate later skips its listener and purchase steps.
        ColorTheme manager = ControllerRegistry.controllerFactory;
        if (manager != null) {
            presenter = manager.getController(getControllerId());
            DictionaryManager2 dictionaries = ((ArticlePresenter) presenter).dictionaries;
            DictionaryPresenter dictionaryList = new DictionaryPresenter(manager, getControllerId(),
                    dictionaries.getController(DictionaryManager2.DOWNLOAD_CONTROLLER), dictionaries);
            ((ControllerManager) manager).getOrCreateEntry(getControllerId()).presenter = dictionaryList;
            dictionaryPresenter = dictionaryList;
            ((ArticlePresenter) presenter).resubscribeDictionaries();
            dictionaryList.refreshDictionaries();
            dictionaryList.searchText = getIntent().getStringExtra(Intent.EXTRA_TEXT);
            dictionaryList.ensureEntryList();
        }
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would leave two article fragments.
        if (savedInstanceState == null) {
            Fragment fragment = createController();
            Bundle arguments = new Bundle(1);
            arguments.putString("CONTROLLER_ID", getControllerId());
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(ViewIds.article_fragment, fragment).commit();
        }
        initToolbarAndDrawer();
    }

    /**
     * The screen's views exist now: it follows the dictionary list from here on, starting with the purchase checks
     * of the list as it is.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Registering first and then calling onSearch and onReload runs the purchase checks once
        // for the current list, and again on every later event.
        if (dictionaryPresenter != null) {
            ((DictionaryPresenter) dictionaryPresenter).listeners.add(this);
            onSearch();
            onReload();
        }
    }

    @Override
    public void initToolbarAndDrawer() {
        // Each view is optional: a missing toolbar, search field or sliding panel simply skips its
        // setup.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        View searchField = findViewById(getSearchInputFieldId());
        if (searchField != null) {
            bindControlButtons(searchField);
        }
        if (slidingPanel != null) {
            slidingPanel.addPanelSlideListener(new PanelStateListener(this));
        }
    }

    @Override
    public void refreshLayout() {
        updateSearchFieldVisibility();
        updateSearchResult();
    }

    /**
     * No article is shown (nothing to practise or to keep).
     */
    public boolean isFullAccess() {
        // True also when no presenter exists, such as when the registry had no factory.
        return presenter == null || !presenter.hasArticle();
    }

    public void closeSearch() {
        ArticlePresenter articles = (ArticlePresenter) presenter;
        // Search mode is turned off only while active; the keyboard is hidden in either case.
        if (articles != null && articles.searchState.active) {
            articles.setSearchModeAsync(false);
        }
        hideKeyboard();
    }

    public void updateSearchState() {
        // Passes null as the action bar; setSearchText then changes the field only when its text
        // differs from the presenter's.
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null && presenter != null) {
            searchBar.setSearchText(((ArticlePresenter) presenter).searchState.text);
        }
    }

    public abstract ArticleSearchBar getSearchField(ActionBar actionBar);

    @Override
    public ArticleSearchBar createSearchBar(ActionBar actionBar) {
        return getSearchField(actionBar);
    }

    public void setMenuItemState(Menu menu, int itemId, MenuItemState state) {
        updateMenuItem(menu, itemId, state);
    }

    public boolean isSearchActive(MenuItemState state) {
        return isChecked(state);
    }

    @Override
    public int getCloseButtonId() {
        // The generic close, previous and next ids are mapped onto the clear, back and forward ids
        // the subclass supplies.
        return getClearButtonId();
    }

    @Override
    public int getPreviousButtonId() {
        return getBackButtonId();
    }

    @Override
    public int getNextButtonId() {
        return getForwardButtonId();
    }

    @Override
    public int getHeaderId() {
        return ViewIds.searchField;
    }

    @Override
    public int getContentLayoutId() {
        return LayoutIds.share_activity_bilingual;
    }

    @Override
    public void refreshNavigation() {
        updateSearchFieldVisibility();
    }

    @Override
    public void updateActionBarTitle() {
        onScreenChanged();
    }

    @Override
    public void onArticleChanged() {
        super.onArticleChanged();
        refreshLayout();
    }

    @Override
    public void onSearch() {
        // Only subclasses that also implement PurchaseCallback run a check; for others this and
        // onReload do nothing.
        if (this instanceof PurchaseCallback) {
            ((PurchaseCallback) this).checkMissingPurchasesFrom();
        }
    }

    @Override
    public void onReload() {
        if (this instanceof PurchaseCallback) {
            ((PurchaseCallback) this).checkMissingPurchasesTo();
        }
    }
}
