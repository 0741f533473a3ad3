package app.core.engine;

/**
 * The engine as the favourites, the history and the flash cards store and restore their articles through it.
 */
public interface EngineSerializer extends app.engine.EngineSerializer {
}
