/*
 * Searches for two words, opens the top result of each and closes the article. It then checks that
 * the history screen lists them newest first and that reopening the older one moves it to the top.
 * The clear action must keep everything on "no", and on "yes" empty both the list and the
 * database, even when the activity is recreated while the dialog is open. show and close drive the
 * article activity by hand, because Robolectric only records started intents.
 */
package app.history;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.MainActivity;
import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.article.ArticleScreens;
import app.init.AppInitializer;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * History: the drawer's history screen lists the articles opened from the search newest first, opens one,
 * keeps them when its clear dialog is answered "no" and empties the list and its storage on "yes".
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    @Test
    public void openedArticlesAreListedNewestFirstOpenedAndCleared() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        // The controller of the main activity is kept so it can be recreated later.
        ActivityController<? extends Activity> mainScreen = ArticleScreens.started;
        for (String word : new String[]{"casa", "cane"}) {
            // Idling first lets the previous article's closing settle before the next search.
            ArticleScreens.idle();
            ((EditText) main.findViewById(R.id.searchText)).setText(word);
            ArticleScreens.idle();
            ((RecyclerView) main.findViewById(R.id.normal_result_list)).getChildAt(0).performClick();
            ArticleScreens.idle();
            close(show(main));
        }
        ArticleScreens.openSection(main, DictionaryScreen.History);
        HistoryFragment screen = historyScreen(main);
        // cane was opened last, so it leads.
        assertEquals(Arrays.asList("cane", "casa"), shownWords(screen));
        // Child 1 is casa; opening it again must move it to the top.
        screen.recyclerView.getChildAt(1).performClick();
        close(show(main));
        assertEquals(Arrays.asList("casa", "cane"), shownWords(screen));

        clear(main, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("casa", "cane"), shownWords(screen));
        // Button 0 leaves the dialog open, so the recreation happens with it showing.
        clear(main, 0);
        mainScreen.recreate(); // the phone turns while the dialog asks
        ArticleScreens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArticleScreens.idle();
        // Recreation built a new activity and fragment, so the old screen reference is stale.
        screen = historyScreen((FragmentActivity) mainScreen.get());
        assertEquals(Collections.emptyList(), shownWords(screen));
        assertEquals(View.VISIBLE, screen.emptyView.getVisibility());
        BaseDBHistoryManager storage = (BaseDBHistoryManager) AppInitializer.historyController;
        // The database is checked as well, so a list emptied only on screen would fail.
        assertEquals(0, storage.getDatabase().getHistoryDao().getAll().blockingFirst().size());
    }

    /** Shows the article screen that the main screen started. */
    private static ActivityController<? extends Activity> show(Activity main) throws Exception {
        ArticleScreens.idle();
        // getNextStartedActivity takes the intent the main screen started; setup then drives the
        // article activity through create, start and resume.
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<? extends Activity> article = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        ArticleScreens.idle();
        return article;
    }

    /** The user leaves the article screen. */
    private static void close(ActivityController<? extends Activity> article) throws Exception {
        // finish followed by pause, stop and destroy mirrors the user leaving, which lets the main
        // screen resume.
        article.get().finish();
        article.pause().stop().destroy();
        ArticleScreens.idle();
    }

    /** Taps the toolbar's "clear history" action and answers the confirm dialog with the given button (0: leaves it open). */
    private static void clear(FragmentActivity main, int button) throws InterruptedException {
        Toolbar toolbar = ((BaseNavigationUi) ((MainActivity) main).bilingualController).toolbar;
        toolbar.getMenu().performIdentifierAction(ViewIds.history_toolbar_delete_all_action, 0);
        ArticleScreens.idle();
        // 0 is not a dialog button, so it means leave the dialog unanswered.
        if (button != 0) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            ArticleScreens.idle();
        }
    }

    static HistoryFragment historyScreen(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HistoryFragment) {
                return (HistoryFragment) fragment;
            }
        }
        // Throwing AssertionError makes a missing history screen fail the test.
        throw new AssertionError("the history screen is not shown");
    }

    /** The headwords in the rows the history screen shows. */
    static List<String> shownWords(HistoryFragment screen) {
        List<String> words = new ArrayList<>();
        // A hidden list counts as empty. Only laid-out children are read, so rows outside the
        // visible area are not listed.
        for (int i = 0; screen.recyclerView.getVisibility() == View.VISIBLE && i < screen.recyclerView.getChildCount(); i++) {
            words.add(((TextView) screen.recyclerView.getChildAt(i).findViewById(ViewIds.history_item_label)).getText().toString().trim());
        }
        return words;
    }
}
