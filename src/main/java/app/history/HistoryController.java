/*
 * An abstract, size-bounded store of history article items that fills itself by running queued
 * migrators one at a time and reports loading and data changes to listener lists. The constructor
 * requires four collaborators, registers for dictionary-list changes and queues the given
 * migrators. On a dictionary-list change the items are cleared and loadNextDictionary starts the
 * first available migrator; on completion loadNextDictionary runs again, and when no queued
 * migrator is available onNoDictionaries is called instead. Loaded entries arrive through
 * onItemsLoaded, which replaces the contents and emits on loadedSubject. Subclasses supply the
 * storage operations such as addItem, clearItems and deleteItems.
 */
package app.history;

import app.article.ArticleItem;
import app.article.InteractiveInfoType;
import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.DictionaryManager2;
import app.engine.EngineSerializer;
import app.history.migration.HistoryMigratorBase;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.hint.AnalyticsTracker;
import app.paging.BoundedList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class HistoryController extends HistoryDataSource implements DictionaryManager2.DictionaryChangeListener, EngineSerializer.EngineSerializerListener, HistoryMigratorBase.MigratorTarget {
    /**
     * Holds at most maxItems entries, the limit passed to the constructor.
     */
    public final BoundedList<ArticleItem> items;
    /**
     * Receives onHistoryCleared on every setLoading call, whether loading starts or ends.
     */
    public final List<ClearListener> itemListeners = new ArrayList<>();
    /**
     * Receives the current items through onDictionariesChanged whenever notifyDataListeners runs.
     */
    public final List<DictionaryListener> dataListeners = new ArrayList<>();
    public final List<Object> lifecycleListeners = new ArrayList<>();
    /**
     * Presenters keyed by name; the history fragment stores and reuses its presenter here.
     */
    public final Map<String, HistoryDataProvider> controllerCache = new HashMap<>();
    /**
     * Volatile because it is read outside the loading flow, for example by isRemovable and by the
     * fragment before deleting.
     */
    public volatile boolean loading = false;
    /**
     * Non-null while a migration is running; loadNextDictionary does nothing until it is reset to
     * null.
     */
    public Disposable loadSubscription;
    public FeatureFlags screenOpener;
    public EngineSerializer engineSerializer;
    public SettingsManager2 settingsManager;
    public DictionaryManager2 dictionaryManager;
    public AnalyticsTracker analytics;
    public final String historyType;
    /**
     * Keeps the constructor's order; a migrator is removed only when starting it throws.
     */
    public List<HistoryMigratorBase> pendingDictionaries = new LinkedList<>();
    public final Options options = new Options();
    // Emits once the serialized items have been loaded
    public PublishSubject<Boolean> loadedSubject = PublishSubject.create();

    public BasePresenter itemObserver;
    public SoundPlayer serializer;
    public Class<HistoryItemBuilder> controllerClass;

    /**
     * The exception message lists every missing dependency, e.g. null settings and dictionary
     * managers give "The constructor parameters SettingsManagerAPI  DictionaryManagerAPI cannot be
     * null!". analytics and historyType may be null.
     */
    public HistoryController(FeatureFlags screenOpener,
                             EngineSerializer engineSerializer, SettingsManager2 settingsManager,
                             DictionaryManager2 dictionaryManager, AnalyticsTracker analytics, String historyType, int maxItems, List<HistoryMigratorBase> migrators) {
        if (screenOpener == null || engineSerializer == null || settingsManager == null || dictionaryManager == null) {
            StringBuilder paramsListBuilder = new StringBuilder("The constructor parameters");
            if (screenOpener == null) {
                paramsListBuilder.append(" ScreenOpenerAPI ");
            }
            if (engineSerializer == null) {
                paramsListBuilder.append(" EngineSerializerAPI ");
            }
            if (settingsManager == null) {
                paramsListBuilder.append(" SettingsManagerAPI ");
            }
            if (dictionaryManager == null) {
                paramsListBuilder.append(" DictionaryManagerAPI ");
            }
            paramsListBuilder.append("cannot be null!");
            throw new IllegalArgumentException(paramsListBuilder.toString());
        }
        this.screenOpener = screenOpener;
        this.engineSerializer = engineSerializer;
        this.settingsManager = settingsManager;
        this.dictionaryManager = dictionaryManager;
        this.dictionaryManager.addDictionaryChangeListener(this);
        this.analytics = analytics;
        this.historyType = historyType;
        items = new BoundedList<>(maxItems);
        if (migrators != null) {
            pendingDictionaries.addAll(migrators);
        }
    }

    /**
     * Adds the item and returns true only when not loading and the item is not locked, not a
     * placeholder and not of the SpecialAdditionalInteractiveInfo type; e.g. a locked item returns
     * false and nothing is added.
     */
    @Override
    public boolean isRemovable(ArticleItem item) {
        boolean added = !loading && !item.locked
                && !InteractiveInfoType.SpecialAdditionalInteractiveInfo.equals(item.type) && !item.isPlaceholder;
        if (added) {
            addItem(item);
        }
        return added;
    }

    public void loadNextDictionary() {
        if (loadSubscription == null) {
            DictionaryManager2 manager = dictionaryManager;
            // Waits until the manager is initialized and has at least one dictionary; before that
            // the call returns with no effect.
            if (((DictionaryManagerImpl) manager).initialized && !((ArrayList) manager.getDictionaries()).isEmpty()) {
                boolean hasAvailable = false;
                for (HistoryMigratorBase migrator : pendingDictionaries) {
                    if (migrator != null && migrator.isAvailable()) {
                        hasAvailable = true;
                        break;
                    }
                }
                if (hasAvailable) {
                    Iterator<HistoryMigratorBase> iterator = pendingDictionaries.iterator();
                    while (iterator.hasNext()) {
                        HistoryMigratorBase migrator = iterator.next();
                        if (migrator != null && migrator.isAvailable()) {
                            try {
                                // Marks loading and subscribes to the migrator's completion, which
                                // arrives on the main thread, before starting the migration.
                                setLoading(true);
                                loadSubscription = migrator.getCompletedObservable().observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(this::onMigrationCompleted, Throwable::printStackTrace);
                                migrator.migrate(this);
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                                iterator.remove();
                                Disposable subscription = loadSubscription;
                                if (subscription != null && !subscription.isDisposed()) {
                                    loadSubscription.dispose();
                                }
                                loadSubscription = null;
                                setLoading(false);
                                loadNextDictionary();
                                return;
                            }
                        }
                    }
                    return;
                }
                onNoDictionaries();
            }
        }
    }

    @Override
    public void onItemsLoaded(Map<Serializable, ArticleItem> map) {
        clearItems();
        ArrayList<ArticleItem> list = new ArrayList<>(map.values());
        list.removeAll(Collections.singleton(null));
        Collections.addAll(items, list.toArray(new ArticleItem[0]));
        notifyDataListeners();
        loadedSubject.onNext(Boolean.TRUE);
    }

    @Override
    public void onLoadingChanged(boolean state) {
        setLoading(state);
    }

    public abstract void addItem(ArticleItem item);

    public boolean contains(ArticleItem item) {
        return items.contains(item);
    }

    public void addItems(List<ArticleItem> list) {
        for (ArticleItem item : list) {
            addItem(item);
        }
    }

    public abstract void setItems(List<ArticleItem> generalAppItems);

    public abstract void clearItems();

    public abstract boolean isRemovable2(ArticleItem articleData);

    public abstract void onNoDictionaries();

    public void notifyDataListeners() {
        for (DictionaryListener listener : dataListeners) {
            listener.onDictionariesChanged(getItems());
        }
    }

    public void notifyItemsChanged() {
        notifyDataListeners();
    }

    public void reset() {
        notifyDataListeners();
    }

    /**
     * A false result is ignored, so loading stays set and no further migrator starts; true
     * releases the subscription and moves on.
     */
    public final void onMigrationCompleted(boolean completed) {
        if (completed) {
            Disposable subscription = loadSubscription;
            if (subscription != null && !subscription.isDisposed()) {
                loadSubscription.dispose();
            }
            loadSubscription = null;
            setLoading(false);
            loadNextDictionary();
        }
    }

    public abstract void deleteItems(List<ArticleItem> item);

    public void setLoading(boolean state) {
        this.loading = state;
        for (ClearListener listener : this.itemListeners) {
            listener.onHistoryCleared();
        }
    }

    @Override
    public void onDictionaryListChanged() {
        clearItems();
        notifyDataListeners();
        loadNextDictionary();
    }

    /**
     * The constructor is private, so the instance in options is the only one; type starts as null.
     */
    public static class Options {
        public Class type = null;

        private Options() {
        }
    }
}
