package f.a.f0;

import io.reactivex.observers.DisposableSingleObserver;

/**
 * RxJava DisposableSingleObserver under the short name the decompiled code uses; its callbacks are handed on to the
 * short-named methods the code overrides.
 */
public abstract class b<T> extends DisposableSingleObserver<T> {
    @Override
    public void onSuccess(T value) {
        d(value);
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    public abstract void d(T value);

    public abstract void a(Throwable e);
}
