/*
 * A background span for highlighted words, drawn with the padding, colour and nine-patch
 * background its base class takes.
 */
package app.article.span;

import android.content.res.Resources;
import android.graphics.drawable.NinePatchDrawable;

import app.manager.span.BackgroundSpan;

/**
 * The background of a highlighted word.
 */
public class HighlightSpan extends BackgroundSpan {
    public HighlightSpan(float padding, int color, Resources resources, NinePatchDrawable background) {
        super(padding, color, resources, background);
    }
}
