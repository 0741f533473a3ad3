package app.history;

import com.galmefen.history_manager.BaseDBHistoryManager;

import f.a.f0.a;

public class HistoryClearObserver extends a {

    public final BaseDBHistoryManager historyManager;

    public HistoryClearObserver(BaseDBHistoryManager historyManager) {
        this.historyManager = historyManager;
    }

    @Override
    public void a(Throwable e) {
        historyManager.reset();
        historyManager.setLoading(false);
        historyManager.loadedSubject.onNext(true);
    }

    @Override
    public void b() {
        historyManager.reset();
        historyManager.setLoading(false);
        historyManager.loadedSubject.onNext(true);
    }

}
