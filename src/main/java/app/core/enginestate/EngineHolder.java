package app.core.enginestate;

/**
 * Holds the state the engine works with.
 */
public interface EngineHolder {
}
