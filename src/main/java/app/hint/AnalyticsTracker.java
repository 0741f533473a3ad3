package app.hint;

import d.n.d.a0;

public abstract class AnalyticsTracker {
    public interface Listener {

    }

    public abstract boolean show(ScreenType screen, a0 fragmentManager, HintCallbacks ac);

    public abstract boolean canShow(ScreenType screen);
}
