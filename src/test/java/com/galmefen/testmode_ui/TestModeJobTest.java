/*
 * Types the code into MainActivity's search field and checks that this starts TestModeActivity.
 * That activity is then built from the very intent recorded. Its preference fragment's favorites
 * and history categories are looked up by key and must both be empty, in line with the reporter's
 * empty list of installed dictionaries.
 */
package com.galmefen.testmode_ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceCategory;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleScreens;
import app.testmode.api.DictionaryListProvider;
import app.testmode.api.ReporterHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test mode: typing "*#testmode#" in the search field opens the test mode screen, whose favorites and
 * history reports list the installed full dictionaries: none while only the demo dictionary is there.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeJobTest {
    @Test
    public void testModeCodeOpensTheTestModeScreen() throws Exception {
        Activity main = ArticleScreens.startMain();
        ((EditText) main.findViewById(R.id.searchText)).setText("*#testmode#");
        ArticleScreens.idle();

        // Null here, meaning nothing was started, fails on the getComponent call below.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(TestModeActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity screen = (FragmentActivity) ArticleScreens.start(started);
        TestModeFragment fragment = (TestModeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.test_mode_fragment);
        // The reporter must be a DictionaryListProvider. Its empty list of installed dictionaries
        // is why both categories below are expected to hold no entries.
        assertTrue(((DictionaryListProvider) ReporterHolder.reporter).getInstalledDictionaries().isEmpty());
        // The keys must match those of the fragment's preferences; an unknown key gives null and
        // fails on getTitle.
        PreferenceCategory favorites = fragment.findPreference("test_mode_favorites");
        PreferenceCategory history = fragment.findPreference("test_mode_history");
        assertEquals("Favorites", favorites.getTitle().toString());
        assertEquals(0, favorites.getPreferenceCount());
        assertEquals("History", history.getTitle().toString());
        assertEquals(0, history.getPreferenceCount());
    }
}
