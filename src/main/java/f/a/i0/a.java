package f.a.i0;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * RxJava DisposableSubscriber under the short name the decompiled code uses; its callbacks are handed on to the
 * short-named methods the code overrides.
 */
public abstract class a<T> extends DisposableSubscriber<T> {
    @Override
    public void onNext(T value) {
        d(value);
    }

    @Override
    public void onError(Throwable e) {
        a(e);
    }

    @Override
    public void onComplete() {
        b();
    }

    public abstract void d(T value);

    public abstract void a(Throwable e);

    public abstract void b();
}
