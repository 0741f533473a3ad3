package app.favorites;

import app.utils.tree.TreeNode;

import f.a.d0.b;

public final class DirectoryNodeConsumer implements b {

    public static final DirectoryNodeConsumer INSTANCE = new DirectoryNodeConsumer();

    private DirectoryNodeConsumer() {
    }

    @Override
    public final void accept(Object t) {
        TreeNode it = (TreeNode) t;
    }
}
