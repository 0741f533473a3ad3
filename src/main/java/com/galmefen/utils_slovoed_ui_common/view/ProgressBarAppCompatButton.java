/*
 * Draws a translucent rectangle from the left edge whose width follows a progress clamped to 0 to
 * 100, then draws the normal button over it.
 */
package com.galmefen.utils_slovoed_ui_common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that shows a progress (0 to 100) as a bar behind its text
 */
public class ProgressBarAppCompatButton extends AppCompatButton
{
    private final Paint paint = new Paint();
    private int progress;

    public ProgressBarAppCompatButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        paint.setColor(0x40000000);
    }

    public void setProgress(int progress)
    {
        // Clamped, so 150 draws full width and -5 draws nothing; invalidate schedules a redraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawn before super, so the text paints over the bar; at progress 40 on a 200 px wide
        // button the bar is 80 px wide.
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        super.onDraw(canvas);
    }
}
