/*
 * Engine interface whose only member is an empty, nested EngineListener interface.
 */
package app.dictionary.engine.api;

public interface EngineApi {
    interface EngineListener {
    }
}
