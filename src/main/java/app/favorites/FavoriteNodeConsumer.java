/*
 * Shared stateless RxJava consumer, reached through INSTANCE; accept casts its argument to
 * TreeNode, so a value of any other type throws ClassCastException.
 */
package app.favorites;

import app.common.tree.TreeNode;

import io.reactivex.functions.Consumer;

public final class FavoriteNodeConsumer implements Consumer {

    public static final FavoriteNodeConsumer INSTANCE = new FavoriteNodeConsumer();

    private FavoriteNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        TreeNode it = (TreeNode) t;
    }
}
