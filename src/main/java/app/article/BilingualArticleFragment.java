/*
 * Article fragment for the bilingual layout. It adds a toolbar with pronunciation-practice,
 * favorites and search-in-article buttons, plus a search bar with clear, forward and back
 * controls. bindViews looks up the views and wires their click handlers, and onClick sends each
 * button press to the presenter. The update methods turn presenter visibility and search state
 * into view visibility. onResume subscribes the search field listener and the presenter observer,
 * and onPause unsubscribes the field and saves presenter settings. Text typed by the user reaches
 * the presenter through onSearchText.
 */
package app.article;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.TooltipCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.galmefen.article_manager.SearchInArticleInputFieldBilingual;

import app.resources.StringIds;
import app.resources.ViewIds;

import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

import d.z.h_2;

public class BilingualArticleFragment extends ArticleFragment implements ToolbarListener, TitleListener, SearchTextListener, ArticleActionListener {
    public ImageView pronunciationButton;
    public ImageView favoritesButton;
    public ImageView searchButton;
    public TextView searchResultText;

    public AppBarLayout appBar;
    public LinearLayout searchContainer;

    public View toolbar;
    public SearchInArticleInputFieldBilingual searchField;

    @Override
    public void updateToolbarVisibility() {
        // The search container and the toolbar are exclusive. When search is enabled the bar shows
        // and the toolbar hides, and the reverse when it is disabled.
        boolean searchEnabled = !presenter.getAdditionalVisibility().equals(MenuItemVisibility.gone);

        searchContainer.setVisibility(searchEnabled ? View.VISIBLE : View.GONE);

        toolbar.setVisibility(searchEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateAppBarVisibility() {
        // The app bar is shown only when the presenter reports gone visibility; any other value
        // hides it.
        boolean hideAppBar = presenter.getVisibility() != MenuItemVisibility.gone;

        appBar.setVisibility(hideAppBar ? View.GONE : View.VISIBLE);

        super.updateAppBarVisibility();
    }

    @Override
    public void updateActionBarTitle() {
        // After the base title update, pronunciation and navigation visibility are refreshed too.
        // Every title change therefore also sets the app bar through updateNavigationVisibility.
        super.updateActionBarTitle();

        updatePronunciationVisibility();

        updateNavigationVisibility();
    }

    public final void updatePronunciationVisibility() {
        MenuItemState viewState = presenter.getPronunciationState();
        boolean visible = !viewState.visibility.equals(MenuItemVisibility.gone);

        pronunciationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the subscription made in onResume. Settings are saved on each pause.
        searchField.removeSearchListener(this);
        ((ArticlePresenter) presenter).saveSettings();
    }

    @Override
    public void clearContent() {
        super.clearContent();

        searchField.removeSearchListener(this);
    }

    /**
     * Fixed id passed as CONTROLLER_ID to the pronunciation dialog. The method is public and not
     * final, so subclasses can override it to return another id.
     */
    public String getControllerId() {
        return "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
    }

    @Override
    public void onArticleChanged() {
        // Reloads the web view with the current translation's query.
        showContent(webViewHolder.webView, ((ArticlePresenter) presenter).mCurrentTranslation.query);
    }

    public final void updateNavigationVisibility() {
        boolean navigationEnabled = !presenter.getLinkVisibility().equals(MenuItemVisibility.gone);

        // Shares appBar with updateAppBarVisibility; whichever of the two runs last decides the
        // bar's visibility.
        appBar.setVisibility(navigationEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void bindViews(ViewGroup layout) {
        super.bindViews(layout);

        appBar = layout.findViewById(ViewIds.appbar);

        toolbar = layout.findViewById(ViewIds.toolbar);
        pronunciationButton = layout.findViewById(ViewIds.toolbar_practise_pronunciation);
        favoritesButton = layout.findViewById(ViewIds.toolbar_add_to_favorites);
        searchButton = layout.findViewById(ViewIds.toolbar_search_in_article);

        searchContainer = layout.findViewById(ViewIds.search_in_article_input_field);
        // searchResultText is looked up inside the search container, so the container must be
        // found first.
        searchResultText = searchContainer.findViewById(ViewIds.search_result);

        pronunciationButton.setOnClickListener(this);
        favoritesButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchContainer.setOnClickListener(this);

        TooltipCompat.setTooltipText(pronunciationButton, getResources().getText(StringIds.article_manager_ui_pronunciation_practice_hint_bilingual));
        TooltipCompat.setTooltipText(favoritesButton, getResources().getText(StringIds.article_manager_ui_add_to_favorites_hint_bilingual));
        TooltipCompat.setTooltipText(searchButton, getResources().getText(StringIds.article_manager_ui_search_in_article_hint_bilingual));

        ImageView clearButton = searchContainer.findViewById(ViewIds.clear);
        ImageView forwardButton = searchContainer.findViewById(ViewIds.forward);
        ImageView backButton = searchContainer.findViewById(ViewIds.back);

        // Without a presenter, the search field and its three buttons stay unwired, because all
        // their handlers cast presenter.
        if (presenter != null) {
            searchField = searchContainer.findViewById(ViewIds.searchField);
            searchField.setSearchText(((ArticlePresenter) presenter).searchState.text);
            searchField.addSearchListener(this);

            clearButton.setOnClickListener(v -> {
                ((ArticlePresenter) presenter).setSearchModeAsync(false);

                U1(layout);
            });

            forwardButton.setOnClickListener(v -> {
                U1(layout);
                ((ArticlePresenter) presenter).findNextMatch();
            });

            backButton.setOnClickListener(v -> {
                U1(layout);
                ((ArticlePresenter) presenter).findPreviousMatch();
            });
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();

        if (id == ViewIds.toolbar_add_to_favorites) {
            presenter.showDialog(getChildFragmentManager());
        } else if (id == ViewIds.toolbar_practise_pronunciation) {
            PronunciationDialogFragment dialogFragment = new PronunciationDialogFragment();

            Bundle bundle = new Bundle(1);
            bundle.putString("CONTROLLER_ID", getControllerId());

            dialogFragment.setArguments(bundle);
            dialogFragment.show(getChildFragmentManager(), "PractisePronunciation");

            // attach runs only while getContext returns a context; after detach it returns null.
            if (getContext() != null) {
                presenter.attach(getContext());
            }
        } else if (id == ViewIds.toolbar_search_in_article) {
            MenuItemState searchButtonState = presenter.getSearchToggleState();

            // The button toggles: when it is checked, search turns off, and any other state turns
            // it on. Example: a checkState of checked gives searchMode false, so the field is not
            // focused and h_2.W receives the view.
            boolean searchMode = !CheckState.checked.equals(searchButtonState.checkState);

            ((ArticlePresenter) presenter).setSearchModeAsync(searchMode);

            if (searchMode) {
                searchField.focusSearchField();
                searchField.show();
            } else {
                h_2.W(view);
            }
        }
    }

    @Override
    public void onLoadFinished() {}

    @Override
    public void refreshAll() {
        // Order matters. updateAppBarVisibility runs first. When there is no search bar,
        // updateActionBarTitle runs later and calls updateNavigationVisibility, which sets the app
        // bar again. updateToolbarVisibility runs last.
        updateAppBarVisibility();

        onNavigate();
        onPlaybackFinished();
        updateSearchBar();

        onRefresh();
        updateFooter();

        if (searchBar == null) {
            updateActionBarTitle();
        }

        updateToolbarVisibility();
    }

    @Override
    public void updateTitle() {
        // counter must be non-null, because isEmpty is called on it. An empty counter hides the
        // text view.
        searchResultText.setText(((ArticlePresenter) presenter).searchState.counter);
        searchResultText.setVisibility(((ArticlePresenter) presenter).searchState.counter.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-adds the listener that onPause removed and registers this fragment as a presenter
        // observer. It then refreshes the toolbar, counter, pronunciation button and app bar from
        // the current state.
        searchField.addSearchListener(this);
        ((ArticlePresenter) presenter).addObserver(this);

        updateToolbarVisibility();

        updateTitle();

        updatePronunciationVisibility();
        updateNavigationVisibility();
    }

    @Override
    public void onSearchText(String text) {
        ((ArticlePresenter) presenter).setSearchText(text);
    }
}
