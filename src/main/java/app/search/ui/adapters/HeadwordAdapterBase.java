/*
 * Holds shared state for headword list adapters: the color style, the SearchCallbacks listener,
 * the SearchController and the text size, which starts at the application default. Its
 * HeadwordHolder finds the row's text view and registers itself as the click handler for the whole
 * row, then reports taps with the bound item.
 */
package app.search.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.settings_manager.ApplicationSettings;

import app.article.ArticleItem;
import app.resources.ViewIds;

public abstract class HeadwordAdapterBase<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T>
{
    public HeadwordColors style;

    public SearchCallbacks listener;
    public SearchController controller;

    public float textSize = ApplicationSettings.defaultTextSize;

    public HeadwordAdapterBase(SearchController controller)
    {
        this.controller = controller;
    }

    public abstract class HeadwordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView textView;
        public View itemView;
        public ArticleItem item;

        @Override
        public void onClick( View v )
        {
            if ( v == this.itemView )
            {
                HeadwordAdapterBase.this.controller.onItemActionClick(this.item );
            }
            else if ( HeadwordAdapterBase.this.listener != null && this.item != null )
            {
                // Needs both a listener and a bound item; the position is the row's current layout
                // position, not its adapter position.
                HeadwordAdapterBase.this.listener.onItemSelected( this.getLayoutPosition(), this.item );
            }
        }
        public HeadwordHolder( View view )
        {
            super( view );
            this.textView = (TextView) view.findViewById( ViewIds.text );
            itemView = null;
            // Clicks anywhere on the row reach onClick above.
            view.setOnClickListener((View.OnClickListener)this);
        }
    }
}
