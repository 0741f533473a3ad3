// Stand-in for the Auth0 Android SDK (1.x): keeps the user's credentials in a storage and hands them out while valid.
package com.auth0.android.authentication.storage;

import android.content.Context;

import com.auth0.android.callback.BaseCallback;
import com.auth0.android.result.Credentials;

import java.util.Date;

public class SecureCredentialsManager {
    private static final String KEY_ID_TOKEN = "com.auth0.id_token";
    private static final String KEY_ACCESS_TOKEN = "com.auth0.access_token";
    private static final String KEY_EXPIRES_AT = "com.auth0.expires_at";

    private final Storage storage;

    public SecureCredentialsManager(Context context, Storage storage) {
        this.storage = storage;
    }

    public void saveCredentials(Credentials credentials) {
        storage.store(KEY_ID_TOKEN, credentials.getIdToken());
        storage.store(KEY_ACCESS_TOKEN, credentials.getAccessToken());
        storage.store(KEY_EXPIRES_AT, credentials.getExpiresAt().getTime());
    }

    /** The saved credentials; an error when there are none or they have expired. */
    public void getCredentials(BaseCallback<Credentials, ? super CredentialsManagerException> callback) {
        String idToken = storage.retrieveString(KEY_ID_TOKEN);
        Long expiresAt = storage.retrieveLong(KEY_EXPIRES_AT);
        if (idToken == null || expiresAt == null) {
            callback.onFailure(new CredentialsManagerException("No Credentials were previously set."));
        } else if (expiresAt <= System.currentTimeMillis()) {
            callback.onFailure(new CredentialsManagerException("The Credentials have expired."));
        } else {
            callback.onSuccess(new Credentials(idToken, storage.retrieveString(KEY_ACCESS_TOKEN), new Date(expiresAt)));
        }
    }

    public void clearCredentials() {
        storage.remove(KEY_ID_TOKEN);
        storage.remove(KEY_ACCESS_TOKEN);
        storage.remove(KEY_EXPIRES_AT);
    }
}
