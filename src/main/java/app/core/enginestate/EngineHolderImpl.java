/*
 * Implements EngineHolder by keeping the context and settings manager passed at construction in
 * public final fields.
 */
package app.core.enginestate;

import android.content.Context;

import app.settings.SettingsManager2;

public class EngineHolderImpl implements EngineHolder {
    public final Context context;
    public final SettingsManager2 settingsManager;

    public EngineHolderImpl(Context context, SettingsManager2 settingsManager) {
        this.context = context;
        this.settingsManager = settingsManager;
    }
}
