/*
 * Decides per screen whether its hint may be shown, and shows it as a dialog. canShow needs a
 * settings key, a settings manager and hint resources for the screen, and then reads the stored
 * flag, which defaults to true. show first checks canShow, then keeps the screen's callbacks in a
 * shared map and opens the dialog.
 */
package app.hint;

import androidx.fragment.app.FragmentManager;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows each screen's "got it" hint until the user has answered it; the answer is kept in the settings.
 */
public class HintManager extends AnalyticsTracker {

    /**
     * Setting that holds whether the hint of a screen is still to be shown
     */
    public static final Map<ScreenType, String> settingKeys = new EnumMap<>(ScreenType.class);

    static {
        for (ScreenType screen : ScreenType.values()) {
            // Each screen gets its own key: a screen named X is stored under HINT_MANAGER_SHOW_X.
            settingKeys.put(screen, "HINT_MANAGER_SHOW_" + screen.name());
        }
    }

    public final Map<ScreenType, HintCallbacks> callbacks = new HashMap<>();
    public final HintBase strings;
    public final SettingsManager2 settings;

    public HintManager(HintBase strings, SettingsManager2 settings) {
        this.strings = strings;
        this.settings = settings;
    }

    @Override
    public boolean show(ScreenType screen, FragmentManager fragmentManager, HintCallbacks ac) {
        if (fragmentManager == null || !canShow(screen)) {
            return false;
        }
        // Replaces any callbacks kept earlier for the same screen.
        callbacks.put(screen, ac);
        GotItHintDialogFragment.show(fragmentManager, screen);
        return true;
    }

    @Override
    public boolean canShow(ScreenType screen) {
        String key = settingKeys.get(screen);
        if (key == null || settings == null || HintStrings.getResourceIds(screen) == null) {
            return false;
        }
        try {
            // A key never written reads as true, so a hint shows until its flag is stored as
            // false; read or type errors hide it.
            return settings.load(key, Boolean.TRUE);
        } catch (SettingsTypeException | SettingsReadException e) {
            return false;
        }
    }
}
