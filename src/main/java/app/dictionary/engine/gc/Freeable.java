/*
 * Contract for objects that release their resources when free is called.
 */
package app.dictionary.engine.gc;

public interface Freeable {
    void free();
}
