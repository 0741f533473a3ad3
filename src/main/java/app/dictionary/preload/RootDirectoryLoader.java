package app.dictionary.preload;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.engine.rx.preloadedwords.PreloadedWordsNativeCallback;

import app.article.ArticleItem;
import app.dictionary.common.directory.Directory;
import app.dictionary.engine.core.DictionaryCache;
import app.dictionary.engine.tasks.Task;
import app.dictionary.engine.tasks.TaskEmitter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RootDirectoryLoader extends TaskEmitter<DictionaryRootRequest> {
  public final f.a.h0.d_2<Task<DictionaryRootRequest>> taskSubject = new f.a.h0.b<>();

  public f.a.b0.c_2 subscription = null;

  public Task<DictionaryRootRequest> currentTask;

  // Emits the loaded root directory, or an error when no directory was found.
  public static void publishRootDirectory(Task task) {
    RootDirectoryState state = (RootDirectoryState) task.data;
    Directory<ArticleItem> rootDir = state.rootDirectory;
    f.a.h0.c_2<Directory<ArticleItem>> source = state.rootSource;
    if (rootDir != null) {
      source.d(rootDir);
    } else {
      source.a(new NullPointerException());
    }
  }

  public void onFailure(Throwable error) {
    Task<DictionaryRootRequest> task = this.currentTask;
    if (task != null) {
      task.data.rootSource.a(error);
    }
  }

  @Override
  public void emitTask(Task<DictionaryRootRequest> task) {
    this.taskSubject.d(task);
  }

  @Override
  public void onDictionaryListChanged() {}

  @Override
  public Collection<Task<DictionaryRootRequest>> getCurrentTasks() {
    Collection<Task<DictionaryRootRequest>> currentTasks = Collections.emptySet();
    Task<DictionaryRootRequest> currentTask = this.currentTask;
    return currentTask != null ? Collections.singleton(currentTask) : currentTasks;
  }

  public final class LoadRootMapper implements f.a.d0.c_2 {

    private LoadRootMapper() {}

    public Task<RootDirectoryState> call(Task<DictionaryRootRequest> task) {
      DictionaryRootRequest request = task.data;
      Directory<ArticleItem> rootDir;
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
      return new Task<>(task.cancelHandle, dataForPublish);
    }

    @Override
    public Object a(Object obj) {
      return call((Task) obj);
    }
  }

  public final class ClearTaskConsumer implements f.a.d0.b {

    private ClearTaskConsumer() {}

    public void accept(Task<DictionaryRootRequest> task) {
      currentTask = null;
    }

    @Override
    public void accept(Object obj) {
      accept((Task) obj);
    }
  }

  public class SetTaskConsumer implements f.a.d0.b {

    private SetTaskConsumer() {}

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
