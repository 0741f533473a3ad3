/*
 * Search presenter with lighter type rules: a new query only moves did-you-mean to full-text, and
 * search derives from the text and type the flag it passes to searchInternal. formatTitle renders
 * the title, a superscript extra and an italic note that may be coloured.
 */
package app.search.ui.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.galmefen.dictionary_manager.Dictionary;

import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.paging.DataSource;
import app.search.FeatureFlags;
import app.dictionary.controller.BasePresenter;
import app.core.search.Headword;
import app.core.search.SearchDirection;
import app.core.search.SearchType;

public class SimpleResultFormatter extends SearchPresenter {

  public SimpleResultFormatter(
      String listName,
      SearchManagerProvider searchManagerProvider,
      FeatureFlags flags,
      AnalyticsTracker analyticsTracker,
      BasePresenter parentPresenter) {
    super(listName, searchManagerProvider, flags, analyticsTracker, parentPresenter);
    ftsEnabled = true;
  }

  @Override
  public void setSearchQuery(String query) {
    this.query = query;
    // Only did-you-mean is replaced, by full-text; any other type survives a new query unchanged.
    if (searchType == SearchType.SEARCH_TYPE_DID_YOU_MEAN) {
      searchType = SearchType.SEARCH_TYPE_FTS;
    }
  }

  @Override
  public DataSource<Headword, Dictionary.Direction> search(String text, boolean addToHistory, SearchType type, SearchDirection direction) {
    // The flag is false only for empty text with a wildcard or fuzzy type: "" with FUZZY gives
    // false, while "" with FTS or "a" with FUZZY give true. text must be non-null because isEmpty
    // is called on it.
    return searchInternal(text, addToHistory, type, direction, !text.isEmpty() || !(SearchType.SEARCH_TYPE_WILD_CARD.equals(type) || SearchType.SEARCH_TYPE_FUZZY.equals(type)));
  }

  /**
   * Empty override, so nothing is reset.
   */
  @Override
  public void resetSearchState() {
    // Empty
  }

  @Override
  public SpannableString formatTitle(ArticleItem entry,
                                     HeadwordColors headwordColors) {
    StringBuilder sb = new StringBuilder();
    String title = entry.displayTitle != null ? entry.displayTitle : entry.title;
    String extra = entry.extra != null ? entry.extra : "";
    String note = entry.note != null ? entry.note : "";
    // Unlike ExtendedResultFormatter, a trailing space follows the note and custom lists get no
    // bold: "bank", "2" and "n." give "bank2 n. ".
    sb.append(title).append(extra).append(" ").append(note).append(" ");
    SpannableString res = new SpannableString(sb);
    int titleLength = title != null ? title.length() : 0;
    res.setSpan(new SuperscriptSpan(), titleLength, titleLength + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    res.setSpan(new RelativeSizeSpan(0.7f), titleLength, titleLength + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    res.setSpan(new StyleSpan(Typeface.ITALIC), titleLength + 1 + extra.length(), titleLength + 1 + extra.length() + note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (headwordColors != null) {
      res.setSpan(new ForegroundColorSpan(Color.parseColor(headwordColors.translationColor)), titleLength + 1 + extra.length(), titleLength + 1 + extra.length() + note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return res;
  }
}
