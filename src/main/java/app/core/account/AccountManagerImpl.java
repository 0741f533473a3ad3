package app.core.account;

import android.content.Context;

import app.auth.Auth0Manager;
import app.settings.SettingsManager2;

/**
 * The account manager of the application: the Auth0 sign-in and the licences of the environment
 */
public class AccountManagerImpl extends Auth0Manager
{
    public AccountManagerImpl(SettingsManager2 settings, Context applicationContext, Auth0Config config)
    {
        super(settings, applicationContext, config);
    }
}
