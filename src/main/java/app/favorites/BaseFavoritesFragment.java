/*
 * Runs a favorites dialog whose list shows the folder tree of a FolderSource taken from the shared
 * FavoritesManager. onStart fetches that source, registers this fragment as a listener and
 * subscribes to the controller's directory subject, whose emissions reach updateFolderView on the
 * main thread to refresh the adapter and the header; onStop undoes each of those steps. The list's
 * scroll position is saved in onSaveInstanceState, read back in onCreateView and applied once in
 * updateFolderView. Subclasses must assign adapter, recyclerView and progressBar before these
 * methods use them.
 */
package app.favorites;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.hint.AnalyticsTracker;
import app.hint.ScreenType;
import app.article.ArticleItem;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.common.tree.TreeNode;

/** Base DialogFragment with recyclerview which displays the
 * list of categories and favorite translations.
 */
public abstract class BaseFavoritesFragment extends DialogFragment implements FavoritesSelectionListener
{
    public FavoritesAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Scroll state read from a saved Bundle; it is held until the first data update can apply it,
     * then set back to null.
     */
    public Parcelable recyclerState;
    public ProgressBar progressBar;
    public FolderSource controller;
    /**
     * Cleared rather than disposed in onStop, so the same container can take new subscriptions at
     * the next onStart.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public void reloadParentFolder()
    {
        // Goes up only when the shown root has a parent; at the top level nothing happens.
        // Scrolling to position 0 shows the parent folder from its first entry.
        if(null != controller && null != controller.getRootFolder()
                && null != controller.getRootFolder().getParent()) {
            TreeNode<ArticleItem> parentNode = controller.getRootFolder().getParent();
            ((AddInDirectoryState) controller).controller.setCurrentFolder(parentNode);
            recyclerView.scrollToPosition(0);
        }
    }

    public void setupRecyclerView(@NonNull View view)
    {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.listener = new FavoritesDialogListener(this);
        recyclerView.setAdapter(adapter);
        // The mode is set to ADD_MODE here, which makes updateFolderView colour the back bar with
        // the accent colour rather than the back background colour.
        adapter.mode = FavoritesAdapter.FavoritesMode.ADD_MODE;
    }

    public abstract void onDismissRequested();

    public void updateFolderView(TreeNode<ArticleItem> currentFolder)
    {
        // A null folder leaves both list and header unchanged. The adapter is fed the source's
        // root folder, not the argument, and its text scale comes from the controller's font size.
        if(null != currentFolder) {
            if (adapter != null && controller != null) {
                TreeNode<ArticleItem> node = controller.getRootFolder();
                float textScale = ((DirectoryController) ((AddInDirectoryState) controller).controller).fontSize;
                adapter.node = node;
                adapter.textScale = textScale;
                adapter.notifyDataSetChanged();
                // Restoring after notifyDataSetChanged lets the saved offset apply to the filled
                // list; clearing it means later updates keep the user's current position instead
                // of jumping back.
                if (null != recyclerState && null != recyclerView.getLayoutManager()) {
                    recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
                    recyclerState = null;
                }
            }
            // The dialog header shows either the root title or the current folder with a back button
            FavoritesAddEntryDialog dialog = (FavoritesAddEntryDialog) this;
            // The header code relies on this fragment being a FavoritesAddEntryDialog and reads
            // the root folder again from its controller.
            TreeNode<ArticleItem> folder = dialog.controller.getRootFolder();
            dialog.folderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    ((DirectoryController) ((AddInDirectoryState) dialog.controller).controller).fontSize);
            // Inside a subfolder the folder picker is hidden and a back bar with the folder's name
            // is shown; at the root the picker returns and the back bar and icon go away.
            if (folder != null && folder.getParent() != null) {
                dialog.selectFolderView.setVisibility(View.GONE);
                dialog.backView.setVisibility(View.VISIBLE);
                dialog.backView.setBackgroundColor(dialog.getResources()
                        .getColor(FavoritesAdapter.FavoritesMode.ADD_MODE.equals(dialog.adapter.mode)
                                ? ColorIds.BilingualColorAccent
                                : ColorIds.BilingualFavoritesBackBGColor));
                dialog.folderLabel.setText(folder.getName());
                dialog.backIcon.setVisibility(View.VISIBLE);
            }
            else {
                dialog.selectFolderView.setVisibility(View.VISIBLE);
                dialog.backView.setVisibility(View.GONE);
                dialog.backIcon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(LayoutIds.add_to_favorites_dialog_fragment, container, false);
        // Reload only on first creation; on recreation the saved scroll state is kept instead.
        // Because onStart assigns controller later in the lifecycle, it may still be null here.
        if (savedInstanceState == null) {
            if (controller != null) {
                ((AddInDirectoryState) controller).controller.reload();
            }
        }
        else {
            recyclerState = savedInstanceState.getParcelable("bundle_favourites_recycler_state");
        }
        setupRecyclerView(v);
        return v;
    }

    /**
     * Reverses onStart: drops the listener, releases the controller and ends the directory
     * subscription, so no view update reaches a stopped dialog.
     */
    @Override
    public void onStop()
    {
        ((AddInDirectoryState) controller).controller.removeListener(this);
        ((AddInDirectoryState) controller).controller.release();
        disposables.clear();
        super.onStop();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        FavoritesManager favoritesManager = FavoritesManagerHolder.instance;
        if (null != favoritesManager) {
            // If no manager instance exists, controller keeps whatever value it already had.
            controller = favoritesManager.getFavoritesController("BILINGUAL_FAVORITES_CONTROLLER");
        }

        ((AddInDirectoryState) controller).controller.addListener(this);

        // Emissions are moved to the main thread because updateFolderView touches views; errors
        // are only printed.
        disposables.addAll(((DirectoryController) ((AddInDirectoryState) controller).controller).currentDirectorySubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateFolderView, Throwable::printStackTrace));
        AnalyticsTracker tracker = ((DirectoryController) ((AddInDirectoryState) controller).controller).tracker;
        if (null != tracker) {
            tracker.show(ScreenType.AddToFavourites, this.getFragmentManager(), null);
        }
    }

    @Override
    public void setMultiSelect(boolean flag)
    {
        // May be called from any thread, so the change is posted to the UI thread; INVISIBLE keeps
        // the bar's layout space. Without an activity the call is ignored.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> progressBar.setVisibility(flag ? View.VISIBLE : View.INVISIBLE));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        // The key must match the one read in onCreateView.
        if(null != recyclerView.getLayoutManager()) {
            outState.putParcelable("bundle_favourites_recycler_state",
                    recyclerView.getLayoutManager().onSaveInstanceState());
        }
        super.onSaveInstanceState(outState);
    }
}
