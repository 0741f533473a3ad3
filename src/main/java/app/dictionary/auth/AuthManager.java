package app.dictionary.auth;

/**
 * The sign-in manager as the dictionary screens hold it: the application's account manager (app.core.account.AccountManager)
 */
public interface AuthManager
{
}
