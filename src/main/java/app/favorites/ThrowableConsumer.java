package app.favorites;

import f.a.d0.b;

public final class ThrowableConsumer implements b {

    public static final ThrowableConsumer INSTANCE = new ThrowableConsumer();

    private ThrowableConsumer() {
    }

    @Override
    public final void accept(Object t) {
        Throwable it = (Throwable) t;
    }
}
