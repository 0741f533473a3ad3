/*
 * Concrete news adapter that inflates one row layout per item and keeps the presenter from which
 * the parent's binding reads the selected item. Each holder looks up its title and date views once
 * and builds a date format from the device's date settings.
 */
package news.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import java.text.DateFormat;

public class NewsListAdapterImpl extends NewsListAdapter {

    public final BasePresenter config;

    public class NewsItemViewHolder extends NewsViewHolder {

        public final DateFormat dateFormat;
        public TextView dateView;
        public TextView titleView;

        public NewsItemViewHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(ViewIds.item_news_title);
            this.dateView = (TextView) view.findViewById(ViewIds.item_news_date);
            this.dateFormat = android.text.format.DateFormat.getDateFormat(view.getContext());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is passed without attaching, since RecyclerView attaches rows itself.
        return new NewsItemViewHolder(this.inflater.inflate(LayoutIds.news_item, viewGroup, false));
    }

    public NewsListAdapterImpl(Context context, OnItemClickListener listener, BasePresenter config) {
        super(context, listener);
        this.config = config;
    }
}
