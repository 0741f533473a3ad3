/*
 * Holds one shared AboutController in a static field, open to any code.
 */
package app.about;

public class AboutControllerHolder {
    static public AboutController controller;
}
