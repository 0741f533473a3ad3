/*
 * Completion observer for a history-clear operation. Whether the operation finishes or fails, it
 * resets the history manager, clears its loading flag and pushes true to loadedSubject so that
 * subscribers reload.
 */
package app.history;

import com.galmefen.history_manager.BaseDBHistoryManager;

import io.reactivex.observers.DisposableCompletableObserver;

public class HistoryClearObserver extends DisposableCompletableObserver {

    public final BaseDBHistoryManager historyManager;

    public HistoryClearObserver(BaseDBHistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public void onError(Throwable e) {
        historyManager.reset();
        historyManager.setLoading(false);
        historyManager.loadedSubject.onNext(true);
    }

    @Override
    public void onComplete() {
        historyManager.reset();
        historyManager.setLoading(false);
        historyManager.loadedSubject.onNext(true);
    }

}
