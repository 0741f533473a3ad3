/*
 * Shows the bilingual favorites tree in a list, with a toolbar sort popup, an export action and
 * back-key navigation up through folders. On start it takes the shared controller from
 * FavoritesManagerHolder, registers itself as a listener and subscribes to the controller's
 * current-directory stream, so each emitted directory refreshes the adapter on the main thread. On
 * stop it unregisters, releases the controller and clears that subscription. Row actions come from
 * BilingualAdapterListener and return here as dialog results. The popup flag and scroll position
 * survive recreation through the saved-state bundle.
 */
package app.favorites;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.analytics.Analytics;
import app.analytics.events.OpenFavoritesScreenEvent;
import app.article.ArticleItem;
import app.data.tree.Folder;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsWriteException;
import app.hint.AnalyticsTracker;
import app.hint.ScreenType;
import app.ui.dialogs.ConfirmDialogs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class BilingualFavoritesFragment extends Fragment implements FavoritesPresenter, ItemCallback, FavoritesSelectionListener, FavoritesChangeListener, FavoritesLoadListener, FavoritesSyncListener, ConfirmDialogs.ConfirmDialogListener {
  /**
   * Saved-state keys; onSaveInstanceState writes the same literal strings directly, so both
   * spellings must stay equal.
   */
  protected static final String SORT_POPUP_KEY = "show_favorites_sorting_popup_menu";
  protected static final String RECYCLER_POSITION = "bundle_favourites_recycler_state";

  public RecyclerView recyclerView;
  public FavoritesAdapter adapter;
  public ProgressBar progressBar;
  public TextView statusText;
  public MenuItem sortMenuItem;
  public MenuItem exportMenuItem;
  public MenuItem infoMenuItem;
  public FavoritesSortMenu sortPopup;
  /**
   * Layout manager state applied once by the next refreshAdapter and then cleared, so later
   * refreshes keep the current scroll position.
   */
  public Parcelable recyclerState;
  public FavoritesController2 presenter;
  /**
   * True while the sort popup should be on screen; set when the sort action opens it, cleared by
   * popupCallback on dismiss, and kept across recreation.
   */
  public boolean showSortPopup;
  public SimpleDateFormat dateFormat;
  /**
   * Replaced in onCreateView; onStop only clears it, so the container stays usable for the next
   * onStart.
   */
  public CompositeDisposable disposables = new CompositeDisposable();
  public final Handler handler = new Handler();
  /**
   * The alphabetical item selects ALPHABETICALLY_ASCENDING and any other item BY_DATE_DESCENDING.
   * The order is saved under a key with a per-controller suffix, so each controller keeps its own
   * order. Items are then re-sorted and every filter listener reloads. A failed save is only
   * printed, and the new order still applies in memory.
   */
  public final PopupMenu.OnMenuItemClickListener popupListener = new PopupMenu.OnMenuItemClickListener() {
    @Override public boolean onMenuItemClick(MenuItem item) {
      DirectoryController controller = (DirectoryController) presenter;
      controller.sortOrder = item.getItemId() == ViewIds.favorites_popup_sort_alphabetically_ascending ? SortOrder.ALPHABETICALLY_ASCENDING : SortOrder.BY_DATE_DESCENDING;
      try {
        controller.settings.save("FAVORITES_SORTING_SAVE_KEY" + controller.sortKeySuffix, controller.sortOrder, true);
      } catch (SettingsReadException | SettingsWriteException e) {
        e.printStackTrace();
      }
      controller.refreshItems();
      for (FavoritesChangeListener listener : controller.filterListeners) listener.onReloaded();
      return true;
    }
  };
  public final PopupMenu.OnDismissListener popupCallback = new PopupMenu.OnDismissListener() {
    @Override public void onDismiss(PopupMenu menu) {
      showSortPopup = false;
    }
  };

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Logs the open-screen event only on a fresh creation, not when the fragment is rebuilt from
    // saved state.
    if (savedInstanceState == null) {
      Analytics.getInstance().logEvent(new OpenFavoritesScreenEvent());
    }
    // Export date pattern: full English month name, two-digit day, four-digit year.
    dateFormat = new SimpleDateFormat("MMMM dd yyyy", Locale.US);
    SimpleDateFormat ignore = new SimpleDateFormat("yyyy", Locale.US);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The scroll state cannot be applied yet because no data has arrived; refreshAdapter applies
    // it later.
    if (savedInstanceState != null) {
      showSortPopup = savedInstanceState.getBoolean(SORT_POPUP_KEY, false);
      recyclerState = savedInstanceState.getParcelable(RECYCLER_POSITION);
    }
    setHasOptionsMenu(true);
    View rootView = inflater.inflate(LayoutIds.fragment_favorites_bilingual, container, false);
    setupRecycler(rootView);
    disposables = new CompositeDisposable();
    return rootView;
  }

  /**
   * The presenter must be fetched first because everything below dereferences it; if the holder
   * has no manager, the previous presenter is kept.
   */
  @Override public void onStart() {
    super.onStart();
    FavoritesManager manager = FavoritesManagerHolder.instance;
    if (manager != null) presenter = manager.getController("BILINGUAL_FAVORITES_CONTROLLER");
    setupBackKeyListener();
    disposables.addAll(((DirectoryController) presenter).currentDirectorySubject.observeOn(AndroidSchedulers.mainThread()).subscribe(ignore -> {
      onFavoritesLoaded();
    }, Throwable::printStackTrace));
    presenter.addListener(this);
    AnalyticsTracker tracker = ((DirectoryController) presenter).tracker;
    if (tracker != null) {
      tracker.show(ScreenType.Favorites, getFragmentManager(), null);
    }
    setMenuVisibility(true);
  }

  /**
   * Re-evaluates sort and export visibility each time the menu is prepared.
   */
  @Override public void onPrepareOptionsMenu(Menu menu) {
    onItemsChanged();
    boolean showHintView = ((DirectoryController) presenter).showsEmptyView;
    // Drops any earlier pending reopen so that repeated menu preparations schedule only one check.
    handler.removeCallbacksAndMessages(null);
    // Reopen the sort popup if it is marked as shown but not currently displayed.
    handler.postDelayed(() -> {
      if (showSortPopup) {
        FavoritesSortMenu popup = sortPopup;
        if (popup == null || !popup.dismissed) {
          getSortPopup().show();
        }
      }
    }, 300);
    boolean showHint = ((DirectoryController) presenter).hasContent;
    // The export item is visible only when rowCount is 0, by the rule in setItemVisible.
    setItemVisible(exportMenuItem, ((DirectoryController) presenter).rowCount);
  }

  @Override public void onLoadStarted() { boolean showHintView = ((DirectoryController) presenter).hasContent; }
  @Override public void onLoadFinished() { setItemVisible(exportMenuItem, ((DirectoryController) presenter).rowCount); }
  @Override public void onReloaded() { recyclerView.scrollToPosition(0); }
  public void onEmptyState() {
  }

  @Override public void onItemsChanged() {
    setItemVisible(sortMenuItem, ((DirectoryController) presenter).viewMode);
  }

  @Override public void onFavoritesChanged() {
    boolean showHintView = ((DirectoryController) presenter).showsEmptyView;
  }

  /**
   * Runs for each directory emission; the progress bar is View.VISIBLE (0) while the controller is
   * busy and View.GONE (8) otherwise.
   */
  public void onFavoritesLoaded() {
    refreshAdapter();
    boolean loading = ((DirectoryController) presenter).isBusy;
    if (getActivity() != null) getActivity().runOnUiThread(() -> progressBar.setVisibility(loading ? 0 : 8));
  }

  /**
   * Returns true for the info and sort actions; the export branch falls through and returns false
   * even after it launches the chooser.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (infoMenuItem != null && item.getItemId() == infoMenuItem.getItemId() && getFragmentManager() != null) {
      if (getFragmentManager() != null) new AddFolderDialog().show(getFragmentManager(), AddFolderDialog.class.getSimpleName());
      return true;
    } else if (sortMenuItem != null && item.getItemId() == sortMenuItem.getItemId()) {
      getSortPopup().show();
      showSortPopup = true;
      AnalyticsTracker tracker = ((DirectoryController) presenter).tracker;
      if (tracker != null) {
        tracker.show(ScreenType.FavoritesSort, getFragmentManager(), null);
      }
      return true;
    } else if (exportMenuItem != null && item.getItemId() == exportMenuItem.getItemId()) {
      if (getContext() != null) {
        String date = dateFormat.format(new Date());
        FavoritesController2 presenter = this.presenter;
        Context context = getContext();
        // The footer names the current sorting, or is left empty when the controller has no
        // sorting.
        FavoritesEntryInfo info = new FavoritesEntryInfo(getString(StringIds.favorites_manager_ui_bilingual_export_header_text, date), getString(StringIds.favorites_manager_ui_bilingual_export_chooser_text), getString(StringIds.favorites_manager_ui_bilingual_export_footer_text, this.presenter.getSorting() != null ? this.presenter.getSorting().getText() : ""), getString(StringIds.favorites_manager_ui_bilingual_export_subject, date), getString(StringIds.favorites_manager_ui_bilingual_export_file_description, date), "#2072C4");
        DirectoryController directoryController = (DirectoryController) presenter;
        FavoritesBuilder builder = null;
        // The text builder is created reflectively from the controller's item class; if the class
        // is missing or cannot be instantiated, export does nothing.
        Class<FavoritesBuilder> itemClass = directoryController.itemClass;
        if (itemClass != null) {
          try {
            builder = itemClass.newInstance();
          } catch (IllegalAccessException | java.lang.InstantiationException ignore) {
          }
        }

        Folder<ArticleItem> folder = directoryController.currentDirectory();
        // Export needs both a builder and a sorter. The text is built from the current directory,
        // sort order and dictionary, then trimmed and offered as plain text through a share
        // chooser.
        if (builder != null && directoryController.sorter != null) {
          Intent intent = new Intent("android.intent.action.SEND");
          // The value is Intent.FLAG_ACTIVITY_NEW_TASK.
          intent.setFlags(268435456);
          intent.setType("text/plain");
          intent.putExtra("android.intent.extra.SUBJECT", info.path);
          intent.putExtra("android.intent.extra.TEXT", builder.setTitle(info.title).setRootFolder(folder).setDescription(info.dictionaryId).setHighlightColor(info.note).setSource(directoryController.sorter, directoryController.sortOrder).setDictionaryId(directoryController.currentDictionaryId()).toString().trim());
          context.startActivity(Intent.createChooser(intent, info.subtitle));
        }
      }
    }

    return false;
  }

  /**
   * Reverses onStart, so no directory emission or listener callback reaches a stopped fragment.
   */
  @Override public void onStop() {
    super.onStop();
    setMenuVisibility(false);
    presenter.removeListener(this);
    presenter.release();
    disposables.clear();
  }

  /**
   * Shows the progress bar while multi-select is on and hides it otherwise.
   */
  @Override public void setMultiSelect(boolean multiSelect) {
    if (getActivity() != null) getActivity().runOnUiThread(() -> progressBar.setVisibility(multiSelect ? 0 : 8));
  }

  /**
   * Applies a confirmed deletion, but only on the positive button. The position is the one
   * BilingualAdapterListener put in the bundle. Folders are taken from the current folder's
   * children, and articles from the controller's current items within the current directory.
   */
  @Override public void onDialogResult(String tag, int which, Bundle bundle) {
    if (tag != null && bundle != null) {
      int position = bundle.getInt("dialog_bundle_clicked_item_position");
      if (tag.equals("delete_folder_dialog_tag") && which == DialogInterface.BUTTON_POSITIVE && presenter.getCurrentFolder() != null) {
        FavoritesController2 presenter = this.presenter;
        Folder<ArticleItem> folder = (Folder) presenter.getCurrentFolder().getChildList().get(position);
        DirectoryController directoryController = (DirectoryController) presenter;
        directoryController.dataSource.removeDirectory(folder, directoryController.currentDictionaryId());
      } else if (tag.equals("delete_article_dialog_tag") && which == DialogInterface.BUTTON_POSITIVE) {
        DirectoryController directoryController = (DirectoryController) presenter;
        directoryController.dataSource.removeItem((ArticleItem) directoryController.currentItems().get(position), directoryController.currentDirectorySubject.getValue());
      }
    }
  }

  /**
   * Builds a new popup on every call. It anchors to the toolbar sort action, or to the filter
   * label when that view is absent, which requires this fragment to be a FavoritesFragment. The
   * new popup is stored in sortPopup, and the item for the current sort order is checked by its
   * ordinal. Without a context it returns the previous popup, which may be null.
   */
  public final PopupMenu getSortPopup() {
    if (getContext() != null) {
      Activity activity = getActivity();
      View toolbarAction;
      if (activity != null) {
        toolbarAction = activity.findViewById(ViewIds.favorites_toolbar_sort_action);
      } else {
        toolbarAction = null;
      }
      View anchor = toolbarAction == null ? ((FavoritesFragment) this).filterLabel : toolbarAction;
      FavoritesSortPopup popup = new FavoritesSortPopup(getContext(), anchor);
      sortPopup = popup;
      popup.setOnMenuItemClickListener(popupListener);
      popup.setOnDismissListener(popupCallback);

      if (presenter != null && ((DirectoryController) presenter).sortOrder != null) {
        switch (((DirectoryController) presenter).sortOrder.ordinal()) {
          case 0:
            popup.getMenu().findItem(ViewIds.favorites_popup_sort_alphabetically_ascending).setChecked(true);
            break;
          case 1:
          case 2:
            popup.getMenu().findItem(0).setChecked(true);
            break;
          case 3:
            popup.getMenu().findItem(ViewIds.favorites_popup_sort_by_date_descending).setChecked(true);
            break;
          default:
            break;
        }
      }
    }

    return sortPopup;
  }

  /**
   * Acts only on key release. At the root, the back key turns search off and is consumed; deeper
   * in the tree, it moves to the parent folder.
   */
  public void setupBackKeyListener() {
    if (getView() != null) {
      getView().setFocusableInTouchMode(true);
      getView().requestFocus();
      getView().setOnKeyListener((view, keyCode, event) -> {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
          if (presenter.isAtRoot()) {
            presenter.setSearchEnabled(false);
            return true;
          } else {
            return handleBackPress();
          }
        } else {
          return false;
        }
      });
    }
  }

  /**
   * Returns false at the root or without a presenter, so the key is not consumed and default back
   * handling applies.
   */
  public boolean handleBackPress() {
    if (presenter != null && presenter.getCurrentFolder() != null && presenter.getCurrentFolder().getParent() != null) {
      presenter.setCurrentFolder(presenter.getCurrentFolder().getParent());
      recyclerView.scrollToPosition(0);
      return true;
    } else {
      return false;
    }
  }

  public void setupRecycler(View rootView) {
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    adapter = new FavoritesAdapter2();
    adapter.listener = new BilingualAdapterListener(this);
    recyclerView.setAdapter(adapter);
  }

  @Override public void refresh() {
    refreshAdapter();
  }

  /**
   * Points the adapter at the current folder and font size, then applies any pending saved scroll
   * exactly once.
   */
  public void refreshAdapter() {
    if (adapter != null && presenter != null) {
      adapter.node = presenter.getCurrentFolder();
      adapter.textScale = ((DirectoryController) presenter).fontSize;
      adapter.notifyDataSetChanged();
      if (recyclerState != null && recyclerView.getLayoutManager() != null) {
        recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
        recyclerState = null;
      }
    }
  }

  /**
   * Shows the item only when state is 0, e.g. a rowCount of 0 shows export and any other value
   * hides it.
   */
  public void setItemVisible(MenuItem item, int state) {
    if (item != null) {
      item.setVisible(state == 0);
    }
  }

  /**
   * Writes the popup flag and scroll state that onCreateView reads back after recreation.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("show_favorites_sorting_popup_menu", showSortPopup);
    if (recyclerView.getLayoutManager() != null) {
      outState.putParcelable("bundle_favourites_recycler_state", recyclerView.getLayoutManager().onSaveInstanceState());
    }
  }

  @Override public void onDialogCreated(String tag, Dialog dialog, Bundle bundle) {
  }
}
