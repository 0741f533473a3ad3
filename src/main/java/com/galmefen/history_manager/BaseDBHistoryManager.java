/*
 * Keeps the article history in a Room database and mirrors it in three in-memory caches: article
 * to row id, row id to article, and a list of articles per dictionary. setItems, addItem and
 * deleteItems build HistoryEntity rows on the calling thread. They then write those rows on the io
 * scheduler while holding the idsByArticle lock, update the caches, trim each dictionary to
 * maxSize where they add, and report back on the main thread. Loading runs the other way:
 * onNoDictionaries reads every row and hands it to the engine serializer. ArticleLoadCallback then
 * rebuilds the caches from the results and runs syncDatabase, which brings the rows back in line
 * with the cache.
 */
package com.galmefen.history_manager;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;


import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.component.DictionaryComponent;
import app.engine.EngineSerializer;
import app.search.FeatureFlags;
import app.history.ControllerFactory;
import app.history.HistoryClearObserver;
import app.history.HistoryController;
import app.history.migration.HistoryMigratorBase;
import app.core.key.HistoryElementKey;
import app.settings.SettingsManager2;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.PersistentArticle;

import androidx.room.Room;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseDBHistoryManager extends HistoryController implements HistoryMigratorBase.MigratorTarget {

    /**
     * Per-dictionary limit: trimAndPersist drops the oldest entries of any dictionary list longer
     * than this.
     */
    public final int maxSize;

    /**
     * Holds the application context, not the one passed in, so the manager does not keep an
     * Activity alive.
     */
    public Context context;
    /**
     * Built on first use by getDatabase and rebuilt there when reuse is not possible.
     */
    public HistoryDatabase database;
    /**
     * Access-ordered, so put and get on an existing key move it to the end; getItems reverses this
     * order to put the latest entry first. The background actions also use this map as their lock.
     */
    public final LinkedHashMap<ArticleItem, Long> idsByArticle;
    /**
     * Reverse of idsByArticle; relinkArticles uses it to find the cached article for a stored row.
     */
    public final LinkedHashMap<Long, ArticleItem> articlesById;
    /**
     * Each list is in insertion order, oldest first, which is the order trimAndPersist depends on.
     */
    public final HashMap<Dictionary.DictionaryId, LinkedList<ArticleItem>> articlesByDictionary;
    /**
     * One callback instance is shared by every load, so only the latest pendingEntities are kept.
     */
    public final ArticleLoadCallback loadCallback = new ArticleLoadCallback();

    public BaseDBHistoryManager(FeatureFlags featureFlags,
                                EngineSerializer engineSerializer,
                                SettingsManager2 settingsManager,
                                DictionaryManager2 dictionaryManager,
                                AnalyticsTracker analytics,
                                String historyLogTag,
                                int maxSize,
                                List migrators,
                                Context context) {
        super(featureFlags, engineSerializer, settingsManager, dictionaryManager, analytics, historyLogTag, maxSize, migrators);
        // The message always names Context, since it is the only parameter checked here.
        if (context == null) {
            throw new IllegalArgumentException("The constructor parameters" +
                    (context == null ? " Context " : "") + "cannot be null!");
        } else {
            this.context = context.getApplicationContext();
        }
        // The third argument, true, selects access order rather than insertion order.
        idsByArticle = new LinkedHashMap<>(16, 0.75f, true);
        articlesById = new LinkedHashMap<>(16, 0.75f, true);
        articlesByDictionary = new HashMap<>();
        this.maxSize = maxSize;
    }

    @Override
    public void setItems(List<ArticleItem> items) {
        // Copied so later changes to the caller's list cannot shift the indexes used inside the
        // background action.
        List<ArticleItem> link = new ArrayList<>(items);
        onLoadingChanged(true);

        // Rows get ids of already-cached articles and descending timestamps; they are built here,
        // before the work moves off this thread.
        List<HistoryEntity> entities = HistoryEntity.fromArticles(link, idsByArticle);
        Completable.fromAction(() -> {
                    synchronized (idsByArticle) {
                        HistoryDatabase database = getDatabase();
                        Long[] ids = database.getHistoryDao().insert(entities);
                        if (ids != null) {
                            // Runs from last to first so that link.get(0) is put last and becomes
                            // the newest entry. With items A, B, C, the order becomes C, B, A, and
                            // getItems then returns A, B, C. ids[i] is matched to link.get(i)
                            // because fromArticles keeps the list order.
                            for (int i = ids.length - 1; i >= 0; i--) {
                                // Removing first drops any stale id and keeps the dictionary list
                                // from holding the item twice.
                                removeFromCache(link.get(i));
                                putInCache(link.get(i), ids[i]);
                            }
                        }
                        // Runs inside the lock so trimming sees the entries just added.
                        trimAndPersist(database);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
            // Errors are not passed on; the UI is refreshed and loading ends the same way as on
            // success.
            @Override
            public void onError(Throwable e) {
                notifyItemsChanged();
                onLoadingChanged(false);
            }

            @Override
            public void onComplete() {
                notifyItemsChanged();
                onLoadingChanged(false);
            }
        });
    }

    /**
     * Resets only the caches, leaving the database untouched, and pre-creates an empty list for
     * every known dictionary.
     */
    @Override
    public void clearItems() {
        articlesByDictionary.clear();
        for (DictionaryInfo dict : (ArrayList<Dictionary>) (ArrayList) dictionaryManager.getDictionaries()) {
            if (!articlesByDictionary.containsKey(dict.id))
                articlesByDictionary.put(dict.id, new LinkedList<>());
        }
        idsByArticle.clear();
        articlesById.clear();
    }

    @Override
    public void addItem(ArticleItem item) {
        onLoadingChanged(true);

        HistoryEntity entity = HistoryEntity.fromArticles(Collections.singletonList(item), idsByArticle).get(0);
        // в кэш попадает копия статьи, восстановленная из сохраняемой записи
        final ArticleItem linkHolder = engineSerializer.deserializeArticleItem(HistoryEntity.toArticles(Collections.singletonList(entity)).get(0));

        Completable.fromAction(() -> {
                    synchronized (idsByArticle) {
                        HistoryDatabase database = getDatabase();
                        Long[] ids = database.getHistoryDao().insert(Collections.singletonList(entity));
                        if (ids != null) {
                            // The cached copy is the deserialized linkHolder, not the caller's
                            // item, so cache lookups must use articles equal to that copy.
                            removeFromCache(linkHolder);
                            putInCache(linkHolder, ids[0]);
                        }
                        trimAndPersist(database);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                notifyItemsChanged();
                onLoadingChanged(false);
            }

            @Override
            public void onComplete() {
                notifyItemsChanged();
                onLoadingChanged(false);
            }
        });
    }

    @Override
    public void deleteItems(List<ArticleItem> items) {
        List<ArticleItem> link = new ArrayList<>(items);
        onLoadingChanged(true);

        // Ids come from the cache; an item that is not cached gets a row with a null id.
        List<HistoryEntity> entities = HistoryEntity.fromArticles(link, idsByArticle);
        Completable.fromAction(() -> {
                    synchronized (idsByArticle) {
                        // Rows are deleted before the cache entries so both change under the same
                        // lock.
                        getDatabase().getHistoryDao().delete(entities);
                        for (ArticleItem articleItem : link) {
                            removeFromCache(articleItem);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable e) {
                notifyItemsChanged();
                onLoadingChanged(false);
            }

            @Override
            public void onComplete() {
                notifyItemsChanged();
                onLoadingChanged(false);
            }
        });

    }

    @Override
    public Single<List<Dictionary.DictionaryId>> observeDictionaries() {
        // Deferred until subscription; getDictionariesWithMissingEntries blocks on database
        // counts, so it runs on whatever thread subscribes.
        return Single.fromCallable(this::getDictionariesWithMissingEntries);
    }

    @Override
    public List<ArticleItem> getItems() {
        // keySet follows access order, oldest first; the reversed, read-only copy puts the most
        // recent entry first.
        LinkedList<ArticleItem> reversed = new LinkedList<>(idsByArticle.keySet());
        Collections.reverse(reversed);
        return Collections.unmodifiableList(reversed);
    }

    @Override
    public boolean isRemovable2(ArticleItem item) {
        // containsKey does not count as an access, so this check leaves the order of getItems
        // unchanged.
        return idsByArticle.containsKey(item);
    }

    public final HistoryDatabase getDatabase() {
        // Reuses the current instance only when it exists and o() returns true. Otherwise it
        // builds a new one on the "history" file and replaces the field.
        if (database != null && database.o()) {
            return database;
        } else {
            return database = (HistoryDatabase) Room.databaseBuilder(context, HistoryDatabase.class, "history").build();
        }
    }

    /**
     * Relinking runs before trimming, so trimming works on rows that already match the cache.
     * Loading is switched on here, but this method never switches it off.
     */
    public void syncDatabase() {
        synchronized (idsByArticle) {
            onLoadingChanged(true);
            HistoryDatabase database = getDatabase();
            relinkArticles(database);
            trimAndPersist(database);
        }
    }

    @Override
    public void onNoDictionaries() {
        // Reads all rows once: each callback disposes the subscriber, so later emissions of the
        // Flowable are ignored.
        getDatabase().getHistoryDao().getAll().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber() {
            @Override
            public void onError(Throwable e) {
                dispose();
            }

            @Override
            public void onComplete() {
                dispose();
            }

            @Override
            public void onNext(Object o) {
                @SuppressWarnings("unchecked")
                List<HistoryEntity> entities = (List<HistoryEntity>)o;
                PersistentArticle[] elements = HistoryEntity.toArticles(entities).toArray(new PersistentArticle[0]);
                // With no stored rows, no load is started and loading stays off.
                if (elements.length != 0) {
                    onLoadingChanged(true);
                    // Kept so that ArticleLoadCallback can map the deserialized articles back to
                    // their row ids.
                    loadCallback.pendingEntities = new ArrayList<>(entities);
                    engineSerializer.deserializeArticleItems(elements, loadCallback, true);
                }
                dispose();
            }
        });
    }

    /**
     * Reports a dictionary when its database holds more rows than the cache holds articles for it.
     * For example, 5 rows against 3 cached articles adds it, while 3 against 3 does not. Each
     * count blocks on the first emission of the DAO flowable. The set removes duplicates, so the
     * returned list has no fixed order.
     */
    public List getDictionariesWithMissingEntries() {
        Set<Dictionary.DictionaryId> result = new HashSet<>();

        HistoryDatabase database = getDatabase();
        @SuppressWarnings("unchecked")
        ArrayList<Dictionary> dictionaries = (ArrayList<Dictionary>) (ArrayList) dictionaryManager.getDictionaries();
        for (Dictionary dictionary : dictionaries) {
            Dictionary.DictionaryId id = dictionary.id;
            int rcount = (int) database.getHistoryDao().countByDictionary(id.mId).blockingFirst();
            List<ArticleItem> list = articlesByDictionary.get(id);
            int acount = list != null ? list.size() : 0;
            if (rcount > acount) {
                result.add(id);
            }
        }

        return new ArrayList<>(result);
    }

    /**
     * Static entry point used by ArticleLoadCallback to add entries to the caches.
     */
    public static void putInCaches(BaseDBHistoryManager manager, ArticleItem item, Long id) {
        manager.putInCache(item, id);
    }

    /**
     * Appends to the dictionary's list, creating it on first use, and records both id mappings.
     * Callers remove the item first when it may already be cached.
     */
    public final void putInCache(ArticleItem item, Long id) {
        LinkedList<ArticleItem> list = articlesByDictionary.get(item.dictionaryId);
        if (list == null) {
            list = new LinkedList<>();
            articlesByDictionary.put(item.dictionaryId, list);
        }
        list.add(item);
        idsByArticle.put(item, id);
        articlesById.put(id, item);
    }

    public final void removeFromCache(ArticleItem item) {
        LinkedList<ArticleItem> list = articlesByDictionary.get(item.dictionaryId);
        if (list != null) list.remove(item);
        // The id must be read before the idsByArticle entry goes; for an uncached item it is null,
        // and removing the null key changes nothing.
        articlesById.remove(idsByArticle.get(item));
        idsByArticle.remove(item);
    }

    /**
     * Only for purchased dictionaries whose word-base component is available, and only once the
     * manager is initialized. It rewrites each row that has a cached article with that article's
     * data and deletes rows the cache no longer holds.
     */
    public final void relinkArticles(HistoryDatabase database) {
        if (((DictionaryManagerImpl) dictionaryManager).initialized) {
            DictionaryManager helper = dictionaryManager.getController(null);
            @SuppressWarnings("unchecked")
            ArrayList<Dictionary> dictionaries = (ArrayList<Dictionary>) (ArrayList) dictionaryManager.getDictionaries();
            for (Dictionary dictionary : dictionaries) {
                DictionaryComponent mWordBaseComponent = null;
                // The loop does not stop at a match, so the last enabled WORD_BASE component wins;
                // with none, null is passed to isAvailable.
                for (DictionaryComponent dictionaryComponent : dictionary.components) {
                    if (!dictionaryComponent.disabled && DictionaryComponent.Type.WORD_BASE.equals(dictionaryComponent.type))
                        mWordBaseComponent = dictionaryComponent;
                }
                if (dictionary.billingInfo.isPurchased() && helper.isAvailable(mWordBaseComponent)) {
                    List<HistoryEntity> entities = database.getHistoryDao().getAllByDictionary(dictionary.id.mId).blockingFirst();
                    LinkedList<HistoryEntity> linked_ = new LinkedList<>();
                    LinkedList<HistoryEntity> unlinked = new LinkedList<>();
                    for (HistoryEntity e : entities) {
                        ArticleItem item = articlesById.get(e.id);
                        if (item == null) {
                            unlinked.add(e);
                        } else {
                            e.element = item.data;
                            linked_.add(e);
                        }
                    }
                    database.getHistoryDao().insert(linked_);
                    database.getHistoryDao().delete(unlinked);
                }
            }
        }
    }

    /**
     * Drops the oldest size - maxSize entries of every dictionary list from the database and the
     * caches. With maxSize 3 and a list of 5, indexes 0 and 1 go. With 3 or fewer entries the
     * count is zero or negative and nothing is dropped. The rows are built before removeFromCache
     * runs, because fromArticles reads their ids from idsByArticle.
     */
    public final synchronized void trimAndPersist(HistoryDatabase database) {
        LinkedList<ArticleItem> trimmedItems = new LinkedList<>();
        for (List<ArticleItem> dictionaryArticles : articlesByDictionary.values()) {
            int itemsToKeep = dictionaryArticles.size() - maxSize;
            for (int i = 0; i < itemsToKeep; i++) {
                trimmedItems.add(dictionaryArticles.get(i));
            }
        }
        List<HistoryEntity> trimmedEntities = HistoryEntity.fromArticles(trimmedItems, idsByArticle);
        database.getHistoryDao().delete(trimmedEntities);
        for (ArticleItem articleItem : trimmedItems) {
            removeFromCache(articleItem);
        }
    }

    /**
     * Rows get the time from each pair and no id. Any failure is reported as an IOException
     * without the original cause.
     */
    public synchronized void saveMigratedArticles(List<Pair<Long, PersistentArticle>> items) throws IOException {
        HistoryDatabase db = getDatabase();
        try {
            List<HistoryEntity> entities = HistoryEntity.fromPairs(items);
            db.getHistoryDao().insert(entities);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Migration result not saved");
        }
    }


    /**
     * One stored history row: dictionary id, serialized article bytes, a timestamp and the row id.
     */
    public static class HistoryEntity {
        public Long id;

        public String dictId;

        public byte[] element;

        public Long time;

        /**
         * All rows share one clock reading, minus the list index, so earlier items look newer. At
         * time 1000, three items get 1000, 999 and 998. The id stays null when map is null or does
         * not hold the item.
         */
        public static List<HistoryEntity> fromArticles(List<ArticleItem> articles, Map<ArticleItem, Long> map){
            long time = System.currentTimeMillis();
            LinkedList<HistoryEntity> entities = new LinkedList<>();
            for (int i = 0; i < articles.size(); i++) {
                ArticleItem item = articles.get(i);
                HistoryEntity entity = new HistoryEntity();
                entity.dictId = item.dictionaryId.mId;
                entity.element = item.data;
                entity.time = time - i;
                if (map != null) entity.id = map.get(item);
                entities.add(entity);
            }
            return entities;
        }

        public static List<HistoryEntity> fromPairs(List<Pair<Long, PersistentArticle>> pairs) {
            LinkedList<HistoryEntity> entities = new LinkedList<>();
            for (Pair<Long, PersistentArticle> p : pairs) {
                PersistentArticle article = p.second;
                HistoryEntity entity = new HistoryEntity();
                entity.dictId = article.dictId;
                entity.element = article.historyElement;
                entity.time = p.first;
                entities.add(entity);
            }
            return entities;
        }

        public static List<PersistentArticle> toArticles(List<HistoryEntity> entities){
            LinkedList<PersistentArticle> result = new LinkedList<>();
            for (int i = 0; i < entities.size(); i++) {
                HistoryEntity e = entities.get(i);
                // Only the dictionary id and the bytes are carried over; the third argument is
                // always null.
                result.add(new PersistentArticle(e.dictId, e.element, null));
            }
            return result;
        }
    }

    public interface HistoryDao {
        Flowable<List<HistoryEntity>> getAll();

        Flowable<List<HistoryEntity>> getAllByDictionary(String id);

        Flowable<Integer> countByDictionary(String id);

        Long[] insert(List<HistoryEntity> entities);

        int delete(List<HistoryEntity> entities);
    }

    public static abstract class HistoryDatabase extends d.u.q {
        public abstract HistoryDao getHistoryDao();
    }

    /**
     * Completes a load started by onNoDictionaries. It rebuilds the caches from the deserialized
     * articles and then syncs the database on the io scheduler.
     */
    public class ArticleLoadCallback implements EngineSerializer.EngineSerializerListener {
        public List<HistoryEntity> pendingEntities;

        @Override
        public void onItemsLoaded(Map<Serializable, ArticleItem> deserialized) {
            // A null value means no load is pending, so a result that arrives late is ignored.
            if (pendingEntities != null) {
                // The caches are emptied first, so the guard on idsByArticle below only skips
                // duplicates within this batch.
                clearItems();
                if (deserialized.size() == pendingEntities.size()) {
                    // entries of deserialized are taken in the order of pendingEntities
                    int i = 0;
                    for (Serializable result : deserialized.keySet()) {
                        ArticleItem article = deserialized.get(result);
                        if (article != null && idsByArticle.get(article) == null)
                            putInCaches(BaseDBHistoryManager.this, article, pendingEntities.get(i).id);
                        // Moves forward even for skipped entries so the index stays aligned with
                        // pendingEntities.
                        i++;
                    }
                } else {
                    // When the counts differ, articles are matched to rows by their serialized
                    // bytes instead of by position. If two rows hold the same bytes, the later one
                    // replaces the earlier, so only its id can be used.
                    Map<HistoryElementKey, HistoryEntity> originals = new HashMap<>();
                    for (HistoryEntity entity : pendingEntities) {
                        originals.put(new HistoryElementKey(entity.element), entity);
                    }
                    Map<HistoryElementKey, ArticleItem> deserializedMap = new HashMap<>();
                    for (Serializable key : deserialized.keySet()) {
                        // Only PersistentArticle keys carry the bytes needed for matching; other
                        // keys are left out.
                        if (key instanceof PersistentArticle) {
                            ArticleItem article = deserialized.get(key);
                            deserializedMap.put(new HistoryElementKey(((PersistentArticle) key).historyElement), article);
                        }
                    }
                    for (HistoryElementKey key : deserializedMap.keySet()) {
                        HistoryEntity entity = originals.get(key);
                        ArticleItem item = deserializedMap.get(key);
                        if (item != null && entity != null && idsByArticle.get(item) == null)
                            putInCaches(BaseDBHistoryManager.this, item, entity.id);
                    }
                }
                Completable.fromAction(BaseDBHistoryManager.this::syncDatabase)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new HistoryClearObserver(BaseDBHistoryManager.this));
            }
        }

        @Override
        public void onLoadingChanged(boolean b) {
            BaseDBHistoryManager.this.onLoadingChanged(b);
            if (!b) {
                // The clear is posted to the current thread's looper rather than done at once, so
                // it runs after the message being handled now.
                new Handler().post(() -> pendingEntities = null);
            }
        }
    }

    public static class HistoryManagerFactory extends ControllerFactory {
        @Override
        public HistoryController create() {
            // Builds a new manager from the factory's fields on each call.
            return new BaseDBHistoryManager(screenOpener, engineSerializer, settingsManager, dictionaryManager, analytics, historyType, maxItems, dictionaries,  context);
        }
    }

}
