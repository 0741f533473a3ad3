package app.favorites;

import app.directory.Directory;

import io.reactivex.functions.Consumer;

public final class FavoriteNodeConsumer implements Consumer {

    public static final FavoriteNodeConsumer INSTANCE = new FavoriteNodeConsumer();

    private FavoriteNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        Directory it = (Directory) t;
    }
}
