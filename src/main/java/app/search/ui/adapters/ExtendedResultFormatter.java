/*
 * Search presenter that chooses between wildcard, full-text, did-you-mean and collocation searches
 * and renders result rows as styled text. setSearchQuery and setSearchType both write the shared
 * searchType and ftsEnabled fields, so the outcome depends on call order. A query with * or ?
 * forces wildcard, and a later setSearchType keeps it unless it is given did-you-mean. search
 * turns a full-text request into a collocations search when the current dictionary is a
 * collocations dictionary.
 */
package app.search.ui.adapters;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import com.galmefen.dictionary_manager.Dictionary;

import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.article.InteractiveInfoType;
import app.paging.DataSource;
import app.search.FeatureFlags;
import app.dictionary.controller.BasePresenter;
import app.core.search.Headword;
import app.core.search.SearchDirection;
import app.core.search.SearchType;

import java.util.List;

public class ExtendedResultFormatter extends SearchPresenter {

  public ExtendedResultFormatter(String listName,
                                 SearchManagerProvider searchManagerProvider,
                                 FeatureFlags flags,
                                 AnalyticsTracker analyticsTracker,
                                 BasePresenter parentPresenter) {
    super(listName, searchManagerProvider, flags, analyticsTracker, parentPresenter);
    // Starts true, so until setSearchType says otherwise a plain query leaves searchType null
    // rather than full-text.
    ftsEnabled = true;
  }

  @Override
  public void setSearchQuery(String query) {
    this.query = query;
    // A * or ? anywhere forces wildcard whatever ftsEnabled holds, e.g. "ca?" gives
    // SEARCH_TYPE_WILD_CARD while "cat" goes to the else branch.
    if (query != null && (query.contains("*") || query.contains("?"))) {
      searchType = SearchType.SEARCH_TYPE_WILD_CARD;
    } else {
      searchType = ftsEnabled ? null : SearchType.SEARCH_TYPE_FTS;
    }
  }

  @Override
  public void setSearchType(SearchType type) {
    // Did-you-mean is stored as given without touching ftsEnabled.
    if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(type)) {
      searchType = type;
    } else {
      // Once setSearchQuery has chosen wildcard, any other type only resets ftsEnabled to true and
      // the wildcard type stays.
      if (SearchType.SEARCH_TYPE_WILD_CARD.equals(searchType)) {
        // A wildcard search keeps its search type
        ftsEnabled = true;
      } else {
        // Only SEARCH_TYPE_FTS sets ftsEnabled false and selects full-text; every other type, null
        // included, clears searchType to null.
        ftsEnabled = !SearchType.SEARCH_TYPE_FTS.equals(type);

        if (!ftsEnabled) {
          searchType = SearchType.SEARCH_TYPE_FTS;
        } else {
          searchType = null;
        }
      }
    }
  }

  @Override
  public DataSource<Headword, Dictionary.Direction> search(String text, boolean addToHistory, SearchType type, SearchDirection direction) {
    // Full-text becomes a collocations search when the dictionary whose id equals
    // getDictionaryId() has type Collocations; a null list, a null id or no match keeps full-text.
    if (SearchType.SEARCH_TYPE_FTS.equals(type)) {
      boolean isCollocations = false;
      List<Dictionary> dictionaries = getDictionaries();
      Dictionary.DictionaryId id = getDictionaryId();
      if (dictionaries != null && id != null) {
        for (Dictionary d : dictionaries) {
          if (id.equals(d.id)) {
            isCollocations = Dictionary.Type.Collocations.equals(d.type);
            break;
          }
        }
      }
      if (isCollocations) {
        type = SearchType.SEARCH_TYPE_COLLOCATIONS;
      }
    }
    // The last argument is always true here, whereas SimpleResultFormatter derives it from the
    // text and type.
    return searchInternal(text, addToHistory, type, direction, true);
  }

  /**
   * Empty override, so calling it leaves query, searchType and ftsEnabled as they are.
   */
  @Override
  public void resetSearchState() {
    // Empty
  }

  @Override
  public SpannableString highlightMatches(
      ArticleItem entry,
      HeadwordColors headwordColors) {
    SpannableString spannable = super.highlightMatches(entry, headwordColors);

    // The note is appended only when the display title is null or empty and the note has text.
    if (TextUtils.isEmpty(entry.displayTitle) && !TextUtils.isEmpty(entry.note)) {
      SpannableStringBuilder builder = new SpannableStringBuilder(spannable);
      builder.append(" ").append(entry.note);
      // Example: base "cat" (length 3) plus " n." gives "cat n.", and the italic span covers 4 to
      // 6, skipping the space.
      int startPos = spannable.length() + 1; // one space between title and note
      int endPos = builder.length();
      builder.setSpan(new StyleSpan(Typeface.ITALIC), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannable = new SpannableString(builder);
    }

    return spannable;
  }

  @Override
  public SpannableString formatTitle(ArticleItem entry,
                                     HeadwordColors headwordColors) {
    StringBuilder sb = new StringBuilder();
    String title = entry.displayTitle != null ? entry.displayTitle : entry.title;
    String extra = entry.extra != null ? entry.extra : "";
    String note = entry.note != null ? entry.note : "";
    // The layout is title, extra, one space, then note; title "bank", extra "2" and note "n." give
    // "bank2 n.".
    sb.append(title).append(extra).append(" ").append(note);
    SpannableString res = new SpannableString(sb);
    int titleLength = title != null ? title.length() : 0;
    res.setSpan(new SuperscriptSpan(), titleLength, titleLength + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    res.setSpan(new RelativeSizeSpan(0.7f), titleLength, titleLength + extra.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // The note starts one past title plus extra to skip the space, 6 to 8 in that example, where
    // extra spans 4 to 5; the colour comes from Color.parseColor of translationColor.
    res.setSpan(new StyleSpan(Typeface.ITALIC), titleLength + 1 + extra.length(), titleLength + 1 + extra.length() + note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    if (headwordColors != null) {
      res.setSpan(new ForegroundColorSpan(Color.parseColor(headwordColors.translationColor)), titleLength + 1 + extra.length(), titleLength + 1 + extra.length() + note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    // Bold covers the whole row only for CustomList entries whose raw title, not displayTitle, is
    // null or empty.
    if (TextUtils.isEmpty(entry.title) && InteractiveInfoType.CustomList.equals(entry.type)) {
      res.setSpan(new StyleSpan(Typeface.BOLD), 0, res.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return res;
  }
}
