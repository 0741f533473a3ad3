/*
 * Scroll listener for a search list that hides the soft keyboard through KeyboardUtils, using the
 * owning SearchFragment's handler; scroll distances are ignored.
 */
package app.search.ui.adapters;

import androidx.recyclerview.widget.RecyclerView;

import app.keyboard.KeyboardUtils;

public class KeyboardHidingScrollListener extends RecyclerView.OnScrollListener
{

    public final SearchFragment owner;

    @Override
    public void onScrollStateChanged( RecyclerView recyclerView, int newState )
    {
        // Hide the keyboard as soon as the user starts dragging the list.
        if( 1 == newState )
        {
            // 1 is RecyclerView.SCROLL_STATE_DRAGGING; the settling and idle states leave the
            // keyboard alone.
            KeyboardUtils.hideKeyboard( recyclerView, this.owner.handler );
        }
    }

    @Override
    public void onScrolled( RecyclerView recyclerView, int dx, int dy )
    {
    }

    public KeyboardHidingScrollListener( final SearchFragment f )
    {
        super();
        this.owner = f;
    }
}
