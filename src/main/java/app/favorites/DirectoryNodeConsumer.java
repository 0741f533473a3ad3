/*
 * Shared stateless RxJava consumer, reached through INSTANCE; accept casts its argument to
 * TreeNode, so a value of any other type throws ClassCastException.
 */
package app.favorites;

import app.common.tree.TreeNode;

import io.reactivex.functions.Consumer;

public final class DirectoryNodeConsumer implements Consumer {

    public static final DirectoryNodeConsumer INSTANCE = new DirectoryNodeConsumer();

    private DirectoryNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        TreeNode it = (TreeNode) t;
    }
}
