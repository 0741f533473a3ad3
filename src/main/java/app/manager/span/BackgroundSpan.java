/*
 * Replaces a text range with a nine-patch background and redraws the text on top of it in the
 * span's colour. The width reserved for the range comes from PaddedSpan.getSize.
 */
package app.manager.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class BackgroundSpan extends PaddedSpan {
    public NinePatchDrawable background;

    public BackgroundSpan(float padding, int color, Resources r, NinePatchDrawable background) {
        super(padding, color, r);
        this.background = background;
    }

    @Override
    public void draw(Canvas canvas,
                     CharSequence text,
                     int start,
                     int end,
                     float x,
                     int top,
                     int y,
                     int bottom,
                     Paint paint) {
        // Only the replaced range is measured, using the paint's current text settings.
        float alteredTextWidth = paint.measureText(text.subSequence(start, end).toString());
        float dp = dpPixels;
        Rect bgrRect = new Rect();
        // Example with dp = 2, x = 10, top = 0, bottom = 40, padding = 8 and text width 50: the
        // rectangle is left 12, top -4, right 76, bottom 38.
        bgrRect.set(
                (int) (dp + x),
                (int) (top - dp * 2.0f),
                (int) (alteredTextWidth + x + padding * 2.0f),
                (int) (bottom - dp)
        );
        background.setBounds(bgrRect);
        background.draw(canvas);
        // This changes the shared Paint's colour before drawing, so the text takes the span's
        // colour instead of the paint's colour.
        paint.setColor(color);
        // The text is shifted right by padding and down by one dp, for example to x 18 and
        // baseline y + 2 with the values above.
        canvas.drawText(text, start, end, x + padding, y + dp, paint);
    }
}
