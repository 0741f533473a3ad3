/*
 * Adds to the shared search state a cache of search controllers keyed by string, plus a reference
 * to the controller in use. Both are filled and updated by the subclass's createSearchManager.
 */
package app.search.ui.adapters;

import com.galmefen.engine.SlovoedEngine;

import app.audio.SoundPlayer;
import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;
import app.testmode.api.TestModeReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The search controllers, one per key, and the one in use.
 */
public abstract class ControllerRegistry extends SearchPresenterState {
    /**
     * Maps each dictionary key passed to createSearchManager to the controller built for it, so a
     * key gets one controller that is reused on later requests.
     */
    public final Map<String, DictionaryController> controllers = new HashMap<>();
    /**
     * Holds the controller that createSearchManager returned last. It is set on every call, a
     * cache hit included.
     */
    public final AtomicReference<DictionaryController> activeController = new AtomicReference<>();

    public ControllerRegistry(DictionaryManager2 dictionaryManager, SlovoedEngine searchEngine, SoundPlayer soundPlayer,
                              SettingsManager2 settingsManager, TestModeReporter testModeReporter) {
        super(dictionaryManager, searchEngine, soundPlayer, settingsManager, testModeReporter);
    }
}
