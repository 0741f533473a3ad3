// Stand-in for the Auth0 sign-in page (there is no Auth0 tenant here): a Robolectric shadow of WebAuthProvider's login.
package stubs.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.AuthCallback;
import com.auth0.android.provider.WebAuthProvider;
import com.auth0.android.result.Credentials;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The page signs in the user of its session on the account's Auth0 domain (a new user when there is none) and calls
 * back with the user's credentials: an ID token (unsigned) naming the user in its "sub" and "https://edu.oup.com/UserId"
 * claims, valid for a day. The credentials are kept in the device's keystore, which {@link DeviceKeyStore} stands in for.
 * When a run sets {@link #closeNext}, the user closes the next page instead: it answers "cancelled", as Auth0's library does.
 * Registered in src/test/resources/robolectric.properties, with {@link ShadowWebAuthLogout}.
 */
@Implements(className = "com.auth0.android.provider.WebAuthProvider$Builder", isInAndroidSdk = false)
public class ShadowWebAuthLogin {
    /** the user signed in on the page, by Auth0 domain */
    static final Map<String, String> SESSIONS = new HashMap<>();
    /** the user closes the next sign-in page (once) */
    public static boolean closeNext;

    @RealObject
    private WebAuthProvider.Builder builder;

    @Implementation
    protected void start(Activity activity, AuthCallback callback, int requestCode) {
        DeviceKeyStore.install();
        Auth0 account = account(builder);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (closeNext) {
                closeNext = false;
                callback.onFailure(new AuthenticationException("a0.authentication_canceled", "The user closed the browser app and the authentication was canceled."));
                return;
            }
            String userId;
            synchronized (SESSIONS) {
                userId = SESSIONS.computeIfAbsent(account.getDomainUrl(), domain -> UUID.randomUUID().toString());
            }
            long issued = System.currentTimeMillis() / 1000;
            try {
                JSONObject claims = new JSONObject()
                        .put("iss", account.getDomainUrl())
                        .put("aud", account.getClientId())
                        .put("sub", "auth0|" + userId)
                        .put("https://edu.oup.com/UserId", userId)
                        .put("iat", issued)
                        .put("exp", issued + TimeUnit.DAYS.toSeconds(1));
                String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
                callback.onSuccess(new Credentials(idToken, UUID.randomUUID().toString(), "Bearer", null,
                        new Date((issued + TimeUnit.DAYS.toSeconds(1)) * 1000), "openid profile email"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** the Auth0 application that a login or logout builder was made for */
    static Auth0 account(Object builder) {
        try {
            java.lang.reflect.Field field = builder.getClass().getDeclaredField("account");
            field.setAccessible(true);
            return (Auth0) field.get(builder);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
