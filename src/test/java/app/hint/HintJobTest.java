/*
 * Opens the history section, expects its got-it hint dialog and accepts it. It then goes to
 * Favorites and back to History and checks that the hint stays away. The hint helper scans the
 * activity's fragments for a hint dialog of a given screen type.
 */
package app.hint;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleScreens;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Hints: the history screen's "got it" hint, once answered, is not shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class HintJobTest {
    @Test
    public void answeredHintIsNotShownAgain() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();

        ArticleScreens.openSection(main, DictionaryScreen.History);
        GotItHintDialogFragment hint = hint(main, ScreenType.History);
        assertNotNull("history hint shown", hint);
        ((AlertDialog) hint.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal remove the dialog fragment before the null check.
        ArticleScreens.idle();
        assertNull("hint closed", hint(main, ScreenType.History));

        // Leaving and reopening History gives the screen a fresh chance to show the hint, so only
        // a remembered answer keeps it away.
        ArticleScreens.openSection(main, DictionaryScreen.Favorites);
        ArticleScreens.openSection(main, DictionaryScreen.History);
        assertNull("answered hint not shown again", hint(main, ScreenType.History));
    }

    /**
     * Returns the first attached hint fragment whose type matches, or null when none is attached.
     */
    private static GotItHintDialogFragment hint(FragmentActivity main, ScreenType type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GotItHintDialogFragment && ((GotItHintDialogFragment) fragment).getHintType() == type) {
                return (GotItHintDialogFragment) fragment;
            }
        }
        return null;
    }
}
