package app.favorites;

import androidx.annotation.NonNull;

import f.a.d0.b;

/**
 * Пустой обработчик ошибок.
 */
public final class FavoritesNoOpConsumer implements b<Throwable> {
    public static final
    FavoritesNoOpConsumer INSTANCE = new FavoritesNoOpConsumer();

    private FavoritesNoOpConsumer() {
    }

    @Override
    public void accept(@NonNull final Throwable throwable) {
        // Ошибка игнорируется.
    }
}
