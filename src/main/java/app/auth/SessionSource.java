/*
 * Abstract licence and session loading, each returned as an Rx Completable.
 */
package app.auth;

import io.reactivex.Completable;

public abstract class SessionSource
{
    public abstract Completable loadLicenses(String accessToken);

    public abstract Completable refreshSession(String refreshToken);
}
