package app.data.tree;

import app.common.tree.TreeNode;

/**
 * The name the bilingual favorites screen gives to a favorites folder.
 */
public interface Folder<ITEM_TYPE> extends TreeNode<ITEM_TYPE> {
}
