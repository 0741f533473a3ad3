/*
 * Shared stateless RxJava consumer, reached through INSTANCE; accept casts its argument to
 * Throwable, so any other type throws ClassCastException.
 */
package app.favorites;

import io.reactivex.functions.Consumer;

public final class ThrowableConsumer implements Consumer {

    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    @Override
    public final void accept(Object t) {
        Throwable it = (Throwable) t;
    }
}
