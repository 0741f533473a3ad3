/*
 * RecyclerView adapter base that shows one favorites directory: its child directories, its
 * ArticleItem entries and rows that carry no data. onBindViewHolder takes the view type code from
 * getItemViewType for each position and hands a BaseViewHolder either an item, a node or nothing.
 * The holders style rows from the adapter's shared textScale, mode and selectedIndex fields.
 * Subclasses supply toItemIndex, and the directory branch needs the adapter to be a
 * FavoritesAdapter2. AddItemViewHolder reports taps through the listener field.
 */
package app.favorites;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.utils_slovoed.font.FontsUtils;

import app.article.ArticleItem;
import app.common.tree.TreeNode;
import app.directory.Directory;
import app.utils.display.DisplayUtils;

public abstract class FavoritesAdapter extends RecyclerView.Adapter {

    /**
     * Text size in sp that is applied to titles, subtitles, directory names and the add-row label
     * at bind time, so a change only shows on rows bound afterwards.
     */
    public float textScale = ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE;
    /**
     * Directory being shown. Its child list feeds type 3 rows and its item list feeds article
     * rows; while it is null, neither kind is bound.
     */
    public TreeNode<ArticleItem> node;
    public FavoritesActionListener listener;
    public FavoritesMode mode;
    /**
     * Index into node.getItems() of the highlighted row, not an adapter position; -1 matches no
     * row because ItemViewHolder compares it with toItemIndex of its layout position.
     */
    public int selectedIndex = -1;

    public enum FavoritesMode {
        VIEW_MODE,
        ADD_MODE,
        EDITING_MODE
    }

    /**
     * Number of leading rows taken by the add row: 1 in ADD_MODE and 0 in any other mode. A null
     * mode also gives 0, because equals is called on the constant.
     */
    public int addOffset() {
        return FavoritesMode.ADD_MODE.equals(mode) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates must extend BaseViewHolder, or this cast throws
        // ClassCastException.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        TreeNode<ArticleItem> node = null;
        int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 2:
                viewHolder.bind(null, null);
                break;
            case 0:
                // Type 0 receives the shown directory itself rather than one of its children.
                viewHolder.bind(null, this.node);
                break;
            case 3:
                // Child directories come after the leading rows, so the child index is position
                // minus addOffset minus getAddModeCount; e.g. in ADD_MODE with getAddModeCount 1,
                // position 5 binds child 5 - 1 - 1 = 3.
                if (this.node != null) {
                    FavoritesAdapter2 adapter = (FavoritesAdapter2) this;
                    node = this.node.getChildList().get((position - adapter.addOffset() - adapter.getAddModeCount()));
                    viewHolder.bind(null, node);
                }
                break;
            default:
                // In ADD_MODE article rows are left unbound, so only directory rows show data in
                // that mode.
                if (!FavoritesMode.ADD_MODE.equals(mode) && this.node != null) {
                    viewHolder.bind(this.node.getItems().get(toItemIndex(position)), null);
                }
        }
    }

    /**
     * Maps an adapter position to an index into node.getItems(); the same mapping decides which
     * row matches selectedIndex.
     */
    public abstract int toItemIndex(int position);

    public interface FavoritesActionListener {
        void onItemMoved(int position);
        void onItemSelected(int position);
        void onItemLongClick(int position);
        void onAddClicked();
        void onItemDeleted(int position);
        void onNameChanged(String name);
    }

    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * onBindViewHolder passes an item for article rows, a node for directory rows and nulls
         * for types 1 and 2.
         */
        public abstract void bind(ArticleItem item, TreeNode<ArticleItem> node);
    }

    /**
     * View holder for ArticleItem item
     * contains name and subtitle and separation line
     */
    public abstract class ItemViewHolder extends BaseViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public View dividerView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ArticleItem item, TreeNode<ArticleItem> node) {
            // A null item leaves the row as it was last bound; the holder must also be a
            // FavoritesAdapter2.WordViewHolder for the selection cast below.
            if (item != null) {
                bindItem(item);
                // marks the holder of the selected item
                boolean selected = DisplayUtils.selectionEnabled && toItemIndex(getLayoutPosition()) == selectedIndex;
                ((FavoritesAdapter2.WordViewHolder) this).itemView.setSelected(selected);
            }
        }

        /**
         * Sets the subtitle text, sizes both texts to textScale and applies the regular and italic
         * fonts. The divider is visible only at layout position 0 or below and is GONE elsewhere.
         */
        public void bindItem(ArticleItem item) {
            subtitleView.setText(item.subtitle);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
            dividerView.setVisibility(getLayoutPosition() > 0 ? View.GONE : View.VISIBLE);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, titleView);
            FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO_ITALIC, subtitleView);
        }
    }

    /**
     * View holder for Directory bind
     * contains name, arrow and edit indicator
     */
    public class DirectoryViewHolder extends BaseViewHolder {
        public TextView nameView;
        public View editView;
        public View arrowView;


        public DirectoryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ArticleItem item, TreeNode<ArticleItem> node) {
            if (node != null) {
                bindNode(node);
            }

        }

        /**
         * The arrow is visible only on the first row. The edit indicator is visible in ADD_MODE
         * and otherwise INVISIBLE, which keeps its space in the layout.
         */
        public void bindNode(TreeNode<ArticleItem> node) {
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
            nameView.setText(node.getName());
            arrowView.setVisibility(getLayoutPosition() > 0 ? View.GONE : View.VISIBLE);
            editView.setVisibility(FavoritesMode.ADD_MODE.equals(mode) ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * This folder item viewholder represents the item that adds new item to the main item nodes
     * list.
     */
    public class AddItemViewHolder extends DirectoryViewHolder {
        public TextView label;

        /**
         * The listener is checked for null at click time, so it may be set after the holder is
         * created.
         */
        public AddItemViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClicked();
                }

            });
        }

        /**
         * Both bind paths only resize the label, so binding never touches the inherited nameView,
         * editView and arrowView.
         */
        @Override
        public void bind(ArticleItem item, TreeNode<ArticleItem> node) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
        }

        @Override
        public void bindNode(TreeNode<ArticleItem> node) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
        }
    }
}
