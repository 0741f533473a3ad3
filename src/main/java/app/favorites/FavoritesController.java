/*
 * Keeps favorites as a tree of FavoritesNode directories rooted at rootNode, and saves each node
 * through SettingsManager2 under the key that buildPath makes from its ancestors' names. loadItems
 * reads each node's stored array and hands it to EngineSerializer, which reports back through the
 * node's onLoadingChanged and onItemsLoaded. Those update the loading flag and call refreshItems,
 * which re-emits the root on rootSubject and, for the root, informs load callbacks. Per-dictionary
 * controllers and folder sources are created once, cached by id and reset on each request.
 * Dictionary list changes clear every item and trigger the subclass's reload.
 */
package app.favorites;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import com.galmefen.native_engine.PersistentArticle;

import androidx.fragment.app.DialogFragment;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.audio.SoundPlayer;
import app.dictionary.manager.DictionaryManager2;
import app.engine.EngineSerializer;
import app.engine.ResourceProvider;
import favorites.migration.MigrationBase;
import app.dictionary.controller.BasePresenter;
import app.search.FeatureFlags;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;
import app.paging.BoundedList;
import app.common.tree.TreeNode;
import app.directory.Directory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A controller for the favorite items list.
 * It receives and sends information to the UI and is responsible
 * for the serialization/deserialization of elements
 */
@Deprecated
public abstract class FavoritesController extends FavoritesManager implements DictionaryManager2.DictionaryChangeListener {
    /**
     * item is copied into the AddInDirectoryState returned by each getFavoritesController call;
     * itemClass and pageClass come from the constructor.
     */
    public static class FavoritesParams {
        public ArticleItem item;
        public DialogFragment pageClass;
        public Class itemClass;
    }

    public FavoritesParams params = new FavoritesParams();

    public Class<FavoritesBuilder> nodeClass;
    public EngineSerializer serializer;
    public ResourceProvider resourceHelper;
    public final Context appContext;
    public SettingsManager2 settings;
    public BehaviorSubject<Directory<ArticleItem>> rootSubject;
    public DictionaryManager2 dictionaryManager;
    public BasePresenter themeManager;
    public SoundPlayer editMode;
    public AnalyticsTracker serializerHelper;
    public FavoritesMarker sorter;

    public List<MigrationBase> extraItems = new LinkedList<>();

    /**
     * addListener fills these lists by the callback interfaces a listener implements; refresh
     * callbacks hear loading-state changes, and load callbacks hear changes to the root's items.
     */
    public final List<FavoritesRefreshCallback> nodeListeners = new ArrayList<>();
    public final List<FavoritesLoadCallback> directoryListeners = new ArrayList<>();
    public final List<FavoritesCallback> itemListeners = new ArrayList<>();

    /**
     * One controller per dictionary id, created lazily by getController; itemControllers caches
     * folder sources for getFavoritesController the same way.
     */
    public final Map<String, FavoritesController2> controllers = new HashMap<>();
    public final Map<String, FolderSource> itemControllers = new HashMap<>();

    //whether the favorites are being loaded
    public volatile boolean dirty;

    /**
     * Root of the tree. Its name "FAVORITES_SAVE_KEY" is also its storage key, because buildPath
     * of a parentless node is just its name.
     */
    public FavoritesNode rootNode;

    //Permissible number of favorite items
    public final int maxItems;
    public FeatureFlags screenOpener;
    public final String favoritesKey;
    public List<String> predefinedFavorites = new ArrayList<>();
    public PublishSubject<Boolean> loadedSubject = PublishSubject.create();

    /**
     * context, screenOpener, serializer, settings and dictionaryManager are required; the other
     * parameters may be null, and a null migrationItems leaves extraItems empty.
     */
    public FavoritesController(
            Context context, FeatureFlags screenOpener,
            EngineSerializer serializer, ResourceProvider resourceHelper,
            SettingsManager2 settings, DictionaryManager2 dictionaryManager,
            BasePresenter themeManager, SoundPlayer editMode,
            AnalyticsTracker serializerHelper, FavoritesMarker sorter,
            Class itemClass, DialogFragment pageClass,
            Class<FavoritesBuilder> nodeClass,
            String favoritesKey, int maxItems, List<MigrationBase> migrationItems) {

        dirty = false;
        // A null context fails on its own, before the other arguments are checked.
        if (context == null) {
            throw new IllegalArgumentException("The constructor parameters"
                    + (context == null ? " Context " : "") +
                    "cannot be null!");
        }
        // Only the application context is kept, never the passed-in context object.
        appContext = context.getApplicationContext();
        if (screenOpener == null
                || serializer == null
                ||
                settings == null
                || dictionaryManager == null
        ) {
            // The message names every missing dependency at once; e.g. a null serializer and
            // settings give " EngineSerializerAPI  SettingsManagerAPI ".
            throw new IllegalArgumentException("The constructor parameters"
                    + (screenOpener == null ? " ScreenOpenerAPI " : "") +
                    (serializer == null ? " EngineSerializerAPI " : "") +
                    (settings == null ? " SettingsManagerAPI " : "") +
                    (dictionaryManager == null ? " DictionaryManagerAPI " : "")
                    + "cannot be null!");
        }
        this.screenOpener = screenOpener;
        this.serializer = serializer;
        this.resourceHelper = resourceHelper;

        this.settings = settings;
        this.dictionaryManager = dictionaryManager;
        // Registration happens during construction, so dictionary list changes can reach
        // onDictionaryListChanged, and the subclass's reload, from then on.
        this.dictionaryManager.registerListener(this);

        this.themeManager = themeManager;
        this.editMode = editMode;

        this.serializerHelper = serializerHelper;
        this.sorter = sorter;
        this.nodeClass = nodeClass;

        this.params.itemClass = itemClass;
        this.params.pageClass = pageClass;

        this.maxItems = maxItems;
        rootNode = new FavoritesNode(null, "FAVORITES_SAVE_KEY", null);
        // Subscribers get the current root at once; emitRoot later re-emits the same instance
        // after its contents change.
        this.rootSubject = BehaviorSubject.createDefault(rootNode);
        this.favoritesKey = favoritesKey;
        try {
            // A failed read prints the error and leaves predefinedFavorites empty; construction
            // continues.
            predefinedFavorites.addAll(Arrays.asList(this.settings
                    .load("LOAD_PREDEFINED_FAVORITES_KEY", new String[]{})));
        } catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
        if (migrationItems != null) {
            extraItems.addAll(migrationItems);
        }

    }

    /**
     * Joins names from the root down with no separator; e.g. a child "Words" under the root gives
     * "FAVORITES_SAVE_KEYWords", and a null node gives "".
     */
    public static String buildPath(TreeNode item) {
        return item == null ? "" : buildPath(item.getParent()) + item.getName();
    }

    /**
     * A listener that implements several callback types joins each matching list, and contains
     * keeps it from being added twice to the same list.
     */
    @Override
    public void addListener(FavoritesManager.ChangeListener listener) {
        if (listener instanceof FavoritesRefreshCallback && !nodeListeners.contains(listener)) {
            nodeListeners.add((FavoritesRefreshCallback) listener);
        }
        if (listener instanceof FavoritesLoadCallback && !directoryListeners.contains(listener)) {
            directoryListeners.add((FavoritesLoadCallback) listener);
        }

        if (listener instanceof FavoritesCallback && !itemListeners.contains(listener)) {
            itemListeners.add((FavoritesCallback) listener);
        }
    }

    public abstract void reload();

    public void emitRoot() {
        rootSubject.onNext(rootNode);
    }

    /**
     * Inner class, so each node uses the outer controller's serializer, settings and maxItems and
     * reports changes back to it.
     */
    public class FavoritesNode extends Directory<ArticleItem> implements EngineSerializer.EngineSerializerListener {

        /**
         * Set by onLoadingChanged, or by loadItems when stored data is found; hasItems combines it
         * over the subtree.
         */
        public boolean loaded;

        /**
         * Splits items evenly over the children by integer division and recurses into each share:
         * 7 items over 3 children gives step 2, so the children get indices 0-1, 2-3 and 4-5 and
         * item 6 goes to none. With fewer items than children, step is 0 and every share is empty.
         * Children that are not FavoritesNodes still use up a share.
         */
        public void distributeItems(List<ArticleItem> items) {
            if (!mChildList.isEmpty() && !items.isEmpty()) {
                int step = items.size() / mChildList.size();
                int i = 0;
                for (TreeNode child : mChildList) {
                    if (child instanceof FavoritesNode) {
                        // subList is a view of the caller's list, so the same elements are added
                        // here and also passed down to the grandchildren.
                        List<ArticleItem> subItems = items.subList(i * step, (i + 1) * step);
                        ((FavoritesNode) child).mItems.addAll(subItems);
                        ((FavoritesNode) child).distributeItems(subItems);
                    }
                    i++;
                }
            }
        }

        /**
         * Writes only this node's items, converted by the serializer, under its buildPath key. A
         * null item list stores an empty array, and save errors are printed and otherwise ignored.
         */
        public void saveItems() {
            List<ArticleItem> items = this.getItems();
            List<Serializable> serializedItems = new ArrayList<>();
            if (items != null) {
                for (ArticleItem item : items) {
                    serializedItems.add(serializer.serializeArticleItem(item));
                }
            }
            try {
                settings.save(buildPath(this), serializedItems.toArray(new Serializable[0]), true);
            } catch (SettingsReadException | SettingsWriteException e) {
                e.printStackTrace();
            }
        }

        public FavoritesNode(FavoritesNode parent, String name, List<Pair<String, Long>> lastDict) {
            this(parent, name, lastDict, new ArrayList<Directory<ArticleItem>>(), new ArrayList<ArticleItem>());
        }

        /**
         * Rebuilds the given children as FavoritesNodes whose parent is this node, recursing
         * through this constructor, so the whole subtree is made of FavoritesNodes; items go into
         * a BoundedList sized by maxItems.
         */
        public FavoritesNode(FavoritesNode parent
                , String name, List<Pair<String, Long>> lastDict
                , List<Directory<ArticleItem>> children, List<ArticleItem> items) {
            super(parent, name, lastDict);
            mItems = new BoundedList<>(maxItems);
            mItems.addAll(items);
            List<Directory<ArticleItem>> childList = new ArrayList<>();
            for (TreeNode<ArticleItem> item : children) {
                childList.add(new FavoritesNode(this,
                        item.getName()
                        , item.getListDictId()
                        , item.getChildList()
                        , item.getItems()));
            }
            mChildList = childList;
        }

        @Override
        public void onLoadingChanged(boolean flag) {
            loaded = flag;
            updateLoading();
        }

        /**
         * Loads this node and then every FavoritesNode child, depth first; a failure at one node
         * is printed and does not stop its children from loading.
         */
        public void loadItems() {
            try {
                PersistentArticle[] emptyArticles = new PersistentArticle[0];
                String pathKey = buildPath(this);
                // The new empty array serves as the default, so getting that same instance back
                // (checked by identity) means nothing was stored under the key.
                Serializable[] objectArray = settings.load(pathKey, emptyArticles);
                // items saved under the old key are moved to the path key
                if (objectArray == emptyArticles && "FAVORITES_SAVE_KEY".equals(pathKey)) {
                    objectArray = settings.load(FavoritesController.this.getClass().getCanonicalName(), emptyArticles);
                    if (objectArray != emptyArticles) {
                        settings.save(pathKey, objectArray, true);
                        settings.save(FavoritesController.this.getClass().getCanonicalName(), new PersistentArticle[0], true);
                    }
                }

                // An empty array neither marks the node loaded nor calls the serializer, so
                // onItemsLoaded is not triggered for that node.
                if (objectArray.length != 0) {
                    loaded = true;
                    updateLoading();
                    // This node is passed as the listener, so results come back through its
                    // onLoadingChanged and onItemsLoaded.
                    FavoritesController.this.serializer
                            .deserializeArticleItems(objectArray, this, true);
                }
            } catch (SettingsReadException | SettingsTypeException | SettingsWriteException ignored) {
                ignored.printStackTrace();
            }
            for (TreeNode child : mChildList) {
                if (child instanceof FavoritesNode) {
                    ((FavoritesNode) child).loadItems();
                }
            }
        }

        /**
         * Looks the node up by its path, starting from this node; returns null for a null
         * argument, or when no match is found or the match is not a FavoritesNode.
         */
        public FavoritesNode findNode(TreeNode node) {
            if (node != null) {
                TreeNode directory = findDirectory(node.getPath());
                if (directory instanceof FavoritesNode) {
                    return (FavoritesNode) directory;
                }
            }
            return null;
        }

        public void clearItems() {
            mItems.clear();
            for (TreeNode child : mChildList) {
                if (child instanceof FavoritesNode) {
                    ((FavoritesNode) child).clearItems();
                }
            }
        }

        /**
         * Saves this node before its children, each under its own path key.
         */
        public void saveAll() {
            this.saveItems();
            for (TreeNode child : this.getChildList()) {
                if (child instanceof FavoritesNode) {
                    ((FavoritesNode) child).saveAll();
                }
            }
        }

        /**
         * Replaces the items with the map's non-null values, in the map's iteration order; only
         * the root passes true, so load callbacks are informed only of root changes.
         */
        @Override
        public void onItemsLoaded(Map<Serializable, ArticleItem> map) {
            mItems.clear();
            List<ArticleItem> textures = new ArrayList<>(map.values());
            textures.removeAll(Collections.singleton(null));
            Collections.addAll(mItems, textures.toArray(new ArticleItem[0]));
            FavoritesController.this.refreshItems(getParent() == null);
        }

        /**
         * True when this node or any node below it has loaded set; the loop stops at the first one
         * found.
         */
        public boolean hasItems() {
            boolean result = loaded;
            for (TreeNode node : mChildList) {
                if (result) {
                    break;
                }
                if (node instanceof FavoritesNode) {
                    result = ((FavoritesNode) node).hasItems();
                }
            }
            return result;
        }

    }

    /**
     * Before a dictionary's first controller is created, moves a legacy integer "favorites_order"
     * from the "Settings" preferences into SettingsManager2 under "FAVORITES_SORTING_SAVE_KEY"
     * plus the id. Values 0 to 3 map to the four orders; e.g. 2 becomes BY_DATE_ASCENDING. The
     * preference is removed even when its value is unknown or of another type, so only the first
     * controller created picks it up.
     */
    @Override
    public FavoritesController2 getController(String dictionaryId) {
        FavoritesController2 controller = controllers.get(dictionaryId);
        if (controller == null) {
            SettingsManager2 manager = settings;
            SharedPreferences prefs = appContext
                    .getSharedPreferences("Settings", Context.MODE_PRIVATE);
            SortOrder order = null;
            if (prefs != null && prefs.contains("favorites_order")) {
                try {
                    int ord = prefs.getInt("favorites_order", -1);
                    if (ord == 0) {
                        order = SortOrder.ALPHABETICALLY_ASCENDING;
                    } else if (ord == 1) {
                        order = SortOrder.ALPHABETICALLY_DESCENDING;
                    } else if (ord == 2) {
                        order = SortOrder.BY_DATE_ASCENDING;
                    } else if (ord == 3) {
                        order = SortOrder.BY_DATE_DESCENDING;
                    }

                } catch (ClassCastException e) {
                    //a value stored with another type is ignored
                }
                prefs.edit().remove("favorites_order").apply();
            }
            if (manager != null && order != null) {
                try {
                    manager.save("FAVORITES_SORTING_SAVE_KEY" + dictionaryId, order, true);
                } catch (SettingsReadException | SettingsWriteException e) {
                    e.printStackTrace();
                }
            }
            // Ids containing "BILINGUAL_FAVORITES_CONTROLLER" get a FavoritesFolderFragment; all
            // others get a DirectoryController.
            if (dictionaryId.contains("BILINGUAL_FAVORITES_CONTROLLER")) {
                controller = new FavoritesFolderFragment(
                        this, screenOpener,
                        settings, dictionaryManager
                        , themeManager, editMode
                        , serializerHelper, sorter, nodeClass, dictionaryId, favoritesKey);
            } else {
                controller = new DirectoryController(this, screenOpener, settings, dictionaryManager
                        , themeManager, editMode, serializerHelper
                        , sorter, nodeClass, dictionaryId, favoritesKey);
            }
            controllers.put(dictionaryId, controller);
        }
        // reset runs on every call, including for a cached controller.
        controller.reset();
        return controller;

    }

    /**
     * Each call, new or cached, points the folder source at the current params.item and resets its
     * controller. The casts require the source to be an AddInDirectoryState whose controller is a
     * DirectoryController.
     */
    @Override
    public FolderSource getFavoritesController(String dictionaryId) {
        FolderSource folderSource = itemControllers.get(dictionaryId);
        if (folderSource == null) {
            folderSource = new AddInDirectoryState(this, dictionaryId);
            itemControllers.put(dictionaryId, folderSource);
        }
        ((AddInDirectoryState) folderSource).item = this.params.item;
        ((DirectoryController) ((AddInDirectoryState) folderSource).controller).reset();
        return folderSource;

    }

    /**
     * The root is always re-emitted; load callbacks get the root's items only when the change came
     * from the root.
     */
    public void refreshItems(boolean isRoot) {
        emitRoot();
        if (isRoot) {
            for (FavoritesLoadCallback listener : directoryListeners) {
                listener.onFavoritesChanged(rootNode.getItems());
            }
        }

    }

    /*
     * Change the state to loading/not loading
     */
    public void setLoading(boolean loading) {
        // Refresh callbacks are told only when the flag actually changes, so repeated calls with
        // the same value are silent.
        if (dirty != loading) {
            dirty = loading;
            for (FavoritesRefreshCallback listener : nodeListeners) {
                listener.onStateChanged();
            }
        }
    }

    /**
     * The flag follows rootNode.hasItems, that is, whether any node in the tree has loaded set.
     */
    public void updateLoading() {
        setLoading(rootNode.hasItems());
    }

    /**
     * Items are cleared and listeners see the emptied root before the subclass reloads.
     */
    @Override
    public void onDictionaryListChanged() {
        rootNode.clearItems();
        refreshItems(true);
        reload();
    }
}
