/*
 * Runs two sign-ins from the drawer against local sign-in and licence servers, whose addresses are
 * saved into the settings before the app starts. The first sign-in reaches the licence server once
 * and must end with the error dialog, every dictionary still in demo and the drawer item still
 * reading Sign in. The second has its sign-in page closed, so no further licence request is made
 * and no error dialog fragment exists. signIn drives each attempt and waits on the screen's
 * signInInProgress flag.
 */
package app.auth;

import android.app.Dialog;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.dictionary_manager.Dictionary;
import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.article.ArticleScreens;
import app.dictionary.manager.DictionaryManagerFragmentBilingual;
import app.dictionary.manager.DictionaryManagerHolder;
import app.dictionary.manager.ErrorDialog;
import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import stubs.auth.ShadowWebAuthLogin;
import stubs.auth.SignInServer;
import stubs.licence.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Signing in from the drawer (job 14): the dictionaries screen signs the user in on the sign-in page stand-in, the licence
 * server stand-in refuses the user's licences, and the screen ends the sign-in with the app's error dialog; nothing is
 * unlocked. A sign-in whose page the user closes ends too, without an error.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    @Test
    public void refusedAndCancelledSignInsFromTheDrawerEndWithNothingUnlocked() throws Exception {
        // Both servers are AutoCloseable and are closed when the block ends, even after a failed
        // assertion.
        try (SignInServer signIn = new SignInServer("signin.example", "italian-bilingual", "client-1");
             LicenceServer licences = new LicenceServer()) {
            // Saved before startMain, so the screens the app starts use the local servers'
            // addresses.
            SettingsProvider.instance.save(LicenseApi.ENVIRONMENT_URL_SETTING, signIn.url(), true);
            SettingsProvider.instance.save(LicenseApi.SERVER_URL_SETTING, licences.url(), true);
            FragmentActivity main = ArticleScreens.startMain();

            signIn(main);
            // Exactly one licence request shows that sign-in completed and reached the licence
            // check.
            assertEquals(1, licences.requests().size());
            Dialog error = ShadowDialog.getLatestDialog();
            assertEquals("Connection error", ((TextView) error.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Could not connect. Please try again later.", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            // Closing the dialog must still leave every dictionary in demo, checked next.
            error.findViewById(android.R.id.closeButton).performClick();
            for (Dictionary dictionary : DictionaryManagerHolder.getInstance().getDictionaries()) {
                assertEquals(Dictionary.LicenseState.DEMO, dictionary.billingInfo);
            }
            ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
            ExpandableNavigationAdapter items = (ExpandableNavigationAdapter) drawer.getExpandableListAdapter();
            // Builds the LogIn group's row from the adapter to read the label the drawer would
            // show now.
            TextView item = items.getGroupView(items.indexOfSection(DictionaryScreen.LogIn), false, null, drawer).findViewById(ViewIds.text);
            assertEquals("Sign in", item.getText().toString());

            // Makes the next sign-in page close itself, as a user closing it would.
            ShadowWebAuthLogin.closeNext = true;
            signIn(main);
            // The count stays at one: the closed sign-in never got as far as asking for licences.
            assertEquals(1, licences.requests().size());
            assertNull(main.getSupportFragmentManager().findFragmentByTag(ErrorDialog.TAG));
        }
    }

    /** drawer -> Sign in, until the dictionaries screen ends the sign-in (at most 10 s): its progress dialog is closed */
    private static void signIn(FragmentActivity main) throws Exception {
        ArticleScreens.openSection(main, DictionaryScreen.LogIn);
        DictionaryManagerFragmentBilingual screen = (DictionaryManagerFragmentBilingual) main.getSupportFragmentManager().findFragmentById(ViewIds.main_fragment_container);
        // Each idle sleeps five times 100 ms, so 20 rounds bound the wait to about 10 s; the loop
        // stops early once the flag clears.
        for (int i = 0; i < 20 && screen.signInInProgress; i++) {
            ArticleScreens.idle();
        }
        assertFalse(screen.signInInProgress);
        // The progress dialog must be gone as well; a cleared flag alone does not pass.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("SignInProgressDialogOALD10"));
    }
}
