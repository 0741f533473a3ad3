package app.dictionary.engine.api;

import com.galmefen.native_engine.data.SoundData;

import app.engine.SoundEngine;

/**
 * The engine's sound loader: it hands the sound data it reads to a callback.
 */
public interface SoundLoaderApi extends SoundEngine {
    interface SoundCallback {
        void playSoundData(SoundData data);
    }
}
