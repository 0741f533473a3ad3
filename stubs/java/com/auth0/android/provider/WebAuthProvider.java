// Stand-in for the Auth0 Android SDK (1.x): the sign-in page, which signs the user in (keeping a session per domain) and out.
package com.auth0.android.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.auth0.android.Auth0;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * The page signs in the user of its session, or a new user when it has none, and answers with an ID token (unsigned)
 * that names the user in its "sub" and "https://edu.oup.com/UserId" claims; signing out ends the session.
 */
public final class WebAuthProvider {
    /** the user signed in on the page, by domain */
    private static final Map<String, String> sessions = new HashMap<>();

    private WebAuthProvider() {
    }

    public static Builder login(Auth0 account) {
        return new Builder(account);
    }

    public static LogoutBuilder logout(Auth0 account) {
        return new LogoutBuilder(account);
    }

    public static final class Builder {
        private final Auth0 account;

        Builder(Auth0 account) {
            this.account = account;
        }

        public void start(Activity activity, BaseCallback<Credentials, ? super AuthenticationException> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                String userId;
                synchronized (sessions) {
                    userId = sessions.get(account.getDomain());
                    if (userId == null) {
                        userId = UUID.randomUUID().toString();
                        sessions.put(account.getDomain(), userId);
                    }
                }
                Date issued = new Date();
                Date expires = new Date(issued.getTime() + TimeUnit.DAYS.toMillis(30));
                try {
                    JSONObject claims = new JSONObject()
                            .put("iss", "https://" + account.getDomain() + "/")
                            .put("aud", account.getClientId())
                            .put("sub", "auth0|" + userId)
                            .put("https://edu.oup.com/UserId", userId)
                            .put("iat", issued.getTime() / 1000)
                            .put("exp", expires.getTime() / 1000);
                    String idToken = encode("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + encode(claims.toString()) + ".";
                    callback.onSuccess(new Credentials(idToken, UUID.randomUUID().toString(), expires));
                } catch (JSONException e) {
                    callback.onFailure(new AuthenticationException("a0.invalid_token", e.getMessage()));
                }
            });
        }

        private static String encode(String json) {
            return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        }
    }

    public static final class LogoutBuilder {
        private final Auth0 account;

        LogoutBuilder(Auth0 account) {
            this.account = account;
        }

        public void start(Context context, BaseCallback<Void, ? super AuthenticationException> callback) {
            new Handler(Looper.getMainLooper()).post(() -> {
                synchronized (sessions) {
                    sessions.remove(account.getDomain());
                }
                callback.onSuccess(null);
            });
        }
    }
}
