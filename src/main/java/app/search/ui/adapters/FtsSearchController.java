/*
 * Search controller for full-text search: it picks the search type from the query text and from
 * type requests, and formats result entries as styled text. setQuery switches to wildcard search
 * when the query holds * or ?, and otherwise derives the type from ftsEnabled. submitQuery resets
 * the type through setSearchType(null), then pushes the query onto resultsStream. formatHeadword
 * joins headword, direction and translation into one SpannableString with a separate style for
 * each part.
 */
package app.search.ui.adapters;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import app.hint.AnalyticsTracker;
import app.article.ArticleItem;
import app.search.FeatureFlags;
import app.dictionary.controller.BasePresenter;
import app.core.search.SearchType;

public class FtsSearchController extends SearchPresenter
{
    /**
     * Empty override, so no superclass reset runs for this controller.
     */
    @Override
    public void resetSearchState()
    {

    }

    @Override
    public void setQuery(final String query)
    {
        this.query = query;
        if (this.query != null && (this.query.contains("*") || this.query.contains("?")))
        {
            searchType = SearchType.SEARCH_TYPE_WILD_CARD;
        }
        else
        {
            searchType = ftsEnabled
            ? null : SearchType.SEARCH_TYPE_FTS;
        }
    }

    @Override
    public void setSearchType(final SearchType type)
    {
        SearchType old = searchType;
        if (SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(type))
        {
            searchType = type;
        }
        else if (SearchType.SEARCH_TYPE_WILD_CARD.equals(old))
        {
            ftsEnabled = true;
        }
            else
            {
                // Example: a null type, as submitQuery passes, gives ftsEnabled true and a null
                // searchType; the FTS type gives ftsEnabled false and searchType FTS.
                ftsEnabled = !SearchType.SEARCH_TYPE_FTS.equals(type);
                searchType = ftsEnabled ? null : SearchType.SEARCH_TYPE_FTS;
            }
    }

    @Override
    public void submitQuery(String query)
    {
        setSearchType(null);
        resultsStream.onNext(query);
    }

    @Override
    public SpannableString formatHeadword( ArticleItem item, HeadwordColors style ) {
        StringBuilder builder = new StringBuilder();
        String headword = item.headword != null ? item.headword : item.title;
        String direction = item.extra != null ? item.extra : "";
        String translation = item.note != null ? item.note : "";
        // Example: headword "cat", direction "en" and translation "gato" give "caten gato ", with
        // the direction raised and shrunk over 3 to 5 and the translation italic over 6 to 10.
        builder.append( headword ).append( direction ).append( " " ).append( translation ).append( " " );
        SpannableString result = new SpannableString( builder );
        int startPos = headword != null ? headword.length() : 0;
        // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the spans do not grow when text is inserted at their
        // edges.
        result.setSpan(new SuperscriptSpan(), startPos, startPos + direction.length(), 33);
        result.setSpan(new RelativeSizeSpan(0.7f), startPos, startPos + direction.length(), 33);
        if ( style != null )
        {
            // Color.parseColor throws on a string it cannot read, so style colors must be valid
            // color strings.
            result.setSpan( new ForegroundColorSpan( Color.parseColor( style.baseColor ) ), startPos, startPos + direction.length(), 33 );
        }
        // Style 2 is italic; the +1 skips the space after the direction.
        result.setSpan( new StyleSpan( 2 ), startPos + direction.length() + 1, startPos + direction.length() + 1 + translation.length(), 33 );
        if ( style != null )
        {
            result.setSpan( new ForegroundColorSpan( Color.parseColor( style.translationColor ) ), startPos + direction.length() + 1, startPos + direction.length() + 1 + translation.length(), 33 );
        }
        return result;
    }

    public FtsSearchController(String folderId, SearchManagerProvider searchManagerProvider, FeatureFlags featureFlags, AnalyticsTracker analyticsTracker, BasePresenter basePresenter)
    {
        super(folderId, searchManagerProvider, featureFlags, analyticsTracker, basePresenter);
        // Set after the superclass constructor, so the controller starts with FTS enabled whatever
        // that constructor does.
        ftsEnabled = true;
    }
}
