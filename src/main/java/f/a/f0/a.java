package f.a.f0;

import io.reactivex.observers.DisposableCompletableObserver;

/**
 * RxJava DisposableCompletableObserver under the short name the decompiled code uses; its callbacks are handed on
 * to the short-named methods the code overrides.
 */
public abstract class a extends DisposableCompletableObserver {
    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onComplete() {
        b();
    }

    public abstract void a(Throwable e);

    public abstract void b();
}
