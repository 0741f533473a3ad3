/*
 * Sends analytics events to Firebase Analytics and keeps Firebase's collection switch in step with
 * the application settings. Settings changes go from onSettingsChanged to setEnabled, and logEvent
 * sends an event only while enabled is true and a context is set.
 */
package app.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galmefen.settings_manager.ApplicationSettings;

import app.settings.SettingsListener;

/**
 * Загрузчик аналитики в FirebaseAnalytics
 */
public class FirebaseAnalyticsTracker extends Analytics implements SettingsListener {

    /**
     * Корень приложения
     */
    @Nullable
    public Context context;

    /**
     * Включена ли аналитика
     */
    @Nullable
    public Boolean enabled;

    @Override
    public void logEvent(@NonNull AnalyticsEvent event) {
        if (enabled != null && enabled && context != null) {
            FirebaseAnalytics.getInstance(context).logEvent(event.name, event.params);
        }
    }

    /**
     * Включает/выключает аналитику
     *
     * @param value включить или выключить
     */
    public final void setEnabled(boolean value) {
        // While context is null nothing is stored, so enabled stays null and events are dropped
        // until a later call finds a context. A value equal to the current one is skipped.
        if (context == null || (enabled != null && enabled.booleanValue() == value)) return;

        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(value);
        enabled = value;
    }

    @Override
    public void onSettingsChanged(ApplicationSettings applicationSettings) {
        setEnabled(applicationSettings.isAnalyticsEnabled());
    }
}
