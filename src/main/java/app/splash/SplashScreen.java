package app.splash;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * Экран для сплеш скрина
 */
public interface SplashScreen {

    /**
     * Получить поле с именем скрина
     * @return  имя скрина
     */
    String getName();

    /**
     * Показать данный сплеш скрин
     * @param context контекст
     */
    void show(Context context);

    interface Factory {

        SplashScreen create(@NonNull Context context);
    }
}
