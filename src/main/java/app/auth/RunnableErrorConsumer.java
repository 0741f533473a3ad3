/*
 * Error consumer that drops the throwable and runs its action, so a completion action also runs on
 * error.
 */
package app.auth;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public final class RunnableErrorConsumer implements Consumer<Throwable> {
    public final Action action;

    @Override
    public final void accept(Throwable throwable) throws Exception {
        this.action.run();
    }

    public RunnableErrorConsumer(Action action) {
        this.action = action;
    }
}
