package app.core.offline;

import app.hint.HintBase;
import app.hint.HintManager;
import app.settings.SettingsManager2;

/**
 * The hint manager as the application's start builds it from AppConfig's hint strings and the settings.
 */
public class OfflineManagerImpl extends HintManager {
    /**
     * Companion object of the class; it holds no state of its own
     */
    public static final Object Companion = new Object();

    public OfflineManagerImpl(HintBase strings, SettingsManager2 settings) {
        super(strings, settings);
    }
}
