package app.core.engine;

import app.engine.DictionaryEngine;

/**
 * The engine as the information screens and the navigation read the dictionaries' information from it.
 */
public interface EngineInformation extends DictionaryEngine {
}
