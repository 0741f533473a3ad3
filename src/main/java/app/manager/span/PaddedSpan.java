/*
 * Base span that stores padding, a text colour and the pixel size of one dp. It widens the
 * replaced text by padding on both sides plus one dp and leaves drawing to subclasses.
 */
package app.manager.span;

import android.content.res.Resources;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public abstract class PaddedSpan extends ReplacementSpan {

    public final float padding;
    public final int color;
    /**
     * Pixels per dp for this display, for example 2.0 at density 2.
     */
    public final float dpPixels;

    public PaddedSpan(float padding, int color, Resources r) {
        this.dpPixels = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.0f,
                r.getDisplayMetrics()
        );
        this.padding = padding;
        this.color = color;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // With padding 8 and dpPixels 2, the width grows by 18. Because fm is never changed, line
        // height still follows the text's own metrics.
        float additionalWidth = padding * 2.0f + dpPixels;
        return (int) (paint.measureText(text.subSequence(start, end).toString()) + additionalWidth);
    }
}
