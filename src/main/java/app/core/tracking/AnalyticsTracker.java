package app.core.tracking;

import androidx.fragment.app.FragmentManager;

import app.hint.HintCallbacks;
import app.hint.ScreenType;

/**
 * The hint manager ({@link app.hint.AnalyticsTracker}) under the name the news screens use.
 */
public interface AnalyticsTracker {
    boolean show(ScreenType screen, FragmentManager fragmentManager, HintCallbacks ac);

    default boolean track(ScreenType screen, FragmentManager fragmentManager, HintCallbacks ac) {
        return show(screen, fragmentManager, ac);
    }
}
