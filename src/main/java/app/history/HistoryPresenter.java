/*
 * Holds the history list state and pushes each change to its registered listener lists: the items
 * shown, selection mode and selected items, list and progress visibility, empty-state and
 * restriction flags, and entry font size. Items come from the data source, filtered to the current
 * dictionary unless all-dictionaries mode is on. refreshItems rebuilds them, then updates the
 * restriction flag, the views and the font size in that order. Each setter notifies only when its
 * value actually changes. Separately, resultSubject reports whether a dictionary listed by the
 * data source has a usable word base; it is recomputed on construction, on each loadedSubject
 * emission and on each dictionary-list change.
 */
package app.history;

import android.content.Context;
import android.view.View;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.settings_manager.ApplicationSettings;

import app.article.ArticleItem;
import app.article.ListMode;
import app.article.ArticleListMode;
import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.listener.ContentListener;
import app.dictionary.controller.listener.RefreshListener;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.component.DictionaryComponent;
import app.utils.text.Dictionary2;
import app.hint.AnalyticsTracker;
import app.search.FeatureFlags;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HistoryPresenter extends HistoryDataProvider
        implements app.dictionary.controller.listener.SelectionListener, ContentListener,
        RefreshListener, SettingsListener, ClearListener, DictionaryListener
{
    /**
     * Filtered list produced by buildItems, replaced wholesale on each refresh and exposed
     * read-only through getItems.
     */
    public List<ArticleItem> items = new ArrayList<>();
    public final List<ItemsListener> itemsListeners = new ArrayList<>();

    public final List<SelectionListener> selectionListeners = new ArrayList<>();
    public final List<ListStateListener> viewListeners = new ArrayList<>();
    public final List<HistoryStateListener> visibilityListeners = new ArrayList<>();
    public final List<ConfirmListener> confirmListeners = new ArrayList<>();
    public final List<FontSizeListener> fontSizeListeners = new ArrayList<>();
    public final List<RestrictionListener> restrictionListeners = new ArrayList<>();

    /**
     * Cached so that updateViews notifies listeners only when a flag flips; isRestricted mirrors
     * the controller's loading flag.
     */
    public boolean showEmptyState;
    public boolean hasVisibleItems;
    public boolean isRestricted;

    public final HistoryDataSource dataSource;
    public final FeatureFlags actionHandler;
    public final BasePresenter stateCallback;
    public final SettingsManager2 settings;
    public final DictionaryManager2 dictionaryManager;
    public final AnalyticsTracker helper;

    public final Class<HistoryItemBuilder> viewClass;

    /**
     * Default used until refreshItems or onSettingsChanged supplies the stored size.
     */
    public float fontSize = ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE;
    public boolean selectionMode = false;
    public List<ArticleItem> selectedItems = new ArrayList<>();

    /**
     * Both hold View constants and start at GONE, so the first updateViews call that sets VISIBLE
     * counts as a change and notifies.
     */
    public int listVisibility = View.GONE;
    public int progressVisibility = View.GONE;

    public final List<Object> stateListeners = new ArrayList<>();

    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Starts false, and as a BehaviorSubject it replays its latest value to each new subscriber.
     */
    public final BehaviorSubject<Boolean> resultSubject = BehaviorSubject.createDefault(false);

    public HistoryPresenter(HistoryDataSource dataSource, FeatureFlags actionHandler,
                            SettingsManager2 settings, DictionaryManager2 dictionaryManager,
                            BasePresenter stateCallback, SoundPlayer audioManager,
                            AnalyticsTracker helper, Class<HistoryItemBuilder> viewClass,
                            String eventSender)
    {
        this.dataSource = dataSource;
        this.actionHandler = actionHandler;
        this.stateCallback = stateCallback;
        this.settings = settings;
        this.helper = helper;
        this.dictionaryManager = dictionaryManager;
        // buildItems reads dataSource and dictionaryManager, so both must be assigned above this
        // line.
        this.items = buildItems();
        this.viewClass = viewClass;

        // Computes the initial result so resultSubject is accurate before any load event arrives.
        updateResultState();

        ((HistoryController) this.dataSource).loadedSubject
                .subscribe(load -> updateResultState());

        // Both casts require the data source to be a HistoryController and the manager a
        // DictionaryManagerImpl; anything else throws ClassCastException during construction.
        DictionaryManagerImpl dictionaryManagerImpl = (DictionaryManagerImpl) this.dictionaryManager;
        dictionaryManagerImpl.dictionariesChanges
                .subscribe(load -> updateResultState());
    }

    // Emits true once a history dictionary with a usable word base is found.
    public final void updateResultState() {
        // Resets to false first, so subscribers see false during the recomputation and it stays
        // false if no dictionary qualifies or the lookup fails.
        resultSubject.onNext(false);
        // The lookup runs on the io scheduler and its result is delivered on the main thread.
        dataSource.observeDictionaries()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<List<Dictionary.DictionaryId>>()
                {
                    @Override
                    public void onSuccess(List<Dictionary.DictionaryId> ids)
                    {
                        if (dictionaryManager != null)
                        {
                            // In all-dictionaries mode no current id is taken, so every dictionary
                            // is checked; otherwise only the current one is.
                            DictionaryAndDirection currentDirection =
                                    !dictionaryManager.isAllDictionariesMode() ?
                                            dictionaryManager.getDictionaryAndDirection() : null;
                            Dictionary.DictionaryId currentDictionaryId =
                                    currentDirection != null ? currentDirection.mDictionaryId : null;

                            LinkedList<Dictionary> allDictionaries =
                                    new LinkedList<>();
                            // With a null id every dictionary is collected. With an id set, the
                            // loop stops at the first match, so at most one is checked: current id
                            // B among A, B, C yields just [B].
                            for (Dictionary info : dictionaryManager.getDictionaries())
                            {
                                if (currentDictionaryId == null)
                                {
                                    allDictionaries.add(info);
                                }
                                else if (info.id.equals(currentDictionaryId))
                                {
                                    allDictionaries.add(info);
                                    break;
                                }
                            }

                            DictionaryManager dictManagerImpl =
                                    dictionaryManager.getDictionaryManager(null);
                            for (Dictionary dict : allDictionaries)
                            {
                                DictionaryComponent wordBase = null;
                                // Keeps the last non-demo WORD_BASE component found; if there is
                                // none, wordBase stays null and the dictionary cannot qualify.
                                for (DictionaryComponent component : dict.components)
                                {
                                    if (!component.isDemo
                                            && DictionaryComponent.Type.WORD_BASE.equals(component.type))
                                    {
                                        wordBase = component;
                                    }
                                }
                                // A dictionary qualifies when the data source listed its id and it
                                // has a word base, unless it is demo-billed and that word base is
                                // unavailable. The first qualifying dictionary emits true and ends
                                // the scan.
                                if (ids.contains(dict.id) && wordBase != null
                                        && !(dict.billingInfo.isDemo() && !dictManagerImpl.isAvailable(wordBase)))
                                {
                                    resultSubject.onNext(true);
                                    break;
                                }
                            }
                        }
                    }

                    // A failure leaves resultSubject at the false set above.
                    @Override
                    public void onError(Throwable e)
                    {
                        //empty
                    }
                });
    }

    /**
     * Copies the data source's items into a new list. In single-dictionary mode it keeps only
     * entries whose dictionaryId equals the current dictionary's id, and a null current direction
     * gives an empty list. With a null manager or in all-dictionaries mode it keeps every item.
     */
    public final List<ArticleItem> buildItems() {
        LinkedList<ArticleItem> items = new LinkedList<>();
        if (dictionaryManager != null && !dictionaryManager.isAllDictionariesMode()) {
            DictionaryAndDirection currentDictionaryAndDirection = dictionaryManager.getDictionaryAndDirection();
            for (ArticleItem entry : dataSource.getItems()) {
                if (currentDictionaryAndDirection != null
                        && entry.dictionaryId.equals(currentDictionaryAndDirection.mDictionaryId)
                ) {
                    items.add(entry);
                }
            }
        } else {
            items = new LinkedList<>(dataSource.getItems());
        }
        return items;
    }

    public final void setProgressVisibility(int visibility)
    {
        // Notifies visibility listeners only on a real change, so setting the same value twice
        // does nothing.
        if (progressVisibility != visibility)
        {
            progressVisibility = visibility;
            for (HistoryStateListener l : visibilityListeners)
            {
                l.onLoadingChanged();
            }
        }
    }

    @Override
    public void onContentChanged() {
        // Confirmation is sent only in selection mode with at least one selected item; otherwise
        // the event is ignored.
        if (selectionMode && !Collections.unmodifiableList(selectedItems).isEmpty()) {
            for (ConfirmListener l : confirmListeners) {
                l.onSelectionConfirmed();
            }
        }
    }

    public final void setListVisibility(int visibility)
    {
        // Change-only notification, as in setProgressVisibility, here sent to the view listeners.
        if (listVisibility != visibility)
        {
            listVisibility = visibility;
            for (ListStateListener l : viewListeners)
            {
                l.onProgressVisibilityChanged();
            }
        }
    }

    @Override
    public void onSelectionChanged() {
        // Outside selection mode this does nothing. Inside, it leaves the mode, tells selection
        // listeners false, clears any selection and then refreshes the view state.
        if (selectionMode) {
            if (selectionMode) {
                selectionMode = false;
                for (SelectionListener l : selectionListeners) {
                    l.onSelectionModeChanged(selectionMode);
                }
            }
            if (!selectionMode && !selectedItems.isEmpty()) {
                // Clearing goes through setSelectedItems so that listeners receive the empty list.
                setSelectedItems(new ArrayList<>());
            }
            updateViews();
        }
    }

    @Override
    public void onRefresh() {
        // In selection mode this selects every item buildItems returns now (the filtered list) and
        // updates views; outside that mode nothing happens.
        if (selectionMode) {
            setSelectedItems(buildItems());
            updateViews();
        }
    }

    @Override
    public Dictionary2 getDictionary() {
        // Returns null when there is no manager, no current direction, or all-dictionaries mode is
        // on; otherwise it returns the title of the current direction's dictionary.
        if (dictionaryManager == null || dictionaryManager.getDictionaryAndDirection() == null ||
                dictionaryManager.isAllDictionariesMode()
        )
        {
            return null;
        }
        return dictionaryManager.getDictionary(
                dictionaryManager.getCurrentDirection().mDictionaryId).title;
    }

    public final void updateRestrictedFlag()
    {
        // Copies the controller's loading flag into isRestricted and notifies restriction
        // listeners only when it flips, so the list counts as restricted while history is loading.
        if (isRestricted != ((HistoryController) dataSource).loading)
        {
            final HistoryController dataSourceTmp = (HistoryController) dataSource;
            isRestricted = dataSourceTmp.loading;

            for (RestrictionListener l : restrictionListeners)
            {
                l.onRestrictedChanged(isRestricted);
            }
        }
    }

    public final void refreshItems()
    {
        items = buildItems();
        for (ItemsListener l : itemsListeners)
        {
            // Listeners receive the internal list itself, not the read-only wrapper returned by
            // getItems.
            l.onItemsChanged(items);
        }
        final SettingsManager2 settingsLocal = settings;
        // Restriction is updated before updateViews because the two item flags computed there
        // depend on isRestricted.
        updateRestrictedFlag();
        updateViews();
        // The font size is read from settings only when a settings manager was supplied; otherwise
        // the field keeps its current value.
        if (settingsLocal != null)
        {
            setFontSize(settingsLocal.getApplicationSettings().getEntryListFontSize());
        }
    }

    public final void updateViews()
    {
        // In selection mode both visibilities go to GONE and the callback receives the selected
        // count. Otherwise the callback's content is cleared, both visibilities go to VISIBLE and
        // the two item flags are recomputed.
        if (selectionMode)
        {
            setProgressVisibility(View.GONE);
            setListVisibility(View.GONE);
            final BasePresenter actionHandler = stateCallback;
            if (actionHandler != null)
            {
                actionHandler.setTheme(
                        Collections.unmodifiableList(selectedItems).size());
            }
        }
        else
        {
            showProgress();

            setProgressVisibility(View.VISIBLE);
            setListVisibility(View.VISIBLE);

            // Both flags are true only when there is at least one item and loading is not in
            // progress, and each notifies only on change. Three items while loading give false;
            // the same three items after loading give true.
            final boolean showLabel = !getItems().isEmpty() && !isRestricted;
            if (showEmptyState != showLabel)
            {
                showEmptyState = showLabel;
                for (HistoryStateListener l : visibilityListeners)
                {
                    l.onEmptyStateChanged();
                }
            }

            final boolean hasItems = !getItems().isEmpty() && !isRestricted;
            if (hasVisibleItems != hasItems)
            {
                hasVisibleItems = hasItems;
                for (ListStateListener l : viewListeners)
                {
                    l.onItemsVisibilityChanged();
                }
            }
        }
    }

    @Override
    public void onSettingsChanged(ApplicationSettings newSettings) {
        setFontSize(newSettings.getEntryListFontSize());
    }

    @Override
    public void onDictionariesChanged(List<ArticleItem> indexes) {
        // The passed list is not used; items are rebuilt from the data source instead.
        refreshItems();
    }

    @Override
    public void onHistoryCleared() {
        // Items are not rebuilt here; only the restriction flag and view state are updated.
        updateRestrictedFlag();
        updateViews();
    }

    @Override
    public List<ArticleItem> getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    public void openItem(int position, Context activity) {
        // position indexes the current filtered list, so it must lie within getItems(); an
        // out-of-range index throws.
        ArticleItem item = items.get(position);
        actionHandler.canShowEntry(item, createSortParams(), activity);
    }

    public ListMode createSortParams() {
        // Every opened entry is passed the A_Z_OF_DICTIONARY list mode.
        return new ListMode(ArticleListMode.A_Z_OF_DICTIONARY);
    }

    public void onResultStateChanged(Boolean result) {
        // The value is not used; any emission triggers a full refresh.
        refreshItems();
    }

    public void showProgress() {
        // Clears the state callback's content when one is present, and does nothing without one.
        if (stateCallback != null) {
            stateCallback.clearContent();
        }
    }

    public void setFontSize(float size) {
        // Font-size listeners are notified only when the size actually changes.
        if (fontSize != size) {
            fontSize = size;
            for (FontSizeListener l : fontSizeListeners) {
                l.onFontSizeChanged();
            }
        }
    }

    public void setSelectedItems(List<ArticleItem> items) {
        // Refills the existing list instead of replacing it, so the caller's later edits to its
        // own list don't alter the selection; listeners receive the shared internal list.
        selectedItems.clear();
        selectedItems.addAll(items);
        for (SelectionListener l : selectionListeners) {
            l.onSelectedItemsChanged(selectedItems);
        }
    }
}
