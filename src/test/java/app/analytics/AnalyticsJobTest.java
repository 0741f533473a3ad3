package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.util.Pair;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Analytics (issue 20): with the analytics setting off no event reaches Firebase Analytics; switched on, opening a
 * screen is recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobTest {
    @Test
    public void eventsAreRecordedOnlyWhileAnalyticsIsOn() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = ArticleScreens.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        ArticleScreens.idle();
        FragmentActivity main = (FragmentActivity) ArticleScreens.start(shadowOf(splash).getNextStartedActivity());
        ArticleScreens.idle();
        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(application);
        firebase.events.clear();

        switchAnalytics(false);
        open(main, DictionaryScreen.History);
        assertEquals(Collections.emptyList(), names(firebase));

        switchAnalytics(true);
        open(main, DictionaryScreen.Favorites);
        assertEquals(Collections.singletonList("OPEN_FAVORITES_SCREEN"), names(firebase));
    }

    private static void switchAnalytics(boolean on) throws Exception {
        ApplicationSettings settings = new ApplicationSettings(SettingsProvider.instance.getApplicationSettings());
        settings.analyticsEnabled = on;
        SettingsProvider.instance.save(settings);
    }

    private static void open(FragmentActivity main, DictionaryScreen screen) throws InterruptedException {
        DrawerLayout drawerLayout = main.findViewById(ViewIds.root);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
        int group = ((ExpandableNavigationAdapter) drawer.getExpandableListAdapter()).indexOfSection(screen);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        ArticleScreens.idle();
    }

    private static List<String> names(FirebaseAnalytics firebase) {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> event : firebase.events) {
            names.add(event.first);
        }
        return names;
    }
}
