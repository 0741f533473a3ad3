/*
 * Shows one favorites folder as a flat RecyclerView list. The list holds addOffset() placeholder
 * rows, then the add-mode new-folder row, then one row per child folder, then the folder's items,
 * which are left out in add mode. getItemViewType, getItemCount, toItemIndex and getChildPosition
 * all work from the same node, mode and offsets, so they must change together. Each holder turns
 * clicks into listener calls, converting the row position to a child or item index first.
 */
package app.favorites;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleItem;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.common.tree.TreeNode;

public class FavoritesAdapter2 extends FavoritesAdapter
{
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        RecyclerView.ViewHolder itemHolder;
        // view types: 2 - "none" row, 1 - new folder row, 3 - directory, anything else - word
        if(2 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.none_layout, parent, false);
            itemHolder = new FavoritesAdapter2.NoneViewHolder(view);
        }
        else if (1 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.favorites_new_folder, parent, false);
            itemHolder = new FavoritesAdapter2.NewFolderViewHolder(view);
        }
        else if (3 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.favorite_directory_layout, parent, false);
            itemHolder = new FavoritesAdapter2.DirectoryViewHolder(view);
        }
        else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.favorite_word_layout, parent, false);
            itemHolder = new FavoritesAdapter2.WordViewHolder(view);
        }
        return itemHolder;
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 when there is no node. Example: with addOffset() 1, add mode at depth 0 and
        // two child folders, the count is 2 + 1 + 1 + 0 = 4. Outside add mode, with three items
        // and addOffset() 0, it is 2 + 0 + 0 + 3 = 5.
        return null == node
                ? 0
                : node.getChildList().size() + addOffset() + getAddModeCount()
                + (FavoritesMode.ADD_MODE.equals(mode) ? 0 : node.getItems().size());
    }

    @Override
    public int getItemViewType(int position)
    {
        int viewType;
        // The checks run in row order, so each range begins where the one before it ends. Without
        // a node, every position past the new-folder row becomes a word row (4).
        if(position < addOffset()) {
            viewType = 2;
        }
        else if(position < addOffset() + getAddModeCount()) {
            viewType = 1;
        }
        else if (null != node && position < node.getChildList().size()
                + addOffset()
                + getAddModeCount()) {
            viewType = 3;
        }
        else {
            viewType = 4;
        }
        return viewType;
    }

    @Override
    public int toItemIndex(int position)
    {
        // Maps an adapter position to an index in node.getItems(). For example, with two child
        // folders and no offset or new-folder rows, position 4 becomes item 2. Positions in front
        // of the item block give negative results.
        return position
                - (null == node ? 0 : node.getChildList().size())
                - addOffset()
                - getAddModeCount();
    }

    public int getChildPosition(int position)
    {
        // Gives an index into the child folder list. Unlike toItemIndex, it does not subtract the
        // child count.
        return position - addOffset() - getAddModeCount();
    }

    public class WordViewHolder extends FavoritesAdapter.ItemViewHolder
    {
        public WordViewHolder(@NonNull View v) {
            super(v);
            dividerView = v.findViewById(ViewIds.top_extra_space);
            titleView = v.findViewById(ViewIds.favorite_item_label);
            subtitleView = v.findViewById(ViewIds.favorite_item_part_of_speech);

            // getAdapterPosition() is read when the click happens, so the index matches the row's
            // current place in the adapter.
            v.setOnClickListener(view -> {
                if (null != listener)
                    listener.onItemSelected(toItemIndex(getAdapterPosition()));
            });

            v.setOnLongClickListener(view -> {
                if (null != listener) listener.onItemMoved(toItemIndex(getAdapterPosition()));
                return true;
            });
        }

        @Override
        public void bindItem(@NonNull ArticleItem item)
        {
            TextView label = titleView;
            StringBuilder s_builder = new StringBuilder();
            String word = item.getWord();
            String superscript = (item.extra == null) ? "" : item.extra;
            s_builder.append(word).append(superscript).append(" ");
            // Example: word "bank" with extra "2" gives the text "bank2 ", and all three spans
            // cover 4 to 5, which is only the extra. A null extra gives an empty span range.
            SpannableString span = new SpannableString(s_builder);
            int start = (word != null) ? word.length() : 0;
            int end = start + superscript.length();
            span.setSpan(new SuperscriptSpan(),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(
                    ResourcesCompat.getColor(itemView.getResources(), ColorIds.BilingualNumerationColor, null)),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new RelativeSizeSpan(0.7f), start, end,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            label.setText(span);
            super.bindItem(item);
        }
    }

    public class NoneViewHolder extends FavoritesAdapter.AddItemViewHolder
    {
        public NoneViewHolder(@NonNull View v) {
            super(v);
            label = v.findViewById(ViewIds.favorite_none_label);
        }
    }

    public class DirectoryViewHolder extends FavoritesAdapter.DirectoryViewHolder
    {
        public DirectoryViewHolder(@NonNull View v) {
            super(v);
            arrowView = v.findViewById(ViewIds.top_extra_space);
            nameView = v.findViewById(ViewIds.favorite_dir_label);
            editView = v.findViewById(ViewIds.arrow_icon);
            // A tap reports onItemLongClick and a long press reports onItemDeleted, both with the
            // child folder index.
            v.setOnClickListener(view -> {
                if (null != listener)
                    listener.onItemLongClick(getChildPosition(getAdapterPosition()));
            });
            v.setOnLongClickListener(view -> {
                if (null != listener)
                    listener.onItemDeleted(getChildPosition(getAdapterPosition()));
                return true;
            });
        }

        @Override
        public void bindNode(@NonNull TreeNode<ArticleItem> child)
        {
            super.bindNode(child);
            // Folder names are bold in every mode except add mode.
            nameView.setTypeface(
                    FavoritesMode.ADD_MODE.equals(mode) ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);
        }
    }

    public class NewFolderViewHolder extends DirectoryViewHolder
    {
        public View newFolderContainerView;
        public View topExtraSpaceView;
        public NewFolderViewHolder(@NonNull View v) {
            // The directory constructor runs first, so the new-folder row also gets its view
            // lookups and click handlers.
            super(v);
            newFolderContainerView = v.findViewById(ViewIds.new_folder_container_view);
            topExtraSpaceView = v.findViewById(ViewIds.top_extra_space);
        }

        @Override
        public void bind(ArticleItem item, TreeNode<ArticleItem> child)
        {
            // Only the call with no item and no node is handled. The spacer stays visible only
            // when this is the first row laid out, and tapping the container calls onNameChanged
            // with an empty path.
            if(null == item && null == child) {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale);
                topExtraSpaceView.setVisibility(getLayoutPosition() > 0 ? View.GONE : View.VISIBLE);
                newFolderContainerView.setOnClickListener(v -> {
                    if (null != listener) listener.onNameChanged("");
                });
            }
        }
    }

    // The "new folder" row is shown only in add mode and only close to the root
    public final int getAddModeCount()
    {
        // Example: at depth 0 or 1 in add mode this gives 1; at depth 2 or more, in any other
        // mode, or with no node, it gives 0.
        return null == node || node.depth() >= 2
                || !FavoritesMode.ADD_MODE.equals(mode) ? 0 : 1;
    }
}
