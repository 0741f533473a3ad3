/*
 * Builds a BD_VERSION_ERROR event that carries a path and the current and pdahpc version strings
 * as separate parameters.
 */
package app.analytics.events;

import androidx.annotation.NonNull;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Несовпадение версии»
 */
public class VersionErrorEvent extends AnalyticsEvent {

    public VersionErrorEvent(@NonNull String path, @NonNull String currentVersion, @NonNull String pdahpcVersion) {
        super("BD_VERSION_ERROR");
        params.putString("path", path);
        params.putString("currentVersion", currentVersion);
        params.putString("pdahpcVersion", pdahpcVersion);
    }
}
