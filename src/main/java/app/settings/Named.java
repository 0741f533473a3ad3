/*
 * Interface exposing one getter that returns a name.
 */
package app.settings;

public interface Named {
    String getName();
}
