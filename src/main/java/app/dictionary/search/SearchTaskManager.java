package app.dictionary.search;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.scrollandfts.ResultContainerSqlite;
import com.galmefen.engine.rx.scrollandfts.SearchProcessorSqlite;

import app.dictionary.engine.tasks.Task;
import app.dictionary.engine.tasks.TaskEmitter;
import app.dictionary.engine.tasks.ThreadScheduler;
import app.dictionary.search.request.SearchRequest;
import app.dictionary.search.result.EmptySearchResult;
import app.dictionary.search.result.SearchResult;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

public final class SearchTaskManager extends TaskEmitter<SearchRequest> {

    public final f.a.h0.d_2<Task<SearchRequest>> searchTasks = new f.a.h0.b<>();
    public final SearchProcessorSqlite searchProcessor = new SearchProcessorSqlite();
    public Task<SearchRequest> currentTask = null;
    public WeakReference<ResultContainerSqlite> resultContainerRef = null;
    public final WeakHashMap<Object, ResultContainerSqlite> resultContainers = new WeakHashMap<>();

    public final ResultContainerSqlite getResultContainer(SearchRequest request) {
        assertInitCalled();
        WeakReference<ResultContainerSqlite> weakReference = resultContainerRef;
        ResultContainerSqlite container = weakReference != null ? weakReference.get() : null;
        if (container == null) {
            container = new ResultContainerSqlite();
            resultContainerRef = new WeakReference<>(container);
            f.a.t<Task<SearchResult>> resultsConsumer = container.getObserver();
            f.a.o tasks = searchTasks;
            SetSearchTaskConsumer setConsumer = new SetSearchTaskConsumer();
            f.a.d0.b<Object> emptyConsumer = f.a.e0.b.a.d;
            f.a.d0.a emptyAction = f.a.e0.b.a.c;
            f.a.o flow = tasks.i(setConsumer, emptyConsumer, emptyAction, emptyAction)
                    .g(new ThreadScheduler<>(ThreadScheduler.Mode.Observe, ThreadScheduler.ThreadType.Computation, 200L))
                    .o(new SearchTaskManager.SearchMapper())
                    .g(new ThreadScheduler<>(ThreadScheduler.Mode.Observe, ThreadScheduler.ThreadType.Caller, -1L))
                    .k(new TaskEmitter.TaskPlaceholder());
            ClearSearchTaskConsumer clearConsumer = new ClearSearchTaskConsumer();
            flow.i(clearConsumer, emptyConsumer, emptyAction, emptyAction).e(resultsConsumer);
        }
        emitNewTask(request);
        return container;
    }

    @Override
    public void emitTask(Task<SearchRequest> task) {
        searchTasks.d(task);
    }

    @Override
    public Collection<Task<SearchRequest>> getCurrentTasks() {
        Collection<Task<SearchRequest>> currentTasks = Collections.emptySet();
        Task<SearchRequest> currentTask = this.currentTask;
        return currentTask != null ? Collections.singleton(currentTask) : currentTasks;
    }

    @Override
    public void onDictionaryListChanged() {
        WeakReference<ResultContainerSqlite> weakReference = resultContainerRef;
        ResultContainerSqlite resultContainerSqlite = weakReference != null ? weakReference.get() : null;
        if (resultContainerSqlite != null) {
            resultContainerSqlite.reset();
        }
        super.onDictionaryListChanged();
    }

    public class ClearSearchTaskConsumer implements f.a.d0.b {
        private ClearSearchTaskConsumer() {}

        public void accept(Task<SearchRequest> task) {
            SearchTaskManager.this.currentTask = null;
        }

        @Override
        public void accept(Object obj) {
            accept((Task) obj);
        }
    }

    public class SetSearchTaskConsumer implements f.a.d0.b {
        private SetSearchTaskConsumer() {}

        public void accept(Task<SearchRequest> task) {
            Task<SearchRequest> task2 = SearchTaskManager.this.currentTask;
            if (task2 != null) {
                task2.cancelHandle.cancel();
            }
            SearchTaskManager.this.currentTask = task;

            ResultContainerSqlite function;
            if (resultContainerRef != null) {
                function = resultContainerRef.get();
            } else {
                function = null;
            }
            if (function != null) {
                SearchRequest request = (SearchRequest) task.data;
                Dictionary dictionary = findDictionary(request.dictionaryId);
                function.beforeSearch(dictionary != null ? dictionary.componentSource : null, request);
            }
        }

        @Override
        public void accept(Object obj) {
            accept((Task) obj);
        }
    }

    public class SearchMapper implements f.a.d0.c_2 {
        private SearchMapper() {}

        public Task<SearchResult> call(Task<SearchRequest> task) {
            SearchResult searchResult = new EmptySearchResult();
            if (!task.isCancelled()) {
                SearchRequest searchRequest = task.data;
                Dictionary findDictionary = findDictionary(searchRequest.dictionaryId);
                searchResult = SearchTaskManager.this.searchProcessor.process(applicationContext, findDictionary, searchRequest);
            }
            return task.withData(searchResult);
        }

        @Override
        public Object a(Object obj) {
            return call((Task) obj);
        }
    }
}
