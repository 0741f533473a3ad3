/*
 * A history screen that lists article items from a shared presenter in a RecyclerView, switches
 * between the list, an empty view and a progress bar, and offers clear-all and HTML export from
 * its options menu. In onResume it looks up or creates a presenter cached on the controller from
 * HistoryHolder, wires that presenter to the controller, settings and dictionary changes, and
 * registers the fragment on the presenter's listener lists. onPause removes the same
 * registrations. Presenter callbacks then drive updateVisibility, updateAdapter and the menu-item
 * states. Most methods cast dataProvider to HistoryPresenter without a null check, so they rely on
 * onResume having set it.
 */
package app.history;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.events.OpenHistoryScreenEvent;
import app.article.ArticleItem;
import app.dictionary.controller.BasePresenter;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.DictionaryManager2;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;
import app.hint.ScreenType;
import app.ui.dialogs.ConfirmDialogs;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class BilingualHistoryFragment extends Fragment implements ItemsListener, FontSizeListener, RestrictionListener, HistoryStateListener, ListStateListener, ConfirmDialogs.ConfirmDialogListener {

    /**
     * Uses the pattern dd MMMM yyyy with Locale.US, so month names in the export header are
     * English whatever the device language is.
     */
    public SimpleDateFormat dateFormat;

    /**
     * Shared by every callback below and cast to HistoryPresenter throughout; onResume assigns it
     * only when HistoryHolder.instance is non-null.
     */
    public HistoryDataProvider dataProvider;
    /**
     * Every use checks for null, so clear and export menu updates are skipped while this or
     * exportMenuItem is unset.
     */
    public MenuItem clearMenuItem;
    public MenuItem exportMenuItem;
    /**
     * setupRecyclerView uses adapter and recyclerView without null checks, so both must be
     * assigned before onCreateView runs.
     */
    public HistoryAdapter2 adapter;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;

    /**
     * Sets a vertical list layout and a click handler that passes the clicked position to
     * openItem; clicks are ignored while dataProvider is still null, for example before the first
     * onResume.
     */
    public void setupRecyclerView(View view) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.itemClickListener = position -> {
            if (dataProvider != null) dataProvider.openItem(position, getContext());
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the adapter's whole item list and text size with the presenter's current values,
     * then redraws every row, because the list is swapped wholesale rather than changed item by
     * item.
     */
    public void updateAdapter() {
        List<ArticleItem> items = dataProvider.getItems();
        float fontSize = ((HistoryPresenter) dataProvider).fontSize;
        adapter.items = items;
        adapter.textSize = fontSize;
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until the view, adapter and provider all exist, so callbacks that arrive before
     * onCreateView or the first onResume are dropped. With 0 items the empty view shows and the
     * list hides; with 3 items it is the other way round.
     */
    public void updateVisibility() {
        if (getView() != null && adapter != null && dataProvider != null) {
            updateAdapter();
            // The progress bar is shown exactly while the presenter reports a restriction.
            progressBar.setVisibility(((HistoryPresenter) dataProvider).isRestricted ? View.VISIBLE : View.GONE);
            if (emptyView != null)
                emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
            if (recyclerView != null)
                recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDialogCreated(String s, Dialog dialog, Bundle bundle) {

    }

    /**
     * Acts only on the positive button of the delete-all confirmation; other tags and buttons are
     * ignored.
     */
    @Override
    public void onDialogResult(String fragmentTag, int which, Bundle arguments) {
        if (fragmentTag != null) {
            if (fragmentTag.equals("delete_all_dialog_tag") && which == DialogInterface.BUTTON_POSITIVE) {
                HistoryPresenter presenter = (HistoryPresenter) dataProvider;
                HistoryController controller = (HistoryController) presenter.dataSource;
                List<ArticleItem> items = presenter.getItems();
                // The whole list is deleted, but only if at least one item passes isRemovable2 and
                // the controller is not loading. If every item fails isRemovable2, nothing is
                // deleted.
                boolean hasRemovable = false;
                for (ArticleItem item : items) {
                    if (controller.isRemovable2(item)) {
                        hasRemovable = true;
                        break;
                    }
                }
                if (!controller.loading && hasRemovable) {
                    controller.deleteItems(items);
                }
            }
        }
    }

    @Override
    public void onEmptyStateChanged() {
        // A disabled icon is drawn with alpha 0x42 out of 0xFF, about 26 percent opacity.
        setMenuItemEnabled(clearMenuItem, ((HistoryPresenter) dataProvider).showEmptyState, 0x42);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs the open event only on a fresh creation, not when the fragment is recreated from
        // saved state.
        if (savedInstanceState == null) {
            Analytics.getInstance().logEvent(new OpenHistoryScreenEvent());
        }

        dateFormat = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
        new SimpleDateFormat("yyyy", Locale.US);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onPrepareOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutIds.fragment_history_bilingual, container, false);
        setupRecyclerView(view);
        return view;
    }

    @Override
    public void onLoadingChanged() {
        if (dataProvider != null) {
            MenuItem menuItem = clearMenuItem;
            int visibility = ((HistoryPresenter) dataProvider).progressVisibility;
            if (menuItem != null) {
                // The clear item is visible only while progressVisibility is 0, the value of
                // View.VISIBLE.
                menuItem.setVisible(visibility == 0);
            }
        }
    }

    @Override
    public void onFontSizeChanged() {
        updateAdapter();
    }

    @Override
    public void onRestrictedChanged(boolean isRestricted) {
        // Reads the restriction flag from the presenter rather than from the parameter.
        progressBar.setVisibility(((HistoryPresenter) dataProvider).isRestricted ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clear only shows a yes/no dialog under the tag delete_all_dialog_tag; the deletion
        // happens later in onDialogResult.
        if (clearMenuItem != null && item.getItemId() == clearMenuItem.getItemId()) {
            // The cast requires the runtime class to be HistoryFragment, otherwise a
            // ClassCastException is thrown.
            Fragment fragment = (HistoryFragment) this;
            ConfirmDialogs.Builder builder = new ConfirmDialogs.Builder();
            builder.title = fragment.getString(StringIds.history_manager_ui_bilingual_clear_history);
            builder.message = fragment.getString(StringIds.history_manager_ui_bilingual_delete_all_articles);
            builder.positiveText = fragment.getString(StringIds.utils_slovoed_ui_common_yes);
            builder.negativeText = fragment.getString(StringIds.utils_slovoed_ui_common_no);
            ConfirmDialogs.show(fragment, "delete_all_dialog_tag", builder);
            return true;
        } else if (exportMenuItem != null && item.getItemId() == exportMenuItem.getItemId()) {
            HistoryFragment fragment = (HistoryFragment) this;
            if (fragment.getActivity() != null) {
                HistoryDataProvider provider = fragment.dataProvider;
                Activity activity = fragment.getActivity();
                // The header embeds today's date. The footer and file description embed the
                // dictionary text, or an empty string when there is no dictionary. The colour
                // string goes to the builder as its hint.
                ExportParams params = new ExportParams(
                        fragment.getString(StringIds.history_manager_ui_bilingual_export_header_text,
                                fragment.dateFormat.format(new Date())),
                        fragment.getString(StringIds.history_manager_ui_bilingual_export_chooser_text),
                        fragment.getString(StringIds.history_manager_ui_bilingual_export_footer_text,
                                fragment.dataProvider.getDictionary() != null ? fragment.dataProvider.getDictionary().getText() : ""),
                        fragment.getString(StringIds.history_manager_ui_bilingual_export_file_description,
                                fragment.dataProvider.getDictionary() != null ? fragment.dataProvider.getDictionary().getText() : ""),
                        "#2072C4");
                HistoryPresenter presenter = (HistoryPresenter) provider;
                // The item builder is created by reflection through its no-argument constructor.
                // If that fails, builder stays null and nothing is shared.
                Class<HistoryItemBuilder> builderClass = presenter.viewClass;
                HistoryItemBuilder builder;
                if (builderClass != null) {
                    try {
                        builder = builderClass.newInstance();
                    } catch (java.lang.InstantiationException | IllegalAccessException e) {
                        builder = null;
                    }
                } else {
                    builder = null;
                }
                // Sharing needs both a builder and at least one item; otherwise the tap is
                // consumed with no visible effect.
                if (builder != null && !presenter.items.isEmpty()) {
                    String text = builder.withHint(params.color).withTitle(params.header).withItems(presenter.items)
                            .withSubtitle(params.footer).getText().trim();
                    // Sends the trimmed HTML through the system chooser, with the header as the
                    // subject line.
                    ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(activity);
                    intentBuilder.setType("text/html");
                    String subject = params.header;
                    intentBuilder.setSubject(subject);
                    intentBuilder.setHtmlText(text);
                    intentBuilder.setChooserTitle(params.chooserTitle);
                    intentBuilder.startChooser();
                }
            }
            // Returns true even when nothing was shared, so the menu event does not reach other
            // handlers.
            return true;
        }
        return false;
    }

    /**
     * Mirrors the registrations made in onResume. If a removal is missing here, the presenter
     * keeps calling back into a paused fragment and keeps a reference to it.
     */
    @Override
    public void onPause() {
        super.onPause();
        HistoryPresenter presenter = (HistoryPresenter) dataProvider;
        presenter.itemsListeners.remove(this);
        if (this instanceof SelectionListener)
            presenter.selectionListeners.remove(this);
        if (this instanceof ConfirmListener)
            presenter.confirmListeners.remove(this);
        presenter.fontSizeListeners.remove(this);
        presenter.visibilityListeners.remove(this);
        presenter.viewListeners.remove(this);
        presenter.restrictionListeners.remove(this);
        presenter.stateListeners.remove(this);

        // Also detaches the presenter from the controller, base presenter and settings. It clears
        // the presenter's disposables, which hold the dictionary-change subscription added in
        // onResume.
        HistoryPresenter current = (HistoryPresenter) dataProvider;
        HistoryController controller = (HistoryController) current.dataSource;
        controller.itemListeners.remove(current);
        controller.dataListeners.remove(current);
        controller.lifecycleListeners.remove(current);
        BasePresenter stateCallback = current.stateCallback;
        if (stateCallback != null) {
            stateCallback.removeListener(current);
        }
        SettingsManager2 settingsManager = current.settings;
        if (settingsManager != null) {
            settingsManager.removeListener(current);
        }
        current.disposables.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Recomputes visibility and enabled state for both items every time the menu is prepared,
        // using the same rules as the separate callbacks.
        onLoadingChanged();
        setMenuItemEnabled(clearMenuItem, ((HistoryPresenter) dataProvider).showEmptyState, 0x42);
        onProgressVisibilityChanged();
        setMenuItemEnabled(exportMenuItem, ((HistoryPresenter) dataProvider).hasVisibleItems, 0x42);
    }

    @Override
    public void onItemsVisibilityChanged() {
        setMenuItemEnabled(exportMenuItem, ((HistoryPresenter) dataProvider).hasVisibleItems, 0x42);
    }

    @Override
    public void onProgressVisibilityChanged() {
        MenuItem menuItem = exportMenuItem;
        int visibility = ((HistoryPresenter) dataProvider).listVisibility;
        if (menuItem != null) {
            // The export item is visible only while listVisibility is 0, the value of
            // View.VISIBLE.
            menuItem.setVisible(visibility == 0);
        }
    }

    /**
     * Reuses the presenter cached under BILINGUAL_HISTORY_CONTROLLER, so every resume and every
     * instance of this fragment share one presenter; a DefaultHistoryController is built and
     * cached only when the key is absent.
     */
    @Override
    public void onResume() {
        super.onResume();
        HistoryDataSource dataSource = HistoryHolder.instance;
        if (dataSource != null) {
            HistoryController controller = (HistoryController) dataSource;
            HistoryDataProvider provider = controller.controllerCache.get("BILINGUAL_HISTORY_CONTROLLER");
            if (provider == null) {
                DefaultHistoryController defaultController = new DefaultHistoryController(controller,
                        controller.screenOpener, controller.settingsManager, controller.dictionaryManager,
                        controller.itemObserver, controller.serializer, controller.analytics,
                        controller.controllerClass, controller.historyType);
                provider = defaultController;
                controller.controllerCache.put("BILINGUAL_HISTORY_CONTROLLER", defaultController);
            }
            HistoryPresenter presenter = (HistoryPresenter) provider;
            HistoryController presenterSource = (HistoryController) presenter.dataSource;
            // The contains checks keep each listener registered once, so repeated resumes do not
            // produce duplicate callbacks.
            if (!presenterSource.itemListeners.contains(presenter)) {
                presenterSource.itemListeners.add(presenter);
            }
            if (!presenterSource.dataListeners.contains(presenter)) {
                presenterSource.dataListeners.add(presenter);
            }
            if (!presenterSource.lifecycleListeners.contains(presenter)) {
                presenterSource.lifecycleListeners.add(presenter);
            }
            BasePresenter stateCallback = presenter.stateCallback;
            if (stateCallback != null) {
                stateCallback.addListener(presenter);
            }
            SettingsManager2 settingsManager = presenter.settings;
            if (settingsManager != null) {
                settingsManager.addListener(presenter);
            }
            DictionaryManager2 dictionaryManager = presenter.dictionaryManager;
            if (dictionaryManager != null) {
                // Any change in the dictionary list refreshes the items on the main thread.
                presenter.disposables.add(((DictionaryManagerImpl) dictionaryManager).dictionariesChanges.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(value -> presenter.refreshItems()));
            }
            // The refresh runs before dataProvider is set, and updateVisibility below then reads
            // the refreshed items.
            presenter.refreshItems();
            dataProvider = provider;
        }
        // If HistoryHolder.instance is null, dataProvider keeps its earlier value, and the cast
        // below needs that value to be non-null.
        updateVisibility();
        HistoryPresenter current = (HistoryPresenter) dataProvider;
        if (!current.itemsListeners.contains(this)) {
            current.itemsListeners.add(this);
        }
        if (this instanceof SelectionListener && !current.selectionListeners.contains(this)) {
            current.selectionListeners.add((SelectionListener) this);
        }
        if (this instanceof ConfirmListener && !current.confirmListeners.contains(this)) {
            current.confirmListeners.add((ConfirmListener) this);
        }
        if (!current.fontSizeListeners.contains(this)) {
            current.fontSizeListeners.add(this);
        }
        if (!current.visibilityListeners.contains(this)) {
            current.visibilityListeners.add(this);
        }
        if (!current.viewListeners.contains(this)) {
            current.viewListeners.add(this);
        }
        if (!current.restrictionListeners.contains(this)) {
            current.restrictionListeners.add(this);
        }
        if (!current.stateListeners.contains(this)) {
            current.stateListeners.add(this);
        }
        HistoryDataProvider provider = dataProvider;
        ScreenType screenType = ScreenType.History;
        FragmentManager fragmentManager = getFragmentManager();
        // Shows the tracker's History-screen hint only when the presenter has a tracker.
        AnalyticsTracker tracker = ((HistoryPresenter) provider).helper;
        if (tracker != null) {
            tracker.show(screenType, fragmentManager, null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, so menu items are shown only while the fragment is started.
        setMenuVisibility(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setMenuVisibility(false);
    }

    @Override
    public void onItemsChanged(List<ArticleItem> items) {
        updateVisibility();
    }

    /**
     * Gives the item a fresh, mutated copy of its icon, so the alpha change affects only this item
     * and not other users of the same drawable. Alpha is 0xFF when enabled and alphaDisabled
     * otherwise. Does nothing for a null item or an icon without constant state.
     */
    public final void setMenuItemEnabled(MenuItem menuItem, boolean enabled, int alphaDisabled) {
        if (menuItem != null && menuItem.getIcon().getConstantState() != null) {
            menuItem.setEnabled(enabled);
            menuItem.setIcon(menuItem.getIcon().getConstantState().newDrawable().mutate());
            menuItem.getIcon().setAlpha(enabled ? 0xFF : alphaDisabled);
        }
    }
}
