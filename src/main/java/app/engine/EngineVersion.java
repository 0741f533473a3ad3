package app.engine;

/**
 * Version of the dictionary engine.
 */
public interface EngineVersion {
    int getMajor();

    int getMinor();
}
