/*
 * Shows one tab header per inner result list of a full-text search source, where each item of the
 * outer DataSource is itself a DataSource. setDataSource swaps the outer source and refreshes the
 * list. Binding colours the tab at selectedPosition differently and collapses tabs whose list has
 * finished loading and is empty.
 */
package app.search.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import app.paging.DataSource;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.core.search.Headword;
import app.search.SearchResultList;

/**
 * Adapter that provides the tab headers for full-text search results
 */
public class FtsTabAdapter extends SuggestionAdapterBase<RecyclerView.ViewHolder> {

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.bilingual_fts_tab_view, viewGroup, false);
    return new HeaderViewHolder(itemView, this);
  }

  public void setDataSource(DataSource<Headword, Dictionary.Direction> src) {
    // Any earlier selection is dropped, so no tab is highlighted until selectedPosition is set
    // again.
    selectedPosition = -1;
    // The inherited filter observer moves from the old source to the new one, so only the current
    // source is observed.
    if (source != null) {
      source.unregisterObserver(filter);
    }

    source = src;
    if (source != null) {
      source.registerObserver(filter);
      notifyDataSetChanged();
    }
    if (source == null) {
      int sz = getItemCount();
      notifyItemRangeRemoved(0, sz);
    }
  }

  public void setItems(DataSource<Headword, Dictionary.Direction> src) {
    setDataSource(src);
  }

  /**
   * The selected tab is drawn anew.
   */
  public void clearSelection() {
    // selectedPosition is left unchanged, so this only rebinds every row with the current
    // highlight.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
    HeaderViewHolder headerViewHolder = ((HeaderViewHolder) holder);
    if (source != null) {
      DataSource datasource = source.getItem(pos);
      headerViewHolder.bind(datasource, pos);
      Context context = holder.itemView.getContext();

      int tabFontColor;
      if (selectedPosition == pos) {
        tabFontColor = ColorIds.BilingualFTSSelectedTabColor;
      } else {
        tabFontColor = ColorIds.BilingualFTSTabColor;
      }
      TextView textView = headerViewHolder.textView;
      if (textView != null) {
        textView.setTextColor(context.getResources().getColor(tabFontColor));
      }
    }
  }

  public class HeaderViewHolder extends SuggestionHolder {

    public HeaderViewHolder(View itemView, SuggestionAdapterBase<? extends RecyclerView.ViewHolder> adapter) {
      super(itemView, adapter);
      textView = itemView.findViewById(ViewIds.fts_header);
    }

    public void bind(DataSource dataSource, final int pos) {
      // A tab stays visible while its source is loading or has rows.
      if (dataSource.isInProgress() || dataSource.getCount() != 0) {
        // Params saved on hiding are restored only on a change from GONE back to VISIBLE.
        if (itemView.getVisibility() == View.GONE) {
          itemView.setVisibility(View.VISIBLE);
          itemView.setLayoutParams(layoutParams);
        }
        if (textView != null) {
          textView.setText(((SearchResultList) dataSource.getInfo()).header.getText());
        }
      } else {
        // Hide empty tabs, remembering the layout params to restore them later
        if (itemView.getVisibility() != View.GONE) {
          // Params are saved only while the tab is still visible, so rebinding a hidden tab does
          // not overwrite them with the 0x0 ones.
          layoutParams = itemView.getLayoutParams();
        }
        itemView.setVisibility(View.GONE);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
      }
    }
  }
}
