/*
 * Abstract hint presenter: subclasses decide per screen whether a hint can be shown and show it
 * through a fragment manager with callbacks, and lookup simply forwards to show.
 */
package app.hint;

import androidx.fragment.app.FragmentManager;

public abstract class AnalyticsTracker implements app.core.tracking.AnalyticsTracker {
    /**
     * Empty marker interface; HintConfig implements it.
     */
    public interface Listener {

    }

    public abstract boolean show(ScreenType screen, FragmentManager fragmentManager, HintCallbacks ac);

    public abstract boolean canShow(ScreenType screen);

    public boolean lookup(ScreenType screen, FragmentManager fragmentManager, HintCallbacks ac) {
        return show(screen, fragmentManager, ac);
    }
}
