/*
 * Hosts a bilingual article screen whose presenter comes from ControllerRegistry, chosen by the
 * CONTROLLER_ID intent extra, and whose action bar carries a custom search view. onCreate builds
 * the presenter, adds the article fragment on first creation and installs the search view hidden.
 * refreshNavigation later shows that view when the presenter's additional visibility is not gone,
 * and updateResultText fills its match counter. Menu items are created hidden and disabled, then
 * set in onPrepareOptionsMenu, which onResume and updateAppBarVisibility trigger through
 * invalidateOptionsMenu. The title shows the current translation's language pair.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import d.z.h_2;

import app.article.ActionBarTitleListener;
import app.article.AppBarListener;
import app.article.ArticleActivity;
import app.article.ArticleFragment;
import app.article.ArticlePresenter;
import app.article.ArticlePresenter2;
import app.article.ArticleScreen;
import app.article.ArticleSearchBar;
import app.article.ColorTheme;
import app.article.ControllerRegistry;
import app.article.PlaceholderFragment;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.utils.display.DisplayUtils;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

public class ArticleManagerActivityBilingual extends ArticleActivity implements AppBarListener, ActionBarTitleListener {
    /**
     * Menu item ids added by onCreateOptionsMenu, in this order; the tablet subclass adds its own
     * list instead.
     */
    public static final int[] menuItemIds = {
            ViewIds.article_manager_ui_search_in_article,
            ViewIds.article_manager_ui_pronunciation_practice,
            ViewIds.article_manager_ui_add_to_favorites};

    @Override
    public void updateResultText() {
        // ensurePresenter runs first so the presenter field is read after it has had a chance to
        // be set; the result view is touched only when both presenter and action bar exist.
        ensurePresenter();
        ArticlePresenter2 p = this.presenter;
        if (!(p == null || getSupportActionBar() == null)) {
            TextView textView = (TextView) getSupportActionBar().getCustomView().findViewById(ViewIds.search_result);
            textView.setText(((ArticlePresenter) this.presenter).searchState.counter);
            // 8 and 0 are View.GONE and View.VISIBLE, so an empty counter string hides the label
            // and any non-empty counter shows it.
            textView.setVisibility(((ArticlePresenter) this.presenter).searchState.counter.isEmpty() ? 8 : 0);
        }
    }

    @Override
    public void refreshNavigation() {
        ensurePresenter();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            ArticlePresenter2 articlePresenter2 = this.presenter;
            if (articlePresenter2 != null) {
                // The custom search view is shown for every additional visibility except gone;
                // when shown, the search bar inside it takes focus so typing goes there.
                boolean z = !articlePresenter2.getAdditionalVisibility().equals(MenuItemVisibility.gone);
                supportActionBar.setDisplayShowCustomEnabled(z);
                if (z) {
                    ArticleSearchBar createSearchBar = createSearchBar(supportActionBar);
                    if (createSearchBar != null) {
                        createSearchBar.requestFocus();
                    }
                }
            }
        }
    }

    @Override
    public void updateActionBarTitle() {
        Dictionary.Direction direction;
        ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;

        // With no current history entry the direction stays null and the title is left as it was.
        if (articlePresenter.mCurrentTranslation.history.current() != null) {
            direction = articlePresenter.mCurrentTranslation.history.current().direction;
        } else {
            direction = null;
        }

        if (getSupportActionBar() != null && direction != null) {
            String languageFrom = h_2.H(this, direction.mLanguageFrom);
            String languageTo = h_2.H(this, direction.mLanguageTo);
            // Joins the two strings from h_2.H with a hyphen, source first; under a right-to-left
            // layout the order flips, so source A and target B give "A-B" normally and "B-A" in
            // RTL.
            getSupportActionBar().setTitle((DisplayUtils.isRtl() ? languageTo + "-" + languageFrom : languageFrom + "-" + languageTo).toString());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(LayoutIds.activity_base_article_manager_bilingual);

        Bundle extras = getIntent().getExtras();
        String str = null;
        if (extras != null) {
            // The presenter is created only when both the registry factory and the CONTROLLER_ID
            // extra are present, and it then resubscribes its dictionaries.
            ColorTheme controllerFactory = ControllerRegistry.controllerFactory;
            str = extras.getString("CONTROLLER_ID");
            if (!(controllerFactory == null || str == null)) {
                this.presenter = controllerFactory.createController(str);
                ((ArticlePresenter) this.presenter).resubscribeDictionaries();
            }
        }
        // On recreation the saved state is non-null and the fragment manager restores the earlier
        // fragment, so the article fragment is added only on first creation to avoid a second
        // copy.
        if (bundle == null) {
            Fragment controllerFragment = createController();
            if (str != null) {
                Bundle bundle2 = new Bundle(1);
                bundle2.putString("CONTROLLER_ID", str);
                // The fragment gets the intent's whole extras bundle as its arguments, which
                // includes the CONTROLLER_ID string.
                controllerFragment.setArguments(getIntent().getExtras());
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            if (supportFragmentManager != null) {
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(ViewIds.article_fragment, controllerFragment);
                transaction.commit();
            } else {
                throw null;
            }
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The search input layout from getContentLayoutId is inflated without a parent, wired
            // to the navigation buttons and set as the action bar's custom view, hidden until
            // refreshNavigation shows it.
            View inflate = getLayoutInflater().inflate(getContentLayoutId(), null);
            bindControlButtons(inflate);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setCustomView(inflate);
            supportActionBar.setDisplayShowCustomEnabled(false);
            ArticlePresenter2 articlePresenter2 = this.presenter;
            // With a presenter present, the search field in the custom view is refilled with the
            // presenter's saved search text.
            if (articlePresenter2 != null) {
                ((ArticleSearchBar) inflate.findViewById(getHeaderId())).setSearchText(((ArticlePresenter) articlePresenter2).searchState.text);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        ArticlePresenter2 p = this.presenter;
        if (p != null) {
            // Favorites opens the presenter's dialog and pronunciation practice calls init with
            // this activity; other items, or any item while no presenter exists, go to the
            // superclass.
            if (itemId == ViewIds.article_manager_ui_add_to_favorites) {
                p.showDialog(getSupportFragmentManager());
                return true;
            } else if (itemId == ViewIds.article_manager_ui_pronunciation_practice) {
                p.init(this);
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItemVisibility menuItemVisibility;
        CheckState checkState = CheckState.checked;
        MenuItemVisibility menuItemVisibility2 = MenuItemVisibility.gone;

        super.onPrepareOptionsMenu(menu);
        if (!(this.presenter == null || menu == null)) {
            // 1 is Configuration.ORIENTATION_PORTRAIT, so in portrait the visibility stays null
            // and the presenter is not asked.
            if (getResources().getConfiguration().orientation != 1) {
                menuItemVisibility = this.presenter.getVisibility();
            } else {
                menuItemVisibility = null;
            }
            // Any visibility other than gone, including the portrait null, hides both favorites
            // and pronunciation practice; only when the presenter reports gone is favorites set
            // enabled. The search item is not updated here, and returning true keeps the menu
            // displayed.
            if (menuItemVisibility != menuItemVisibility2) {
                updateMenuItem(menu, ViewIds.article_manager_ui_add_to_favorites, new MenuItemState(menuItemVisibility2, checkState));
                updateMenuItem(menu, ViewIds.article_manager_ui_pronunciation_practice, new MenuItemState(menuItemVisibility2, checkState));
            } else {
                MenuItemVisibility menuItemVisibility3 = MenuItemVisibility.enabled;
                updateMenuItem(menu, ViewIds.article_manager_ui_add_to_favorites, new MenuItemState(menuItemVisibility3, checkState));
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding the menu on resume re-runs onPrepareOptionsMenu so item states match the
        // presenter on return; the title is refreshed for the same reason.
        invalidateOptionsMenu();
        updateActionBarTitle();
    }

    @Override
    public int getContentLayoutId() {
        return LayoutIds.search_in_article_input_field;
    }

    @Override
    public ArticleSearchBar createSearchBar(ActionBar actionBar) {
        // A null action bar argument falls back to the activity's own; the result is the custom
        // view's searchField cast to SearchInArticleInputFieldBilingual, or null when there is no
        // action bar.
        if (actionBar == null) {
            actionBar = getSupportActionBar();
        }
        if (actionBar != null) {
            return (SearchInArticleInputFieldBilingual) actionBar.getCustomView().findViewById(ViewIds.searchField);
        }
        return null;
    }

    @Override
    public boolean isAudioEnabled() {
        return true;
    }

    @Override
    public int getBackButtonId() {
        return ViewIds.back;
    }

    @Override
    public int getClearButtonId() {
        return ViewIds.clear;
    }

    @Override
    public int getForwardButtonId() {
        return ViewIds.forward;
    }

    /**
     * Close, previous and next reuse the clear, back and forward ids, so both names in each pair
     * refer to the same view.
     */
    @Override
    public int getCloseButtonId() {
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

    /**
     * The tablet subclass overrides this to supply a different fragment type; onCreate adds
     * whatever this returns.
     */
    public ArticleFragment createController() {
        return new ArticleFragment();
    }

    @Override
    public void updateAppBarVisibility() {
        // The app bar state here lives only in menu item states, so a change just invalidates the
        // menu.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int itemId : menuItemIds) {
            // Each item starts with an empty title, hidden and disabled, and flag 2
            // (SHOW_AS_ACTION_ALWAYS) keeps it in the bar once onPrepareOptionsMenu shows it.
            menu.add(0, itemId, 0, "").setVisible(false).setEnabled(false).setShowAsAction(2);
        }
        return true;
    }

    @Override
    public ArticleScreen createArticleScreen() {
        return new PlaceholderFragment();
    }
}
