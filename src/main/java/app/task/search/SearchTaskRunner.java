package app.task.search;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.base.BaseEngineTaskRunner;

import app.dictionary.engine.task.Task;
import app.dictionary.engine.task.TaskEmitter;
import app.dictionary.engine.task.ThreadScheduler;
import app.dictionary.data.source.DataSource;
import app.dictionary.data.text.ArticleText;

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
    public f.a.b0.c_2 subscribe(Object key) {
        SearchResultHolder resultContainer = (SearchResultHolder)key;
        return this.source
                .i(new SetCurrentSearchTask(), f.a.e0.b.a.d, f.a.e0.b.a.c,
                        f.a.e0.b.a.c)
                .g(new ThreadScheduler<>(ThreadScheduler.Phase.Observe, ThreadScheduler.Pool.Computation, -1L))
                .o(new SearchLoader())
                .g(new ThreadScheduler<>(ThreadScheduler.Phase.Observe, ThreadScheduler.Pool.Caller, -1L))
                .k(new TaskEmitter.TaskPlaceholder())
                .j(getDiscardCurrentTask())
                .q(
                    (task) -> applyResult(resultContainer, task),
                    Throwable::printStackTrace,
                    f.a.e0.b.a.c,
                    f.a.e0.b.a.d
                );
    }

    public class SearchLoader implements f.a.d0.c_2<Task<SearchParams>, Task<SearchResult>> {

        @Override
        public Task<SearchResult> a(Task<SearchParams> task) {
            SearchParams params = task.data;
            AtomicReference<SearchResult> resultRef =
                    new AtomicReference<>(new SearchResult(new ArrayList<>(), false));
            DictionaryCache.withSqlite(params.dictionaryId, sqlite -> {
                // Определяем, какие индексы слов найдены.
                int[] wordReferences = sqlite.getWordReferenceInList(params.query);

                WordSearcher searcher = new WordSearcher(params.dictionaryId, params.direction,
                        params.query, wordReferences, false);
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
            return task.withData(resultRef.get());
        }
    }

    public static void applyResult(SearchResultHolder container, Task<SearchResult> task) {
        // Добавляем найденные результаты в список
        SearchResult results = task.data;
        container.articleResults.addItems(results.items);
        container.articleResults.extra = results.found;

        // Устанавливаем флаг "загрузка результатов завершена"
        container.articleResults.notifyExtraChanged();
        container.articleResults.loading =  false;
        container.articleResults.notifyLoadingChanged();
    }

    public class SetCurrentSearchTask implements f.a.d0.b<Task<SearchParams>> {

        @Override
        public void accept(Task<SearchParams> newTask) {
            Task<SearchParams> currentTask = SearchTaskRunner.this.currentTask;
            if (currentTask != null) {
                currentTask.cancellation.cancel();
            }
            SearchTaskRunner.this.currentTask = newTask;

            // При новом поиске очищаем список результатов.
            if (SearchTaskRunner.this.weakResultContainer != null) {
                SearchResultHolder resultContainer = (SearchResultHolder) SearchTaskRunner.this.weakResultContainer.get();
                if (resultContainer != null) {
                    resultContainer.articleResults.clearItems();
                    resultContainer.articleResults.setSelectedPosition(-1);
                    resultContainer.articleResults.loading =  true;
                    resultContainer.articleResults.notifyLoadingChanged();
                    resultContainer.articleResults.extra = false;
                    resultContainer.articleResults.notifyExtraChanged();
                }
            }
        }
    }
}
