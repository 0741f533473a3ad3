/*
 * Shows splash screens in the order they were given, then hands off to a pending intent or the
 * main activity. The constructor loads each screen's saved visibility into a ScreenState. showNext
 * moves a shared iterator forward: it hides and saves the screen it leaves, then shows the next
 * visible one. The iterator comes from reset, which the constructor calls once. Each visible flag
 * is read and written under its ScreenState's lock.
 */
package app.splash;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;
import app.error.LoadException;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Управляет экранами заставки
 */
public class SplashScreenManager implements SplashScreenMarker {

    public class ScreenState {
        public boolean visible = true;

        public ScreenState(SplashScreen screen, boolean visible) {
            this.screen = screen;
            this.visible = visible;
        }

        public final SplashScreen screen;
    }

    public class MainActivityScreen implements SplashScreen {

        public boolean launched = false;

        public final Class<?> activityClass;

        public MainActivityScreen(Class<?> activityClass) {
            this.activityClass = activityClass;
        }

        @Override
        public String getName() {
            return "MainActivity";
        }

        @Override
        public void show(Context context) {
            if (!launched) {
                context.startActivity(new Intent(context, activityClass));
            }
        }
    }

    /**
     * The LinkedHashMap keeps insertion order, so screens appear in the order of the constructor's
     * array.
     */
    public final LinkedHashMap<String, ScreenState> screens = new LinkedHashMap<>();

    @NonNull
    public final SettingsManager2 settings;

    public Iterator<ScreenState> screenIterator;

    public final MainActivityScreen mainActivityScreen;

    public ScreenState currentScreen;

    public SplashScreenManager(
            @NonNull SettingsManager2 settingsManager,
            SplashScreen[] splashScreens,
            Class<?> mainActivityClass) throws LoadException {
        settings = settingsManager;

        for (SplashScreen splashScreen : splashScreens) {
            final String name = splashScreen.getName();

            // Names are map keys and parts of settings keys, so a second screen with the same name
            // throws LoadException instead of replacing the first.
            if (screens.containsKey(name)) {
                throw new LoadException("Splash Screen Manager not supporting two storage with the same names");
            }
            boolean visible;
            try {
                // A screen with no saved value starts visible. A read or type error hides it
                // instead.
                visible = settings.load("ParagonSplashScreenManagerHideSplash" + name, Boolean.TRUE).booleanValue();

            } catch (SettingsTypeException | SettingsReadException e) {
                visible = false;
            }

            screens.put(name, new ScreenState(splashScreen, visible));
        }

        // The iterator is created after the map is filled, because a LinkedHashMap iterator fails
        // fast if the map is changed structurally after it is created.
        reset();

        mainActivityScreen = new MainActivityScreen(mainActivityClass);

    }

    public boolean shouldShowSplash() {
        for (final ScreenState screenState : screens.values()) {
            synchronized (screenState) {
                if (screenState.visible) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Показывает следующий сплеш скрин
     *
     * @param context контекст приложения
     */
    public boolean showNext(@NonNull Context context) {
        // The screen being left is hidden and saved as false, so it starts hidden the next time
        // the manager is built. A failed write changes only the in-memory flag.
        if (currentScreen != null) {
            synchronized (currentScreen) {
                currentScreen.visible = false;
            }
            String name = currentScreen.screen.getName();
            try {
                String s = "ParagonSplashScreenManagerHideSplash" + name;

                settings.save(s, false, true);

            }catch (SettingsWriteException | SettingsReadException ignore) {

            }

        }

        // Hidden screens are skipped. Example: with flags true, false, true, the first call shows
        // screen 1, the second shows screen 3 and the third returns false.
        while (screenIterator.hasNext()) {
            currentScreen = screenIterator.next();
            boolean visible;
            synchronized (currentScreen) {
                visible = currentScreen.visible;
            }
            if (visible) {
                currentScreen.screen.show(context);
                return true;
            }
        }

        // When no visible screen is left, a pending intent that has been set is sent once and
        // cleared. Otherwise the main activity is started.
        currentScreen = null;

        if (pendingIntent != null) {
            try {
                pendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            pendingIntent = null;
        } else if (!mainActivityScreen.launched) {
            context.startActivity(new Intent(context, mainActivityScreen.activityClass));
        }

        return false;
    }

    /**
     * Pending intent, который нужно запустить по окончании стадии сплеш скринов
     */
    public PendingIntent pendingIntent;

    /**
     * Visibility flags are kept, so screens that were hidden stay skipped after a rewind.
     */
    public void reset() {
        currentScreen = null;
        pendingIntent = null;
        screenIterator = screens.values().iterator();
    }

}
