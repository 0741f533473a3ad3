package app.auth;

import f.a.d0.a;
import f.a.d0.b;

public final class RunnableErrorConsumer implements b<Throwable> {
    public final a action;

    @Override
    public final void accept(Throwable throwable) throws Exception {
        this.action.run();
    }

    public RunnableErrorConsumer(a action) {
        this.action = action;
    }
}
