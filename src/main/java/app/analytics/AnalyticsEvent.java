package app.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * Событие
 */
public abstract class AnalyticsEvent {

    /**
     * Имя события
     */
    @NonNull
    public final String name;

    /**
     * Параметры события
     */
    public final Bundle params = new Bundle();

    /**
     * Конструктор
     *
     * @param name имя события
     */
    public AnalyticsEvent(@NonNull String name) {
        this.name = name;
    }
}
