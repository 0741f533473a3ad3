/*
 * Routes favorites adapter events to a fragment. The add action asks the fragment to dismiss, the
 * new-folder action opens EditFolderDialog, and choosing a child folder makes it the current
 * folder. Delete, move and select events do nothing.
 */
package app.favorites;

import androidx.annotation.NonNull;

import androidx.fragment.app.Fragment;

import app.article.ArticleItem;
import app.common.tree.TreeNode;

public class FavoritesDialogListener implements FavoritesAdapter.FavoritesActionListener
{
    @NonNull
    public final BaseFavoritesFragment fragment;

    public FavoritesDialogListener(@NonNull BaseFavoritesFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAddClicked()
    {
        fragment.onDismissRequested();
    }

    @Override
    public void onNameChanged(@NonNull String path)
    {
        // The fragment must be a FavoritesAddEntryDialog or this cast throws ClassCastException.
        // When there is no fragment manager, no dialog is shown.
        Fragment d = (FavoritesAddEntryDialog)fragment;
        if(null != d.getFragmentManager()) {
            new EditFolderDialog().show(d.getFragmentManager(), EditFolderDialog.class.getSimpleName());
        }
    }

    @Override
    public void onItemDeleted(int idx)
    {
    }

    @Override
    public void onItemMoved(int idx)
    {
    }

    @Override
    public void onItemLongClick(int idx)
    {
        if(null != fragment.controller.getRootFolder()) {
            FolderSource controller = fragment.controller;
            // idx indexes the root folder's child list, and the controller must be an
            // AddInDirectoryState for the cast below to succeed.
            TreeNode<ArticleItem> child = controller.getRootFolder().getChildList().get(idx);
            ((AddInDirectoryState) controller).controller.setCurrentFolder(child);
        }
    }

    @Override
    public void onItemSelected(int idx)
    {
    }
}
