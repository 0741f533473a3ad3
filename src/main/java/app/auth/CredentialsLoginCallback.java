/*
 * Bridges a credentials-manager callback to an RxJava Single: success saves the credentials and
 * emits their ID token, and failure passes the exception to the emitter.
 */
package app.auth;

import com.auth0.android.result.Credentials;

import com.auth0.android.authentication.storage.CredentialsManagerException;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.callback.BaseCallback;

import io.reactivex.SingleEmitter;

public final class CredentialsLoginCallback implements BaseCallback<Credentials, CredentialsManagerException> {
    public final SecureCredentialsManager authClient;
    public final SingleEmitter emitter;

    @Override
    public void onSuccess(Credentials credentials) {
        // Saving comes before emitting, so a subscriber reacting to success finds the credentials
        // already stored.
        authClient.saveCredentials(credentials);
        this.emitter.onSuccess(credentials.getIdToken());
    }

    @Override
    public void onFailure(CredentialsManagerException authenticationException) {
        this.emitter.onError(authenticationException);
    }

    public CredentialsLoginCallback(SecureCredentialsManager authClient, SingleEmitter emitter) {
        this.authClient = authClient;
        this.emitter = emitter;
    }
}
