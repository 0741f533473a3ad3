/*
 * Holds one static integer constant that is assigned in a static initializer.
 */
package app.dictionary.icon;

public final class IconResources {
    public static final int direction_icons;

    static {
        direction_icons = 2130903040;
    }
}
