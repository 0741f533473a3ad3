package app.core.account;

import app.auth.UserCoreProperties;

import java.util.Map;

/**
 * The account's environment (its domain, the application's integration there and the licence keys of its products)
 * and the sign-in callback (scheme, and host: the Auth0 domain)
 */
public class Auth0Config extends UserCoreProperties
{
    public Auth0Config(String environmentDomain, String integration, Map<String, String[]> licenses, String callbackScheme, String callbackHost)
    {
        super(environmentDomain, integration, licenses, callbackHost, callbackScheme);
    }
}
