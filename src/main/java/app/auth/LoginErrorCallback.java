package app.auth;

import com.auth0.android.result.Credentials;

import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.authentication.storage.SecureCredentialsManager;
import com.auth0.android.callback.BaseCallback;

import io.reactivex.SingleEmitter;

public final class LoginErrorCallback implements BaseCallback<Credentials, Auth0Exception> {
    public final SecureCredentialsManager authClient;
    public final SingleEmitter emitter;

    @Override
    public void onSuccess(Credentials credentials) {
        authClient.saveCredentials(credentials);
        this.emitter.onSuccess(credentials.getIdToken());
    }

    @Override
    public void onFailure(Auth0Exception authenticationException) {
        this.emitter.onError((AuthenticationException) authenticationException);
    }

    public LoginErrorCallback(SecureCredentialsManager authClient, SingleEmitter emitter) {
        this.authClient = authClient;
        this.emitter = emitter;
    }
}
