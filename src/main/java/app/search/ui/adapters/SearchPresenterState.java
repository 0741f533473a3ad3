/*
 * Holds the collaborators shared by the search controllers in public final fields set once by the
 * constructor, plus one SearchContext per instance. getDirections looks up the dictionary of the
 * manager's current direction and returns its directions. findDirection then picks from such a
 * collection the direction whose source language matches an int language code.
 */
package app.search.ui.adapters;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.DictionaryAndDirection;
import com.galmefen.engine.SlovoedEngine;

import app.audio.SoundPlayer;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.query.SearchContext;
import app.settings.SettingsManager2;
import app.testmode.api.TestModeReporter;

import java.util.Collection;
import java.util.Collections;

/**
 * What the search controllers search with: the engine, the dictionaries and the settings.
 */
public abstract class SearchPresenterState extends SearchManagerProvider {
    public final DictionaryManager2 dictionaryManager;
    public final SlovoedEngine searchEngine;
    public final SoundPlayer soundPlayer;
    public final SettingsManager2 settingsManager;
    public final TestModeReporter testModeReporter;
    /**
     * Created with the object and never replaced, so every controller that reaches it through this
     * provider shares the same context.
     */
    public final SearchContext searchContext = new SearchContext();

    public SearchPresenterState(DictionaryManager2 dictionaryManager, SlovoedEngine searchEngine, SoundPlayer soundPlayer,
                                SettingsManager2 settingsManager, TestModeReporter testModeReporter) {
        this.dictionaryManager = dictionaryManager;
        this.searchEngine = searchEngine;
        this.soundPlayer = soundPlayer;
        this.settingsManager = settingsManager;
        this.testModeReporter = testModeReporter;
    }

    /**
     * @return the directions of the selected dictionary
     */
    public Collection<Dictionary.Direction> getDirections() {
        // No current direction, or an id the manager cannot resolve, both lead to an empty list.
        // Callers such as findDirection then get null rather than an exception.
        DictionaryAndDirection current = dictionaryManager.getCurrentDirection();
        Dictionary dictionary = current != null ? dictionaryManager.getDictionary(current.mDictionaryId) : null;
        // A typed empty list is returned for the fallback, so callers can iterate the result
        // without a null check.
        return dictionary != null ? dictionary.directions : Collections.<Dictionary.Direction>emptyList();
    }

    /**
     * Returns the first direction, in the collection's iteration order, whose mLanguageFrom equals
     * languageFrom. For example, with directions from languages 5 and 7, asking for 7 returns the
     * second one and asking for 9 returns null.
     */
    public Dictionary.Direction findDirection(Collection<Dictionary.Direction> directions, int languageFrom) {
        for (Dictionary.Direction direction : directions) {
            if (direction.mLanguageFrom == languageFrom)
                return direction;
        }
        // Null means no match, which includes an empty collection.
        return null;
    }
}
