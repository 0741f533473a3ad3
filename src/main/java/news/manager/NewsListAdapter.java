/*
 * Base RecyclerView adapter that renders news items from its own list, which starts empty. Row
 * clicks go through the inner view holder to the click listener, together with the item at the
 * clicked position. Binding assumes the concrete adapter is NewsListAdapterImpl, its holders are
 * NewsItemViewHolder and its presenter is a NewsController. Any other subclass or presenter throws
 * ClassCastException.
 */
package news.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class NewsListAdapter extends RecyclerView.Adapter {

    public final List<NewsItem> items;

    public OnItemClickListener itemClickListener;

    public final LayoutInflater inflater;

    public interface OnItemClickListener {
        void onItemClick(NewsItem item);
    }

    public NewsListAdapter(Context context, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.items = new ArrayList<>();
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public NewsItem getItem(int position) {
        return this.items.get(position);
    }

    public abstract class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NewsViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only clicks on the row view itself count, and the layout position maps the click
            // back to its item.
            if (view.getId() == itemView.getId()) {
                NewsListAdapter.this.itemClickListener.onItemClick(NewsListAdapter.this.getItem(getLayoutPosition()));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItem newsItem = this.items.get(position);
        NewsListAdapterImpl.NewsItemViewHolder newsItemViewHolder = (NewsListAdapterImpl.NewsItemViewHolder) holder;
        newsItemViewHolder.titleView.setText(newsItem.title);
        newsItemViewHolder.dateView.setText(newsItemViewHolder.dateFormat.format(new Date(newsItem.date)));
        // Typeface style 1 is bold and 0 is normal, so unread rows show in bold.
        newsItemViewHolder.titleView.setTypeface(null, !newsItem.isRead ? 1 : 0);
        newsItemViewHolder.dateView.setTypeface(null, !newsItem.isRead ? 1 : 0);
        NewsItem selectedItem = ((NewsController) ((NewsListAdapterImpl) this).config).selectedItem;
        // The selection highlight wins over read state: a selected read item with id 5 still gets
        // the selection colour, while unselected rows are shaded when read and transparent when
        // unread.
        if (selectedItem != null && newsItem.id == selectedItem.id) {
            newsItemViewHolder.itemView.setBackgroundColor(newsItemViewHolder.titleView.getContext().getResources().getColor(ColorIds.item_news_sel_color));
        } else {
            newsItemViewHolder.itemView.setBackgroundColor(newsItemViewHolder.titleView.getContext().getResources()
                    .getColor(newsItem.isRead ? ColorIds.item_news_read_color : android.R.color.transparent));
        }
    }
}
