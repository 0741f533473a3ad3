/*
 * Renders the search query into a TextView with one highlighted, clickable range per dictionary.
 * Each range comes from the dictionary's ArticleText start and length. The selected dictionary
 * gets its own colour and background. The text is rebuilt from scratch on every insertion or
 * refresh of the presenter's entry list. Colours, padding and backgrounds load once in the
 * constructor, and a subclass may overwrite them before the first updateText.
 */
package app.search.view;

import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.article.ArticleItem;
import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.article.span.HighlightSpan;
import app.base.list.DataSource;
import app.base.text.ArticleText;
import app.resources2.ColorResources;
import app.resources2.DimenResources;
import app.resources2.DrawableResources;

public class ShareQueryFormatter implements DataSource.ChangeListener, DataSource.RefreshListener
{
    public final Listeners host;
    public final DataSource<DataSource<ArticleItem, ArticleText>, Boolean> dictionaryList;
    public final String query;
    public final TextView textView;
    public int selectedColor;
    public final Resources resources;
    public int regularColor;
    public float padding;
    public NinePatchDrawable regularBackground;
    public NinePatchDrawable selectedBackground;

    public ShareQueryFormatter(Resources.Theme theme, TextView textView, String query, Listeners host)
    {
        this.textView = textView;
        this.resources = textView.getResources();
        this.query = query;
        this.host = host;
        // The same entry list that DictionarySpan and TabsController act on, so the selection
        // shown here tracks theirs.
        this.dictionaryList = ((DictionaryPresenter) this.host).entryList;
        this.selectedColor = ResourcesCompat.getColor(this.resources, ColorResources.share_query_text_selected_color, theme);
        this.regularColor = ResourcesCompat.getColor(this.resources, ColorResources.share_query_text_regular_color, theme);
        this.padding = this.resources.getDimension(DimenResources.share_query_span_padding);
        this.regularBackground = (NinePatchDrawable) this.resources.getDrawable(DrawableResources.share_query_span_clickable_background_regular, theme);
        this.selectedBackground = (NinePatchDrawable) this.resources.getDrawable(DrawableResources.share_query_span_clickable_background_selected, theme);
    }

    @Override
    public void onItemRangeInserted(DataSource.ChangeEvent event, int positionStart, int itemCount)
    {
        // Any insertion triggers a full rebuild, whatever range was inserted.
        this.updateText();
    }

    @Override
    public void onRefresh()
    {
        this.updateText();
    }

    public void updateText()
    {
        // The ArticleText offsets index into the query, which leads the string. For example, query
        // "cat" gives "cat\n " of length 5, and the final span covers only index 4.
        String spannableString = this.query + "\n ";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spannableString);
        for (int i = 0; i < this.dictionaryList.getCount(); i++)
        {
            DataSource<ArticleItem, ArticleText> dictionary = this.dictionaryList.getItem(i);
            // A null entry gets no span, but the other spans keep their list index i.
            if (dictionary == null)
                continue;

            boolean selected = this.dictionaryList.getSelectedIndex() == i;

            ArticleText info = dictionary.getText();
            int start = info.getStart();
            // For example, start 0 and length 3 over "cat" cover indexes 0 to 2.
            int end = start + info.getLength();
            spannableStringBuilder.setSpan(
                    selected
                    ? new HighlightSpan(this.padding, this.selectedColor, this.resources, this.selectedBackground)
                    : new HighlightSpan(this.padding, this.regularColor, this.resources, regularBackground),
                    info.getStart(),
                    end, 33);
            // Carries the list index i, so a click selects the same position in dictionaryList.
            spannableStringBuilder.setSpan(new DictionarySpan(this, i), info.getStart(), end, 33);
        }

        // shrink the trailing placeholder character
        spannableStringBuilder.setSpan(new RelativeSizeSpan(0.01F), spannableString.length() - 1, spannableString.length(), 33);

        this.textView.setText(spannableStringBuilder);
        // Direction depends only on the first character of the query.
        this.textView.setTextDirection(isRTL(spannableString) ? 4 : 3);
    }

    // first character in the Hebrew or Arabic blocks
    private boolean isRTL(String str)
    {
        // The argument here always ends in "\n ", so it is never empty. A query starting with
        // Latin 'c' gives false.
        return !TextUtils.isEmpty(str) && (str.charAt(0) >= '\u0590' && str.charAt(0) <= '\u06ff');
    }
}
