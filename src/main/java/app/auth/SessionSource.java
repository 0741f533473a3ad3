package app.auth;

import f.a.b;

public abstract class SessionSource
{
    public abstract b loadLicenses(String accessToken);

    public abstract b refreshSession(String refreshToken);
}
