/*
 * Adapts the Auth0 authentication and web-auth callbacks to an RxJava Single: credentials are
 * saved and their ID token emitted, while an authentication error, or a failure that comes with a
 * dialog, ends the Single with an error.
 */
package app.auth;

import android.app.Dialog;

import com.auth0.android.result.Credentials;

import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.callback.BaseCallback;
import com.auth0.android.provider.AuthCallback;

import io.reactivex.SingleEmitter;

public final class LoginErrorCallback implements BaseCallback<Credentials, AuthenticationException>, AuthCallback {
    public final SecureCredentialsManager authClient;
    public final SingleEmitter emitter;

    @Override
    public void onSuccess(Credentials credentials) {
        authClient.saveCredentials(credentials);
        this.emitter.onSuccess(credentials.getIdToken());
    }

    @Override
    public void onFailure(AuthenticationException authenticationException) {
        this.emitter.onError(authenticationException);
    }

    // the sign-in page showed the reason of its failure itself: the sign-in ends as cancelled
    @Override
    public void onFailure(Dialog dialog) {
        // Shows the dialog first; the error carries the a0.authentication_canceled code, which
        // Auth0Manager.sendError maps to result 5.
        dialog.show();
        this.emitter.onError(new AuthenticationException("a0.authentication_canceled", "The sign-in failed."));
    }

    public LoginErrorCallback(SecureCredentialsManager authClient, SingleEmitter emitter) {
        this.authClient = authClient;
        this.emitter = emitter;
    }
}
