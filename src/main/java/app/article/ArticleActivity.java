/*
 * Base screen for showing a dictionary article: it wires the options menu, header search buttons
 * and lifecycle callbacks to a presenter that each method casts to ArticleController. The
 * presenter comes from a registry under the intent's CONTROLLER_ID extra, through ensurePresenter,
 * and is released in onDestroy. onResume registers this activity as a listener and attaches the
 * search bar, and onPause undoes both. Every change callback from the controller only invalidates
 * the options menu, so onPrepareOptionsMenu rebuilds all item states from the presenter.
 * Subclasses supply layout ids, button ids, the search bar and the article screen, and may turn on
 * session-expiry handling through isAudioEnabled.
 */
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
import app.auth.Auth0Manager;
import app.auth.LoginController;
import app.auth.SessionExpiry;
import app.dictionary.manager.DictionaryManager2;
import app.favorites.FavoritesManager;
import app.favorites.FavoritesController;
import app.history.HistoryController;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.resources2.IdResources;
import app.common.ui.BackPressHandler;
import app.common.ui.menu.CheckState;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;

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
    /**
     * Shared by every handler below and cast to ArticleController on use, so it must be that type;
     * it stays null until ensurePresenter finds a controller and is set back to null in onDestroy.
     */
    public ArticlePresenter2 presenter;
    /**
     * Held weakly and rebuilt by updateMenuItem through createArticleScreen whenever the reference
     * is missing or cleared.
     */
    public WeakReference<ArticleScreen> screenRef;

    /**
     * Registered with the controller in onResume only when isAudioEnabled is true; it stops the
     * animation and shows the expiry snackbar, but only while the controller reports itself
     * visible.
     */
    public final ResumeCallback resumeCallback = () -> {
        if (getController() != null && ((ArticleController) getController()).isVisible()) {
            ((ArticleController) getController()).stopAnimation();
            SessionExpiry.showExpiredSnackbar(ArticleActivity.this);
        }
    };

    /**
     * Clears the expired flag before relaunching, so a second run for the same expiry finds
     * isExpired false and does nothing.
     */
    public final Runnable pendingRunnable = () -> {
        if (SessionExpiry.isExpired() && getController() != null) {
            SessionExpiry.clearExpired();
            ((ArticleController) getController()).launchArticleActivity(this);
        }
    };

    /**
     * Returns false here, so the session and expiry steps in onResume and onPause run only in
     * subclasses that override it.
     */
    public boolean isAudioEnabled() {
        return false;
    }

    public abstract int getHeaderId();

    public abstract int getContentLayoutId();

    /**
     * Called with a null action bar from onPause, onResume, updateResultText and the search menu
     * item, and each of those call sites accepts a null result.
     */
    public abstract ArticleSearchBar createSearchBar(ActionBar actionBar);

    public abstract ArticleScreen createArticleScreen();

    @Override
    public abstract void refreshNavigation();

    /**
     * Turning search mode off goes through the controller asynchronously, and the keyboard is
     * hidden right away without waiting for it.
     */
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

    /**
     * headerView must contain all three ids, because findViewById returns null for a missing view
     * and the listener call would then throw.
     */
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

    // the same ids under the names some screens give them
    public int getClearButtonId() {
        return getCloseButtonId();
    }

    public int getBackButtonId() {
        return getPreviousButtonId();
    }

    public int getForwardButtonId() {
        return getNextButtonId();
    }

    /**
     * Only ids equal to one of the four ViewIds entries below get an icon and a title; for any
     * other id appearance stays null and the menu item is left exactly as it was.
     */
    public void updateMenuItem(Menu menu, int itemId, MenuItemState menuItemState) {

        MenuItem item = menu.findItem(itemId);

        // The screen is created lazily here rather than in a lifecycle method; if it still cannot
        // be obtained, or there is no presenter, the item is not touched.
        if (screenRef == null || screenRef.get() == null) {
            screenRef = new WeakReference<>(createArticleScreen());
        }

        if (screenRef.get() == null || presenter == null) {
            return;
        }

        CheckState checked = CheckState.checked;

        // The search item gets no icon and no title while search is active
        int iconId;
        // Example: with search checked, iconId is 0, so icon is null, appearance is null and the
        // item keeps its previous look; when unchecked it gets ic_find_on_page and the search hint
        // title.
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

        DrawableRequest appearance = null;
        // Both an icon and a title are required, so an item with only one of them is never
        // updated.
        if (icon != null && title != null) {
            appearance = new DrawableRequest(menuItemState.visibility, menuItemState.checkState, icon, title);
        }
        if (item != null && appearance != null) {
            item.setTitle(appearance.text);
            item.setIcon(appearance.drawable);
            // Gone hides the item and disabled greys it out; any other visibility leaves it both
            // visible and enabled.
            item.setVisible(appearance.visibility != MenuItemVisibility.gone);
            item.setEnabled(appearance.visibility != MenuItemVisibility.disabled);
        }
    }

    @Override
    public void onBackPressed() {
        ArticlePresenter2 presenter = this.presenter;
        Fragment fragment = getSupportFragmentManager().findFragmentById(IdResources.article_fragment);
        // Only a fragment that is a BackPressHandler and returns false from handleBackPress lets
        // the activity act; if the fragment handles the press, or is not such a handler, nothing
        // else happens.
        if (fragment instanceof BackPressHandler && !((BackPressHandler) fragment).handleBackPress()) {
            if (presenter.canGoBack()) {
                presenter.goBack();
            } else {
                // With no history left, the search text is emptied and search mode switched off
                // before finishing, so the controller does not keep an active search for the next
                // screen.
                ArticleController controller = (ArticleController) presenter;
                controller.setSearchText("");
                controller.setSearchModeAsync(false);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The controller is paused under the same CONTROLLER_ID extra that ensurePresenter used to
        // fetch it; presenter is cleared only when that pause actually happened.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            ColorTheme store = ControllerRegistry.controllerFactory;
            String controllerId = extras.getString("CONTROLLER_ID");
            if (store != null && controllerId != null) {
                store.pauseController(controllerId);
                presenter = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The action bar's home arrow behaves exactly like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            ArticlePresenter2 presenter = this.presenter;
            // With no presenter every other item is reported as unhandled; each handled item falls
            // through to return true at the end.
            if (presenter == null) {
                return false;
            }
            if (itemId == IdResources.article_manager_ui_add_to_favorites) {
                // Toggles membership: when the menu shows the article as a favorite it is removed
                // from the root node, otherwise it is added there; nothing happens without a
                // favorites manager or a current article.
                boolean inFavorites = isChecked(presenter.getFavoritesState());
                ArticleController controller = (ArticleController) this.presenter;
                ArticleItem current = controller.mCurrentTranslation.history.current();
                FavoritesManager favoritesManager = controller.favoritesManager;
                if (favoritesManager != null && current != null) {
                    FavoritesController favorites = (FavoritesController) favoritesManager;
                    if (inFavorites) {
                        favorites.removeItem(current, favorites.rootNode);
                    } else {
                        favorites.addItem(current, favorites.rootNode);
                    }
                }
            } else if (itemId == IdResources.article_manager_ui_toggle_hide_or_switch_blocks_state) {
                // Stores the inverse of the shown check state, so each tap flips the
                // hide-or-switch setting.
                boolean blocksHidden = !isChecked(presenter.getHideOrSwitchBlocksState());
                ((ArticleController) presenter).hideOrSwitchInitial = blocksHidden;
            } else if (itemId == IdResources.article_manager_ui_play_sound) {
                ArticleController controller = (ArticleController) presenter;
                ArticleItem current = controller.mCurrentTranslation.history.current();
                SoundPlayer soundPlayer = controller.soundPlayer;
                if (soundPlayer != null && current != null) {
                    ((SoundPlayerImpl) soundPlayer).play(current);
                }
            } else if (itemId == IdResources.article_manager_ui_search_in_article) {
                // Flips search mode; turning it on focuses the search field, turning it off hides
                // the keyboard.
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
                HistoryController historyController = (HistoryController) controller.navigator;
                if (historyController != null) {
                    HistoryController history = historyController;
                    boolean opened = false;
                    // The history screen opens only when options.type is a subclass of Activity,
                    // and the controller is paused only after that activity has been started.
                    Class<?> activityClass = history.options.type;
                    if (activityClass != null && Activity.class.isAssignableFrom(activityClass)) {
                        startActivity(new Intent(this, history.options.type));
                        opened = true;
                    }
                    if (opened) {
                        controller.host.pauseController(controller.dictionaryKey);
                    }
                }
            } else if (itemId == IdResources.article_manager_ui_add_to_flashcards) {
                if (!isChecked(presenter.getFlashcardsState())) {
                    ((ArticleController) this.presenter).mCurrentTranslation.history.current();
                } else {
                    ((ArticleController) this.presenter).mCurrentTranslation.history.current();
                }
            } else {
                // Any id not handled above, other than back-to-dictionary, returns false so the
                // framework or another handler can process it.
                if (itemId != IdResources.article_manager_ui_back_to_dictionary) {
                    return false;
                }
                ArticleController controller = (ArticleController) presenter;
                // A negative previousDictionaryPosition means there is no earlier dictionary in
                // the history, so the tap does nothing.
                if (controller.mCurrentTranslation.history.previousDictionaryPosition() >= 0) {
                    DictionaryStack stack = controller.mCurrentTranslation.history;
                    int index = stack.previousDictionaryPosition();
                    ArticleItem previousItem = index >= 0 ? stack.itemAt(index) : null;
                    NavigationAction mode = NavigationAction.NavigationToPreviousDictionary;
                    DictionaryStack positionStack = controller.mCurrentTranslation.history;
                    int positionIndex = positionStack.previousDictionaryPosition();
                    // The item and its navigation mode are both read at the same history index, so
                    // the earlier entry is reopened in the mode it was shown with.
                    controller.navigateWithHistory(previousItem, mode, positionIndex >= 0 ? positionStack.modeAt(positionIndex) : null);
                }
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching first stops the search bar from sending query changes while the activity is
        // not in the foreground.
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null) {
            searchBar.detach(this);
        }
        ArticlePresenter2 presenter = this.presenter;
        if (presenter != null) {
            ((ArticleController) presenter).removeListener(this);
            ((ArticleController) this.presenter).pause();
            // The controller is paused in its host only when the activity is actually finishing,
            // not on a plain pause.
            if (isFinishing()) {
                ArticleController controller = (ArticleController) this.presenter;
                controller.host.pauseController(controller.dictionaryKey);
            }
            if (isAudioEnabled()) {
                ((ArticleController) this.presenter).removeListener(resumeCallback);
                // The global callback is cleared only while it is still this activity's runnable,
                // so a callback that another holder has installed since then stays in place.
                if (SessionExpiry.expiredCallback == pendingRunnable) {
                    SessionExpiry.expiredCallback = null;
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
        // Each item's state comes from the presenter; share is always passed as gone, and
        // morphology and back-to-dictionary are computed here.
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
            ArticleItem current = controller.mCurrentTranslation.history.current();
            // The morphology item is enabled only when the current article has a non-null,
            // non-empty variants array; otherwise it is gone.
            boolean hasMorphology = current != null
                    && controller.mCurrentTranslation.history.current().variants != null
                    && controller.mCurrentTranslation.history.current().variants.length != 0;
            updateMenuItem(menu, IdResources.article_manager_ui_morphological_table, new MenuItemState(hasMorphology ? enabled : gone, uncheckable));

            // "Back to dictionary" is shown only when the article belongs to another dictionary than the current one
            ArticleController dictionaryController = (ArticleController) this.presenter;
            Dictionary dictionary = dictionaryController.getCurrentDictionary();
            DictionaryManager2 dictionaryManager = dictionaryController.dictionaries;
            DictionaryAndDirection direction;
            if (dictionaryManager != null) {
                direction = dictionaryManager.getCurrentDirection();
            } else {
                direction = null;
            }
            // If the manager's current direction has the same dictionary id as the controller, the
            // result is null and the item is gone; otherwise the item is shown whenever
            // getCurrentDictionary is non-null, including when the manager or its direction is
            // null.
            boolean otherDictionary = (direction != null && direction.mDictionaryId.equals(dictionaryController.getCurrentDictionaryId()) ? null : dictionary) != null;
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
                LoginController sessionController = ((ArticleController) this.presenter).loginController;
                if (sessionController != null) {
                    Auth0Manager session = (Auth0Manager) sessionController;
                    // An expired token only schedules a refresh here; it does not wait for the
                    // refresh to finish.
                    if (session.tokenExpired) {
                        session.scheduleTokenRefresh();
                    }
                }
                ((ArticleController) this.presenter).addListener(resumeCallback);
                // Installing the runnable as the global callback and then running it once covers
                // an expiry that was flagged while the activity was paused.
                Runnable runnable = SessionExpiry.expiredCallback = pendingRunnable;
                if (SessionExpiry.expired) {
                    runnable.run();
                }
            }
        }
        // The search bar is attached even when there is no presenter, unlike the steps above.
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null) {
            searchBar.attach(this);
        }
    }

    /**
     * Only the checked state counts as checked; uncheckable or any other state gives false.
     */
    public boolean isChecked(MenuItemState menuItemState) {
        return menuItemState.checkState.equals(CheckState.checked);
    }

    @Override
    public void updateResultText() {
        supportInvalidateOptionsMenu();
        ArticleSearchBar searchBar = createSearchBar(null);
        if (searchBar != null && presenter != null) {
            searchBar.setResultText(((ArticleController) presenter).searchState.counter);
        }
    }

    @Override
    public void onDialogClosed() {
        supportInvalidateOptionsMenu();
    }

    public void hideKeyboard() {
        d.z.h_2.W(findViewById(IdResources.article_fragment));
    }

    /**
     * These listener callbacks only invalidate the menu, which makes onPrepareOptionsMenu read
     * every item state from the presenter again.
     */
    @Override
    public void onArticleChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onHistoryChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onNavigate() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onSettingsChanged() {
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onPlaybackFinished() {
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

    /**
     * Returns the same field as presenter, which is null before ensurePresenter and after
     * onDestroy; the session callbacks above check for that null.
     */
    public ArticlePresenter2 getController() {
        return presenter;
    }

    /**
     * Takes the controller named by the intent when the activity has none yet.
     */
    public void ensurePresenter() {
        Bundle extras = getIntent().getExtras();
        ColorTheme manager = ControllerRegistry.controllerFactory;
        // An existing presenter is never replaced, and nothing is set when the extras, the
        // registry or the CONTROLLER_ID value is missing.
        if (presenter == null && extras != null && manager != null && extras.getString("CONTROLLER_ID") != null) {
            presenter = manager.getController(extras.getString("CONTROLLER_ID"));
        }
    }

}
