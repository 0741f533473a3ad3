/*
 * Builds the ODAPI_LAUNCH event. The request fields are joined with semicolons into one
 * REQUEST_SPECS string, and the client package is added only when it is known.
 */
package app.analytics.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.AnalyticsEvent;

/**
 * Событие «Запуск API»
 */
public class OdapiLaunchEvent extends AnalyticsEvent {

    public OdapiLaunchEvent(@NonNull String word, @NonNull String section, @Nullable String packageName) {
        super("ODAPI_LAUNCH");
        params.putString("REQUEST_SPECS", word + ";" + section);
        if (packageName != null) {
            params.putString("CLIENT_PACKAGE_NAME", packageName);
        }
    }

    /**
     * Example: word "cat", category "7" and section "a" give "cat;7;a", while the three-argument
     * constructor gives "cat;a".
     */
    public OdapiLaunchEvent(@NonNull String word, @NonNull String categoryId, @NonNull String section, @Nullable String packageName) {
        super("ODAPI_LAUNCH");
        params.putString("REQUEST_SPECS", word + ";" + categoryId + ";" + section);
        if (packageName != null) {
            params.putString("CLIENT_PACKAGE_NAME", packageName);
        }
    }
}
