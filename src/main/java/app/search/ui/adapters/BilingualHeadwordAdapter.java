/*
 * Binds bilingual full-text search results, which are ArticleItem values from a DataSource, into
 * rows with two text views. setItems hooks the adapter's changeListener and filter onto the
 * source, so range changes reach the RecyclerView. onBindViewHolder asks the SearchController to
 * format each row and to decide which item is selected. A tap on a row runs the base holder's
 * handling and then notifyDataSetChanged, so every visible row is rebound and its selected state
 * refreshed.
 */
package app.search.ui.adapters;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.utils_slovoed.font.FontsUtils;

import app.article.ArticleItem;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.paging.DataSource;
import app.utils.display.DisplayUtils;

public class BilingualHeadwordAdapter extends FilterableAdapter<RecyclerView.ViewHolder, DataSource<ArticleItem, ?>, ArticleItem>
{

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder rawHolder, int position )
    {
        BilingualHeadwordHolder holder = (BilingualHeadwordHolder) rawHolder;
        final ArticleItem item = (ArticleItem) getItem( position );
        // Text size is applied on each bind, so a new value from setTextSize or setItems reaches
        // rows that already exist.
        holder.textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, this.textSize );
        holder.m_HeadwordView.setTextSize( TypedValue.COMPLEX_UNIT_SP, this.textSize );

        FontsUtils.setFontToTextViews( FontsUtils.FontType.DEJA_VU_SANS, holder.textView, holder.m_HeadwordView );

        if ( item != null )
        {
            // A row is marked selected only when selection display is on and its item equals the
            // controller's current selection; otherwise selection is cleared so recycled rows do
            // not keep an old highlight.
            if ( DisplayUtils.selectionEnabled )
            {
                ((RecyclerView.ViewHolder) holder).itemView.setSelected(item.equals( this.controller.getSelectedItem() ) );
            }
            else
            {
                ((RecyclerView.ViewHolder) holder).itemView.setSelected(false);
            }

            // With a headword, the top line shows the direction text in the highlight color, with
            // any "↔" in the extra-light font, and hides itself when that text is empty; the
            // second line shows the formatted headword in black.
            if ( item.headword != null )
            {
                holder.textView.setTextColor( holder.m_HighlightColor );
                CharSequence charSequence = FontsUtils.setCustomFontForPartOfText( controller.getDirectionText( item, this.style ), "\u2194", FontsUtils.FontType.DEJA_VU_SANS_EXTRALIGHT );
                holder.textView.setText( charSequence );
                holder.textView.setVisibility( holder.textView.getText().length() > 0 ? View.VISIBLE : View.GONE );
                holder.m_HeadwordView.setTextColor( holder.m_BlackColor );
                holder.m_HeadwordView.setText( this.controller.formatHeadword( item, this.style ) );
                holder.m_HeadwordView.setVisibility( View.VISIBLE );
            }
            else
            {
                // Without a headword, the formatted entry goes into the top line in black and the
                // second line is hidden.
                holder.textView.setTextColor( holder.m_BlackColor );
                holder.textView.setText( this.controller.formatHeadword( item, this.style ) );
                holder.textView.setVisibility( View.VISIBLE );
                holder.m_HeadwordView.setTextColor( holder.m_HighlightColor );
                holder.m_HeadwordView.setVisibility( View.GONE );
            }

            // Stored so a later tap can report this row's item.
            holder.item = item;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
    {
        View view = LayoutInflater.from( parent.getContext() ).inflate( LayoutIds.bilingual_fts_headword_item, parent, false );

        // Passing notifyDataSetChanged as the click listener makes each tap rebind all rows.
        return new BilingualHeadwordHolder( view, this.listener, this::notifyDataSetChanged);
    }

    public void setItems( final DataSource<ArticleItem, ?> newData )
    {
        // Text size is re-read from the controller on every call, even when the source does not
        // change.
        this.textSize = controller.getTextSize();
        if ( this.filter == null || !this.filter.equals( newData ) )
        {
            // Listeners come off the old source only when it differs from the new one by equals.
            if ( this.dataSource != null  && !this.dataSource.equals( newData ) )
            {
                this.dataSource.removeListener( this.filter );
                this.dataSource.removeListener( changeListener );
            }

            this.dataSource = newData;
            if ( this.dataSource != null )
            {
                this.dataSource.addListener( changeListener );
                this.dataSource.addListener( this.filter );
            }

            // A full refresh, since the new source may differ in every row.
            notifyDataSetChanged();
        }
    }

    public void setHeadwordListener( SearchCallbacks listener )
    {
        this.listener = listener;
    }

    public void setColors( HeadwordColors style )
    {
        this.style = style;
    }

    public void setTextSize( float textSize )
    {
        this.textSize = textSize;
    }

    public BilingualHeadwordAdapter(SearchController controller)
    {
        super( controller );
    }

    public interface HeadwordClickListener
    {
        void onSelected();
    }

    public class BilingualHeadwordHolder extends HeadwordHolder
    {
        public final TextView m_HeadwordView;
        public final int m_BlackColor;
        public final int m_HighlightColor;
        public final HeadwordClickListener clickListener;

        @Override
        public void onClick( final View view )
        {
            super.onClick( view );
            if (clickListener != null) {
                clickListener.onSelected();
            }
        }

        public BilingualHeadwordHolder( View view, SearchCallbacks listener,  HeadwordClickListener clickListener)
        {
            super( view );
            this.m_HeadwordView = (TextView) view.findViewById( ViewIds.fts_headword );
            // The listener is written to the adapter field that all holders share, not kept per
            // holder.
            BilingualHeadwordAdapter.this.listener = listener;
            this.clickListener =  clickListener;
            this.m_BlackColor = Color.BLACK;
            // Read from resources once per holder, when the holder is created.
            int highlightColor = view.getContext().getResources().getColor( ColorIds.BilingualHeadwordTextColor );
            this.m_HighlightColor = highlightColor;
        }
    }
}
