package app.core.account;

import app.auth.LoginController;
import app.dictionary.auth.AuthManager;

/**
 * The account manager as the application's start wires it (the sign-in and the user's licences)
 */
public abstract class AccountManager extends LoginController implements AuthManager
{
}
