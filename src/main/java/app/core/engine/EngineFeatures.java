package app.core.engine;

/**
 * Features of the engine that the learning parts use.
 */
public interface EngineFeatures {
}
