/*
 * Holds the single static ColorTheme factory; when it is null, no presenter is created.
 */
package app.article;

public final class ControllerRegistry {
    public static ColorTheme controllerFactory;
}
