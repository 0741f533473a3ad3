package app.splash;

/**
 * Экспулатируемая часть SplashScreenManager'а наружу.
 */
public interface SplashScreenMarker {
}
