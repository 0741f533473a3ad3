/*
 * Dialog for browsing favourite folders and saving the current article into the chosen one. The
 * controller field is treated as an AddInDirectoryState that carries the article, the favourites
 * manager and a folder controller. That folder controller's current folder is the save target.
 * Save runs onDismissRequested, cancel closes the dialog, and the back row reloads the parent
 * folder.
 */
package app.favorites;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.article.ArticleItem;
import app.common.tree.TreeNode;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Диалог для добавления закладки в директорию.
 */
public class FavoritesAddEntryDialog extends BaseFavoritesFragment {

    public TextView folderLabel;
    public ImageView backIcon;
    public View selectFolderView;
    public View backView;

    @Override
    public void onDismissRequested() {
        final AddInDirectoryState state = (AddInDirectoryState) controller;
        final FavoritesManager favoritesManager = state.dataSource;
        final ArticleItem item = state.item;
        // The target folder is looked up again in the manager's root tree, so the duplicate check
        // runs against the node found there rather than the controller's reference.
        final TreeNode<ArticleItem> targetFolder = state.controller.getCurrentFolder();
        final TreeNode<ArticleItem> foundFolder =
                ((FavoritesController) favoritesManager).rootNode.findNode(targetFolder);
        // A duplicate returns early after its toast, so the failure toast below is not shown as
        // well.
        if (foundFolder != null && foundFolder.hasItem(item)) {
            Toast.makeText(
                    getContext(),
                    StringIds.favorites_manager_ui_entry_already_added,
                    Toast.LENGTH_SHORT
            ).show();
            return;
        } else {
            ArticleItem currentItem = ((AddInDirectoryState) controller).item;
            // A null article short-circuits to false and skips addItem.
            boolean great = currentItem != null && ((AddInDirectoryState) controller)
                    .dataSource
                    .addItem(currentItem,
                            ((AddInDirectoryState) controller)
                                    .controller
                                    .getCurrentFolder()
                    );
            // If the add succeeded but no dialog is attached, control falls through to the failure
            // toast.
            if (great && getDialog() != null) {
                Toast.makeText(getContext(), StringIds.favorites_manager_ui_entry_successfully_added, Toast.LENGTH_SHORT).show();
                getDialog().dismiss();
                return;
            }
        }
        Toast.makeText(getContext(), StringIds.favorites_manager_ui_entry_error_not_added, Toast.LENGTH_SHORT).show();
    }

    public void dismissDialog(View view) {
        if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    @Override
    public void setupRecyclerView(@NonNull final View parentView) {
        backIcon = parentView.findViewById(ViewIds.back_icon);
        selectFolderView = parentView.findViewById(ViewIds.select_folder);
        backView = parentView.findViewById(ViewIds.back);
        folderLabel = parentView.findViewById(ViewIds.favorite_dir_label);

        progressBar = parentView.findViewById(ViewIds.favorites_progress_bar);
        recyclerView = parentView.findViewById(ViewIds.favorites_list);
        adapter = new FavoritesAdapter2();

        // Save only triggers onDismissRequested, so the dialog closes only when that method's add
        // succeeds.
        parentView.findViewById(ViewIds.save).setOnClickListener(v -> onDismissRequested());
        parentView.findViewById(ViewIds.cancel).setOnClickListener(this::dismissDialog);
        parentView.findViewById(ViewIds.layout_back_directory)
                .setOnClickListener(v -> reloadParentFolder());

        super.setupRecyclerView(parentView);
    }
}
