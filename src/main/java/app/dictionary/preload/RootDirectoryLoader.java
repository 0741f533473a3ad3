/*
 * Loads the root directory of a dictionary's predefined favourites, one request at a time, and
 * hands it back through a SingleSubject. Each call to loadRootDirectory wraps a request in a task
 * and pushes it into taskSubject. Tasks run through one lazily built chain: the current task is
 * recorded (cancelling the one before), the directory is loaded on the computation scheduler, and
 * the result is published on the caller scheduler. currentTask is the state shared by the chain's
 * consumers and onFailure; an error ends the chain and clears subscription so the next call builds
 * a fresh one.
 */
package app.dictionary.preload;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;

import app.article.ArticleItem;
import app.dictionary.engine.core.DictionaryCache;
import app.directory.Directory;
import app.loader.Task;
import app.loader.TaskEmitter;
import app.loader.ThreadScheduler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.SingleSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RootDirectoryLoader extends TaskEmitter<DictionaryRootRequest> {
  public final Subject<Task<DictionaryRootRequest>> taskSubject = PublishSubject.create();

  public Disposable subscription = null;

  public Task<DictionaryRootRequest> currentTask;

  // Emits the loaded root directory, or an error when no directory was found.
  public static void publishRootDirectory(Task task) {
    // The task reaching this point was produced by LoadRootMapper, so its data is a
    // RootDirectoryState rather than the original request.
    RootDirectoryState state = (RootDirectoryState) task.data;
    Directory<ArticleItem> rootDir = state.rootDirectory;
    SingleSubject<Directory<ArticleItem>> source = state.rootSource;
    // A null directory means LoadRootMapper found no dictionary with the requested id, so the
    // caller gets a NullPointerException error instead of a value.
    if (rootDir != null) {
      source.onSuccess(rootDir);
    } else {
      source.onError(new NullPointerException());
    }
  }

  /**
   * Loads the dictionary's root directory of predefined favourites in the background (in the calling thread
   * when it has no looper).
   */
  public SingleSubject<Directory<ArticleItem>> loadRootDirectory(Dictionary.DictionaryId dictionaryId) {
    assertInitCalled();
    // The chain is built once and reused for later requests; a null subscription means either the
    // first call or that an earlier error ended the chain.
    if (subscription == null) {
      Observable tasks = taskSubject;
      subscription = tasks.doOnNext(new SetTaskConsumer())
          .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Computation, -1L))
          .map(new LoadRootMapper())
          .compose(new ThreadScheduler<>(ThreadScheduler.ApplyMode.Observe, ThreadScheduler.SchedulerKind.Caller, -1L))
          .filter(new TaskPlaceholder())
          .doOnNext(new ClearTaskConsumer())
          .subscribe(task -> publishRootDirectory((Task) task), error -> onFailure((Throwable) error));
    }
    // A new subject is made for every call, so each caller gets only its own result or error.
    SingleSubject<Directory<ArticleItem>> rootSource = SingleSubject.create();
    emitNewTask(new DictionaryRootRequest(dictionaryId, rootSource));
    return rootSource;
  }

  public void onFailure(Throwable error) {
    // An error terminates the Rx chain, so clearing subscription makes the next loadRootDirectory
    // call subscribe a new one.
    subscription = null;
    Task<DictionaryRootRequest> task = this.currentTask;
    // Only the request in flight when the error arrived is told of it; with no current task the
    // error goes nowhere.
    if (task != null) {
      task.data.rootSource.onError(error);
    }
  }

  @Override
  public void emitTask(Task<DictionaryRootRequest> task) {
    this.taskSubject.onNext(task);
  }

  @Override
  public void onDictionaryListChanged() {}

  @Override
  public Collection<Task<DictionaryRootRequest>> getCurrentTasks() {
    Collection<Task<DictionaryRootRequest>> currentTasks = Collections.emptySet();
    Task<DictionaryRootRequest> currentTask = this.currentTask;
    return currentTask != null ? Collections.singleton(currentTask) : currentTasks;
  }

  public final class LoadRootMapper implements Function {

    private LoadRootMapper() {}

    /**
     * Searches the manager's dictionaries for the requested id, and on a match fills the native
     * callback through DictionaryCache.withSqlite before reading its root directory.
     */
    public Task<RootDirectoryState> call(Task<DictionaryRootRequest> task) {
      DictionaryRootRequest request = task.data;
      Directory<ArticleItem> rootDir;
      // The default state has a null directory, which is what gets published when no dictionary id
      // matches.
      RootDirectoryState dataForPublish = new RootDirectoryState(null, request.rootSource);

      for (Dictionary dictionary :
          (ArrayList<Dictionary>) (ArrayList) dictionaryManager.getDictionaries()) {
        if (dictionary.id.equals(request.dictionaryId)) {
          PreloadedWordsNativeCallback dict = new PreloadedWordsNativeCallback(dictionary);

          DictionaryCache.withSqlite(
              request.dictionaryId, new PredefinedFavoritesCallback(dict));

          rootDir = dict.getRootDirectory();
          dataForPublish = new RootDirectoryState(rootDir, request.rootSource);
          break;
        }
      }
      // The output task keeps the incoming cancel handle, so cancelling it still reaches this work
      // after the mapping.
      return new Task<>(task.cancelHandle, dataForPublish);
    }

    @Override
    public Object apply(Object obj) {
      return call((Task) obj);
    }
  }

  public final class ClearTaskConsumer implements Consumer {

    private ClearTaskConsumer() {}

    public void accept(Task<DictionaryRootRequest> task) {
      currentTask = null;
    }

    @Override
    public void accept(Object obj) {
      accept((Task) obj);
    }
  }

  public class SetTaskConsumer implements Consumer {

    private SetTaskConsumer() {}

    /**
     * Cancels the task still in progress before replacing it, so a newer request takes over from
     * an older one.
     */
    public void accept(Task<DictionaryRootRequest> task) {
      Task<DictionaryRootRequest> task2 = currentTask;
      if (task2 != null) {
        task2.cancelHandle.cancel();
      }
      currentTask = task;
    }

    @Override
    public void accept(Object obj) {
      accept((Task) obj);
    }
  }
}
