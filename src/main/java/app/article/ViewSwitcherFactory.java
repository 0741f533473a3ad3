package app.article;

import android.content.Context;

/**
 * The page switcher of the article screen.
 */
public abstract class ViewSwitcherFactory extends SlidingViewHelper {
    public ViewSwitcherFactory(Context context) {
        super(context);
    }
}
