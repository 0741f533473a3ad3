package app.dictionary.engine.api;

import com.galmefen.native_engine.data.SoundData;

import app.core.engine.EngineFeatures;

/**
 * The engine's sound loader: it hands the sound data it reads to a callback.
 */
public interface SoundLoaderApi extends EngineFeatures {
    interface SoundCallback {
        void playSoundData(SoundData data);
    }
}
