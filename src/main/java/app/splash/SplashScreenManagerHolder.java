package app.splash;

/**
 * Синглетон, для прокидывания менеджера экранов заставки наружу
 */
public class SplashScreenManagerHolder {

    public static SplashScreenMarker instance;
}
