package app.core.account;

import android.content.Context;

import app.settings.SettingsManager2;

/**
 * What the application's start builds the account manager with: the sign-in callback of the application (scheme, and
 * host: the Auth0 domain), and the settings and context the start gives
 */
public class AccountManagerFactory
{
    public final String callbackScheme;
    public final String callbackHost;
    public SettingsManager2 settingsManager;
    public Context context;

    public AccountManagerFactory(String callbackScheme, String callbackHost)
    {
        this.callbackScheme = callbackScheme;
        this.callbackHost = callbackHost;
    }
}
