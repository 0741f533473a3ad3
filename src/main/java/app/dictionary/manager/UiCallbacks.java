/*
 * Declares an empty nested Callback interface with no methods.
 */
package app.dictionary.manager;

public interface UiCallbacks {
    interface Callback {

    }
}
