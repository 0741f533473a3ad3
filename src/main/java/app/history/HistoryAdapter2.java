/*
 * Binds article items to RecyclerView rows, showing each word followed by its extra text as a
 * small colored superscript. Subclasses create the view holders. These must be ItemViewHolder
 * instances with titleView assigned, because binding casts to that type. A click on a row goes
 * through its holder to the adapter's itemClickListener, along with the row's adapter position.
 */
package app.history;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleItem;
import app.resources.ColorIds;

import com.galmefen.settings_manager.ApplicationSettings;
import com.galmefen.utils_slovoed.font.FontsUtils;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public abstract class HistoryAdapter2 extends RecyclerView.Adapter {
  public List<ArticleItem> items = new ArrayList<>();
  /**
   * Size in sp applied to each title on bind. A change reaches only rows that are bound again.
   */
  public float textSize = ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE;
  public ItemClickListener itemClickListener;

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ArticleItem item = items.get(position);
    String number = item.getWord();
    String transcritpion = item.extra != null ? item.extra : "";

    ItemViewHolder viewHolder = (ItemViewHolder) holder;
    viewHolder.titleView.setTextSize(Dimension.SP, textSize);
    // For the word "bank" and the extra "2", the text is "bank2 ". The superscript, color and 70%
    // size spans cover offsets 4 to 5, and the trailing space stays outside them. An item with no
    // extra gets zero-length spans.
    SpannableString spannableString = new SpannableString(number + transcritpion + " ");
    int superscripStart = number != null ? number.length() : 0;
    int superscripEnd = superscripStart + transcritpion.length();
    spannableString.setSpan(new SuperscriptSpan(), superscripStart, superscripEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new ForegroundColorSpan(ResourcesCompat.getColor(viewHolder.itemView.getResources(), ColorIds.BilingualNumerationColor, null)), superscripStart, superscripEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    spannableString.setSpan(new RelativeSizeSpan(0.7f), superscripStart, superscripEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    viewHolder.titleView.setText(spannableString);
    FontsUtils.setFontToTextViews(FontsUtils.FontType.SOURCE_SANS_PRO, viewHolder.titleView);
  }

  public interface ItemClickListener {
    void onItemClick(int position);
  }

  public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public ItemViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(v -> {
        // The listener is read at click time, so a listener set after the holder was created still
        // receives clicks.
        ItemClickListener listener = HistoryAdapter2.this.itemClickListener;
        if (listener != null)
          listener.onItemClick(getAdapterPosition());
      });
    }
  }
}
