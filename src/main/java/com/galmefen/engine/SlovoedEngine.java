/*
 * Serves article lookup, HTML building, sounds, searches, additional-article lists and article
 * (de)serialisation over per-dictionary databases reached through DictionaryCache. Construction
 * only sets up the static DictionaryCache state. Entry points that need the dictionary manager
 * first call ensureInit, which binds the manager once and initialises the search, article and
 * deserialisation emitters with it. Searches return result containers from the task managers.
 * Article lists and deserialisation build Rx pipelines that compute on a background scheduler and
 * deliver on the caller's scheduler.
 */
package com.galmefen.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.engine.nativewrapper.data.EngineInfo;
import com.galmefen.engine.rx.deserializearticle.DeserializeArticlesTaskRunner;
import com.galmefen.engine.rx.deserializearticle.DeserializerUtils;
import com.galmefen.native_engine.HtmlBuilderParams;
import com.galmefen.native_engine.PersistentArticle;

import app.article.ArticleItem;
import app.core.engine.EngineArticle;
import app.core.engine.EngineContent;
import app.core.engine.EngineInformation;
import app.core.engine.ScrollRequest;
import app.core.engine.SearchResultText;
import app.core.search.Headword;
import app.core.search.SearchDirection;
import app.core.search.SearchType;
import app.dialog.DialogFactory;
import app.dictionary.data.text.ArticleText;
import app.dictionary.engine.api.DefaultEngine;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.core.DictionarySearch;
import app.dictionary.engine.core.SoundLoader;
import app.dictionary.engine.gc.FreeableReference;
import app.dictionary.engine.task.ArticleSearch;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.preload.RootDirectoryLoader;
import app.dictionary.query.SearchContext;
import app.dictionary.search.SearchTaskManager;
import app.dictionary.search.request.ExtendedSearchRequest;
import app.dictionary.search.request.SimpleSearchRequest;
import app.directory.Directory;
import app.engine.DictionaryEngine;
import app.engine.EngineSerializer;
import app.engine.SoundEngine;
import app.loader.Task;
import app.loader.TaskEmitter;
import app.loader.ThreadScheduler;
import app.loader.article.ArticleBatch;
import app.loader.article.ArticleCache;
import app.loader.article.ArticleSplitter;
import app.paging.DataSource;
import app.task.articles.ArticleListEmitter;
import app.task.articles.ArticleListTask;
import app.task.articles.DictionaryParams;
import app.task.search.SearchParams;
import app.task.search.SearchResultHolder;
import app.task.search.SearchTaskRunner;

import com.galmefen.engine.rx.scrollandfts.ResultContainerSqlite;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The dictionary engine: articles, their HTML and sounds, searches, article lists and the (de)serialisation of
 * articles, over the native dictionary bases ({@link DictionaryCache}).
 */
public class SlovoedEngine extends DefaultEngine implements EngineArticle, EngineInformation, app.core.engine.EngineSerializer, EngineContent, SoundEngine {
    public final Context context;
    public final ArticleSearch articleSearch = new ArticleSearch();
    public final SoundLoader soundLoader;
    /**
     * These emitters are created here but are only usable after ensureInit has called init on
     * each.
     */
    public final SearchTaskManager searchTaskManager = new SearchTaskManager();
    public final SearchTaskRunner wordReferences = new SearchTaskRunner();
    public final ArticleListEmitter articleLists = new ArticleListEmitter();
    public final DeserializeArticlesTaskRunner deserializer = new DeserializeArticlesTaskRunner();
    public final RootDirectoryLoader rootDirectories = new RootDirectoryLoader();
    /**
     * HTML of the last article built, by dictionary.
     */
    public final Map<Dictionary.DictionaryId, String> lastHtml = new HashMap<>();
    /**
     * Null until ensureInit runs. It is assigned last there, so a non-null value means the search
     * and the emitters are already initialised.
     */
    public DictionaryManager2 dictionaryManager;
    public DictionarySearch dictionarySearch;

    public SlovoedEngine(Context context) {
        // The application context is kept so the engine does not hold an activity alive.
        this.context = context.getApplicationContext();
        this.soundLoader = new SoundLoader(context);
        // These are static fields, so creating another engine replaces the context and caches seen
        // by every user of DictionaryCache.
        DictionaryCache.appContext = this.context;
        DictionaryCache.instance = new DictionaryCache();
        DictionaryCache.localInstance = new DictionaryCache();
    }

    /**
     * Binds the engine to the dictionary manager, once it exists.
     */
    public synchronized DictionaryManager2 ensureInit() {
        // Synchronized lazy binding: the first caller fetches the manager and initialises
        // everything, and later callers just get it back.
        if (dictionaryManager == null) {
            DictionaryManager2 manager = DictionaryManagerHolder.getInstance();
            // The static cache gets the manager before DictionarySearch and the emitters are set
            // up with it.
            DictionaryCache.dictionaryManager = manager;
            dictionarySearch = new DictionarySearch(context, manager);
            for (TaskEmitter<?> emitter : new TaskEmitter<?>[]{searchTaskManager, wordReferences, articleLists, deserializer, rootDirectories}) {
                emitter.init(context, manager);
            }
            dictionaryManager = manager;
        }
        return dictionaryManager;
    }

    public Dictionary.DictionaryId currentDictionaryId() {
        DictionaryAndDirection current = ensureInit().getCurrentDirection();
        // Null when the manager has no current selection.
        return current != null ? current.mDictionaryId : null;
    }

    @Override
    public Comparator<ArticleItem> getArticleComparator() {
        // Collator.getInstance uses the default locale, so the order follows the device language.
        // A null title compares as the text "null" through String.valueOf.
        Collator collator = Collator.getInstance();
        return (a, b) -> collator.compare(String.valueOf(a.getDisplayTitle()), String.valueOf(b.getDisplayTitle()));
    }

    // Dictionary information

    @Override
    public EngineInfo getEngineVersion() {
        // Returns the info of the first dictionary, in the manager's order, whose database yields
        // one; returns null if none does.
        for (Dictionary dictionary : ensureInit().getDictionaries()) {
            EngineInfo info = getDictionaryInfo(dictionary.id);
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    @Override
    public String getArticlesCount(Dictionary dictionary) {
        ensureInit();
        AtomicInteger count = new AtomicInteger();
        // Sums the article count of each direction's source language, so two directions with 120
        // and 80 articles give "200". If the callback never runs, the result is "0".
        DictionaryCache.withSqlite(dictionary.id, sqlite -> {
            for (Dictionary.Direction direction : dictionary.directions) {
                count.addAndGet(sqlite.getArticlesCount(direction.mLanguageFrom, false));
            }
        });
        return String.valueOf(count.get());
    }

    @Override
    public EngineInfo getDictionaryInfo(Dictionary.DictionaryId id) {
        ensureInit();
        // The AtomicReference lets the lambda hand its result out, since a captured local must be
        // effectively final. It stays null unless the callback sets it.
        AtomicReference<EngineInfo> info = new AtomicReference<>(null);
        DictionaryCache.withSqlite(id, sqlite -> info.set(sqlite.getEngineInfo()));
        return info.get();
    }

    // Article content

    @Override
    public byte[] getExternalImage(Dictionary.DictionaryId dictId, String image, int zoom, String extension) {
        ensureInit();
        AtomicReference<byte[]> data = new AtomicReference<>(null);
        // The image is looked up by its name with the extension appended, so "pic" and ".png" give
        // "pic.png".
        DictionaryCache.withSqlite(dictId, sqlite -> data.set(sqlite.getImageData(image + extension)));
        return data.get();
    }

    @Override
    public ArticleItem find(Dictionary.DictionaryId dictId, int languageFrom, String word, String hint) {
        ensureInit();
        return hint == null ? articleSearch.findArticle(dictId, word, languageFrom)
                : articleSearch.findArticleWithHint(dictId, languageFrom, word, hint);
    }

    @Override
    public boolean translateNext(ArticleItem current, ArticleItem next, HtmlBuilderParams params, DialogFactory.Listener listener) {
        // A null next article returns false without calling the listener.
        if (next == null) {
            return false;
        }
        ensureInit();
        String html = dictionarySearch.buildHtml(next, params);
        // The HTML is stored before hasHideOrSwitchBlocks runs, because that method reads it back
        // from lastHtml. Every access to this plain HashMap in the class is made under its own
        // lock.
        synchronized (lastHtml) {
            lastHtml.put(next.dictionaryId, html);
        }
        boolean blocks = hasHideOrSwitchBlocks(next.dictionaryId);
        // the article controllers expect the result after translateNext returned, as from the native engine's thread
        new Handler(Looper.getMainLooper()).post(() -> listener.onTranslated(next, html, blocks, articleSearch));
        return true;
    }

    /**
     * Whether the last article built for the dictionary has blocks to hide or switch.
     */
    @Override
    public boolean hasHideOrSwitchBlocks(Dictionary.DictionaryId dictId) {
        String html;
        synchronized (lastHtml) {
            html = lastHtml.get(dictId);
        }
        // Looks only for the literal attributes class="hide" or class="switch". When no article
        // has been built for the dictionary, the result is false.
        return html != null && (html.contains("class=\"hide\"") || html.contains("class=\"switch\""));
    }

    // Sounds

    @Override
    public boolean prepareSound(ArticleItem item) {
        // Sound calls only make sure the manager is bound, then delegate to soundLoader.
        ensureInit();
        return soundLoader.prepareSound(item);
    }

    @Override
    public void playSound(SoundDataCallback callback, ArticleItem item) {
        ensureInit();
        soundLoader.playSound(callback, item);
    }

    @Override
    public void speak(SoundDataCallback callback, ArticleItem item, String textKey) {
        ensureInit();
        soundLoader.speak(callback, item, textKey);
    }

    // Searches

    /**
     * Extended search (full text, wildcard, did you mean) in the current dictionary; the results arrive in the
     * returned list.
     */
    public DataSource<Headword, Dictionary.Direction> search(String source, SearchContext searchContext, Dictionary.Direction direction,
                                                            String query, Collection<Dictionary.Direction> directions, SearchType searchType,
                                                            SearchDirection order, Boolean userCommitted) {
        ensureInit();
        // The request always targets the current dictionary from currentDictionaryId.
        return searchTaskManager.getResultContainer(new ExtendedSearchRequest(currentDictionaryId(), searchContext, direction, query,
                directions, searchType, null, userCommitted));
    }

    /**
     * Scrolls the word list of the current dictionary to the query; the list is the one the results arrive in.
     */
    public SearchResultText scroll(String source, SearchContext searchContext, ScrollRequest request, Dictionary.Direction direction,
                                   String query, Collection<Dictionary.Direction> directions, boolean isPeek) {
        ensureInit();
        ResultContainerSqlite container = searchTaskManager.getResultContainer(new SimpleSearchRequest(currentDictionaryId(),
                searchContext, direction, query, directions, isPeek));
        // The result pairs the query with the container's word list.
        return new SearchResultText(query, container.wordList);
    }

    /**
     * Articles of the words of a text, one list per word.
     */
    public DataSource<DataSource<ArticleItem, ArticleText>, Boolean> getWordReferenceInList(Dictionary.DictionaryId id,
                                                                                         Dictionary.Direction direction, String text,
                                                                                         Collection<Dictionary.Direction> directions) {
        ensureInit();
        // The container from wordReferences is cast to SearchResultHolder to reach its
        // articleResults list.
        return ((SearchResultHolder) wordReferences.getResultContainer(new SearchParams(id, direction, text, directions))).articleResults;
    }

    // Resources

    /**
     * The dictionary's additional articles, loaded in the background.
     */
    @Override
    public DataSource<ArticleItem, Void> getAdditionalArticles(Dictionary.DictionaryId dictionaryId) {
        ensureInit();
        // Only one additional-article list is kept live. The previous task's result cache is freed
        // before a new one starts, and the weak reference lets an abandoned list be collected.
        ArticleListTask previous = articleLists.weakListTask.get();
        if (previous != null && previous.resultCache != null) {
            previous.resultCache.free();
        }
        ArticleListTask list = new ArticleListTask();
        ArticleListTask.ArticleListSubscriber subscriber = new ArticleListTask.ArticleListSubscriber(list);
        // register links the list to its subscriber; the returned reference is what free() is
        // called on when the next list replaces this one.
        list.resultCache = FreeableReference.register(list, subscriber);
        articleLists.weakListTask = new WeakReference<>(list);
        // Each task is marked current, loaded on the computation scheduler and brought back to the
        // calling scheduler, then passes the TaskPlaceholder filter. The current task is cleared
        // before the subscriber receives the list.
        Observable results = articleLists.tasks.doOnNext(articleLists.new SetCurrentTask())
                .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Computation, -1L))
                .map(new ArticleListEmitter.ArticleListLoader())
                .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Caller, -1L))
                .filter(new TaskEmitter.TaskPlaceholder());
        results.doOnNext(articleLists.new ClearCurrentTask()).subscribe(subscriber);
        // The task is emitted only after the subscription exists, so the new pipeline is in place
        // to receive it.
        articleLists.emitNewTask(new DictionaryParams(articleLists.findDictionary(dictionaryId)));
        return list;
    }

    @Override
    public Single<Directory<ArticleItem>> getPreloadedFavorites(Dictionary.DictionaryId dictionaryId) {
        ensureInit();
        return rootDirectories.loadRootDirectory(dictionaryId);
    }

    // Serialisation

    @Override
    public Serializable serializeArticleItem(ArticleItem item) {
        // Keeps only the dictionary's string id, the article data and the labels, which
        // deserializeArticleItem turns back into an item.
        return new PersistentArticle(item.dictionaryId.mId, item.data, item.labels);
    }

    @Override
    public ArticleItem deserializeArticleItem(Serializable data) {
        // Anything other than a PersistentArticle yields null.
        return data instanceof PersistentArticle
                ? DeserializerUtils.deserializeFromPersistentArticle((PersistentArticle) data, ensureInit()) : null;
    }

    /**
     * Deserialises the articles in the background; the listener gets them all at once.
     */
    @Override
    public void deserializeArticleItems(Serializable[] data, EngineSerializerListener listener, boolean force) {
        ensureInit();
        // One pipeline is built per listener and remembered in deserializer.engines. The lock
        // stops two concurrent calls for the same listener from both building one.
        synchronized (deserializer) {
            if (deserializer.engines.get(listener) == null) {
                ArticleCache cache = new ArticleCache();
                ArticleCache.CacheSubscriber subscriber = new ArticleCache.CacheSubscriber(cache);
                cache.loader = FreeableReference.register(cache, subscriber);
                deserializer.engines.put(listener, cache);
                // ForCallback limits this pipeline to batches for its own listener.
                // ArticleSplitter works on the computation scheduler, and results return on the
                // caller's scheduler before the task callback is cleared.
                deserializer.taskSubject.filter(deserializer.new ForCallback(listener))
                        .doOnNext(deserializer.new StoreTaskCallback())
                        .flatMap(new ArticleSplitter(context, dictionaryManager,
                                new ThreadScheduler<>(ThreadScheduler.ApplyMode.Subscribe, ThreadScheduler.SchedulerKind.Computation, -1L)))
                        .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Caller, -1L))
                        .doOnNext(deserializer.new ClearTaskCallback())
                        .subscribe(subscriber);
            }
        }
        // Every call emits the batch, whether or not a pipeline was just built for this listener.
        deserializer.emitNewTask(new ArticleBatch(data, listener, true));
    }
}
