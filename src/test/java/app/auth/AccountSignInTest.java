package app.auth;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dictionary.manager.DictionaryManagerHolder;
import app.init.AppInitializer;
import app.settings.SettingsProvider;
import d.z.h_2;
import io.reactivex.functions.Consumer;
import stubs.auth.SignInServer;
import stubs.licence.LicenceServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in (job 14) as the dictionaries screen does it, with the account manager that the application's start joins:
 * the sign-in environment and page stand-ins sign the user in, the licence server stand-in refuses the user's licences,
 * so the screen gets its result, the account keeps no session nor credentials and the dictionaries stay in demo.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSignInTest {
    @Test
    public void licencesOfTheSignedInUserAreRefusedAndTheDictionariesStayDemo() throws Exception {
        try (SignInServer signIn = new SignInServer("signin.example", "italian-bilingual", "client-1");
             LicenceServer licences = new LicenceServer()) {
            Application application = RuntimeEnvironment.getApplication();
            SettingsProvider.instance.save(LicenseApi.ENVIRONMENT_URL_SETTING, signIn.url(), true);
            SettingsProvider.instance.save(LicenseApi.SERVER_URL_SETTING, licences.url(), true);
            Auth0Manager account = (Auth0Manager) AppInitializer.licenseManager;
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Robolectric hands out no Activity.createPendingResult: the screen's result comes as a broadcast here
            PendingIntent result = PendingIntent.getBroadcast(application, 4000, new Intent("SIGN_IN_RESULT"), PendingIntent.FLAG_IMMUTABLE);

            SessionSource controller = account.getController("DEFAULT_CONTROLLER");
            Consumer<Throwable> showError = error -> Auth0Manager.sendError(result, error);
            Auth0Manager.disposables.add(h_2.x0(activity, application, account.account, account.config).subscribe(
                    token -> Auth0Manager.onSignInSuccess(controller, result, showError, token),
                    error -> account.onSignInFailure(showError, controller, error)));
            List<Intent> results = shadowOf(application).getBroadcastIntents();
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

            assertEquals(1, results.size());
            assertEquals(1, licences.requests().size());
            assertTrue(licences.requests().get(0).startsWith("/api/edu/user/"));
            assertEquals("", account.jwt);
            assertEquals("", SettingsProvider.instance.load("com.galmefen.user_core_manager.Auth0Handler.StorageHelper.com.auth0.credentials", ""));
            for (Dictionary dictionary : DictionaryManagerHolder.getInstance().getDictionaries()) {
                assertEquals(Dictionary.LicenseState.DEMO, dictionary.billingInfo);
            }
        }
    }
}
