/*
 * A Robolectric test that starts the app from its launcher intent and follows the activity it
 * starts. It checks that the app lands in MainActivity with the search screen shown, the
 * Italian–English language bar visible and the expected drawer entries. The launcher class is
 * looked up through the package manager rather than named, so whichever activity the manifest
 * marks as launcher is the one exercised.
 */
package app.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.MainActivity;
import com.galmefen.toolbar_manager.ParagonToolbarBilingual;
import com.oup.elt.dicts.italian.bilingual.R;

import app.navigation.ExpandableNavigationAdapter;
import app.screen.DictionaryScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherLeadsToSearchOfSelectedDictionaryWithDrawer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Intent launcher = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        // asSubclass fails with a ClassCastException if the launcher class is not an Activity, and
        // setup() takes the activity through creation to the resumed state.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // Advancing the main looper by two seconds runs tasks posted with a delay up to that long,
        // so a delayed start from the splash is recorded before it is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // assertSame requires the very instance held in AppConfig.searchScreen, not just a
        // fragment of the same class.
        assertSame(AppConfig.searchScreen, main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container));
        ParagonToolbarBilingual toolbar = (ParagonToolbarBilingual) ((BaseNavigationUi) main.bilingualController).toolbar;
        assertEquals(View.VISIBLE, toolbar.languageBar.getVisibility());
        // Joining both labels with a space lets one assertion check the names and their from-to
        // order together.
        assertEquals("Italian English", toolbar.fromLanguageView.getText() + " " + toolbar.toLanguageView.getText());
        List<String> drawer = new ArrayList<>();
        collectTexts(main.findViewById(R.id.drawer_list), drawer);
        // containsAll ignores order and extra rows, and the collected list is the failure message.
        assertTrue(drawer.toString(), drawer.containsAll(Arrays.asList(main.getString(R.string.navigation_manager_ui_my_dictionaries),
                main.getString(R.string.navigation_manager_ui_favourites), main.getString(R.string.utils_slovoed_ui_common_tab_history))));
        // the drawer marks the screen shown
        ExpandableListView list = main.findViewById(R.id.drawer_list);
        int search = ((ExpandableNavigationAdapter) list.getExpandableListAdapter()).indexOfSection(DictionaryScreen.Search);
        // The checked position is a flat index, so the group index is packed and flattened before
        // comparing.
        assertEquals(list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(search)), list.getCheckedItemPosition());
    }

    /**
     * Walks depth-first, adding a view's own text before any text of its children.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so the
        // cast never applies to a non-group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
