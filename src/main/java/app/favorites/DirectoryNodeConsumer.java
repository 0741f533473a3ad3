package app.favorites;

import app.directory.Directory;

import io.reactivex.functions.Consumer;

public final class DirectoryNodeConsumer implements Consumer {

    public static final DirectoryNodeConsumer INSTANCE = new DirectoryNodeConsumer();

    private DirectoryNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        Directory it = (Directory) t;
    }
}
