/*
 * Clickable span covering one dictionary in the share query text. A click selects that dictionary
 * in the presenter's entry list, resets the dictionary's own selection to its first entry, and
 * asks the presenter to show that entry.
 */
package app.search.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.article.ArticleItem;
import app.article.DictionaryPresenter;
import app.article.Listeners;
import app.base.list.DataSource;
import app.base.text.ArticleText;

public class DictionarySpan extends ClickableSpan
{
    public final int position;
    public final ShareQueryFormatter formatter;

    public DictionarySpan(ShareQueryFormatter formatter, int position)
    {
        this.formatter = formatter;
        this.position = position;
    }

    /**
     * The empty body leaves the paint untouched, so no link colour or underline is drawn; the look
     * comes from the HighlightSpan on the same range.
     */
    @Override
    public void updateDrawState(TextPaint ds)
    {
    }

    @Override
    public void onClick(View widget)
    {
        Listeners host = this.formatter.host;
        int position = this.position;
        DictionaryPresenter presenter = (DictionaryPresenter) host;
        DataSource<ArticleItem, ArticleText> entryList = null;
        // If the position is out of range, the list's selected index is still set below, but no
        // entry is selected.
        if (position < ((DictionaryPresenter) presenter).entryList.getCount())
        {
            entryList = presenter.entryList.getItem(position);
            if (entryList != null)
                entryList.setSelectedIndex(0);
        }
        presenter.entryList.setSelectedIndex(position);
        if (entryList != null)
            presenter.selectFirstEntry(entryList);
    }
}
