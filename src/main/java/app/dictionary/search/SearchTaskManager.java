/*
 * Runs dictionary searches in the background and delivers the results to a result container the
 * caller can observe. getResultContainer builds, per container, a chain over searchTasks: each new
 * task cancels the previous one and primes the container with beforeSearch, the search runs on the
 * computation scheduler, and the result goes back on the caller scheduler into the container's
 * observer. The container is held only weakly, so once it is collected the next request creates a
 * new container and a new chain. currentTask is shared by the chain's consumers and
 * getCurrentTasks, and a dictionary list change resets any live container.
 */
package app.dictionary.search;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.scrollandfts.ResultContainerSqlite;
import com.galmefen.engine.rx.scrollandfts.SearchProcessorSqlite;

import app.loader.Task;
import app.loader.TaskEmitter;
import app.loader.ThreadScheduler;
import app.dictionary.search.request.SearchRequest;
import app.dictionary.search.result.EmptySearchResult;
import app.dictionary.search.result.SearchResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.WeakHashMap;

public final class SearchTaskManager extends TaskEmitter<SearchRequest> {

    public final Subject<Task<SearchRequest>> searchTasks = PublishSubject.create();
    public final SearchProcessorSqlite searchProcessor = new SearchProcessorSqlite();
    public Task<SearchRequest> currentTask = null;
    public WeakReference<ResultContainerSqlite> resultContainerRef = null;
    public final WeakHashMap<Object, ResultContainerSqlite> resultContainers = new WeakHashMap<>();

    public final ResultContainerSqlite getResultContainer(SearchRequest request) {
        assertInitCalled();
        WeakReference<ResultContainerSqlite> weakReference = resultContainerRef;
        // A null container means none was made yet or the last one was garbage collected; either
        // way a new container and chain are created here.
        ResultContainerSqlite container = weakReference != null ? weakReference.get() : null;
        if (container == null) {
            container = new ResultContainerSqlite();
            resultContainerRef = new WeakReference<>(container);
            Observer<Task<SearchResult>> resultsConsumer = container.getObserver();
            Observable tasks = searchTasks;
            SetSearchTaskConsumer setConsumer = new SetSearchTaskConsumer();
            // Each new task first passes SetSearchTaskConsumer, which cancels the previous search
            // before the new one is scheduled.
            Observable flow = tasks.doOnNext(setConsumer)
                    .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Computation, 200L))
                    .map(new SearchTaskManager.SearchMapper())
                    .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Caller, -1L))
                    .filter(new TaskEmitter.TaskPlaceholder());
            ClearSearchTaskConsumer clearConsumer = new ClearSearchTaskConsumer();
            // Results flow into the container's own observer, so callers read search output from
            // the returned container, not from this manager.
            flow.doOnNext(clearConsumer).subscribe(resultsConsumer);
        }
        // The request is emitted after the chain exists, so its task reaches the subscribed
        // pipeline.
        emitNewTask(request);
        return container;
    }

    @Override
    public void emitTask(Task<SearchRequest> task) {
        searchTasks.onNext(task);
    }

    @Override
    public Collection<Task<SearchRequest>> getCurrentTasks() {
        Collection<Task<SearchRequest>> currentTasks = Collections.emptySet();
        Task<SearchRequest> currentTask = this.currentTask;
        return currentTask != null ? Collections.singleton(currentTask) : currentTasks;
    }

    @Override
    public void onDictionaryListChanged() {
        // Only a container still alive is reset; when it has been collected there is nothing to
        // clear.
        WeakReference<ResultContainerSqlite> weakReference = resultContainerRef;
        ResultContainerSqlite resultContainerSqlite = weakReference != null ? weakReference.get() : null;
        if (resultContainerSqlite != null) {
            resultContainerSqlite.reset();
        }
        super.onDictionaryListChanged();
    }

    public class ClearSearchTaskConsumer implements Consumer {
        private ClearSearchTaskConsumer() {}

        public void accept(Task<SearchRequest> task) {
            SearchTaskManager.this.currentTask = null;
        }

        @Override
        public void accept(Object obj) {
            accept((Task) obj);
        }
    }

    public class SetSearchTaskConsumer implements Consumer {
        private SetSearchTaskConsumer() {}

        /**
         * Runs on the emitting thread before the search is scheduled, so the container learns of
         * the new request at once.
         */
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
                // When no dictionary matches the request's id, beforeSearch receives a null
                // location.
                Dictionary dictionary = findDictionary(request.dictionaryId);
                function.beforeSearch(dictionary != null ? dictionary.location : null, request);
            }
        }

        @Override
        public void accept(Object obj) {
            accept((Task) obj);
        }
    }

    public class SearchMapper implements Function {
        private SearchMapper() {}

        /**
         * A cancelled task or a failing search both yield an EmptySearchResult, so the container
         * always receives a result for each task that reaches it.
         */
        public Task<SearchResult> call(Task<SearchRequest> task) {
            SearchResult searchResult = new EmptySearchResult();
            if (!task.isCancelled()) {
                SearchRequest searchRequest = task.data;
                Dictionary findDictionary = findDictionary(searchRequest.dictionaryId);
                try {
                    searchResult = SearchTaskManager.this.searchProcessor.process(applicationContext, findDictionary, searchRequest);
                } catch (RuntimeException e) {
                    // A RuntimeException from the processor is printed and swallowed, keeping the
                    // chain alive for later searches.
                    e.printStackTrace();
                }
            }
            return task.withData(searchResult);
        }

        @Override
        public Object apply(Object obj) {
            return call((Task) obj);
        }
    }
}
