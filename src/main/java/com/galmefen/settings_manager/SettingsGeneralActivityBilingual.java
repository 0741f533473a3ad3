package com.galmefen.settings_manager;

import android.content.res.AssetManager;

import app.settings.SettingsBaseActivity;

public class SettingsGeneralActivityBilingual extends SettingsBaseActivity {
    // Uses the AssetManager of this activity's own Resources.
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }
}
