package app.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.audio.SoundPlayer;
import app.audio.SoundPlayerImpl;
import app.auth.SessionController;
import app.auth.SessionControllerImpl;
import app.auth.SessionExpiry;
import app.dictionary.DictionaryManager;
import app.favorites.FavoritesManager;
import app.favorites.FavoritesManagerImpl;
import app.history.HistoryController;
import app.history.HistoryControllerImpl;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources2.IdResources;
import app.ui.fragments.BackHandlingFragment;
import app.ui.menu.CheckState;
import app.ui.menu.MenuItemState;
import app.ui.menu.MenuItemVisibility;

import java.lang.ref.WeakReference;

public abstract class ArticleActivity extends AppCompatActivity implements
        ArticleHistoryListener,
        DictionaryListener,
        FavoritesListener,
        SearchListener,
        PlaybackListener,
        NavigationListener,
        SettingsListener,
        ArticleChangeListener,
        QueryListener,
        ArticleStateListener,
        ArticlePresenter2.ArticlePresenterListener,
        ArticleLoadingListener,
        ControllerListener {
    public ArticlePresenter2 presenter;
    public WeakReference<ArticleScreen> screenRef;

    public final ResumeCallback resumeCallback = () -> {
        if (getController() != null && ((ArticleController) getController()).isVisible()) {
            ((ArticleController) getController()).stopAnimation();
            SessionExpiry.showExpiredSnackbar(ArticleActivity.this);
        }
    };

    public final Runnable pendingRunnable = () -> {
        if (SessionExpiry.isExpired() && getController() != null) {
            SessionExpiry.clearExpired();
            ((ArticleController) getController()).launchArticleActivity(this);
        }
    };

    public boolean isAudioEnabled() {
        return false;
    }

    public abstract int getHeaderId();

    public abstract int getContentLayoutId();

    public abstract ArticleSearchBar createSearchBar(ActionBar actionBar);

    public abstract ArticleScreen createArticleScreen();

    @Override
    public abstract void refreshNavigation();

    public void onSearchDismissed(View v) {
        ((ArticleController) presenter).setSearchModeAsync(false);
        hideKeyboard();
    }

    public void onFindPreviousClicked(View v) {
        hideKeyboard();
        ((ArticleController) presenter).findPreviousMatch();
    }

    public void onFindNextClicked(View v) {
        hideKeyboard();
        ((ArticleController) presenter).findNextMatch();
    }

    @Override
    public void onQueryChanged(String query) {
        if (presenter != null) {
            ((ArticleController) presenter).setSearchText(query);
        }
    }

    public void bindControlButtons(View headerView) {
        ImageView closeButton = (ImageView) headerView.findViewById(getCloseButtonId());
        ImageView previousButton = (ImageView) headerView.findViewById(getPreviousButtonId());
        ImageView nextButton = (ImageView) headerView.findViewById(getNextButtonId());
        closeButton.setOnClickListener(this::onSearchDismissed);
        previousButton.setOnClickListener(this::onFindPreviousClicked);
        nextButton.setOnClickListener(this::onFindNextClicked);
    }

    public abstract int getCloseButtonId();

    public abstract int getPreviousButtonId();

    public abstract int getNextButtonId();

    public void updateMenuItem(Menu menu, int itemId, MenuItemState menuItemState) {

        MenuItem item = menu.findItem(itemId);

        if (screenRef == null || screenRef.get() == null) {
            screenRef = new WeakReference<>(createArticleScreen());
        }

        if (screenRef.get() == null || presenter == null) {
            return;
        }

        CheckState checked = CheckState.checked;

        // The search item gets no icon and no title while search is active
        int iconId;
        if (itemId == ViewIds.article_manager_ui_search_in_article) {
            iconId = menuItemState.checkState != checked ? DrawableIds.ic_find_on_page : 0;
        } else if (itemId == ViewIds.article_manager_ui_add_to_favorites) {
            iconId = DrawableIds.ic_add_to_favourites_white;
        } else if (itemId == ViewIds.article_manager_ui_pronunciation_practice) {
            iconId = DrawableIds.ic_practice_pronunciation;
        } else if (itemId == ViewIds.share_go_to_dictionary) {
            iconId = DrawableIds.ic_share_go_to_dictionary;
        } else {
            iconId = 0;
        }
        Drawable icon = iconId != 0 ? ContextCompat.getDrawable(this, iconId) : null;

        int titleId;
        if (itemId == ViewIds.article_manager_ui_search_in_article) {
            titleId = menuItemState.checkState != checked ? StringIds.article_manager_ui_search_in_article_hint_bilingual : 0;
        } else if (itemId == ViewIds.article_manager_ui_add_to_favorites) {
            titleId = StringIds.article_manager_ui_add_to_favorites_hint_bilingual;
        } else if (itemId == ViewIds.article_manager_ui_pronunciation_practice) {
            titleId = StringIds.article_manager_ui_pronunciation_practice_hint_bilingual;
        } else if (itemId == ViewIds.share_go_to_dictionary) {
            titleId = StringIds.article_manager_ui_share_go_to_dictionary_hint_bilingual;
        } else {
            titleId = 0;
        }
        String title = titleId != 0 ? getString(titleId) : null;

        MenuItemAppearance appearance = null;
        if (icon != null && title != null) {
            appearance = new MenuItemAppearance(menuItemState.visibility, menuItemState.checkState, icon, title);
        }
        if (item != null && appearance != null) {
            item.setTitle(appearance.title);
            item.setIcon(appearance.icon);
            item.setVisible(appearance.visibility != MenuItemVisibility.gone);
            item.setEnabled(appearance.visibility != MenuItemVisibility.disabled);
        }
    }

    @Override
    public void onBackPressed() {
        ArticlePresenter2 presenter = this.presenter;
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdResources.article_fragment);
        if (fragment instanceof BackHandlingFragment && !((BackHandlingFragment) fragment).handleBackPressed()) {
            if (presenter.canGoBack()) {
                presenter.goBack();
            } else {
                ArticleController controller = (ArticleController) presenter;
                controller.setSearchText("");
                controller.setSearchModeAsync(false);
                ArticleNavigation.close();
            }
        }
    }

    @Override
    public void onDestroy() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ControllerStore store = ControllerRegistry.instance;
            String controllerId = extras.getString("CONTROLLER_ID");
            if (store != null && controllerId != null) {
                store.remove(controllerId);
                presenter = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            ArticlePresenter2 presenter = this.presenter;
            if (presenter == null) {
                return false;
            }
            if (itemId == IdResources.article_manager_ui_add_to_favorites) {
                boolean inFavorites = isChecked(presenter.getFavoritesState());
                ArticleController controller = (ArticleController) this.presenter;
                ArticleItem current = controller.navigation.stack.getCurrent();
                FavoritesManager favoritesManager = controller.favoritesManager;
                if (favoritesManager != null && current != null) {
                    FavoritesManagerImpl favorites = (FavoritesManagerImpl) favoritesManager;
                    if (inFavorites) {
                        favorites.remove(current, favorites.rootDirectory);
                    } else {
                        favorites.add(current, favorites.rootDirectory);
                    }
                }
            } else if (itemId == IdResources.article_manager_ui_toggle_hide_or_switch_blocks_state) {
                boolean blocksHidden = !isChecked(presenter.getHideOrSwitchBlocksState());
                ((ArticleController) presenter).blocksHidden = blocksHidden;
            } else if (itemId == IdResources.article_manager_ui_play_sound) {
                ArticleController controller = (ArticleController) presenter;
                ArticleItem current = controller.navigation.stack.getCurrent();
                SoundPlayer soundPlayer = controller.soundPlayer;
                if (soundPlayer != null && current != null) {
                    ((SoundPlayerImpl) soundPlayer).play(current);
                }
            } else if (itemId == IdResources.article_manager_ui_search_in_article) {
                boolean searchMode = !isChecked(presenter.getSearchInArticleState());
                ((ArticleController) this.presenter).setSearchModeAsync(searchMode);
                if (searchMode) {
                    ArticleSearchBar searchBar = createSearchBar(null);
                    if (searchBar != null) {
                        searchBar.focusSearchField();
                    }
                } else {
                    hideKeyboard();
                }
            } else if (itemId == IdResources.article_manager_ui_find_next) {
                hideKeyboard();
                ((ArticleController) this.presenter).findNextMatch();
            } else if (itemId == IdResources.article_manager_ui_find_previous) {
                hideKeyboard();
                ((ArticleController) this.presenter).findPreviousMatch();
            } else if (itemId == IdResources.article_manager_ui_go_to_history) {
                ArticleController controller = (ArticleController) presenter;
                HistoryController historyController = controller.historyController;
                if (historyController != null) {
                    HistoryControllerImpl history = (HistoryControllerImpl) historyController;
                    boolean opened = false;
                    Class<?> activityClass = history.historyScreen.activityClass;
                    if (activityClass != null && Activity.class.isAssignableFrom(activityClass)) {
                        startActivity(new Intent(this, history.historyScreen.activityClass));
                        opened = true;
                    }
                    if (opened) {
                        controller.registry.release(controller.controllerId);
                    }
                }
            } else if (itemId == IdResources.article_manager_ui_add_to_flashcards) {
                if (!isChecked(presenter.getFlashcardsState())) {
                    ((ArticleController) this.presenter).navigation.stack.getCurrent();
                } else {
                    ((ArticleController) this.presenter).navigation.stack.getCurrent();
                }
            } else {
                if (itemId != IdResources.article_manager_ui_back_to_dictionary) {
                    return false;
                }
                ArticleController controller = (ArticleController) presenter;
                if (controller.navigation.stack.getPreviousDictionaryIndex() >= 0) {
                    ArticleStack stack = controller.navigation.stack;
                    int index = stack.getPreviousDictionaryIndex();
                    ArticleItem previousItem = index >= 0 ? stack.getItem(index) : null;
                    NavigationMode mode = NavigationMode.NavigationToPreviousDictionary;
                    ArticleStack positionStack = controller.navigation.stack;
                    int positionIndex = positionStack.getPreviousDictionaryIndex();
                    controller.openArticle(previousItem, mode, positionIndex >= 0 ? positionStack.getPosition(positionIndex) : null);
                }
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null) {
            searchBar.detach(this);
        }
        ArticlePresenter2 presenter = this.presenter;
        if (presenter != null) {
            ((ArticleController) presenter).removeListener(this);
            ((ArticleController) this.presenter).pause();
            if (isFinishing()) {
                ArticleController controller = (ArticleController) this.presenter;
                controller.registry.release(controller.controllerId);
            }
            if (isAudioEnabled()) {
                ((ArticleController) this.presenter).removeListener(resumeCallback);
                if (SessionExpiry.pendingAction == pendingRunnable) {
                    SessionExpiry.pendingAction = null;
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItemVisibility enabled = MenuItemVisibility.enabled;
        CheckState uncheckable = CheckState.uncheckable;
        MenuItemVisibility gone = MenuItemVisibility.gone;
        super.onPrepareOptionsMenu(menu);
        ArticlePresenter2 presenter = this.presenter;
        if (presenter != null && menu != null) {
            updateMenuItem(menu, IdResources.article_manager_ui_play_sound, presenter.getPlaySoundState());
            updateMenuItem(menu, IdResources.article_manager_ui_find_next, this.presenter.getFindNextState());
            updateMenuItem(menu, IdResources.article_manager_ui_find_previous, this.presenter.getFindPreviousState());
            updateMenuItem(menu, IdResources.article_manager_ui_search_in_article, this.presenter.getSearchInArticleState());
            updateMenuItem(menu, IdResources.article_manager_ui_toggle_hide_or_switch_blocks_state, this.presenter.getHideOrSwitchBlocksState());
            updateMenuItem(menu, IdResources.article_manager_ui_add_to_favorites, this.presenter.getFavoritesState());
            updateMenuItem(menu, IdResources.share_go_to_dictionary, new MenuItemState(gone, uncheckable));
            updateMenuItem(menu, IdResources.article_manager_ui_pronunciation_practice, this.presenter.getPronunciationPracticeState());
            updateMenuItem(menu, IdResources.article_manager_ui_go_to_history, this.presenter.getHistoryState());
            updateMenuItem(menu, IdResources.article_manager_ui_add_to_flashcards, this.presenter.getFlashcardsState());

            ArticleController controller = (ArticleController) this.presenter;
            ArticleItem current = controller.navigation.stack.getCurrent();
            boolean hasMorphology = current != null
                    && controller.navigation.stack.getCurrent().morphologyTables != null
                    && controller.navigation.stack.getCurrent().morphologyTables.length != 0;
            updateMenuItem(menu, IdResources.article_manager_ui_morphological_table, new MenuItemState(hasMorphology ? enabled : gone, uncheckable));

            // "Back to dictionary" is shown only when the article belongs to another dictionary than the current one
            ArticleController dictionaryController = (ArticleController) this.presenter;
            Dictionary dictionary = dictionaryController.getDictionary();
            DictionaryManager dictionaryManager = dictionaryController.dictionaryManager;
            DictionaryAndDirection direction;
            if (dictionaryManager != null) {
                direction = dictionaryManager.getCurrentDirection();
            } else {
                direction = null;
            }
            boolean otherDictionary = (direction != null && direction.mDictionaryId.equals(dictionaryController.getDictionaryId()) ? null : dictionary) != null;
            updateMenuItem(menu, IdResources.article_manager_ui_back_to_dictionary, new MenuItemState(otherDictionary ? enabled : gone, uncheckable));
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArticlePresenter2 presenter = this.presenter;
        if (presenter != null) {
            ((ArticleController) presenter).addListener(this);
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            refreshNavigation();
            updateResultText();
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            supportInvalidateOptionsMenu();
            if (isAudioEnabled()) {
                SessionController sessionController = ((ArticleController) this.presenter).sessionController;
                if (sessionController != null) {
                    SessionControllerImpl session = (SessionControllerImpl) sessionController;
                    if (session.refreshPending) {
                        session.refresh();
                    }
                }
                ((ArticleController) this.presenter).addListener(resumeCallback);
                Runnable runnable = SessionExpiry.pendingAction = pendingRunnable;
                if (SessionExpiry.expired) {
                    runnable.run();
                }
            }
        }
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null) {
            searchBar.attach(this);
        }
    }

    public boolean isChecked(MenuItemState menuItemState) {
        return menuItemState.checkState.equals(CheckState.checked);
    }

    @Override
    public void updateResultText() {
        supportInvalidateOptionsMenu();
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null && presenter != null) {
            searchBar.setResultText(((ArticleController) presenter).searchResult.text);
        }
    }

    @Override
    public void onDialogClosed() {
        supportInvalidateOptionsMenu();
    }

    public void hideKeyboard() {
        d.z.h_2.W(findViewById(IdResources.article_fragment));
    }

    @Override
    public void onArticleChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onHistoryChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onNavigationChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSettingsChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPlaybackChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onFavoritesChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSearchChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onDictionaryChanged() {
        supportInvalidateOptionsMenu();
    }

    public ArticlePresenter2 getController() {
        return presenter;
    }

}
