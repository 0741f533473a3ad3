/*
 * Drives a two-view ViewSwitcher for sliding between articles. viewFactory alternates over the two
 * entries of views. slide() flips showingFirst, stretches the incoming view to its parent, lets
 * onSwipe act with a signed distance, switches, and then hands the new current view to onShowNext.
 * reset() only sets the flag back and resizes the next view; it does not switch views.
 */
package app.article;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public abstract class SlidingViewHelper {
    public final float slideDistance;

    /**
     * The switcher moves back and forth between 2 views;
     * the size of the next view is reset to match its parent before each switch.
     */
    public ViewSwitcher viewSwitcher;
    public List<ViewGroup> views;
    public boolean showingFirst;

    public SlidingViewHelper(Context context) {
        views = new ArrayList<>();
        showingFirst = true;
        viewFactory = new ViewSwitcher.ViewFactory() {
            // Starting at 2 gives the same parity as 0, so calls return views 0, 1, 0 and so on
            // (2%2 = 0, 3%2 = 1). views needs both entries before the first call.
            public int index = 2;

            @Override
            public View makeView() {
                // this method returns either view #0 or #1
                return views.get(index++ % 2);
            }
        };

        // 100 dp converted to pixels and truncated to an int. At density 2.0 this is 200; at 1.5
        // it is 150.
        slideDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources().getDisplayMetrics());
    }

    public void slide(boolean onRight) {
        float distance = onRight ? slideDistance : -slideDistance;

        // Without a switcher nothing changes, not even showingFirst, so the flag stays in step
        // with the view on screen.
        if (viewSwitcher == null) {
            return;
        }

        showingFirst = !showingFirst;
        // The incoming view is resized before showNext, so it appears at full size.
        prepareNextView();

        onSwipe(onRight, distance);
        viewSwitcher.showNext();

        ViewGroup layout = (ViewGroup) viewSwitcher.getCurrentView();
        onShowNext(layout);
    }

    public ViewSwitcher.ViewFactory viewFactory;

    public abstract void onSwipe(boolean forward, float distance);

    public abstract void onShowNext(ViewGroup viewGroup);

    /**
     * Back to the first view, sized to its parent.
     */
    public void reset() {
        showingFirst = true;
        prepareNextView();
    }

    public final void prepareNextView() {
        // Needs viewSwitcher to be set and the next view to already have layout params; otherwise
        // this throws NullPointerException.
        ViewGroup nextView = (ViewGroup) viewSwitcher.getNextView();

        ViewGroup.LayoutParams params = nextView.getLayoutParams();

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

        nextView.setLayoutParams(params);
    }
}
