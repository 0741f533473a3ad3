/*
 * Runs dictionary searches off the caller thread and delivers their results into a holder's
 * article list. Each new request cancels the previous task and resets the list of the runner's
 * weakly held container. SearchLoader then queries the dictionary's SQLite cache on a computation
 * thread, and applyResult writes the items and a found flag on the caller thread. A failing search
 * yields an empty result instead of ending the stream.
 */
package app.task.search;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.base.BaseEngineTaskRunner;

import app.loader.Task;
import app.dictionary.engine.task.TaskEmitter;
import app.loader.ThreadScheduler;
import app.dictionary.data.text.ArticleText;
import app.paging.DataSource;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class SearchTaskRunner extends BaseEngineTaskRunner<SearchParams, SearchResult> {

    public final WeakHashMap<Object, SearchResultHolder> resultContainers = new WeakHashMap<>();

    @Override
    public Object createResultContainer() {
        return new SearchResultHolder();
    }

    @Override
    public Disposable subscribe(Object key) {
        // The key must be a holder made by createResultContainer; any other type throws
        // ClassCastException here.
        SearchResultHolder resultContainer = (SearchResultHolder)key;
        // The current task is swapped and the list cleared before work moves to the computation
        // scheduler. Loading runs there, and results return to the caller scheduler before
        // filtering and applying, so list updates happen on the caller side.
        return this.source
                .doOnNext(new SetCurrentSearchTask())
                .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Computation, -1L))
                .map(new SearchLoader())
                .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Caller, -1L))
                .filter(new TaskEmitter.TaskPlaceholder())
                .doOnNext(getDiscardCurrentTask())
                .subscribe(
                    (task) -> applyResult(resultContainer, task),
                    Throwable::printStackTrace
                );
    }

    public class SearchLoader implements Function<Task<SearchParams>, Task<SearchResult>> {

        @Override
        public Task<SearchResult> apply(Task<SearchParams> task) {
            SearchParams params = task.data;
            // Starts as an empty, not-found result, so if the search throws, the task still
            // carries an empty result.
            AtomicReference<SearchResult> resultRef =
                    new AtomicReference<>(new SearchResult(new ArrayList<>(), false));
            try {
            DictionaryCache.withSqlite(params.dictionaryId, sqlite -> {
                // Определяем, какие индексы слов найдены.
                int[] wordReferences = sqlite.getWordReferenceInList(params.query);

                // The returned items come from this searcher for params.direction only; the
                // per-direction searchers below are built with the last flag true and serve only
                // to set found.
                WordSearcher searcher = new WordSearcher(params.dictionaryId, params.direction,
                        params.query, wordReferences, false);
                // Set when any data source for some direction in params.directions has a non-null
                // item. The loop stops at the first such direction, e.g. with directions A and B
                // and hits in A, only A is checked.
                boolean found = false;
                for (final Dictionary.Direction d : params.directions) {
                    WordSearcher tempSearcher = new WordSearcher(params.dictionaryId, d,
                            params.query, wordReferences, true);
                    List<DataSource<ArticleItem, ArticleText>> tempResults = tempSearcher.buildResults();
                    for (DataSource<ArticleItem, ArticleText> dataSource : tempResults) {
                        for (int j = 0; j < dataSource.getCount(); j++) {
                            if (dataSource.getItem(j) != null) {
                                found = true;
                            }
                        }
                    }
                    if (found) {
                        break;
                    }
                }
                resultRef.set(new SearchResult(searcher.buildResults(), found));
            });
            } catch (Exception e) {
                // Ошибка поиска: возвращаем пустой результат, чтобы поток продолжил работу.
                e.printStackTrace();
            }
            return task.withData(resultRef.get());
        }
    }

    public static void applyResult(SearchResultHolder container, Task<SearchResult> task) {
        // Добавляем найденные результаты в список
        SearchResult results = task.data;
        // Items are appended; SetCurrentSearchTask cleared the list when this request arrived.
        container.articleResults.addItems(results.items);
        container.articleResults.metadata = results.found;

        // Устанавливаем флаг "загрузка результатов завершена"
        container.articleResults.notifyExtraChanged();
        container.articleResults.loaded =  true;
        container.articleResults.notifyLoadingChanged();
    }

    public class SetCurrentSearchTask implements Consumer<Task<SearchParams>> {

        @Override
        public void accept(Task<SearchParams> newTask) {
            Task<SearchParams> currentTask = SearchTaskRunner.this.currentTask;
            if (currentTask != null) {
                // The previous task's cancellation is signalled before it is replaced, so only the
                // newest task stays current.
                currentTask.cancellation.cancel();
            }
            SearchTaskRunner.this.currentTask = newTask;

            // При новом поиске очищаем список результатов.
            if (SearchTaskRunner.this.weakResultContainer != null) {
                SearchResultHolder resultContainer = (SearchResultHolder) SearchTaskRunner.this.weakResultContainer.get();
                if (resultContainer != null) {
                    resultContainer.articleResults.clearItems();
                    // Selection goes to -1 while loaded and the found metadata go to false, with
                    // listeners notified after each change.
                    resultContainer.articleResults.setSelectedPosition(-1);
                    resultContainer.articleResults.loaded =  false;
                    resultContainer.articleResults.notifyLoadingChanged();
                    resultContainer.articleResults.metadata = false;
                    resultContainer.articleResults.notifyExtraChanged();
                }
            }
        }
    }
}
