/*
 * Shows one folder of the favorites tree, filtered to the dictionary selected in the dictionary
 * manager and sorted by a saved sort order, and pushes state changes to registered views. Each
 * root that the data source's root subject emits goes through loadDirectory, which wraps it, or
 * the folder at the previously shown path, in a ControllerDirectory whose constructor copies and
 * filters its children and items; the wrapper is published on currentDirectorySubject and items
 * listeners get its items. refresh and updateState then work out the busy flag, view mode, page
 * and row counts and three display flags, and each one notifies its own listener list only when
 * its value changes. reset attaches the controller to its sources and release detaches it again.
 * subscribeDictionaries separately reports on hasMatchSubject whether a usable word-base component
 * exists for a dictionary that the favorites refer to.
 */
package app.favorites;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.settings_manager.ApplicationSettings;

import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.listener.ContentListener;
import app.dictionary.controller.listener.RefreshListener;
import app.dictionary.controller.listener.SelectionListener;
import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.component.DictionaryComponent;
import app.search.FeatureFlags;
import app.utils.text.Dictionary2;
import app.common.tree.TreeNode;
import app.directory.Directory;
import app.settings.SettingsListener;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DirectoryController extends FavoritesController2
        implements SelectionListener, ContentListener, RefreshListener, SettingsListener,
                    // favorites listeners
                    FavoritesCallback, FavoritesRefreshCallback, FavoritesLoadCallback {

    /**
     * The code casts this to FavoritesController everywhere to reach rootSubject, loadedSubject,
     * rootNode, the dirty flag and its listener lists, so the instance passed in must be a
     * FavoritesController.
     */
    public final FavoritesManager dataSource;

    public final FeatureFlags context;

    /**
     * May be null, and each use checks for that; it receives clearContent, setTheme with the
     * favorites count, and the registration of this controller.
     */
    public final BasePresenter listener;

    /**
     * May be null; refresh, reset, release and loadSortOrder all check it before use.
     */
    public final SettingsManager2 settings;

    /**
     * Gives the selected direction used for filtering; the constructor and reset cast it to
     * DictionaryManagerImpl to reach dictionariesChanges.
     */
    public final DictionaryManager2 dictionaryManager;

    /**
     * Null means not subscribed, so loadDirectory subscribes at most once until release disposes
     * the subscription and nulls it.
     */
    public Disposable directorySubscription;

    public final Class<FavoritesBuilder> itemClass;

    public final AnalyticsTracker tracker;

    /**
     * addListener fills the listener lists by interface type. This list gets the current items
     * each time a folder is shown, and each time refreshItems finds a difference.
     */
    public final List<ItemsObserver> itemsListeners = new ArrayList<>();

    /**
     * Gets setLoading when favorites mode ends and showFavorites from setFavorites.
     */
    public final List<FavoritesView2> dictionaryListeners = new ArrayList<>();

    /**
     * Gets onItemsChanged when viewMode changes and onFavoritesChanged when showsEmptyView flips.
     */
    public final List<FavoritesSyncListener> itemListeners = new ArrayList<>();

    /**
     * Gets hideProgress when pageCount changes and showProgress when hasVisibleItems flips.
     */
    public final List<FavoritesView> pageListeners = new ArrayList<>();

    /**
     * Gets onRefresh from onContentChanged, only in favorites mode.
     */
    public final List<FavoritesRefreshListener2> selectionListeners = new ArrayList<>();

    public final List<FontSizeListener> fontSizeListeners = new ArrayList<>();

    /**
     * Gets setMultiSelect with the new busy value whenever isBusy changes.
     */
    public final List<FavoritesSelectionListener> searchStateListeners = new ArrayList<>();

    public final List<FavoritesChangeListener> filterListeners = new ArrayList<>();

    /**
     * Gets onLoadFinished when rowCount changes and onLoadStarted when hasContent flips.
     */
    public final List<FavoritesLoadListener> countListeners = new ArrayList<>();

    public final List<FavoritesRefreshListener> otherListeners = new ArrayList<>();

    public final List<ItemCallback> markerListeners = new ArrayList<>();

    /**
     * Passed to the sorter by both ControllerDirectory filters; it keeps the constructor default
     * when loading the setting throws.
     */
    public SortOrder sortOrder;

    /**
     * Compared exactly in setFontSize, so listeners fire only on a real change.
     */
    public float fontSize;

    /**
     * Dictionary id for which refresh last jumped to the root; it starts null, so the first
     * non-null id triggers a reload.
     */
    public String lastDictionaryId;

    /**
     * This flag and the next two are cached results of updateState; the caches let updateState
     * notify listeners only when a flag flips.
     */
    public boolean showsEmptyView;

    public boolean hasVisibleItems;

    public boolean hasContent;

    /**
     * Mirrors the data source's dirty flag; updateBusy syncs it, and updateState uses it to
     * suppress the display flags.
     */
    public boolean isBusy;

    /**
     * When true, updateState pins view mode and counts at 8 and reports the favorites count
     * instead of folder state.
     */
    public boolean isShowingFavorites;

    /**
     * setFavorites refills this list in place, so listeners that get it keep seeing its current
     * contents.
     */
    public List<ArticleItem> favorites = new ArrayList<>();

    /**
     * Cast to FavoritesSorter inside ControllerDirectory; null turns sorting off.
     */
    public final FavoritesMarker sorter;

    /**
     * Appended to the settings key in loadSortOrder, so controllers built with different suffixes
     * keep separate sort orders.
     */
    public String sortKeySuffix;

    /**
     * This value and the two counts below are 8 in favorites mode and 0 otherwise; they start at
     * 8.
     */
    public int viewMode;

    public int pageCount;

    public int rowCount;

    public int columnCount;

    /**
     * Holds the ControllerDirectory on screen; it has no value until the root subject first emits,
     * so getValue can return null.
     */
    public BehaviorSubject<Directory<ArticleItem>> currentDirectorySubject;

    /**
     * Starts false; isAtRoot returns its value and setSearchEnabled changes it.
     */
    public BehaviorSubject<Boolean> searchingSubject;

    /**
     * Holds the dictionariesChanges subscription made in reset; release clears it, and clear
     * leaves the composite usable for the next reset.
     */
    public CompositeDisposable disposables;

    /**
     * Starts false; subscribeDictionaries resets it to false and then may push true.
     */
    public final BehaviorSubject<Boolean> hasMatchSubject;

    public DirectoryController(FavoritesManager dataSource,
                               FeatureFlags context,
                               SettingsManager2 settings,
                               DictionaryManager2 dictionaryManager,
                               final BasePresenter listener,
                               SoundPlayer soundPlayer,
                               AnalyticsTracker resources,
                               FavoritesMarker sorter,
                               Class<FavoritesBuilder> itemClass,
                               String directoryPrefs,
                               String symbols) {

        // Defaults that stay in place until settings and the first root emission update them.
        fontSize = ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE;
        sortOrder = SortOrder.BY_DATE_DESCENDING;
        isShowingFavorites = false;
        favorites = new ArrayList<>();
        // These start at the favorites-mode value 8, the same value updateState sets in that mode.
        viewMode = 8;
        pageCount = 8;
        rowCount = 8;
        columnCount = 8;
        currentDirectorySubject = BehaviorSubject.create();
        searchingSubject = BehaviorSubject.createDefault(false);
        disposables = new CompositeDisposable();
        hasMatchSubject = BehaviorSubject.createDefault(false);
        this.dataSource = dataSource;
        this.context = context;
        this.listener = listener;
        this.settings = settings;
        this.dictionaryManager = dictionaryManager;
        this.tracker = resources;
        this.sorter = sorter;
        this.itemClass = itemClass;
        this.sortKeySuffix = directoryPrefs;
        // Must run after settings and sortKeySuffix are assigned because it builds the key from
        // both, and before loadDirectory because the first ControllerDirectory sorts with
        // sortOrder.
        this.loadSortOrder();
        // Needs dictionaryManager, sorter and sortOrder already set, since wrapping the root
        // filters and sorts it. The two subscriptions that follow rerun subscribeDictionaries each
        // time the data source signals loaded or the dictionary list changes.
        this.loadDirectory();
        ((FavoritesController) dataSource).loadedSubject.subscribe(unused -> subscribeDictionaries());

        ((DictionaryManagerImpl) this.dictionaryManager).dictionariesChanges.subscribe(unused -> subscribeDictionaries());
    }

    /**
     * Notifies page listeners only on change; for example, successive updateState calls that each
     * set 0 notify only the first time.
     */
    public void setPageCount(int value) {
        if (pageCount != value) {
            pageCount = value;
            for (FavoritesView listener : pageListeners) {
                listener.hideProgress();
            }
        }
    }

    /**
     * Notifies count listeners with onLoadFinished only when the value actually changes.
     */
    public void setRowCount(int value) {
        if (rowCount != value) {
            rowCount = value;
            for (FavoritesLoadListener listener : countListeners) {
                listener.onLoadFinished();
            }
        }
    }

    /**
     * Notifies item listeners with onItemsChanged only when the value actually changes.
     */
    public void setViewMode(int value) {
        if (viewMode != value) {
            viewMode = value;
            for (FavoritesSyncListener listener : itemListeners) {
                listener.onItemsChanged();
            }
        }
    }

    public final void loadDirectory() {
        if(directorySubscription == null) {
            // Each new root from the data source replaces the shown folder.
            directorySubscription = ((FavoritesController) dataSource).rootSubject.subscribe(item -> {
                // Keeps the user in the same folder across root updates by looking up its path in
                // the new root; if that folder is gone, for example after a deletion, the new root
                // itself is shown.
                if (currentDirectorySubject.getValue() != null) {
                    Directory<ArticleItem> found = item.findDirectory(currentDirectorySubject.getValue().getPath());
                    item = found != null ? found : item;
                }
                // Wrapping again re-filters and re-sorts against the current dictionary and sort
                // order.
                showDirectory(new ControllerDirectory(item));
                // Runs after showDirectory so the display flags reflect the newly published
                // folder.
                updateState();
            });
        }
    }

    public final void updateBusy() {
        // Reads the data source's dirty flag; search-state listeners hear about it only when it
        // changes.
        if (isBusy != ((FavoritesController) dataSource).dirty) {
            isBusy = ((FavoritesController) dataSource).dirty;
            for (FavoritesSelectionListener listener : searchStateListeners) {
                listener.setMultiSelect(isBusy);
            }
        }
    }

    public final void refreshItems() {
        // Needs a folder already published; getValue is not null-checked here.
        final Directory<ArticleItem> directory = this.currentDirectorySubject.getValue();
        // Copies are taken before filtering, so afterwards they can be compared with the
        // re-filtered lists.
        final List<ArticleItem> oldArticleItems = new ArrayList<>(directory.getItems());
        final List<Directory<ArticleItem>> oldChildList = new ArrayList(directory.getChildList());
        // Only a ControllerDirectory keeps filtered lists that can be recomputed.
        if (directory instanceof DirectoryController.ControllerDirectory) {
            DirectoryController.ControllerDirectory controllerDirectory = (DirectoryController.ControllerDirectory) directory;
            controllerDirectory.filterItems();
            controllerDirectory.filterChildList();
        }
        // List equality depends on order, so a re-sort alone, with the same members, also counts
        // as a change and re-emits the folder.
        if (!oldArticleItems.equals(directory.getItems()) || !oldChildList.equals(directory.getChildList())) {
            this.currentDirectorySubject.onNext(directory);
            final Iterator it = this.itemsListeners.iterator();
            while(it.hasNext()) {
                final ItemsObserver listener = (ItemsObserver) it.next();
                listener.onItemsChanged(this.currentItems());
            }
        }
    }

    public final void refresh() {
        // A null id, meaning no direction, never triggers a reload and leaves lastDictionaryId
        // untouched. Example: switching from dictionary A to B gives B ≠ A, so the view jumps to
        // the root and lastDictionaryId becomes B.
        if (this.currentDictionaryId() != null && !this.currentDictionaryId().equals(this.lastDictionaryId)) {
            this.reload();
            this.lastDictionaryId = this.currentDictionaryId();
        }
        // Runs after a possible reload, so it re-filters whichever folder is now shown.
        this.refreshItems();
        this.updateBusy();
        this.updateState();
        if (this.settings != null) {
            // Font size is pulled from settings on every refresh, alongside onSettingsChanged.
            this.setFontSize(this.settings.getApplicationSettings().getEntryListFontSize());
        }
    }

    @Override
    public void onRefresh() {
        // In favorites mode, the favorites are replaced with the items of the shown folder.
        if(isShowingFavorites) {
            setFavorites(currentItems());
            updateState();
        }
    }

    public void updateState() {
        if (this.isShowingFavorites) {
            this.setViewMode(8);
            this.setPageCount(8);
            this.setRowCount(8);
            final BasePresenter listener = this.listener;
            if (listener != null) {
                // The presenter gets the number of favorites, read through an unmodifiable view.
                listener.setTheme(Collections.unmodifiableList(this.favorites).size());
            }
        } else {
            // Presenter content is cleared before any flag is recomputed.
            this.notifyDataChanged();
            // This is the data-source root from currentDirectory, not the shown folder, so
            // hasContent below reflects the root while the other two flags reflect the shown
            // folder.
            final Directory<ArticleItem> directory = this.currentDirectory();
            this.setViewMode(0);
            // True when the shown folder has items or subfolders and nothing is busy. Example: 0
            // items, 2 subfolders, not busy gives true here, while hasVisibleItems below becomes
            // false.
            final boolean showsEmptyView = (!this.currentItems().isEmpty() || !this.getCurrentFolder().getChildList().isEmpty()) && !this.isBusy;
            if (this.showsEmptyView != showsEmptyView) {
                this.showsEmptyView = showsEmptyView;
                for (FavoritesSyncListener itemListener: itemListeners)
                {
                    itemListener.onFavoritesChanged();
                }
            }
            this.setPageCount(0);
            // Looks at items only; subfolders don't count here.
            final boolean displayResults = !this.currentItems().isEmpty() && !this.isBusy;
            if (hasVisibleItems != displayResults) {
                this.hasVisibleItems = displayResults;
                for (FavoritesView pageListener: pageListeners)
                {
                    pageListener.showProgress();
                }
            }

            this.setRowCount(0);
            // Same test as showsEmptyView, but applied to the root from currentDirectory.
            final boolean hasResults = (!directory.getItems().isEmpty() || !directory.getChildList().isEmpty()) && !this.isBusy;
            if (hasContent != hasResults) {
                hasContent = hasResults;
                for (FavoritesLoadListener countListener: countListeners)
                {
                    countListener.onLoadStarted();
                }
            }
        }
    }

    @Override
    public void reset() {
        // Re-subscribes to the root after a release nulled the subscription; if still subscribed
        // it does nothing.
        loadDirectory();
        dataSource.addListener(this);
        if(listener != null) {
            listener.addListener(this);
        }
        if (settings != null) {
            settings.addListener(this);
        }
        if (dictionaryManager != null) {
            // Dictionary-list changes trigger refresh on the Android main thread.
            disposables.add(((DictionaryManagerImpl) dictionaryManager).dictionariesChanges.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(unused -> refresh()));
        }
        // Brings all derived state up to date with the sources just attached.
        refresh();
    }

    @Override
    public void release() {
        FavoritesController controller = (FavoritesController) dataSource;
        // Unregisters from the data source's three lists directly.
        controller.nodeListeners.remove(this);
        controller.directoryListeners.remove(this);
        controller.itemListeners.remove(this);
        if(listener != null) {
            listener.removeListener(this);
        }
        if(settings != null) {
            settings.removeListener(this);
        }
        if (directorySubscription != null) {
            directorySubscription.dispose();
            // Nulled so a later reset or loadDirectory subscribes again.
            directorySubscription = null;
        }
        disposables.clear();
    }

    @Override
    public Dictionary2 getSorting() {
        // Returns the title of the currently selected dictionary, or null when there is no
        // manager, no direction, or the direction is none.
        if (dictionaryManager != null && dictionaryManager.getDirection() != null && !dictionaryManager.isDirectionNone()) {
            final DictionaryManager2 manager = dictionaryManager;
            return manager.getDictionary(manager.getCurrentDirection().mDictionaryId).title;
        } else {
            return null;
        }
    }

    public Directory<ArticleItem> currentDirectory() {
        // Returns the data source's root, not the shown folder, which is getCurrentFolder;
        // blockingFirst waits for the root subject to deliver a value if it has none yet.
        return ((FavoritesController) dataSource).rootSubject.blockingFirst();
    }

    @Override
    public void onSelectionChanged() {
        // Only acts in favorites mode: it leaves that mode, tells dictionary listeners loading is
        // false, empties the favorites and recomputes state.
        if (isShowingFavorites) {
            if (isShowingFavorites) {
                isShowingFavorites = false;
                for (FavoritesView2 listener: dictionaryListeners)
                {
                    listener.setLoading(isShowingFavorites);
                }
            }
            if (!isShowingFavorites && !favorites.isEmpty()) {
                setFavorites(new ArrayList<>());
            }
            updateState();
            updateState();
        }
    }

    @Override
    public boolean folderExists(String folder) {
        FavoritesManager source = dataSource;
        Directory<ArticleItem> cDir = currentDirectorySubject.getValue();
        String cId = currentDictionaryId();
        FavoritesController controller = (FavoritesController) source;
        // A null folder name or no shown folder gives false.
        if (cDir != null && folder != null) {
            // Searches the data source's live tree at the shown folder's path, not the filtered
            // copy, so subfolders hidden by filtering are still found.
            final Directory<ArticleItem> parent = controller.rootNode.findDirectory(cDir.getPath());
            if (parent != null) {
                for (final Directory<ArticleItem> item : parent.getChildList()) {
                    // A match needs an exact, case-sensitive name and a folder tagged with the
                    // current dictionary id.
                    if (item.getName().equals(folder)  && item.hasDictId(cId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String currentDictionaryId() {
        // Null when there is no manager, no direction, or the direction is none; filterChildList
        // then keeps every child.
        if (dictionaryManager != null && dictionaryManager.getDirection() != null && !dictionaryManager.isDirectionNone()) {
            final Dictionary.DictionaryId id = this.dictionaryManager.getDirection().mDictionaryId;
            return id.mId;
        } else {
            return null;
        }
    }

    public void loadSortOrder() {
        if (settings != null) {
            try {
                // The key is the constant followed by sortKeySuffix; the second argument is the
                // fallback passed to settings.load.
                sortOrder = settings.load("FAVORITES_SORTING_SAVE_KEY" + sortKeySuffix, SortOrder.BY_DATE_DESCENDING);
            } catch (SettingsTypeException | SettingsReadException exception) {
                // On a read or type failure the stack trace is printed and sortOrder keeps its
                // current value.
                exception.printStackTrace();
            }
        }
    }

    public void notifyDataChanged() {
        final BasePresenter listener = this.listener;
        if (listener != null) {
            listener.clearContent();
        }
    }

    @Override
    public void onContentChanged() {
        // Only in favorites mode with at least one favorite are selection listeners asked to
        // refresh.
        if (isShowingFavorites && !Collections.unmodifiableList(favorites).isEmpty()) {
            for (FavoritesRefreshListener2 listener: selectionListeners) {
                listener.onRefresh();
            }
        }
    }

    // Emits true when a dictionary referenced by the favorites has a usable word base component.
    public final void subscribeDictionaries() {
        // Cleared first so a true from an earlier lookup isn't shown while this one runs; the call
        // then emits true at most once.
        hasMatchSubject.onNext(false);
        // Dictionary ids are fetched on the io scheduler and handled on the Android main thread.
        dataSource.getDictionaryIds().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver() {
            @Override
            public void onSuccess(Object result) {
                // The result is treated as a list of dictionary ids and tested with contains
                // against each candidate's id.
                List dictionaries = (List) result;
                if (dictionaryManager != null) {
                    Dictionary.DictionaryId selDict = null;
                    if (!dictionaryManager.isDirectionNone()) {
                        DictionaryAndDirection selection = dictionaryManager.getDirection();
                        if (selection != null) {
                            selDict = selection.mDictionaryId;
                        }
                    }
                    // With a direction selected, found ends up holding only the selected
                    // dictionary, because the loop breaks at its first match; with none selected
                    // it holds all dictionaries. Example: three installed, the second one
                    // selected, gives found = [second].
                    List<DictionaryInfo> found = new LinkedList<>();
                    Iterator it = ((ArrayList) dictionaryManager.getDictionaries()).iterator();
                    while (it.hasNext()) {
                        DictionaryInfo info = (Dictionary) it.next();
                        if (selDict == null) {
                            found.add(info);
                        } else if (info.id.equals(selDict)) {
                            found.add(info);
                            break;
                        }
                    }
                    DictionaryManager manager = dictionaryManager.getDictionaryManager(null);
                    Iterator dictionary = found.iterator();
                    while (true) {
                        Dictionary item;
                        DictionaryComponent dictionaryComponent;
                        Iterator iterator;
                        // Skips candidates until one passes. A candidate passes when its id is
                        // among the favorites' ids, it has a non-demo WORD_BASE component, and
                        // either its billing is not demo or the manager reports that component
                        // available.
                        do {
                            if (!dictionary.hasNext()) {
                                return;
                            }
                            item = (Dictionary) dictionary.next();
                            dictionaryComponent = null;
                            iterator = item.components.iterator();
                            while (iterator.hasNext()) {
                                DictionaryComponent component = (DictionaryComponent) iterator.next();
                                // The loop doesn't break, so when several components qualify, the
                                // last one wins.
                                if (!component.isDemo && DictionaryComponent.Type.WORD_BASE.equals(component.type)) {
                                    dictionaryComponent = component;
                                }
                            }
                        } while (!dictionaries.contains(item.id) || dictionaryComponent == null || (item.billingInfo.isDemo() && !manager.isAvailable(dictionaryComponent)));
                        // The first candidate that passes emits true and ends the lookup; running
                        // out of candidates returns with the subject still false.
                        hasMatchSubject.onNext(true);
                        return;
                    }
                }
            }

            // Errors are swallowed, so hasMatchSubject stays false.
            @Override
            public void onError(Throwable th) {
            }
        });
    }

    @Override
    public void onSettingsChanged(ApplicationSettings settings) {
        // Reads from the settings object passed in, not the stored settings field.
        setFontSize(settings.getEntryListFontSize());
    }

    public void setFontSize(float value) {
        if (fontSize != value) {
            fontSize = value;
            for (FontSizeListener listener : fontSizeListeners) {
                listener.onFontSizeChanged();
            }
        }
    }

    public void setFavorites(List<ArticleItem> items) {
        // The contents are copied into the existing list, and listeners get the controller's own
        // list, not the argument.
        favorites.clear();
        favorites.addAll(items);
        for (FavoritesView2 listener : dictionaryListeners) {
            listener.showFavorites(favorites);
        }
    }

    public final void showDirectory(DirectoryController.ControllerDirectory directory) {
        // Published before notifying, so listeners that call currentItems already see the new
        // folder.
        currentDirectorySubject.onNext(directory);
        final Iterator it = this.itemsListeners.iterator();
        while (it.hasNext()) {
            final ItemsObserver listener = (ItemsObserver) it.next();
            listener.onItemsChanged(currentItems());
        }
    }

    @Override
    public boolean addFolder(String folderName) {
        if (currentDirectorySubject.getValue() != null) {
            // Creates the entry inside the shown folder, tagged with the current dictionary id,
            // and returns the data source's result; with no folder shown it returns false.
            return dataSource.addEntry(currentDirectorySubject.getValue(), folderName, currentDictionaryId());
        }
        return false;
    }

    @Override
    public Directory<ArticleItem> getCurrentFolder() {
        // Null until the root subject has emitted once.
        return currentDirectorySubject.getValue();
    }

    @Override
    public void setCurrentFolder(TreeNode<ArticleItem> item) {
        if (currentDirectorySubject.getValue() != null) {
            // The path is resolved through the shown folder's findDirectory; nothing happens when
            // no folder matches or the match equals the shown folder.
            Directory<ArticleItem> directory = currentDirectorySubject.getValue().findDirectory(item.getPath());
            if (directory != null && !directory.equals(currentDirectorySubject.getValue())) {
                showDirectory(new ControllerDirectory(directory));
                updateState();
            }
        }
    }

    @Override
    public void reload() {
        Directory<ArticleItem> root = currentDirectory();
        Directory<ArticleItem> folder = getCurrentFolder();
        // ControllerDirectory.equals is false unless the argument is itself a ControllerDirectory,
        // so when the root is a plain Directory the root is shown again.
        if (folder == null|| !folder.equals(root)) {
            showDirectory(new ControllerDirectory(root));
            updateState();
        }
    }

    @Override
    public boolean isAtRoot() {
        // Returns the searching flag that setSearchEnabled maintains.
        return searchingSubject.getValue().booleanValue();
    }

    public List<ArticleItem> currentItems() {
        // With nothing shown, a fresh empty list is returned.
        return currentDirectorySubject.getValue() != null ? currentDirectorySubject.getValue().getItems() : new ArrayList<>();
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // The primitive is boxed so it can be compared with the subject's value; only a real
        // change emits and recomputes state.
        if (!Boolean.valueOf(enabled).equals(this.searchingSubject.getValue())) {
            this.searchingSubject.onNext(enabled);
            this.updateState();
        }
    }

    @Override
    public void addListener(FavoritesController2.Listener listener) {
        // One listener can land in several lists, one per interface it implements; each list skips
        // it if already present.
        if (listener instanceof ItemsObserver && !this.itemsListeners.contains(listener)) {
            itemsListeners.add((ItemsObserver) listener);
        }
        if (listener instanceof FavoritesView2 && !this.dictionaryListeners.contains(listener)) {
            dictionaryListeners.add((FavoritesView2) listener);
        }
        if (listener instanceof FontSizeListener && !fontSizeListeners.contains(listener)) {
            fontSizeListeners.add((FontSizeListener) listener);
        }
        if (listener instanceof FavoritesSyncListener && !itemListeners.contains(listener)) {
            itemListeners.add((FavoritesSyncListener) listener);
        }
        if (listener instanceof FavoritesView && !pageListeners.contains(listener)) {
            pageListeners.add((FavoritesView) listener);
        }
        if (listener instanceof FavoritesRefreshListener2 && !selectionListeners.contains(listener)) {
            selectionListeners.add((FavoritesRefreshListener2) listener);
        }
        if (listener instanceof FavoritesChangeListener && !filterListeners.contains(listener)) {
            filterListeners.add((FavoritesChangeListener) listener);
        }
        if (listener instanceof FavoritesLoadListener && !countListeners.contains(listener)) {
            countListeners.add((FavoritesLoadListener) listener);
        }
        if (listener instanceof FavoritesRefreshListener && !otherListeners.contains(listener)) {
            otherListeners.add((FavoritesRefreshListener) listener);
        }
        if (listener instanceof FavoritesSelectionListener && !searchStateListeners.contains(listener)) {
            searchStateListeners.add((FavoritesSelectionListener) listener);
        }
        if (listener instanceof ItemCallback && !markerListeners.contains(listener)) {
            markerListeners.add((ItemCallback) listener);
        }
    }

    @Override
    public void removeListener(FavoritesController2.Listener listener) {
        // Removes the listener from every list whose interface it implements; a listener that
        // isn't registered is simply left alone.
        if (listener instanceof ItemsObserver) {
            itemsListeners.remove(listener);
        }
        if (listener instanceof FavoritesView2) {
            dictionaryListeners.remove(listener);
        }
        if (listener instanceof FontSizeListener) {
            fontSizeListeners.remove(listener);
        }
        if (listener instanceof FavoritesSyncListener) {
            itemListeners.remove(listener);
        }
        if (listener instanceof FavoritesView) {
            pageListeners.remove(listener);
        }
        if (listener instanceof FavoritesRefreshListener2) {
            selectionListeners.remove(listener);
        }
        if (listener instanceof FavoritesChangeListener) {
            filterListeners.remove(listener);
        }
        if (listener instanceof FavoritesLoadListener) {
            countListeners.remove(listener);
        }
        if (listener instanceof FavoritesRefreshListener) {
            otherListeners.remove(listener);
        }
        if (listener instanceof FavoritesSelectionListener) {
            searchStateListeners.remove(listener);
        }
        if (listener instanceof ItemCallback) {
            markerListeners.remove(listener);
        }
    }

    @Override
    public void onStateChanged() {
        // The busy flag is refreshed first so updateState sees the new value.
        updateBusy();
        updateState();
    }

    @Override
    public void onFavoritesChanged(List<ArticleItem> items) {
        // The list passed in is ignored; a full refresh recomputes everything.
        refresh();
    }

    /**
     * An inner class, so filtering reads the controller's dictionaryManager, sorter and sortOrder
     * at call time. mChildList and mItems keep unfiltered copies, the controller lists keep the
     * filtered and sorted results, and the getters expose only the filtered lists.
     */
    public class ControllerDirectory extends Directory<ArticleItem> {
        
        public List<Directory<ArticleItem>> controllerChildList = new ArrayList<>();
        public List<ArticleItem> controllerItems = new ArrayList<>();
        
        @Override
        public List<Directory<ArticleItem>> getChildList() {
            return Collections.unmodifiableList(controllerChildList);
        }

        public void filterItems() {
            final List<ArticleItem> items = mItems;
            List<ArticleItem> currentList;
            // Only items of the selected dictionary are kept, unless no direction is selected.
            if (dictionaryManager != null && !dictionaryManager.isDirectionNone()) {
                final DictionaryAndDirection selection = dictionaryManager.getDirection();
                currentList = new LinkedList<>();
                for (ArticleItem item : items) {
                    // If the manager reports a direction but getDirection returns null, no item is
                    // kept.
                    if ((selection != null) && item.dictionaryId.equals(selection.mDictionaryId)) {
                        currentList.add(item);
                    }
                }
            } else {
                currentList = new LinkedList<>(items);
            }

            // Sorting is skipped for zero or one item; the result is either a LinkedList or
            // whatever the sorter returns.
            if (sorter != null && currentList.size() > 1) {
                currentList = ((FavoritesSorter) sorter).sortItems(currentList, sortOrder);
            }
            this.controllerItems = currentList;
        }

        public final void filterChildList() {
            final List<Directory<ArticleItem>> items = mChildList;
            List<Directory<ArticleItem>> childList = new LinkedList<>();
            // Unlike filterItems, filtering here keys on currentDictionaryId, and a null id keeps
            // every child.
            String id = currentDictionaryId();
            if (id == null) {
                childList = new LinkedList<>(items);
            } else {
                for (final Directory<ArticleItem> child : items) {
                    if (child.hasDictId(id)) {
                        childList.add(child);
                    }
                }
            }

            if(sorter != null && childList.size() > 1) {
                // Children are sorted with the current dictionary id as well as the sort order.
                childList = (List) ((FavoritesSorter) sorter).sortNodes((List) childList, sortOrder, currentDictionaryId());
            }
            controllerChildList = childList;
        }

        @Override
        public boolean equals(Object obj) {
            // Needs base equality, exactly this class (not a subclass), and identical toString
            // output; because toString includes the filtered lists, one folder filtered two
            // different ways compares unequal.
            if (!super.equals(obj)) {
                return false;
            } else {
                if (obj != null) {
                    Class clazz = obj.getClass();
                    if (ControllerDirectory.class == clazz) {
                        ControllerDirectory o = (ControllerDirectory) obj;
                        return o.toString().equals(this.toString());
                    }
                }

                return false;
            }
        }

        @Override
        public String toString() {
            // equals depends on this string, so changing the format changes equality.
            return super.toString() + " [ ControllerDirectory{mControllerChildList=" + controllerChildList + ", mControllerArticleItems=" + controllerItems + '\'' + '}' + " ]";
        }

        @Override
        public List<ArticleItem> getItems() {
            return Collections.unmodifiableList(controllerItems);
        }

        public ControllerDirectory(Directory<ArticleItem> directory) {
            // Copies parent, name and dictionary id from the wrapped folder.
            super(directory.getParent(), directory.getName(), directory.getListDictId());
            // The lists are copied so later filtering never touches the source folder's lists;
            // they must be set before the filters run, since the filters read them.
            mChildList = new ArrayList<>(directory.getChildList());
            mItems = new ArrayList<>(directory.getItems());
            filterItems();
            filterChildList();
        }
    }
}
