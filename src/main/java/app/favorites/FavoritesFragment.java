/*
 * Favourites list screen that adds folder navigation, an empty-state message, a sort label and
 * toolbar changes on top of the bilingual favourites fragment. Its presenter is cast to
 * DirectoryController throughout for fontSize, sortOrder, viewMode and columnCount. setupRecycler
 * binds this class's views before the base setup. onFavoritesLoaded picks the status text and the
 * back row after each load. refresh2 shows or hides the add-folder menu item when columnCount
 * changes. onStart saves the action bar elevation and onStop restores it.
 */
package app.favorites;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.article.ArticleItem;
import app.common.tree.TreeNode;
import app.utils.display.DisplayUtils;
import app.dictionary.controller.BasePresenter;
import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.MenuIds;
import app.resources.StringIds;
import app.resources.ViewIds;

/**
 * Фрагмент для списка избранного.
 */
public class FavoritesFragment  extends BilingualFavoritesFragment implements FavoritesRefreshListener {

    /** Текущая метка фильтра. */
    public TextView filterLabel;

    /** Вид для навигации на уровень папки выше. */
    public View backLayout;

    /** Метка текущей папки. */
    public TextView folderLabel;

    /** Значок "назад". */
    public View backButton;

    /** Сохранённое значение параметра панели действий. */
    public float toolbarAlpha;

    @Override
    public void onFavoritesLoaded() {
        // mode is always ADD_MODE. It is compared with the adapter's current mode to decide
        // whether the empty-folder text and the accent back colour apply.
        final FavoritesAdapter.FavoritesMode mode = FavoritesAdapter.FavoritesMode.ADD_MODE;
        super.onFavoritesLoaded();

        // The folder counts as empty only when the adapter shows nothing and the current folder
        // has no subfolders.
        final boolean isEmptyFolder = getContext() != null
                && adapter.getItemCount() == 0
                && presenter.getCurrentFolder() != null
                && presenter.getCurrentFolder().getChildList().isEmpty();
        // The empty-folder text is used in add mode or in any non-root folder. An empty root in
        // any other mode gets the no-items message instead.
        final boolean showEmptyFolder = (mode.equals(adapter.mode)
                || presenter.getCurrentFolder() != null && presenter.getCurrentFolder().getParent() != null);

        // Управление текстом, сообщающим о том, что нет избранных элементов.
        if (isEmptyFolder && showEmptyFolder) {
            SpannableString spanned = new SpannableString(getContext().getString(StringIds.favorites_manager_ui_empty_folder));
            statusText.setText(spanned);
            statusText.setVisibility(View.VISIBLE);
        } else if (adapter.getItemCount() != 0) {
            statusText.setVisibility(View.GONE);
        } else {
            final String text = getContext()
                    .getString(StringIds.favorites_manager_ui_bilingual_no_items);
            SpannableString spanned = new SpannableString(text);
            // Icons are placed only when both placeholder tokens occur in the localized string;
            // otherwise the text is shown as written.
            if (text.contains("$ADD$") && text.contains("$EDIT$")) {
                Drawable addDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_add_to_favourites);
                Drawable editDrawable = ContextCompat.getDrawable(getContext(), DrawableIds.ic_android_favourites);
                if (editDrawable != null && addDrawable != null) {
                    // The add icon is sized from the edit icon's intrinsic size times 1.2. For
                    // example, a 20 by 20 edit icon gives a 24 by 24 add icon.
                    addDrawable.setBounds(0, 0,
                            (int) (editDrawable.getIntrinsicWidth() * 1.2),
                            (int) (editDrawable.getIntrinsicHeight() * 1.2));
                    editDrawable.setBounds(0, 0,
                            editDrawable.getIntrinsicWidth(),
                            editDrawable.getIntrinsicHeight());
                    // Each image span covers exactly its placeholder, from indexOf to indexOf plus
                    // the token length, so the icon is drawn in place of the token text. Only the
                    // first occurrence of each token is covered.
                    spanned.setSpan(new ImageSpan(addDrawable, ImageSpan.ALIGN_BOTTOM),
                            text.indexOf("$ADD$"), text.indexOf("$ADD$") + "$ADD$".length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanned.setSpan(new ImageSpan(editDrawable, ImageSpan.ALIGN_BASELINE),
                            text.indexOf("$EDIT$"), text.indexOf("$EDIT$") + "$EDIT$".length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
            statusText.setText(spanned);
            statusText.setVisibility(View.VISIBLE);
        }

        // Управление меткой вида текущей папки
        final TreeNode<ArticleItem> current = presenter.getCurrentFolder();
        folderLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, ((DirectoryController) presenter).fontSize);
        // The back row appears only below the root, where getParent is non-null, and then shows
        // the folder's name.
        if (current != null && current.getParent() != null) {
            backLayout.setVisibility(View.VISIBLE);
            final int colorBack = mode.equals(adapter.mode)
                    ? ColorIds.BilingualColorAccent
                    : ColorIds.BilingualFavoritesBackBGColor;
            backButton.setBackgroundColor(getResources().getColor(colorBack));
            folderLabel.setText(current.getName());
        } else {
            backLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Обновить метку текущей сортировки.
     */
    public final void updateSortLabel() {
        final DirectoryController directoryController = (DirectoryController) presenter;
        if (directoryController.sortOrder != null) {
            final int ordinal = directoryController.sortOrder.ordinal();
            String sortLabelText;
            // Only ordinals 0 and 3 have labels; every other sort order shows an empty label.
            if (ordinal == 0) {
                sortLabelText = getString(StringIds.favorites_manager_ui_sort_alphabetically_ascending);
            } else if (ordinal != 3) {
                sortLabelText = "";
            } else {
                sortLabelText = getString(StringIds.favorites_manager_ui_sort_by_date_descending);
            }
            // On tablets the label goes to the presenter listener's title instead of filterLabel.
            if (DisplayUtils.isTablet) {
                final BasePresenter listener = ((DirectoryController) presenter).listener;
                if (listener != null) {
                    listener.setTitle(sortLabelText);
                }
            } else {
                filterLabel.setText(sortLabelText);
            }
        }
    }

    @Override
    public void onReloaded() {
        updateSortLabel();
        // After a reload, the list returns to the top along with the refreshed sort label.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        sortMenuItem = menu.findItem(ViewIds.favorites_toolbar_sort_action);
        exportMenuItem = menu.findItem(ViewIds.favorites_toolbar_share_action);
        infoMenuItem = menu.findItem(ViewIds.favorites_toolbar_add_folder);
        // columnCount holds View.VISIBLE or View.GONE as set by updateState, so the add-folder
        // item follows the folder depth.
        setItemVisible(infoMenuItem, ((DirectoryController) presenter).columnCount);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void refresh2() {
        setItemVisible(infoMenuItem, ((DirectoryController) presenter).columnCount);
    }

    @Override
    public void onItemsChanged() {
        super.onItemsChanged();
        // filterLabel is always hidden on tablets, where the sort label is shown in the title
        // instead.
        filterLabel.setVisibility(DisplayUtils.isTablet ? View.GONE : ((DirectoryController) presenter).viewMode);
        if (getActivity() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // When viewMode is visible, the action bar is flattened to zero elevation;
                // otherwise the elevation saved in onStart is restored.
                actionBar.setElevation(((DirectoryController) presenter).viewMode == View.VISIBLE ? 0f : toolbarAlpha);
            }
        }
    }

    @Override
    public void setupBackKeyListener() {
        // Tapping the back row acts like the back key.
        backLayout.setOnClickListener(v -> handleBackPress());
        super.setupBackKeyListener();
    }

    @Override
    public void setupRecycler(final View view) {
        progressBar = view.findViewById(ViewIds.favorites_progress_bar);
        recyclerView = view.findViewById(ViewIds.favorites_list);
        filterLabel = view.findViewById(ViewIds.current_filter);
        statusText = view.findViewById(ViewIds.empty_label);
        backLayout = view.findViewById(ViewIds.layout_back_directory);
        backButton = view.findViewById(ViewIds.back);
        folderLabel = view.findViewById(ViewIds.favorite_dir_label);
        super.setupRecycler(view);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(MenuIds.favorites_toolbar_menu, menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateSortLabel();
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            // toolbarAlpha stores the action bar elevation captured at start, so onItemsChanged
            // and onStop can put it back.
            toolbarAlpha = ((AppCompatActivity) getActivity()).getSupportActionBar().getElevation();
        }
    }

    @Override
    public void onStop() {
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setElevation(toolbarAlpha);
        }
        super.onStop();
    }
}
