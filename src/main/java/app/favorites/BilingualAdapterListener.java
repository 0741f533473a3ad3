/*
 * Turns user actions on favorites list rows into fragment and controller calls. Selecting a row
 * passes the current items to the controller's context and highlights the row. The move and delete
 * callbacks open a yes/no confirmation that carries the row position in its bundle. Long-clicking
 * a folder row opens that folder. The dialog answer returns to the fragment's onDialogResult,
 * which reads the position back under the same key.
 */
package app.favorites;

import android.content.Context;
import android.os.Bundle;

import app.article.ArticleItem;
import app.data.tree.Folder;
import app.resources.StringIds;
import app.ui.dialogs.ConfirmDialogs;

public class BilingualAdapterListener implements app.favorites.FavoritesAdapter.FavoritesActionListener {
  public final BilingualFavoritesFragment fragment;

  public BilingualAdapterListener(BilingualFavoritesFragment favoritesFragment) {
    fragment = favoritesFragment;
  }

  /**
   * Stores the position in the adapter and redraws the whole list so only that row shows as
   * selected; the presenter must be a DirectoryController or the cast throws.
   */
  @Override public void onItemSelected(int position) {
    Context context = fragment.getContext();
    DirectoryController directoryController = (DirectoryController) fragment.presenter;
    directoryController.context.canShowResults(directoryController.currentItems(), position, context);
    fragment.adapter.selectedIndex = position;
    fragment.adapter.notifyDataSetChanged();
  }

  /**
   * Opens the article-deletion confirmation; the tag and position key must match the strings
   * checked in the fragment's onDialogResult, or a positive answer is ignored.
   */
  @Override public void onItemMoved(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("dialog_bundle_clicked_item_position", position);
    ConfirmDialogs.DialogParams params = new ConfirmDialogs.DialogParams();
    params.title = fragment.getString(StringIds.favorites_manager_ui_delete_title);
    params.message = fragment.getString(StringIds.favorites_manager_ui_delete_article);
    params.positiveButton = fragment.getString(StringIds.utils_slovoed_ui_common_yes);
    params.negativeButton = fragment.getString(StringIds.utils_slovoed_ui_common_no);
    params.arguments = bundle;
    ConfirmDialogs.show(fragment, "delete_article_dialog_tag", params);
  }

  /**
   * Uses the folder message and tag, so a positive answer removes the child folder at this
   * position rather than an article.
   */
  @Override public void onItemDeleted(int position) {
    Bundle bundle = new Bundle();
    bundle.putInt("dialog_bundle_clicked_item_position", position);
    ConfirmDialogs.DialogParams params = new ConfirmDialogs.DialogParams();
    params.title = fragment.getString(StringIds.favorites_manager_ui_delete_title);
    params.message = fragment.getString(StringIds.favorites_manager_ui_delete_folder);
    params.positiveButton = fragment.getString(StringIds.utils_slovoed_ui_common_yes);
    params.negativeButton = fragment.getString(StringIds.utils_slovoed_ui_common_no);
    params.arguments = bundle;
    ConfirmDialogs.show(fragment, "delete_folder_dialog_tag", params);
  }

  @Override public void onNameChanged(String newName) {
    fragment.onEmptyState();
  }

  @Override public void onAddClicked() {

  }

  /**
   * Opens the child only when the position lies inside the current folder's child list, e.g. with
   * 3 children position 2 opens the last one, while -1 or 3 do nothing; the list then scrolls back
   * to the top.
   */
  @Override public void onItemLongClick(int position) {
    if (fragment.presenter != null && position >= 0) {
      Folder<ArticleItem> folder = fragment.presenter.getCurrentFolder();
      if (folder != null && position < folder.getChildList().size()) {
        fragment.presenter.setCurrentFolder((Folder) folder.getChildList().get(position));
        fragment.recyclerView.scrollToPosition(0);
      }
    }
  }
}
