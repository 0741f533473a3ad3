package f.a;

import io.reactivex.CompletableObserver;

/**
 * RxJava CompletableObserver under the short name the decompiled code uses; its end callbacks are handed on to the
 * short-named methods the code implements.
 */
public interface d_2 extends CompletableObserver {
    @Override
    default void onError(Throwable e) {
        a(e);
    }

    @Override
    default void onComplete() {
        b();
    }

    void a(Throwable e);

    void b();
}
