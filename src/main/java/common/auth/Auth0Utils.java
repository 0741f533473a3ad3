package common.auth;

import android.app.Activity;
import android.content.Context;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationAPIClient;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.provider.WebAuthProvider;

import app.auth.Auth0Config;
import app.auth.Auth0Storage;
import app.auth.CredentialsLoginCallback;
import app.auth.UserCoreProperties;
import app.auth.VoidLoginCallback;
import app.settings.SettingsManager2;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Auth0 side of the account: the environment's Auth0 application, the kept credentials of the user, signing out
 */
public final class Auth0Utils
{
    private Auth0Utils()
    {
    }

    /**
     * The environment's Auth0 configuration (its client id is kept in the settings once read), on the main thread
     */
    public static Single<Auth0Config> loadConfig(SettingsManager2 settings, UserCoreProperties properties)
    {
        return Single.fromCallable(() -> Auth0Config.loadConfig(settings, properties))
                     .subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The environment's Auth0 application: its client id, on the Auth0 domain of the account
     */
    public static Auth0 account(Auth0Config config)
    {
        return new Auth0(config.clientId2, config.audience);
    }

    /**
     * The credentials of the user, kept (encrypted) in the settings
     */
    public static SecureCredentialsManager credentialsManager(Context context, SettingsManager2 settings, Auth0Config config)
    {
        return new SecureCredentialsManager(context, new AuthenticationAPIClient(account(config)), new Auth0Storage(settings));
    }

    /**
     * The ID token of the signed-in user from the kept credentials (renewed when expired); an error when there are none
     */
    public static Single<String> refreshJwt(Activity activity, Context context, SettingsManager2 settings, UserCoreProperties properties)
    {
        return loadConfig(settings, properties).flatMap(config -> Single.create(emitter -> {
            SecureCredentialsManager credentialsManager = credentialsManager(context, settings, config);
            credentialsManager.getCredentials(new CredentialsLoginCallback(credentialsManager, emitter));
        }));
    }

    /**
     * Forgets the credentials and, federated, ends the session of the sign-in page too
     */
    public static Completable logout(Context context, Auth0 auth0, SecureCredentialsManager credentialsManager, boolean federated)
    {
        Completable clear = Completable.fromAction(credentialsManager::clearCredentials);
        return federated
               ? clear.andThen(Completable.create(emitter -> WebAuthProvider.logout(auth0).start(context, new VoidLoginCallback(emitter))))
               : clear;
    }
}
