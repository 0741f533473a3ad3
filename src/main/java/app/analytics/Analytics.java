package app.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Абстракция аналитики
 */
public abstract class Analytics {

    /**
     * Единственный экземпляр
     */
    @Nullable
    public static Analytics instance = null;

    /**
     * Возвращает единственный экземпляр
     *
     * @return экземпляр класса Analytics
     */
    @NonNull
    public static Analytics getInstance() {
        Analytics analytics = instance;
        if (analytics == null) {
            throw new IllegalStateException("Analytics uninitialized yet");
        }
        return analytics;
    }

    /**
     * Логирует событие
     *
     * @param event событие, которое нужно зафиксировать
     */
    public abstract void logEvent(@NonNull AnalyticsEvent event);
}
