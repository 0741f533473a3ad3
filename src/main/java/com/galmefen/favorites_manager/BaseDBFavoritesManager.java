/*
 * Keeps a tree of favorite-article directories in step with a Room database. Each article is
 * stored once per directory path as a FavoriteArticle row, and each directory as a DirectoryRecord
 * row. Loading runs reload, then any pending migration, then preloadFavorites. After that, each
 * FavoritesDirectory observes its rows by path, passes them to the engine serializer, and in
 * onItemsLoaded matches the returned ArticleItems back to rows, then deletes or rewrites rows.
 * Mutating methods do nothing while dirty is set; otherwise they change the in-memory tree and
 * write to the database on RxJava io or computation threads, wrapped in setLoading calls.
 * articleCache and directoryRecords are shared across those threads and are mostly touched inside
 * blocks synchronized on the collection itself.
 */
package com.galmefen.favorites_manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.native_engine.PersistentArticle;

import androidx.fragment.app.DialogFragment;
import androidx.room.Room;
import d.u.q;

import app.analytics.Analytics;
import app.analytics.events.AddArticleToFavouritesEvent;
import app.article.ArticleItem;
import app.dictionary.manager.DictionaryManager;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.dictionary.manager.component.DictionaryComponent;
import app.engine.EngineSerializer;
import app.engine.ResourceProvider;
import app.favorites.FavoritesCompletionObserver;
import app.favorites.FavoritesController;
import app.favorites.FavoritesControllerFactory;
import app.favorites.FavoritesSaveObserver;
import app.favorites.FavoritesSorter;
import favorites.migration.DirectorySnapshot;
import favorites.migration.FavoriteRecord;
import favorites.migration.MigrationBase;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsWriteException;
import app.audio.SoundPlayer;
import app.dictionary.controller.BasePresenter;
import app.hint.AnalyticsTracker;
import app.core.utils.HistoryKey;
import app.common.tree.TreeNode;
import app.directory.Directory;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseDBFavoritesManager extends FavoritesController implements MigrationBase.MigrationTarget {
    /**
     * Maps each article to its stored rows, one row per directory path that holds it. The map is
     * access-ordered (third constructor argument true), so every get or put moves that entry to
     * the end of iteration order.
     */
    public final LinkedHashMap<ArticleItem, List<FavoriteArticle>> articleCache = new LinkedHashMap<>(16, 0.75F, true);
    /**
     * In-memory copy of the directory rows. saveRootStructure and the whole-subtree branch of
     * removeDirectory clear it and refill it from the database, which gives new rows their
     * generated ids.
     */
    public final List<DirectoryRecord> directoryRecords = new ArrayList<>();
    /**
     * Subscription to a pending migration's completion stream. It is disposed and cleared in
     * onMigrationResult, or when starting the migration throws.
     */
    public Disposable disposable;
    /**
     * Built lazily by getDatabase, which also replaces it under the conditions checked there.
     */
    public FavoritesDatabase database;

    public BaseDBFavoritesManager(Context context, FeatureFlags featureFlags, EngineSerializer engineSerializer,
            ResourceProvider resourceProvider, SettingsManager2 settingsManager, DictionaryManager2 dictionaryManager,
            BasePresenter themeManager, SoundPlayer soundPlayer, AnalyticsTracker analyticsTracker,
            FavoritesSorter sorter, Class itemClass, DialogFragment host, Class nodeClass, String favoritesKey, int maxItems,
            List initialItems, FavoritesSaveObserver observer) {
        super(context, featureFlags, engineSerializer, resourceProvider, settingsManager, dictionaryManager,
                themeManager, soundPlayer, analyticsTracker, sorter, itemClass, host, nodeClass, favoritesKey,
                maxItems, initialItems);
    }

    /**
     * One stored directory. path is the parent directory's path, not the directory's own path, and
     * dictIds lists the dictionaries it belongs to as (dictionary id, timestamp) pairs.
     */
    public static class DirectoryRecord {
        public Long id;
        public List<Pair<String, Long>> dictIds;
        public String path;
        public String name;

        /**
         * Turns a dictIds list into comma-separated "id:number" text and back. For example,
         * [("a",5),("b",7)] becomes "a:5,b:7".
         */
        public static class DictIdParser {
            /**
             * Each comma-separated entry must hold a colon followed by text Long.parseLong
             * accepts. Otherwise indexing pair[1] or parsing throws, and no partial list is
             * returned.
             */
            public List<Pair<String, Long>> parse(String ids) {
                List<String> dictIds = new ArrayList<>(Arrays.asList(ids.split(",")));
                List<Pair<String, Long>> pairs = new ArrayList<>();

                // The split runs first, but "".split(",") yields one empty entry that would fail
                // parsing, so an empty input returns the empty list before the loop.
                if (ids.isEmpty()) {
                    return pairs;
                }

                for (String s : dictIds) {
                    String[] pair = s.split(":");
                    pairs.add(new Pair<>(pair[0], Long.parseLong(pair[1])));
                }

                return pairs;
            }

            /**
             * Inverse of parse. An empty list yields an empty string, which parse maps back to an
             * empty list.
             */
            public String serialize(List<Pair<String, Long>> pairs) {
                List<String> ids = new ArrayList<>();
                for (Pair<String, Long> pair : pairs) {
                    ids.add(pair.first + ":" + pair.second);
                }
                return TextUtils.join(",", ids);
            }
        }

        /**
         * Compares only the dictionary id and ignores the timestamp. dictIds must be non-null.
         */
        public boolean containsDictId(final String dictId) {
            for (Pair<String, Long> stringLongPair : dictIds) {
                if (stringLongPair.first.equals(dictId)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * One stored article in one directory. The same article filed under two directories gives two
     * instances with different path values. historyElement holds the bytes the serializer turns
     * back into an ArticleItem.
     */
    public static class FavoriteArticle {
        public byte[] historyElement;
        public String path;
        public Long id;
        public Long time;
        public String dictId;
        public String[] labels;

        /**
         * Keeps the input order, so results from the serializer can later be paired with rows by
         * position or by historyElement.
         */
        public static List<PersistentArticle> toPersistentArticles(List<FavoriteArticle> records) {
            List<PersistentArticle> articleItems = new LinkedList<>();
            for (int i = 0; i < records.size(); i++) {
                FavoriteArticle favoriteArticle = records.get(i);
                articleItems.add(new PersistentArticle(favoriteArticle.dictId, favoriteArticle.historyElement, favoriteArticle.labels));
            }
            return articleItems;
        }

        /**
         * For each item, reuses the cached row whose path equals str; otherwise it makes a new row
         * with no id, which only gets one after an insert. New rows get time = now minus index:
         * with now 1000, items 0, 1 and 2 get 1000, 999 and 998. Every item's cache entry is
         * replaced with a fresh list that includes any new row.
         */
        public static List<FavoriteArticle> fromArticleItems(List<ArticleItem> items, Map<ArticleItem, List<FavoriteArticle>> cache, String str) {
            List<FavoriteArticle> records = new LinkedList<>();
            long currentTime = System.currentTimeMillis();
            for (int i = 0; i < items.size(); i++) {
                FavoriteArticle favoriteArticle = null;
                ArticleItem articleItem = items.get(i);
                List<FavoriteArticle> cacheRecord = new ArrayList<FavoriteArticle>();

                // get() also reorders the access-ordered cache; it is read twice here and the list
                // is copied, not edited in place.
                if (cache.get(articleItem) != null) {
                    cacheRecord.addAll(cache.get(articleItem));
                    for (FavoriteArticle favoriteArticle2 : cacheRecord) {
                        if (favoriteArticle2.path.equals(str)) {
                            favoriteArticle = favoriteArticle2;
                            break;
                        }
                    }
                }
                if (favoriteArticle == null) {
                    favoriteArticle = new FavoriteArticle();
                    favoriteArticle.dictId = articleItem.dictionaryId.mId;
                    favoriteArticle.historyElement = articleItem.data;
                    favoriteArticle.time = Long.valueOf(currentTime - (long) i);
                    favoriteArticle.path = str;
                    favoriteArticle.labels = articleItem.labels;
                    cacheRecord.add(favoriteArticle);
                }
                records.add(favoriteArticle);
                // Because a copy is stored, lists that callers fetched from the cache earlier are
                // no longer the stored ones.
                cache.put(articleItem, cacheRecord);
            }
            return records;
        }

        /**
         * Stores labels as JSON array text, e.g. {"x","y"} as ["x","y"]. null stays null both
         * ways, and text that is not a JSON array of strings reads back as null instead of
         * throwing.
         */
        public static class Converters {
            public String toString(String[] labels) {
                return labels == null ? null : new JSONArray(Arrays.asList(labels)).toString();
            }

            public String[] fromString(String value) {
                if (value == null) {
                    return null;
                }
                try {
                    JSONArray array = new JSONArray(value);
                    String[] labels = new String[array.length()];
                    for (int i = 0; i < labels.length; i++) {
                        labels[i] = array.getString(i);
                    }
                    return labels;
                } catch (JSONException e) {
                    return null;
                }
            }
        }
    }

    /**
     * Directory node backed by the database and registered as the serializer's listener. records
     * holds the rows from the last database emission until loading finishes.
     */
    public class FavoritesDirectory extends FavoritesNode implements EngineSerializer.EngineSerializerListener {
        public List<FavoriteArticle> records;

        /**
         * Rebuilds a subtree from PersistentDirectory snapshots, recursing into each child list.
         * Items start empty and are filled later by loadItems.
         */
        public FavoritesDirectory(FavoritesNode currentDirectory, String name,
                                  List<Pair<String, Long>> listDictId, List<PersistentDirectory> directoryList) {
            super(currentDirectory, name, listDictId);
            mItems = new LinkedList<>();
            List childList = new ArrayList<>();
            for (PersistentDirectory persistentDirectory : directoryList) {
                childList.add(new FavoritesDirectory(this, persistentDirectory.mName, persistentDirectory.mListDictId, persistentDirectory.mChildList));
            }
            mChildList = childList;
        }

        /**
         * Copies an existing tree, items included, wrapping every child TreeNode recursively.
         * saveTree uses this to store preloaded favorites.
         */
        public FavoritesDirectory(FavoritesDirectory currentDirectory, String name,
                                  List<Pair<String, Long>> listDictId, List<Directory<ArticleItem>> childList, List<ArticleItem> items) {
            super(currentDirectory, name, listDictId);
            mItems = new LinkedList<>();
            mItems.addAll(items);
            List tmpList = new ArrayList<>();
            for (TreeNode<ArticleItem> treeNode : childList) {
                tmpList.add(new FavoritesDirectory(this, treeNode.getName(), treeNode.getListDictId(), treeNode.getChildList(), treeNode.getItems()));
            }
            mChildList = tmpList;
        }

        @Override
        public void loadItems() {
            // Reads rows for this directory's path on the io scheduler and handles them on the
            // main thread. Each callback disposes the subscriber, so only the first emission is
            // used. An empty result leaves records and loaded unchanged. Otherwise the rows are
            // kept and the articles go to the serializer, with this directory as listener.
            BaseDBFavoritesManager.this.getDatabase().dao().observeByPath(getPath()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSubscriber() {
                @Override
                public void onError(Throwable throwable) {
                    dispose();
                }

                @Override
                public void onComplete() {
                    dispose();
                }

                @Override
                public void onNext(Object value) {
                    List list = (List) value;
                    List<PersistentArticle> persistentArticles = FavoriteArticle.toPersistentArticles(list);
                    PersistentArticle[] articles = persistentArticles.toArray(new PersistentArticle[0]);
                    if (articles.length != 0) {
                        BaseDBFavoritesManager.this.updateLoading();
                        FavoritesDirectory.this.records = new ArrayList<>(list);
                        FavoritesDirectory.this.loaded = true;
                        // The rows saved into records just above are what onItemsLoaded later
                        // pairs with the ArticleItems the serializer produces.
                        BaseDBFavoritesManager.this.serializer.deserializeArticleItems(articles, FavoritesDirectory.this, true);
                    }
                    dispose();
                }
            });

            // Call recursively loadItems for each children directory
            for (TreeNode treeNode : mChildList) {
                // Child loads start right away; they do not wait for this directory's rows to
                // arrive.
                if (treeNode instanceof FavoritesNode) {
                    ((FavoritesNode) treeNode).loadItems();
                }
            }
        }

        @Override
        public void distributeItems(List<ArticleItem> items) {
            // Pushes items into each child directory that lists the item's dictionary, then
            // recurses with the full list, not only the matched items. Items are added without
            // checking whether the child already holds them. Children that are not
            // FavoritesDirectory are skipped.
            if (mChildList.isEmpty() || items.isEmpty()) {
                return;
            }
            for (TreeNode treeNode : mChildList) {
                if (treeNode instanceof FavoritesDirectory) {
                    for (ArticleItem articleItem : items) {
                        if (treeNode.hasDictId(articleItem.dictionaryId.mId)) {
                            ((FavoritesDirectory) treeNode).mItems.add(articleItem);
                        }
                    }
                    ((FavoritesDirectory) treeNode).distributeItems(items);
                }
            }
        }

        @Override
        public void saveItems() {
            // Runs on the caller's thread under the cache lock. Rows are built in the same order
            // as items, so index i of the returned id array links item i, row i and its new id. A
            // null result leaves the ids and cache untouched.
            synchronized (articleCache) {
                List<ArticleItem> items = getItems();
                FavoritesDatabase database = BaseDBFavoritesManager.this.getDatabase();
                List<FavoriteArticle> records = FavoriteArticle.fromArticleItems(items, articleCache, getPath());
                Long[] insertArticles = database.dao().insertArticles(records);
                if (insertArticles != null) {
                    for (int i = 0; insertArticles.length > i; i++) {
                        records.get(i).id = insertArticles[i];
                        putRecord(items.get(i), records.get(i), getPath());
                    }
                }
            }
        }

        /**
         * Mirrors the serializer's loading flag into loaded and recomputes the manager's loading
         * state. It emits TRUE on loadedSubject when the root holds no items. The records reset is
         * posted to the current thread's Looper, so it runs after work already queued there
         * instead of at once.
         */
        @Override
        public void onLoadingChanged(boolean loading) {
            this.loaded = loading;
            BaseDBFavoritesManager.this.updateLoading();
            if (!BaseDBFavoritesManager.this.rootNode.hasItems()) {
                BaseDBFavoritesManager.this.loadedSubject.onNext(Boolean.TRUE);
            }
            if (!loading) {
                new Handler().post(() -> records = null);
            }
        }

        /**
         * Pairs the articles the serializer returned with the rows in records. Rows whose item is
         * missing or already present go to domainchangeList as deletion candidates. Other items
         * are added to this directory; their rows are queued for rewriting when the bytes changed
         * and are linked in the cache. Nothing happens if records was already cleared.
         */
        @Override
        public void onItemsLoaded(Map<Serializable, ArticleItem> map) {
            List<FavoriteArticle> domainchangeList = new ArrayList<>();
            List<FavoriteArticle> updateList = new ArrayList<>();
            if (records != null) {
                int i = 0;
                // The flag tells refreshItems whether this directory is the root, that is, has no
                // parent.
                BaseDBFavoritesManager.this.refreshItems(getParent() == null);
                // With equal counts, the i-th map key is paired with the i-th row, so the map must
                // iterate in the order the articles were submitted.
                if (map.size() == records.size()) {
                    for (Serializable serializable : map.keySet()) {
                        ArticleItem articleItem = map.get(serializable);
                        if (articleItem == null || hasItem(articleItem)) {
                            domainchangeList.add(records.get(i));
                        } else {
                            mItems.add(articleItem);
                            // The serializer may return different bytes for the same article; only
                            // then is the row queued for a database rewrite.
                            if (!Arrays.equals(records.get(i).historyElement, articleItem.data)) {
                                records.get(i).historyElement = articleItem.data;
                                updateList.add(records.get(i));
                            }
                            putRecord(articleItem, records.get(i), getPath());
                        }
                        i++;
                    }
                } else {
                    // Records and loaded items differ in count, so match them by history element
                    Map<HistoryKey, FavoriteArticle> mapHK = new HashMap<>();
                    for (FavoriteArticle favoriteArticle : records) {
                        mapHK.put(new HistoryKey(favoriteArticle.historyElement), favoriteArticle);
                    }
                    Map<HistoryKey, ArticleItem> stringArticleItemHashMap = new HashMap<>();
                    for (Serializable key : map.keySet()) {
                        if (key instanceof PersistentArticle) {
                            stringArticleItemHashMap.put(new HistoryKey(((PersistentArticle) key).historyElement), map.get(key));
                        }
                    }
                    for (HistoryKey key : stringArticleItemHashMap.keySet()) {
                        FavoriteArticle favoriteRecord = mapHK.get(key);
                        ArticleItem articleItem2 = stringArticleItemHashMap.get(key);
                        if (articleItem2 == null || favoriteRecord == null || hasItem(articleItem2)) {
                            // A row is added once even if several keys lead to it.
                            if (!domainchangeList.contains(favoriteRecord)) {
                                domainchangeList.add(favoriteRecord);
                            }
                        } else {
                            mItems.add(articleItem2);
                            favoriteRecord.historyElement = articleItem2.data;
                            updateList.add(favoriteRecord);
                            putRecord(articleItem2, favoriteRecord, getPath());
                            // A row matched later is taken back out of the deletion candidates.
                            domainchangeList.remove(favoriteRecord);
                        }
                    }
                }
                // Deletions and rewrites apply only to rows whose dictionary is purchased and
                // whose non-demo WORD_BASE component is available; rows of other dictionaries are
                // left as stored. If no dictionary manager is initialized, nothing is written.
                if (((DictionaryManagerImpl) BaseDBFavoritesManager.this.dictionaryManager).initialized) {
                    List<FavoriteArticle> finalRecords = new ArrayList<>();
                    List<FavoriteArticle> recordsUpdate = new ArrayList<>();
                    DictionaryManager dictionaryController = BaseDBFavoritesManager.this.dictionaryManager.getController(null);
                    for (Dictionary dictionary : BaseDBFavoritesManager.this.dictionaryManager.getDictionaries()) {
                        DictionaryComponent dictionaryComponent = null;
                        for (DictionaryComponent next : dictionary.components) {
                            // If several components qualify, the last one wins; if none do, null
                            // is passed to isAvailable.
                            if (!next.isDemo && DictionaryComponent.Type.WORD_BASE.equals(next.type)) {
                                dictionaryComponent = next;
                            }
                        }
                        if (dictionary.billingInfo.isPurchased() && dictionaryController.isAvailable(dictionaryComponent)) {
                            for (FavoriteArticle next2 : domainchangeList) {
                                if (next2.dictId.equals(dictionary.id.mId)) {
                                    finalRecords.add(next2);
                                }
                            }
                            for (FavoriteArticle next3 : updateList) {
                                if (next3.dictId.equals(dictionary.id.mId)) {
                                    recordsUpdate.add(next3);
                                }
                            }
                        }
                    }
                    if (finalRecords.size() != 0) {
                        // deleteRecords runs on the io scheduler and clears the loading state when
                        // it ends.
                        BaseDBFavoritesManager.this.deleteRecords(finalRecords);
                    }
                    if (recordsUpdate.size() != 0) {
                        BaseDBFavoritesManager manager = BaseDBFavoritesManager.this;
                        // Rewrites run on io; completion is delivered on the main thread to
                        // FavoritesCompletionObserver.
                        Completable.fromAction(() -> manager.updateRecords(recordsUpdate)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new FavoritesCompletionObserver(manager));
                    }
                }
            }
        }

        /**
         * Saves this directory's items, then walks the children from last to first. Each child
         * gets a DirectoryRecord matched by name and parent path: missing dictionary ids are
         * appended with the current time, or a new record is made when none matches. Directory
         * records change only in memory here; saveRootStructure writes them later.
         */
        public void saveTree() {
            saveItems();
            for (int i = getChildList().size() - 1; i >= 0; i--) {
                DirectoryRecord cachedRecord = null;
                for (DirectoryRecord record : BaseDBFavoritesManager.this.directoryRecords) {
                    // Every matching record is extended; the last match is the one remembered.
                    if (record.name.equals(getChildList().get(i).getName()) && record.path.equals(getChildList().get(i).getParent().getPath())) { // add new dictionaries to record
                        for (Pair<String, Long> pair : getChildList().get(i).getListDictId()) {
                            if (!record.containsDictId(pair.first)) {
                                record.dictIds.add(new Pair<>(pair.first, System.currentTimeMillis()));
                            }
                        }
                        cachedRecord = record;
                    }
                }
                if (cachedRecord == null) {
                    DirectoryRecord directoryRecord = new DirectoryRecord();
                    directoryRecord.name = getChildList().get(i).getName();
                    directoryRecord.path = getChildList().get(i).getParent().getPath();
                    List<Pair<String, Long>> listDictId = new ArrayList<>();
                    for (Pair<String, Long> pair2 : getChildList().get(i).getListDictId()) {
                        listDictId.add(new Pair<>(pair2.first, System.currentTimeMillis()));
                    }
                    directoryRecord.dictIds = listDictId;
                    BaseDBFavoritesManager.this.directoryRecords.add(directoryRecord);
                }
                if (getChildList().get(i) instanceof FavoritesDirectory) {
                    ((FavoritesDirectory) getChildList().get(i)).saveTree();
                }
            }
        }
    }

    /**
     * Wraps a preloaded tree in a root named FAVORITES_SAVE_KEY scoped to all installed
     * dictionaries and saves it. The dictionary id is then added to list, which preloadFavorites
     * later marks as predefined.
     */
    public void savePreloadedFavorites(List list, Dictionary dictionary, TreeNode node) {
        new FavoritesDirectory(null, "FAVORITES_SAVE_KEY", getDictionaryPairs(), node.getChildList(), node.getItems()).saveTree();
        list.add(dictionary.id.mId);
    }

    /**
     * Proceeds only when not dirty, the node is found, and it holds at least one of the items. The
     * node's items and refresh change at once, while the row deletion runs later on io. Returns
     * whether the removal was started.
     */
    public boolean removeItemsFromNode(List<ArticleItem> items, TreeNode<ArticleItem> treeNode) {
        Directory<ArticleItem> findNode = rootNode.findNode(treeNode);
        boolean contains = false;
        if (findNode != null) {
            for (ArticleItem articleItem : items) {
                if (findNode.hasItem(articleItem)) {
                    contains = true;
                    break;
                }
            }
        }
        boolean z = !dirty && contains;
        if (z) {
            synchronized (articleCache) {
                setLoading(true);
                // Builds rows for this node's path from the cache; items without a cached row get
                // fresh row objects with no id.
                deleteRecords(FavoriteArticle.fromArticleItems(items, articleCache, findNode.getPath()));
                findNode.mItems.removeAll(items);
                refreshItems(findNode.getParent() == null);
                // Loading is cleared here and again when deleteRecords completes.
                setLoading(false);
            }
        }
        return z;
    }

    /**
     * Migration target callback. Snapshots become directory rows (parentPath as path, entries as
     * dictIds) and migrated records become article rows. Directories are inserted before articles;
     * any database failure is printed and rethrown as IOException. Synchronized on the manager.
     */
    public synchronized void saveMigrationResult(List<DirectorySnapshot> list, List<FavoriteRecord> list2) throws IOException {
        List<DirectoryRecord> arrayList = new ArrayList<>();
        for (DirectorySnapshot directorySnapshot : list) {
            DirectoryRecord directoryRecord = new DirectoryRecord();
            directoryRecord.name = directorySnapshot.name;
            directoryRecord.dictIds = directorySnapshot.entries;
            directoryRecord.path = directorySnapshot.parentPath;
            arrayList.add(directoryRecord);
        }
        List<FavoriteArticle> arrayList2 = new ArrayList<>();
        for (FavoriteRecord favoriteRecord : list2) {
            FavoriteArticle favoriteArticle = new FavoriteArticle();
            favoriteArticle.dictId = favoriteRecord.dictId;
            favoriteArticle.path = favoriteRecord.path;
            favoriteArticle.historyElement = favoriteRecord.historyElement;
            favoriteArticle.time = favoriteRecord.timestamp;
            favoriteArticle.labels = favoriteRecord.labels;
            arrayList2.add(favoriteArticle);
        }
        FavoritesDatabase db = getDatabase();
        try {
            db.dao().insertDirectories(arrayList);
            db.dao().insertArticles(arrayList2);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("Migration result not saved");
        }
    }

    /**
     * Creates subdirectory str under treeNode, scoped to dictionary str2, or to all installed
     * dictionaries when str2 is null. If that directory already exists without str2, it and its
     * record are extended instead; if it already has str2, nothing changes and false is returned.
     * On success the directory records are saved on io and the root is emitted.
     */
    @Override
    public boolean addEntry(TreeNode<ArticleItem> treeNode, String str, String str2) {
        boolean z = false;
        if (!dirty) {
            FavoritesNode findNode = rootNode.findNode(treeNode);
            if (findNode != null) {
                // The node is built first only to compute the path the new directory would have.
                Directory<ArticleItem> favoritesNode = new FavoritesNode(findNode, str, str2 == null ? getDictionaryPairs()
                        : Collections.singletonList(new Pair<>(str2, Long.valueOf(System.currentTimeMillis()))));
                TreeNode<ArticleItem> findDirectory = findNode.findDirectory(favoritesNode.getPath());
                if (findDirectory != null) {
                    if (!findDirectory.hasDictId(str2)) {
                        for (DirectoryRecord next : directoryRecords) {
                            // The record is found by the caller's treeNode path, while the
                            // directory itself comes from the node found in the tree.
                            if (next.path.equals(treeNode.getPath()) && next.name.equals(str)) {
                                if (str2 == null) {
                                    for (Pair<String, Long> pair : getDictionaryPairs()) {
                                        if (!findDirectory.hasDictId(pair.first)) {
                                            findDirectory.addDictId(pair);
                                            next.dictIds.add(pair);
                                        }
                                    }
                                } else {
                                    // Two separate pairs are made, each taking its own timestamp,
                                    // so the node and the record may differ by a few milliseconds.
                                    findDirectory.addDictId(new Pair<>(str2, System.currentTimeMillis()));
                                    next.dictIds.add(new Pair<>(str2, System.currentTimeMillis()));
                                }
                                break;
                            }
                        }
                        z = true;
                    }
                } else {
                    // New directories go to the front of the parent's child list.
                    findNode.mChildList.add(0, favoritesNode);
                    DirectoryRecord directoryRecord = new DirectoryRecord();
                    directoryRecord.name = str;
                    directoryRecord.path = treeNode.getPath();
                    directoryRecord.dictIds = str2 == null ? getDictionaryPairs()
                            : Collections.singletonList(new Pair<>(str2, Long.valueOf(System.currentTimeMillis())));
                    directoryRecords.add(directoryRecord);
                    z = true;
                }
            }
            if (z) {
                // Saving runs on io; errors are only printed, so the in-memory change stays even
                // if the write fails.
                Completable.fromAction(this::saveRootStructure).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace);
                emitRoot();
            }
        }
        return z;
    }

    /**
     * Rejects the item when dirty, when the node is not found, when the node already holds it, or
     * when the node is not scoped to the item's dictionary. The row is built and deserialized into
     * a fresh ArticleItem on the calling thread, and only the insert runs on io. Success or
     * failure both end with a refresh and loading cleared on the main thread.
     */
    @Override
    public boolean addItem(ArticleItem articleItem, TreeNode<ArticleItem> treeNode) {
        FavoritesNode findNode = rootNode.findNode(treeNode);
        boolean z = true;
        if (dirty || findNode == null || findNode.hasItem(articleItem) || !findNode.hasDictId(articleItem.dictionaryId.mId)) {
            z = false;
        }
        if (z) {
            setLoading(true);
            FavoriteArticle favoriteArticle = FavoriteArticle.fromArticleItems(Collections.singletonList(articleItem), articleCache, findNode.getPath()).get(0);
            ArticleItem deserializeArticleItem = serializer.deserializeArticleItem(FavoriteArticle.toPersistentArticles(Collections.singletonList(favoriteArticle)).get(0));
            Completable.fromAction(() -> saveNewItem(favoriteArticle, deserializeArticleItem, findNode)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
                @Override
                public void onError(Throwable th) {
                    finish();
                }

                @Override
                public void onComplete() {
                    finish();
                }

                private void finish() {
                    BaseDBFavoritesManager.this.refreshItems(findNode.getParent() == null);
                    BaseDBFavoritesManager.this.setLoading(false);
                }
            });
            // Logged as soon as the insert is scheduled, before it finishes.
            Analytics.getInstance().logEvent(new AddArticleToFavouritesEvent());
        }
        return z;
    }

    /**
     * Proceeds when at least one item is not yet in the root and the manager is not dirty.
     * removeAll then addAll moves items already present to the end instead of duplicating them.
     * distributeItems then files them into child directories by dictionary.
     */
    @Override
    public boolean addItems(List<ArticleItem> items) {
        boolean hasNewItem = false;
        for (ArticleItem articleItem : items) {
            if (!rootNode.hasItem(articleItem)) {
                hasNewItem = true;
                break;
            }
        }
        boolean z = !dirty && hasNewItem;
        if (z) {
            setLoading(true);
            rootNode.mItems.removeAll(items);
            rootNode.mItems.addAll(items);
            rootNode.distributeItems(items);
            // Saving all nodes, refreshing and clearing loading all run on the computation
            // scheduler inside the callable. On error, loading is only cleared.
            Single single = Single.fromCallable(() -> {
                rootNode.saveAll();
                refreshItems(true);
                setLoading(false);
                return Boolean.TRUE;
            }).subscribeOn(Schedulers.computation());
            Consumer onError = (Consumer<Throwable>) Throwable::printStackTrace;
            single.doOnError(onError).subscribe(result -> { }, error -> setLoading(false));
        }
        return z;
    }

    /**
     * With str set, when the node belongs to more than one dictionary including str, only str is
     * removed from the node, its records and its subtree, and the node's items from str are
     * deleted. Otherwise the whole subtree goes: its items, its directory records, and its link in
     * the parent. Returns true whenever not dirty, even if the node is not found.
     */
    @Override
    public boolean removeDirectory(TreeNode<ArticleItem> treeNode, String str) {
        if (!dirty) {
            TreeNode<ArticleItem> findNode = rootNode.findNode(treeNode);
            // A node whose parent is not a FavoritesNode, such as the root, is never detached.
            if (findNode != null && findNode.getParent() instanceof FavoritesNode) {
                if (str != null && findNode.getListDictId().size() > 1 && findNode.hasDictId(str)) {
                    // Only detach the dictionary from the directory
                    findNode.removeDictId(str);
                    for (DirectoryRecord next : directoryRecords) {
                        if (next.path.equals(findNode.getParent().getPath()) && next.name.equals(findNode.getName()) && next.containsDictId(str)) {
                            for (Pair<String, Long> next2 : next.dictIds) {
                                if (next2.first.equals(str)) {
                                    // The loop breaks right after removing, so the list is not
                                    // iterated further once changed.
                                    next.dictIds.remove(next2);
                                    break;
                                }
                            }
                        }
                    }
                    Completable.fromAction(this::saveRootStructure).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace);
                    int i = 0;
                    // The index advances only when the child at i is unchanged. For children [A,
                    // B], where A holds only str, the recursive call detaches A entirely, B shifts
                    // to index 0, and it is checked next without incrementing.
                    while (findNode.getChildList().size() > i) {
                        TreeNode<ArticleItem> child = findNode.getChildList().get(i);
                        if (child.hasDictId(str)) {
                            removeDirectory(child, str);
                        }
                        if (findNode.getChildList().size() > i && findNode.getChildList().get(i) == child) {
                            i++;
                        }
                    }
                    List<ArticleItem> items = findNode.getItems();
                    List<ArticleItem> items2 = new ArrayList<>();
                    for (ArticleItem next3 : items) {
                        if (next3.dictionaryId.mId.equals(str)) {
                            items2.add(next3);
                        }
                    }
                    removeItemsFromNode(items2, findNode);
                    emitRoot();
                    return true;
                }
                // Item rows of the whole subtree are deleted first, node by node.
                removeNodeTree(findNode);
                // Records are collected now, while the node is still linked to its parent.
                final List<DirectoryRecord> collectDirectoryRecords = collectDirectoryRecords(findNode);
                final FavoritesDatabase database = getDatabase();
                Completable.fromAction(() -> {
                    try {
                        // Deletion and reload of the list hold the same lock saveRootStructure
                        // uses, so the two never interleave on directoryRecords.
                        synchronized (directoryRecords) {
                            database.dao().deleteDirectories(collectDirectoryRecords);
                            directoryRecords.clear();
                            directoryRecords.addAll(database.dao().getAllDirectories());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new IOException("saveRootDirectoryStructure not saved");
                    }
                }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Throwable::printStackTrace);
                ((FavoritesNode) findNode.getParent()).mChildList.remove(findNode);
            }
            emitRoot();
            return true;
        }
        return false;
    }

    /**
     * Single-item form of removeItemsFromNode. It requires the item to be present, and it likewise
     * removes the item from the node at once while deleting the row later on io.
     */
    @Override
    public boolean removeItem(ArticleItem articleItem, TreeNode<ArticleItem> treeNode) {
        Directory<ArticleItem> findNode = rootNode.findNode(treeNode);
        boolean z = true;
        if (dirty || findNode == null || !findNode.hasItem(articleItem)) {
            z = false;
        }
        if (z) {
            synchronized (articleCache) {
                setLoading(true);
                deleteRecords(FavoriteArticle.fromArticleItems(Collections.singletonList(articleItem), articleCache, findNode.getPath()));
                findNode.mItems.remove(articleItem);
                refreshItems(findNode.getParent() == null);
                setLoading(false);
            }
        }
        return z;
    }

    /**
     * Does nothing if no dictionaries are installed or the manager is dirty. With no pending
     * migration, it runs preloadFavorites on the computation scheduler. Otherwise, each pending
     * migration gets its completion subscribed (disposable keeps the latest subscription) and is
     * started with this manager as target.
     */
    @Override
    public void reload() {
        boolean z = false;
        if (dictionaryManager.getDictionaries().size() != 0 && !dirty) {
            for (MigrationBase next : extraItems) {
                if (next != null && next.isMigrationPending()) {
                    z = true;
                    break;
                }
            }
            if (!z) {
                setLoading(true);
                Single single = Single.fromCallable(this::preloadFavorites).subscribeOn(Schedulers.computation());
                Consumer onError = (Consumer<Throwable>) Throwable::printStackTrace;
                single.doOnError(onError).subscribe(result -> { }, error -> setLoading(false));
                return;
            }
            Iterator<MigrationBase> it2 = extraItems.iterator();
            while (it2.hasNext()) {
                MigrationBase next2 = it2.next();
                if (next2 != null && next2.isMigrationPending()) {
                    try {
                        setLoading(true);
                        disposable = next2.observeCompletion().observeOn(AndroidSchedulers.mainThread())
                                .subscribe(this::onMigrationResult, Throwable::printStackTrace);
                        next2.start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A migration whose start throws is removed from extraItems before reload
                        // is called again, so the retry moves on to the remaining migrations or to
                        // preloading, and the recursion ends.
                        it2.remove();
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                        disposable = null;
                        setLoading(false);
                        reload();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Only a successful result ends the wait. It disposes the subscription and calls reload, which
     * starts the next pending migration or preloads. A false result leaves loading set.
     */
    public final void onMigrationResult(boolean success) {
        if (success) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = null;
            setLoading(false);
            reload();
        }
    }

    /**
     * One pair per installed dictionary, each stamped with the current time; empty when none are
     * installed.
     */
    public final List<Pair<String, Long>> getDictionaryPairs() {
        List<Pair<String, Long>> list = new ArrayList<>();
        Iterator<Dictionary> it = dictionaryManager.getDictionaries().iterator();
        while (it.hasNext()) {
            list.add(new Pair<>(it.next().id.mId, System.currentTimeMillis()));
        }
        return list;
    }

    /**
     * Runs on the computation scheduler from reload. For each installed dictionary not yet marked
     * predefined, if the database holds no rows for it, the preloaded trees from the resource
     * provider are saved. Afterwards the marks are stored, the directory records are written, and,
     * if dictionaries exist, the directory stream is handed to FavoritesSaveObserver. Always
     * returns TRUE unless something throws.
     */
    public Boolean preloadFavorites() throws IOException {
        List list = new ArrayList<>();
        for (Dictionary dictionary : dictionaryManager.getDictionaries()) {
            Dictionary.DictionaryId dictionaryId = dictionary.id;
            // The check is a substring search in the comma-joined list, so an id found anywhere
            // inside that text counts as marked.
            if (!TextUtils.join(",", predefinedFavorites).contains(dictionaryId.mId)) {
                String str = dictionaryId.mId;
                getDatabase();
                boolean alreadyLoaded;
                // If either count is positive, the dictionary's rows are already stored; it is
                // only marked predefined and skipped.
                if (getDatabase().dao().countLike("%" + str + "%").intValue() <= 0
                        && getDatabase().dao().countByDictId(str).intValue() <= 0) {
                    alreadyLoaded = false;
                } else {
                    addPredefinedFavorites(Collections.singletonList(str));
                    alreadyLoaded = true;
                }
                if (alreadyLoaded) {
                    continue;
                }
                ResourceProvider provider = resourceHelper;
                if (provider != null) {
                    Single xmlParsingPreloadFavorites = provider.getXmlParsingPreloadFavorites(dictionaryId);
                    Consumer onXmlLoaded = (Consumer<Directory>) node -> new FavoritesDirectory(null, "FAVORITES_SAVE_KEY",
                            getDictionaryPairs(), node.getChildList(), node.getItems()).saveTree();
                    xmlParsingPreloadFavorites.doOnSuccess(onXmlLoaded)
                            .subscribe((Consumer<Object>) result -> { }, (Consumer<Throwable>) Throwable::printStackTrace).dispose();
                    Single preloadedFavorites = resourceHelper.getPreloadedFavorites(dictionaryId);
                    // Only this second source adds the dictionary to list, which leads to its
                    // predefined mark.
                    Consumer onPreloaded = (Consumer<Directory>) node -> savePreloadedFavorites(list, dictionary, node);
                    preloadedFavorites.doOnSuccess(onPreloaded)
                            .subscribe((Consumer<Object>) result -> { }, (Consumer<Throwable>) Throwable::printStackTrace).dispose();
                }
            }
        }
        // Dictionaries saved above are marked predefined, so later runs skip them.
        addPredefinedFavorites(list);
        saveRootStructure();
        if (dictionaryManager.getDictionaries().size() != 0) {
            getDatabase().dao().observeAllDirectories().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new FavoritesSaveObserver(this));
        }
        return Boolean.TRUE;
    }

    /**
     * Runs on io from addItem. On a successful insert, the row gets its id, the cache links it to
     * the item, and the item goes to the front of the node. A null insert result leaves memory
     * unchanged.
     */
    public void saveNewItem(FavoriteArticle favoriteRecord, ArticleItem articleItem, FavoritesNode parentNode) {
        synchronized (articleCache) {
            Long[] insertArticles = getDatabase().dao().insertArticles(Collections.singletonList(favoriteRecord));
            if (insertArticles != null) {
                favoriteRecord.id = insertArticles[0];
                putRecord(articleItem, favoriteRecord, parentNode.getPath());
                parentNode.mItems.add(0, articleItem);
            }
        }
    }

    /**
     * Counts cached rows per dictionary, then compares with each installed dictionary's stored row
     * count. A dictionary with more stored rows than cached ones is returned: 5 stored against 3
     * cached is included, 3 against 3 is not. The cache snapshot is taken under its lock, the
     * counts are read after it; result order follows a HashSet.
     */
    public List<Dictionary.DictionaryId> findUnsyncedDictionaries() {
        Set<Dictionary.DictionaryId> hashSet = new HashSet<>();
        FavoritesDatabase database = getDatabase();
        Map<Dictionary.DictionaryId, List<FavoriteArticle>> dictionaryArticles = new LinkedHashMap<>();
        synchronized (articleCache) {
            for (Map.Entry<ArticleItem, List<FavoriteArticle>> articleItemListEntry : articleCache.entrySet()) {
                if (!dictionaryArticles.containsKey(articleItemListEntry.getKey().dictionaryId)) {
                    dictionaryArticles.put(articleItemListEntry.getKey().dictionaryId, new LinkedList<>());
                }
                dictionaryArticles.get(articleItemListEntry.getKey().dictionaryId).addAll(articleItemListEntry.getValue());
            }
        }

        for (Dictionary dictionary : dictionaryManager.getDictionaries()) {
            Dictionary.DictionaryId dictionaryId = dictionary.id;
            int items = database.dao().countByDictId(dictionaryId.mId);
            int cached = 0;
            if (dictionaryArticles.get(dictionaryId) != null) {
                cached = dictionaryArticles.get(dictionaryId).size();
            }
            if (items > cached) {
                hashSet.add(dictionaryId);
            }
        }
        return new ArrayList<>(hashSet);
    }

    /**
     * Writes the rows through insertArticles, then copies each row's historyElement into the
     * cached row with the same id. Matched rows are removed from the caller's list, and the walk
     * stops once it is empty. Cached rows are compared by id through equals, so each must already
     * carry an id.
     */
    public void updateRecords(List<FavoriteArticle> favoriteRecords) {
        synchronized (articleCache) {
            getDatabase().dao().insertArticles(favoriteRecords);
            for (Map.Entry<ArticleItem, List<FavoriteArticle>> entry : articleCache.entrySet()) {
                if (favoriteRecords.size() == 0) {
                    return;
                }
                Iterator<FavoriteArticle> it = favoriteRecords.iterator();
                while (it.hasNext()) {
                    FavoriteArticle favoriteRecord2 = it.next();
                    for (FavoriteArticle favoriteRecord : entry.getValue()) {
                        if (favoriteRecord.id.equals(favoriteRecord2.id)) {
                            favoriteRecord.historyElement = favoriteRecord2.historyElement;
                            it.remove();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * If the item already has a cached row for path str, only the id is copied into that row and
     * the given record is not stored. For example, a cached row for "/a" with no id receives id 7
     * from a record with id 7. Otherwise the record is appended, or becomes the item's first row.
     */
    public final void putRecord(ArticleItem articleItem, FavoriteArticle record, String str) {
        synchronized (articleCache) {
            if (articleCache.get(articleItem) != null) {
                for (FavoriteArticle favoriteRecord : articleCache.get(articleItem)) {
                    if (favoriteRecord.path.equals(str)) {
                        favoriteRecord.id = record.id;
                        return;
                    }
                }
                articleCache.get(articleItem).add(record);
            } else {
                articleCache.put(articleItem, new ArrayList<>(Collections.singletonList(record)));
            }
        }
    }

    /**
     * Appends the ids without filtering duplicates and stores the whole list under
     * LOAD_PREDEFINED_FAVORITES_KEY. Settings errors are printed and swallowed, so the in-memory
     * list keeps the additions even when saving fails.
     */
    public final void addPredefinedFavorites(List<String> dictIds) {
        try {
            predefinedFavorites.addAll(dictIds);
            settings.save("LOAD_PREDEFINED_FAVORITES_KEY", predefinedFavorites.toArray(new String[0]), true);
        } catch (SettingsWriteException | SettingsReadException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts every in-memory directory record, then replaces the list with the database copy so
     * records carry their generated ids. Any failure is printed and rethrown as IOException.
     * Callers run it on io or computation threads.
     */
    public final void saveRootStructure() throws IOException {
        FavoritesDatabase database = getDatabase();
        try {
            synchronized (directoryRecords) {
                database.dao().insertDirectories(directoryRecords);
                directoryRecords.clear();
                directoryRecords.addAll(database.dao().getAllDirectories());
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException("saveRootDirectoryStructure not saved");
        }
    }

    /**
     * The lookup runs when the Single is subscribed, on whatever scheduler the subscriber picks.
     */
    @Override
    public Single<List<Dictionary.DictionaryId>> getDictionaryIds() {
        return Single.fromCallable(this::findUnsyncedDictionaries);
    }

    /**
     * Depth-first item removal. Each node goes through removeItemsFromNode's dirty and presence
     * checks, and directory records are not touched.
     */
    public final void removeNodeTree(TreeNode<ArticleItem> node) {
        removeItemsFromNode(node.getItems(), node);
        for (TreeNode<ArticleItem> child : node.getChildList()) {
            removeNodeTree(child);
        }
    }

    /**
     * Post-order: descendants' records come first, then the node's own, matched by name and parent
     * path. The node must have a parent.
     */
    public final List<DirectoryRecord> collectDirectoryRecords(TreeNode<ArticleItem> node) {
        List<DirectoryRecord> records = new ArrayList<>();
        for (TreeNode<ArticleItem> child : node.getChildList()) {
            records.addAll(collectDirectoryRecords(child));
        }
        for (DirectoryRecord record : directoryRecords) {
            if (record.path.equals(node.getParent().getPath()) && record.name.equals(node.getName())) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Builds snapshots for every record whose parent path equals str. The child path for the
     * recursion is str plus the record name, joined with no separator added here.
     */
    public final List<PersistentDirectory> buildDirectories(String str) {
        List<PersistentDirectory> directories = new LinkedList<>();
        for (DirectoryRecord record : directoryRecords) {
            if (record.path.equals(str)) {
                FavoritesDirectory directory = new FavoritesDirectory(null, record.name, record.dictIds, buildDirectories(str + record.name));
                directories.add(new PersistentDirectory(directory));
            }
        }
        return directories;
    }

    /**
     * Synchronized, so concurrent callers share one build. The held instance is reused when it is
     * non-null and o() returns true; otherwise a new Room database named "favorites" is built and
     * replaces it.
     */
    public final synchronized FavoritesDatabase getDatabase() {
        if (database != null && database.o()) {
            return database;
        }
        database = (FavoritesDatabase) Room.databaseBuilder(appContext, FavoritesDatabase.class, "favorites").build();
        return database;
    }

    /**
     * On io, deletes the rows and then removes each one from the cached lists. Items left with no
     * rows are dropped from the cache after the loop, because removing them during iteration would
     * break the entrySet iterator. Matched rows are also removed from the caller's list. Loading
     * is cleared on the main thread whether or not this succeeds.
     */
    public final void deleteRecords(List<FavoriteArticle> records) {
        Completable.fromAction(() -> {
            synchronized (articleCache) {
                getDatabase().dao().deleteArticles(records);
                List<ArticleItem> articleItems = new ArrayList<>();
                for (Map.Entry<ArticleItem, List<FavoriteArticle>> articleItemListEntry : articleCache.entrySet()) {
                    if (records.size() == 0) {
                        break;
                    }
                    Iterator<FavoriteArticle> it = records.iterator();
                    while (it.hasNext()) {
                        FavoriteArticle record = it.next();
                        // FavoriteArticle declares no equals, so this matches only the very same
                        // row instances that are held in the cache.
                        if (articleItemListEntry.getValue().remove(record)) {
                            if (articleItemListEntry.getValue().size() == 0) {
                                articleItems.add(articleItemListEntry.getKey());
                            }
                            it.remove();
                        }
                    }
                }
                for (ArticleItem articleItem : articleItems) {
                    articleCache.remove(articleItem);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableCompletableObserver() {
            @Override
            public void onError(Throwable th) {
                BaseDBFavoritesManager.this.setLoading(false);
            }

            @Override
            public void onComplete() {
                BaseDBFavoritesManager.this.setLoading(false);
            }
        });
    }

    /**
     * Database operations the manager calls. saveItems and saveNewItem read the returned id arrays
     * by index, and a null array means nothing was linked.
     */
    public interface FavoritesDao {
        Integer countLike(String pattern);

        Flowable<List<FavoriteArticle>> observeByPath(String path);

        Long[] insertArticles(List<FavoriteArticle> list);

        int deleteArticles(List<FavoriteArticle> list);

        List<DirectoryRecord> getAllDirectories();

        int deleteDirectories(List<DirectoryRecord> list);

        Integer countByDictId(String dictId);

        Long[] insertDirectories(List<DirectoryRecord> list);

        Flowable<List<DirectoryRecord>> observeAllDirectories();
    }

    /**
     * Room database type built in getDatabase; dao() gives access to FavoritesDao.
     */
    public abstract static class FavoritesDatabase extends q {
        public abstract FavoritesDao dao();
    }

    /**
     * Builds the manager from the factory's configured fields, passing null for the last
     * constructor argument.
     */
    public static class FavoritesManagerFactory extends FavoritesControllerFactory {
        @Override
        public FavoritesController create() {
            return new BaseDBFavoritesManager(context, screenOpener, engineSerializer,
                    resourceHelper, settings,
                    dictionaryManager, themeManager, editMode, serializerHelper, (FavoritesSorter) sorter,
                    itemClass, pageClass, nodeClass, favoritesKey, maxItems, initialItems, null);
        }
    }
}
