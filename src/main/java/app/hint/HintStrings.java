/*
 * Static lookup from a screen to its title and description string resource ids, resolved to text
 * through a Context. The map is public and mutable, and DefaultHintStrings replaces it with its
 * own entries.
 */
package app.hint;

import android.content.Context;
import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

public abstract class HintStrings extends HintBase {

    public static Map<ScreenType, Pair<Integer, Integer>> resourceIds = new HashMap<>();

    public static Pair<Integer, Integer> getResourceIds(ScreenType screen) {
        return resourceIds.get(screen);
    }

    public static String getHintText(ScreenType screen,
                                     Context context,
                                     boolean needTitle) {
        // A null screen, a null context or an unmapped screen yields null; otherwise needTitle
        // picks first (the title) or second (the description).
        if (screen == null
                || context == null
                || getResourceIds(screen) == null) {
            return null;
        }
        Pair<Integer, Integer> ids = getResourceIds(screen);

        if (ids != null) {
            return context.getString(needTitle ? ids.first : ids.second);
        }
        return null;
    }
}
