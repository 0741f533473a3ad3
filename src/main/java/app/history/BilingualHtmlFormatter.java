/*
 * Builds an HTML document from a list of article items: a title paragraph, then one paragraph per
 * item, then a footer paragraph. Callers set the items and a color through the builder methods,
 * and the title and footer through subclass setters, before calling getText, which reads all four
 * fields. Each item shows its word followed by its note in italics and in the hint color,
 * converted with Html.toHtml. toString renders the same HTML back to plain text.
 */
package app.history;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import app.article.ArticleItem;

import java.util.List;

/**
 * Base helper for export html
 */
public abstract class BilingualHtmlFormatter implements HistoryItemBuilder {

    public String title;
    public String footer;
    public String color;
    public List<ArticleItem> items;

    @Override
    public HistoryItemBuilder withItems(List<ArticleItem> items) {
        this.items = items;
        return this;
    }

    @Override
    public HistoryItemBuilder withHint(String hint) {
        this.color = hint;
        return this;
    }

    @Override
    public String getText() {
        SpannableStringBuilder builder;
        StringBuilder finalResult = new StringBuilder("<html><head><meta charset=\"UTF-8\"></head><body>").append("<p>"
                + title + "</p>");
        builder = new SpannableStringBuilder();

        for (int i = 0, n = items.size(); i < n; i++) {
            ArticleItem item = items.get(i);

            // Each item gets its own Spannable, so span offsets count from that item's start. For
            // the word "bank" and the note "[bæŋk]", the text is "bank [bæŋk]" and the note covers
            // offsets 5 to 11.
            SpannableStringBuilder sp = new SpannableStringBuilder(item.getWord());
            int transcriptionStart = -1, transcriptionEnd = -1;
            if (item.note != null) {
                sp.append(" ");
                transcriptionStart = sp.length();
                sp.append(item.note);
                transcriptionEnd = sp.length();
            }

            // Both markers are set together, so this is true exactly when the item has a note.
            // Color.parseColor needs color to be a parsable string such as "#RRGGBB"; otherwise it
            // throws IllegalArgumentException.
            if (transcriptionStart != -1 && transcriptionEnd != -1) {
                sp.setSpan(new ForegroundColorSpan(Color.parseColor(color)), transcriptionStart, transcriptionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //apply color to the appended part of string
                sp.setSpan(new StyleSpan(Typeface.ITALIC), transcriptionStart, transcriptionEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.append("<p>").append(Html.toHtml(sp)).append("</p>");
        }
        finalResult.append(builder.toString());
        finalResult.append("<p>" + footer + "</p>").append("</body>").append("</html>");
        return finalResult.toString();
    }

    @Override
    public String toString() {
        // FROM_HTML_MODE_LEGACY exists only from API 24 (N); older devices use the one-argument
        // fromHtml.
        String result = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(getText(), Html.FROM_HTML_MODE_LEGACY).toString() : Html.fromHtml(getText()).toString();
        return result;
    }
}
