/*
 * Implements EngineApi with empty constructors, plus an empty nested EngineListener
 * implementation.
 */
package app.dictionary.engine.api;

public class DefaultEngine implements EngineApi {
    public DefaultEngine(EngineOptions options) {
    }

    public DefaultEngine() {
    }

    public static class DefaultEngineStub implements EngineListener {
    }
}
