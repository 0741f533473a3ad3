// Stand-in for the Auth0 sign-in page (there is no Auth0 tenant here): a Robolectric shadow of WebAuthProvider's logout.
package stubs.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.auth0.android.Auth0;
import com.auth0.android.provider.VoidCallback;
import com.auth0.android.provider.WebAuthProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The page ends the session of its user on the account's Auth0 domain (see {@link ShadowWebAuthLogin}) and calls back.
 */
@Implements(className = "com.auth0.android.provider.WebAuthProvider$LogoutBuilder", isInAndroidSdk = false)
public class ShadowWebAuthLogout {
    @RealObject
    private WebAuthProvider.LogoutBuilder builder;

    @Implementation
    protected void start(Context context, VoidCallback callback) {
        Auth0 account = ShadowWebAuthLogin.account(builder);
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (ShadowWebAuthLogin.SESSIONS) {
                ShadowWebAuthLogin.SESSIONS.remove(account.getDomainUrl());
            }
            callback.onSuccess(null);
        });
    }
}
