package app.hint;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.article.ArticleScreens;
import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hints (issue 20): the history screen's "got it" hint, once answered, is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class HintJobTest {
    @Test
    public void answeredHintIsNotShownAgain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = ArticleScreens.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        ArticleScreens.idle();
        FragmentActivity main = (FragmentActivity) ArticleScreens.start(shadowOf(splash).getNextStartedActivity());
        ArticleScreens.idle();

        open(main, DictionaryScreen.History);
        GotItHintDialogFragment hint = hint(main, ScreenType.History);
        assertNotNull("history hint shown", hint);
        ((AlertDialog) hint.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArticleScreens.idle();
        assertNull("hint closed", hint(main, ScreenType.History));

        open(main, DictionaryScreen.Favorites);
        open(main, DictionaryScreen.History);
        assertNull("answered hint not shown again", hint(main, ScreenType.History));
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

    private static GotItHintDialogFragment hint(FragmentActivity main, ScreenType type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GotItHintDialogFragment && ((GotItHintDialogFragment) fragment).getHintType() == type) {
                return (GotItHintDialogFragment) fragment;
            }
        }
        return null;
    }
}
