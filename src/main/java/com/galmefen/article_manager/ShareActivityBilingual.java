/*
 * Hosts the share-screen article view for a bilingual dictionary, wiring a toolbar with a
 * navigation drawer, a language switcher, an in-article search bar and, in portrait, a bottom
 * toolbar of actions. State comes from two presenters: the base presenter supplies search,
 * pronunciation and favorites state, and the dictionary presenter supplies entries, direction info
 * and drawer contents. refreshLayout, onScreenChanged and onResume refresh the bottom toolbar,
 * while onRead refreshes the direction labels. Actions reach the presenters through onClick for
 * on-screen buttons and through options-menu items. The set of menu items is fixed at construction
 * by initMenuIds, and onPrepareOptionsMenu decides their visibility by orientation and access.
 */
package com.galmefen.article_manager;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.common.article.ArticleActivity;
import app.common.article.ArticleCallback;
import app.article.ArticleFragment;
import app.article.ArticlePresenter;
import app.article.ArticleScreen;
import app.article.ArticleSearchBar;
import app.common.article.BaseArticlePresenter;
import app.article.ArticleBitmapKey;
import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.common.article.PurchaseCallback;
import app.common.article.ShareArticleScreen;
import app.common.article.SwitchLanguageTask;
import app.common.article.TabletArticleFragment;
import app.drawer.DrawerListAdapter;
import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;
import app.utils.display.DisplayUtils;

import com.galmefen.settings_manager.ApplicationSettings;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.TooltipCompat;
import androidx.fragment.app.Fragment;

public class ShareActivityBilingual extends ArticleActivity implements View.OnClickListener, ArticleCallback, Listeners.ReadListener, PurchaseCallback {

    /**
     * Tapping it runs the language switch in onClick. onRead hides it when the direction info is
     * gone, and updateSearchFieldVisibility hides it on phones while the search field shows.
     */
    public LinearLayout switcherLangContainer;

    public View bottomToolbar;
    public ImageView practisePronunciationButton;
    public ImageView addToFavoritesButton;
    public TextView  switcherLangFrom;
    public TextView  switcherLangTo;
    public TextView  placeholderFrom;
    public TextView  slidePanelDirection;

    /**
     * Item ids that onCreateOptionsMenu adds. Subclasses replace the whole array by overriding
     * initMenuIds.
     */
    public int[] menuIds;
    public DrawerLayout drawerLayout;

    /**
     * Calls the overridable initMenuIds, so a subclass override decides menuIds before any menu is
     * built.
     */
    public ShareActivityBilingual()
    {
        initMenuIds();
    }

    @Override
    public String getControllerId()
    {
        return "BILINGUAL_CONTROLLER_ID_SHARE";
    }

    @Override
    public Fragment createController()
    {
        return DisplayUtils.isTablet ? new TabletArticleFragment() : new ArticleFragment ();
    }

    @Override
    public int getClearButtonId()
    {
        return ViewIds.clear;
    }

    @Override
    public int getSearchInputFieldId()
    {
        return ViewIds.share_search_in_article_input_field;
    }

    @Override
    public int getForwardButtonId()
    {
        return ViewIds.forward;
    }

    @Override
    public int getBackButtonId()
    {
        return ViewIds.back;
    }

    @Override
    public ArticleScreen createArticleScreen()
    {
        return new ShareArticleScreen();
    }

    @Override
    public ArticleSearchBar getSearchField (ActionBar actionBar)
    {
        // Looks up the search container first, then the searchField inside it. A missing
        // container, a missing field or a view of another type yields null. The actionBar argument
        // is not used, which is why onClick passes null.
        View view = findViewById (ViewIds.share_search_in_article_input_field);

        if ( view == null )
        {
            return null;
        }

        view = view.findViewById (ViewIds.searchField);

        if ( view instanceof ArticleSearchBar )
        {
            return (ArticleSearchBar) view;
        }

        return null;
    }

    @Override
    public void initToolbarAndDrawer ()
    {
        // drawerLayout is assigned only here; the navigation listener, onBackPressed and the
        // drawer toggle in onCreate all read it.
        drawerLayout = (DrawerLayout) findViewById (ViewIds.root);

        toolbar = (Toolbar) findViewById (ViewIds.share_toolbar);

        if ( toolbar != null )
        {
             // The navigation icon toggles the drawer: a tap closes it when it is open and opens
             // it otherwise.
             toolbar.setNavigationOnClickListener (v -> {
                 if ( drawerLayout.isDrawerOpen (8388611) )
                 {
                     drawerLayout.closeDrawer (8388611 );
                 }
                 else
                 {
                     drawerLayout.openDrawer ( 8388611 );
                 }
             });
        }

        ActionBar actionBar = getSupportActionBar ();

        if ( actionBar != null )
        {
            actionBar.setDisplayShowHomeEnabled ( false );
        }

        super.initToolbarAndDrawer ();
    }

    @Override
    public void refreshLayout()
    {
        super.refreshLayout();

        updateBottomToolbar();
        // Rebuilds the options menu so that onPrepareOptionsMenu reapplies the
        // orientation-dependent item states.
        invalidateOptionsMenu();
    }

    @Override
    public void onScreenChanged()
    {
        updateBottomToolbar();
    }

    @Override
    public void updateBottomToolbar()
    {
        DictionaryPresenter dictPresenter = (DictionaryPresenter)dictionaryPresenter;

        // With no entries there is nothing to act on, so the toolbar and the sliding panel are
        // left untouched.
        if(dictPresenter.entryList.isEmpty())
            return;

        // These views are only looked up in initViews. When that did not set them, the method does
        // nothing, and the panel is not expanded either.
        if( bottomToolbar != null && practisePronunciationButton != null && addToFavoritesButton != null )
        {
            int orientation = getResources().getConfiguration().orientation;

            if( orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                // In portrait the actions live in the bottom toolbar. With full access, for
                // example, both the pronunciation and favorites buttons are hidden whatever the
                // presenter state, while the toolbar itself stays visible.
                boolean state = !MenuItemVisibility.gone.equals(presenter.getPronunciationState().visibility) && !isFullAccess();
                practisePronunciationButton.setVisibility( state ? View.VISIBLE : View.GONE );
                addToFavoritesButton.setVisibility( !isFullAccess () ? View.VISIBLE : View.GONE );
                bottomToolbar.setVisibility( View.VISIBLE );
            }
            else
            {
                // In landscape the same actions are offered instead as options-menu items, set up
                // by onPrepareOptionsMenu.
                bottomToolbar.setVisibility( View.GONE );
            }

            expandSlidingPanel ();
        }
    }

    @Override
    public void expandSlidingPanel()
    {
        DictionaryPresenter dictPresenter = (DictionaryPresenter)dictionaryPresenter;

        // Same empty-entry guard as updateBottomToolbar, so the panel is never expanded over an
        // empty list.
        if(dictPresenter.entryList.isEmpty())
            return;

        if(slidingPanel != null)
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    public void initViews()
    {
        // Each button routes its taps to onClick, and each tooltip carries the bilingual hint
        // string.
        bottomToolbar = findViewById (ViewIds.bottom_toolbar);

        practisePronunciationButton = findViewById (ViewIds.practise_pronunciation);
        practisePronunciationButton.setOnClickListener (this);

        addToFavoritesButton = findViewById (ViewIds.add_to_favorites);
        addToFavoritesButton.setOnClickListener (this);

        ImageView goToDictPage = findViewById (ViewIds.go_to_dictionary);
        goToDictPage.setOnClickListener (this);

        TooltipCompat.setTooltipText(practisePronunciationButton, getResources().getText(StringIds.article_manager_ui_pronunciation_practice_hint_bilingual) );
        TooltipCompat.setTooltipText(addToFavoritesButton, getResources().getText(StringIds.article_manager_ui_add_to_favorites_hint_bilingual) );
        TooltipCompat.setTooltipText(goToDictPage, getResources().getText(StringIds.article_manager_ui_share_go_to_dictionary_hint_bilingual) );
    }

    public void initMenuIds()
    {
        // Items are added to the menu in this order by onCreateOptionsMenu.
        menuIds = new int[]{  ViewIds.article_manager_ui_search_in_article, ViewIds.share_go_to_dictionary, ViewIds.article_manager_ui_pronunciation_practice, ViewIds.article_manager_ui_add_to_favorites};
    }

    @Override
    public void updateSearchResult()
    {
        updateSearchState();

        ArticlePresenter presenter = (ArticlePresenter) this.presenter;

        if (presenter != null)
        {
            TextView textView = (TextView) findViewById (ViewIds.search_result);

            textView.setText (  presenter.searchState.text );
            // The result label is hidden whenever the search state's text is empty.
            textView.setVisibility ( presenter.searchState.text.isEmpty() ? View.GONE : View.VISIBLE );
        }
    }

    @Override
    public void updateSearchFieldVisibility()
    {
        updateSearchState();

        ActionBar actionBar = getSupportActionBar ();

        // Any open search is closed first; the field's visibility then follows the presenter's
        // search button state.
        closeSearch ();

        if (actionBar != null)
        {
            BaseArticlePresenter presenter = this.presenter;

            if (presenter != null)
            {
                boolean visible = !presenter.getSearchButtonState().equals ( MenuItemVisibility.gone );
                LinearLayout searchLayout = (LinearLayout) findViewById (ViewIds.share_search_in_article_input_field);

                if (searchLayout != null)
                {
                    searchLayout.setVisibility ( visible ? View.VISIBLE : View.GONE );

                    if (visible)
                    {
                        // Focus is requested only when showing the field, so it can take input at
                        // once.
                        searchLayout.requestFocus ();
                    }

                    if ( !DisplayUtils.isTablet )
                    {
                        // On phones the language switcher and the search field take turns: one is
                        // shown while the other is gone.
                        switcherLangContainer.setVisibility(visible ? View.GONE : View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed ()
    {
        // Back first closes an open drawer. Only when no drawer is open are settings reset to
        // ApplicationSettings.DEFAULT, before the usual back handling runs.
        if (drawerLayout.isDrawerOpen (8388611))
        {
            drawerLayout.closeDrawer (8388611);
        }
        else
        {
            presenter.onSettingsChanged (ApplicationSettings.DEFAULT);
            super.onBackPressed ();
        }
    }

    @Override
    public void onClick (View view)
    {
        int id = view.getId ();

        if (id == ViewIds.practise_pronunciation)
        {
            presenter.practisePronunciation (this);
        }
        else if ( id == ViewIds.add_to_favorites )
        {
            // Favorites is handled by presenter.onFragmentAttached with the support fragment
            // manager, the same call the options-menu favorites item makes.
            presenter.onFragmentAttached(getSupportFragmentManager());
        }
        else if (id == ViewIds.go_to_dictionary)
        {
            closeSearch ();

            ((DictionaryPresenter) dictionaryPresenter).openDictionaryPage (this);
        }
        else if ( id == ViewIds.switcherLangContainer )
        {
            // Search is closed before the direction switch. The switch task then runs through
            // runAndNotify, and ensureEntryList is called on the same dictionary presenter.
            closeSearch ();

            DictionaryPresenter presenter = (DictionaryPresenter)dictionaryPresenter;

            presenter.runAndNotify (new SwitchLanguageTask( presenter ));
            presenter.ensureEntryList ();
        }
        else if ( id == ViewIds.article_manager_ui_search_in_article )
        {
            // The new mode is the opposite of the current toggle state: an active search turns off
            // and closes, an inactive one turns on and shows the bar.
            boolean searchEnabled = !isSearchActive( presenter.getSearchToggleState() );

            ((ArticlePresenter) presenter).setSearchModeAsync( searchEnabled );

            if( searchEnabled )
            {
                ArticleSearchBar searchBar = getSearchField (null);

                if( searchBar != null )
                    searchBar.show();
            }
            else
            {
                closeSearch();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The layout is set before super.onCreate, so the lookups later in this method find their
        // views.
        setContentView (LayoutIds.share_activity_bilingual);

        super.onCreate(bundle);
        ExpandableListView drawerList = findViewById (ViewIds.drawer_list);

        // drawerLayout is set only in initToolbarAndDrawer, so the toggle relies on that having
        // run inside super.onCreate.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle (this, drawerLayout, toolbar, android.R.string.ok, android.R.string.cancel);

        drawerToggle.syncState ();

        // The drawer indicator shows only when the dictionary adapter has more than one item; with
        // a count of 1 the toolbar has no drawer icon.
        drawerToggle.setDrawerIndicatorEnabled ( ((DictionaryPresenter)dictionaryPresenter).dictionaryAdapter.getCount () > 1 );

        drawerList.setAdapter (new DrawerListAdapter (dictionaryPresenter));

        // The first drawer group starts expanded.
        drawerList.expandGroup (0);

        initViews();

        // onRead, called from onResume after onCreate, writes to the switcher fields, so they must
        // be found here.
        switcherLangContainer = findViewById(ViewIds.switcherLangContainer);

        switcherLangContainer.setOnClickListener( this );

        switcherLangFrom = (TextView)switcherLangContainer.findViewById(ViewIds.switcherLangFrom);
        switcherLangTo = (TextView)switcherLangContainer.findViewById(ViewIds.switcherLangTo);
        placeholderFrom = (TextView)switcherLangContainer.findViewById(ViewIds.placeholderFrom);

        slidePanelDirection = (TextView)findViewById(ViewIds.slide_panel_direction);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateBottomToolbar();
        onRead();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Each id is added hidden and disabled with an empty title. onPrepareOptionsMenu later
        // applies the real state through setMenuItemState.
        for ( int menuId : menuIds )
        {
            menu.add (Menu.NONE, menuId, 0, "").setVisible ( false ).setEnabled ( false ).setShowAsAction ( MenuItem.SHOW_AS_ACTION_ALWAYS );
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        int id = menuItem.getItemId ();

        // Favorites and dictionary return true once handled. Pronunciation practice runs and then
        // reaches the super call, as do unknown ids and a null presenter.
        BaseArticlePresenter presenter = this.presenter;

        if (presenter != null)
        {
            if ( id == ViewIds.article_manager_ui_add_to_favorites )
            {
                presenter.onFragmentAttached(getSupportFragmentManager());

                return true;
            }
            else if (id == ViewIds.article_manager_ui_pronunciation_practice)
            {
                presenter.practisePronunciation(this);
            }
            else if (id == ViewIds.share_go_to_dictionary)
            {
                closeSearch ();

                ((DictionaryPresenter) dictionaryPresenter).openDictionaryPage(this);

                return true;
            }
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        final MenuItemVisibility enabled = MenuItemVisibility.enabled;
        final CheckState checked = CheckState.checked;
        final MenuItemVisibility gone = MenuItemVisibility.gone;

        super.onPrepareOptionsMenu(menu);

        if (menu != null)
        {
            // Portrait hides all three items because the bottom toolbar carries them. Landscape
            // always shows the dictionary item, shows favorites unless full access, and uses the
            // presenter's pronunciation state unless full access.
            if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
            {
                setMenuItemState(menu, ViewIds.article_manager_ui_add_to_favorites, new MenuItemState( gone, checked ) );
                setMenuItemState(menu, ViewIds.article_manager_ui_pronunciation_practice, new MenuItemState( gone, checked ) );
                setMenuItemState(menu, ViewIds.share_go_to_dictionary, new MenuItemState( gone, checked ) );
            }
            else
            {
                setMenuItemState(menu, ViewIds.article_manager_ui_add_to_favorites, new MenuItemState( isFullAccess () ? gone : enabled, checked));
                setMenuItemState(menu, ViewIds.share_go_to_dictionary, new MenuItemState(enabled, CheckState.uncheckable));
                setMenuItemState(menu, ViewIds.article_manager_ui_pronunciation_practice, isFullAccess () ? new MenuItemState( gone, checked ) : presenter.getPronunciationState() );
            }
        }

        return true;
    }

    @Override
    public int getSlideButtonIcon(boolean expanded)
    {
        return expanded ? DrawableIds.slide_down_button : DrawableIds.slide_up_button;
    }

    @Override
    public void checkMissingPurchasesFrom()
    {
        // If playVisibility is enabled, the missing-purchases message goes to d.z.h_2.X0 with the
        // launcher icon and the activity finishes. checkMissingPurchasesTo does the same for
        // stopVisibility.
        if(MenuItemVisibility.enabled.equals(((DictionaryPresenter)dictionaryPresenter).playVisibility) )
        {
            d.z.h_2.X0(this, getString(StringIds.article_manager_ui_share_error_missing_purchases_msg_bilingual), DrawableIds.ic_launcher);
            finish();
        }
    }

    @Override
    public void checkMissingPurchasesTo()
    {
        if(MenuItemVisibility.enabled.equals(((DictionaryPresenter)dictionaryPresenter).stopVisibility) )
        {
            d.z.h_2.X0(this, getString(StringIds.article_manager_ui_share_error_missing_purchases_msg_bilingual), DrawableIds.ic_launcher);
            finish();
        }
    }

    @Override
    public void onRead()
    {
        // dictInfo drives both the switcher and the slide panel label; both are shown only when
        // its visibility is not gone.
        ArticleBitmapKey dictInfo = ((DictionaryPresenter)dictionaryPresenter).getDirectionInfo();

        boolean visible = !dictInfo.visibility.visibility.equals( MenuItemVisibility.gone );

        switcherLangContainer.setVisibility( visible ? View.VISIBLE : View.GONE );

        if( slidePanelDirection != null )
        {
            slidePanelDirection.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if( visible )
        {
            // Names stay empty strings when an image is null, so the labels are cleared rather
            // than left with old text.
            String frontLang = "";
            String backLang = "";

            if(dictInfo.frontImage != null)
                frontLang = d.z.h_2.H(this, dictInfo.frontImage.id);

            if(dictInfo.backImage != null)
                backLang = d.z.h_2.H(this, dictInfo.backImage.id);

            switcherLangFrom.setText(frontLang);
            switcherLangTo.setText(backLang);
            // placeholderFrom shows the target name, not the source.
            placeholderFrom.setText(backLang);

            // LTR shows the direction in FROM - TO ordering, RTL in TO - FROM ordering
            switcherLangContainer.setVisibility(View.VISIBLE);

            if(slidePanelDirection != null)
            {
                slidePanelDirection.setText(DisplayUtils.isRtl() ?
                        getString(StringIds.article_manager_ui_slide_panel_direction, backLang, frontLang) :
                        getString(StringIds.article_manager_ui_slide_panel_direction, frontLang, backLang));
            }
        }
        else
        {
            switcherLangContainer.setVisibility( View.GONE );
        }
    }
}
