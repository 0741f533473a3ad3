package app.theme;

import app.core.theme.ThemeMode;

import io.reactivex.subjects.BehaviorSubject;

/**
 * The app-wide services as the settings screens see them: the theme to apply.
 */
public abstract class ServiceConfig {
    public final BehaviorSubject<ThemeMode> themeModes = BehaviorSubject.create();
}
