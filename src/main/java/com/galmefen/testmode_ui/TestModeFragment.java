/*
 * Builds a preference screen with one clickable item for each installed dictionary in each of two
 * categories, favorites and history. A click points the provider's shared SearchReporter at that
 * dictionary's additional articles and at a sink tied to this fragment, then lets the reporter
 * listen to the adapter.
 */
package com.galmefen.testmode_ui;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.galmefen.dictionary_manager.Dictionary;

import app.favorites.FavoritesManager;
import app.history.HistoryDataSource;
import app.testmode.api.DictionaryListProvider;
import app.testmode.api.ReporterHolder;
import app.testmode.api.SearchReporter;
import app.testmode.ui.FragmentReportSink;
import app.testmode.ui.TestModeResources;

/**
 * Test mode screen: for each installed dictionary, fills the favorites or the history with the dictionary's
 * article list and reports the sizes.
 */
public class TestModeFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(TestModeResources.test_mode_preferences);
        DictionaryListProvider provider = (DictionaryListProvider) ReporterHolder.reporter;
        // With no reporter set, the screen shows only the preferences from the resource.
        if (provider == null) {
            return;
        }
        PreferenceCategory favorites = findPreference("test_mode_favorites");
        PreferenceCategory history = findPreference("test_mode_history");
        for (Dictionary dictionary : provider.getInstalledDictionaries()) {
            addReportItem(favorites, dictionary, FavoritesManager.class.getSimpleName(), provider.managers);
            addReportItem(history, dictionary, HistoryDataSource.class.getSimpleName(), provider.managers);
        }
    }

    /**
     * target is the simple class name of FavoritesManager or HistoryDataSource and becomes the
     * reporter's fragmentName; the sink starts from the category title.
     */
    public void addReportItem(PreferenceCategory category, Dictionary dictionary, String target, SearchReporter reporter) {
        Preference item = new Preference(requireContext());
        item.setTitle(dictionary.title.getText());
        item.setPersistent(false);
        // All items share one reporter, so each click replaces the sink, name and adapter that an
        // earlier click set.
        item.setOnPreferenceClickListener(preference -> {
            reporter.reporter = new FragmentReportSink(this, new StringBuilder(category.getTitle()));
            reporter.fragmentName = target;
            reporter.adapter = reporter.engine.getAdditionalArticles(dictionary.id);
            reporter.adapter.addListener(reporter);
            return true;
        });
        category.addPreference(item);
    }
}
