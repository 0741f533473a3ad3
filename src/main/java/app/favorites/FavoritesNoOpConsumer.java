/*
 * Stateless RxJava error consumer that silently drops any Throwable it receives.
 */
package app.favorites;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

/**
 * Пустой обработчик ошибок.
 */
public final class FavoritesNoOpConsumer implements Consumer<Throwable> {
    public static final
    FavoritesNoOpConsumer INSTANCE = new FavoritesNoOpConsumer();

    /**
     * The constructor is private, so the shared INSTANCE is the only object to pass wherever an
     * error handler is required.
     */
    private FavoritesNoOpConsumer() {
    }

    @Override
    public void accept(@NonNull final Throwable throwable) {
        // Ошибка игнорируется.
    }
}
