/*
 * Completes an RxJava Completable when the Auth0 void callback succeeds and errors it on failure,
 * casting the failure to AuthenticationException before passing it on.
 */
package app.auth;

import com.auth0.android.Auth0Exception;
import com.auth0.android.authentication.AuthenticationException;
import com.auth0.android.provider.VoidCallback;

import io.reactivex.CompletableEmitter;

public final class VoidLoginCallback implements VoidCallback {
    public final CompletableEmitter completable;

    @Override
    public void onSuccess(Void result) {
        this.completable.onComplete();
    }

    @Override
    public void onFailure(Auth0Exception authenticationException) {
        this.completable.onError((AuthenticationException) authenticationException);
    }

    public VoidLoginCallback(CompletableEmitter completable) {
        this.completable = completable;
    }
}
