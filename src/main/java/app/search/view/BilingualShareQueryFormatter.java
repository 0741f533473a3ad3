/*
 * Bilingual variant of the share query formatter. After the base constructor loads the default
 * colours, padding and backgrounds, this one replaces each with its bilingual counterpart from the
 * same theme. It also tints the selected background with the share-word colour.
 */
package app.search.view;

import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.article.Listeners;
import app.resources.ColorIds;
import app.resources.DimenIds;
import app.resources.DrawableIds;

public class BilingualShareQueryFormatter extends ShareQueryFormatter
{

    public BilingualShareQueryFormatter(Resources.Theme theme, TextView textView, String query, Listeners host)
    {
        super(theme, textView, query, host);
        this.selectedColor = ResourcesCompat.getColor(this.resources, ColorIds.share_query_text_selected_color_bilingual, theme);
        this.regularColor = ResourcesCompat.getColor(this.resources, ColorIds.share_query_text_regular_color_bilingual, theme);
        // Padding comes from a different dimension resource than the base class uses.
        this.padding = resources.getDimension(DimenIds.space_green);
        this.regularBackground = (NinePatchDrawable) this.resources.getDrawable(DrawableIds.share_query_span_clickable_background_regular_bilingual, theme);
        NinePatchDrawable drawable = (NinePatchDrawable) this.resources.getDrawable(DrawableIds.share_query_span_clickable_background_selected_bilingual, theme);
        this.selectedBackground = drawable;
        // The tint is applied only when the drawable resolved. It changes the background that
        // updateText gives to the selected dictionary's span.
        if (drawable != null)
            drawable.setTint(resources.getColor(ColorIds.article_manager_ui_share_word_color_bilingual));
    }
}
