/*
 * Adds a divider after each RecyclerView item. getItemOffsets reserves a gap as wide as the
 * stroke, below items for Horizontal and to the right for Vertical, and onDraw draws a line in
 * that gap for each visible child. The builder gathers color, stroke width, equal end margins,
 * orientation and whether the last visible child gets a line, then hands them to the constructor.
 * The paint holds the color and stroke width that both callbacks read. An optional filter field
 * can hide lines per adapter position, but it never removes the reserved gap.
 */
package app.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.AttrIds;

/**
 * Draw `divider` on canvas.
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Called from onDraw only for positions below the current item count.
     */
    public interface DividerFilter {
        // Return `true` if need divider at `position`, otherwise `false`
        boolean shouldDrawDivider(int position);
    }

    public static class DividerDecorationBuilder {
        public final Context context;
        public int color;
        public float strokeWidth;
        public float trailingOffset = 0.0f;
        public float leadingOffset = 0.0f;
        public boolean includeLastDivider = true;
        public Orientation orientation = Orientation.Horizontal;

        public DividerDecorationBuilder(Context context) {
            this.context = context;
            final TypedValue typedValue = new TypedValue();
            // The default color comes from the theme's colorControlHighlight attribute, with
            // references resolved, and its data field is used as the color value; the stroke
            // defaults to 1 px.
            this.context.getTheme().resolveAttribute(AttrIds.colorControlHighlight, typedValue, true);
            this.color = typedValue.data;
            strokeWidth = 1.0f;
        }

        /**
         * Sets the space before and after each divider, in the given unit.
         */
        public DividerDecorationBuilder setMargin(int unit, float margin) {
            // Both ends get the same pixel value: with unit COMPLEX_UNIT_DIP, margin 16 and
            // density 2, each end is inset by 32 px.
            leadingOffset = trailingOffset = TypedValue.applyDimension(unit, margin, context.getResources().getDisplayMetrics());
            return this;
        }

        public DividerDecorationBuilder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public DividerDecorationBuilder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Sets includeLastDivider, which only decides whether onDraw draws under the last attached
         * child; offsets are unaffected.
         */
        public DividerDecorationBuilder setIncludeEdges(boolean includeEdges) {
            this.includeLastDivider = includeEdges;
            return this;
        }

        public DividerDecorationBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        /**
         * The built decoration has no filter; assign the filter field afterwards to use one.
         */
        public DividerItemDecoration build() {
            return new DividerItemDecoration(color, strokeWidth, leadingOffset,
                    trailingOffset, includeLastDivider, orientation, null);
        }
    }

    public enum Orientation {Vertical, Horizontal}

    public final Paint paint = new Paint();
    /**
     * Pixel insets that shorten each line at its start and end along the item edge.
     */
    public final float leadingOffset;
    public final float trailingOffset;
    public final boolean includeLastDivider;
    public final Orientation orientation;
    public DividerFilter filter;

    public DividerItemDecoration(int color, float strokeWidth,
                                 float leadingOffset, float trailingOffset,
                                 boolean includeLastDivider, Orientation orientation,
                                 DividerFilter filter) {

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);

        this.leadingOffset = leadingOffset;
        this.trailingOffset = trailingOffset;
        this.includeLastDivider = includeLastDivider;
        this.orientation = orientation;
        this.filter = null;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        final int position = ((RecyclerView.LayoutParams) view.getLayoutParams())
                .getViewLayoutPosition();
        final int itemCount = state.getItemCount();

        // Positions at or beyond the current item count get no gap; every other item gets one,
        // whatever includeLastDivider or the filter says.
        if (position < itemCount) {
            if (orientation == Orientation.Vertical) {
                outRect.set(0, 0, (int) paint.getStrokeWidth(), 0);
            } else {
                outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
            }
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c,
                  @NonNull RecyclerView parent,
                  @NonNull RecyclerView.State state) {
        // Half the stroke, truncated: with stroke width 3 the gap is 3 px and offset is 1, so the
        // line is centred at the child's edge plus 1.
        final int offset = (int) (paint.getStrokeWidth() / 2.0f);
        final int childCount = parent.getChildCount();

        // Counts attached children, not adapter items: with 5 visible children and
        // includeLastDivider false, only indices 0 to 3 get lines, even when the last visible
        // child is not the adapter's last item; with no children the loop does not run.
        int lastIndex = includeLastDivider
                ? childCount
                : childCount - 1;

        /*
         * draw dividers for the visible RecyclerView items; the last one only if includeLastDivider is set.
         */
        for (int i = 0; i < lastIndex; i++) {
            final View child = parent.getChildAt(i);
            final int position = ((RecyclerView.LayoutParams) child.getLayoutParams())
                    .getViewLayoutPosition();

            if (position < state.getItemCount() && (filter == null || filter.shouldDrawDivider(position))) {
                // Horizontal lines run along the child's bottom between the insets; Vertical lines
                // run down its right edge.
                if (orientation == Orientation.Horizontal) {
                    c.drawLine(child.getLeft() + leadingOffset,
                            child.getBottom() + offset,
                            child.getRight() - trailingOffset,
                            child.getBottom() + offset,
                            paint);
                } else if (orientation == Orientation.Vertical) {
                    c.drawLine(child.getRight() + offset,
                            child.getTop() + leadingOffset,
                            child.getRight() + offset,
                            child.getBottom() - trailingOffset,
                            paint);
                }
            }
        }
    }
}
