// Stand-in for the Auth0 Android SDK (1.x): an error of the credentials manager (no credentials, or expired ones).
package com.auth0.android.authentication.storage;

import com.auth0.android.Auth0Exception;

public class CredentialsManagerException extends Auth0Exception {
    public CredentialsManagerException(String message) {
        super(message);
    }
}
