package app.core.engine;

import app.engine.SoundEngine;

/**
 * Features of the engine that the learning parts use: the sounds of the articles.
 */
public interface EngineFeatures extends SoundEngine {
}
