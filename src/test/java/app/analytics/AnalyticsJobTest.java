/*
 * Checks that the analytics setting controls event logging. The test starts the app and empties
 * Firebase's recorded event list. It then opens one drawer section with analytics off and another
 * with analytics on, and compares the logged event names. switchAnalytics saves the setting
 * through SettingsProvider between the two steps, and names reads the name of each recorded event.
 */
package app.analytics;

import android.util.Pair;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.settings_manager.ApplicationSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.article.ArticleScreens;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;

import static org.junit.Assert.assertEquals;

/**
 * Analytics: with the analytics setting off no event reaches Firebase Analytics; switched on, opening a
 * screen is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {
    @Test
    public void eventsAreRecordedOnlyWhileAnalyticsIsOn() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        // Events logged while the launcher and main screen start are dropped here, so the lists
        // compared below hold only what the two section taps log.
        firebase.events.clear();

        switchAnalytics(false);
        ArticleScreens.openSection(main, DictionaryScreen.History);
        // Only an empty list passes: the History tap must log nothing while the setting is off.
        assertEquals(Collections.emptyList(), names(firebase));

        switchAnalytics(true);
        ArticleScreens.openSection(main, DictionaryScreen.Favorites);
        // Exactly one name must appear; the earlier History tap must not show up now that
        // analytics is on.
        assertEquals(Collections.singletonList("OPEN_FAVORITES_SCREEN"), names(firebase));
    }

    private static void switchAnalytics(boolean on) throws Exception {
        // Builds new settings from the current ones and changes only the analytics flag before
        // saving them.
        ApplicationSettings settings = new ApplicationSettings(SettingsProvider.instance.getApplicationSettings());
        settings.analyticsEnabled = on;
        SettingsProvider.instance.save(settings);
    }

    private static List<String> names(FirebaseAnalytics firebase) {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> event : firebase.events) {
            // Pair.first holds the event name; the parameters in second are not compared.
            names.add(event.first);
        }
        return names;
    }
}
