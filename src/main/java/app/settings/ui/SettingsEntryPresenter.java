package app.settings.ui;

import android.view.View;

import androidx.annotation.NonNull;

import app.core.settings.SettingsManager;

public interface SettingsEntryPresenter
{
    /**
     * Views inside appropriate settings list item should be binded inside this method.
     * @param view Main view of appropriate settings list item.
     */
    void bindViews( @NonNull View view );

    /**
     * Any callbacks should be assigned to binded views inside this method.
     */
    void attachListeners();

    /**
     * Appropriate setting item should set the holder for it's settings value source.
     * @param settingsHolder Source of the settings values.
     */
    void setSettings( @NonNull SettingsManager settingsHolder );

    /**
     * Whole settings list item should be re-assigned with corresponding setting values.
     */
    void updateState();
}
