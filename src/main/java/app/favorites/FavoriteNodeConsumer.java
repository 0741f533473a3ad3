package app.favorites;

import app.utils.tree.TreeNode;

import f.a.d0.b;

public final class FavoriteNodeConsumer implements b {

    public static final FavoriteNodeConsumer INSTANCE = new FavoriteNodeConsumer();

    private FavoriteNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        TreeNode it = (TreeNode) t;
    }
}
