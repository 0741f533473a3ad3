/*
 * Base for login flows, carrying the result codes that Auth0SessionSource reports when licence
 * loading ends without any usable licence.
 */
package app.auth;

public abstract class LoginController
{

    //region Login exception
    public static final int LOGIN_RESULT_FAILED_EXPIRED = 2;
    public static final int LOGIN_RESULT_FAILED_NO_LICENSES = 3;
    /**
     * Thrown with LOGIN_RESULT_FAILED_EXPIRED or LOGIN_RESULT_FAILED_NO_LICENSES; toString shows
     * only the code.
     */
    public static class LoginException extends Exception
    {
        public final int resultCode;

        public LoginException(int resultCode)
        {
            this.resultCode = resultCode;
        }

        @Override
        public String toString()
        {
            return "Login exception, result code: " + resultCode;
        }
    }
    //endregion

    //region Listeners
    public interface LoginCallback
    {
    }
    //endregion

    //region Login states\transitions
    public abstract void cancel();

    /**
     * Startup here only calls the subclass's cancel.
     */
    public void startup()
    {
        cancel();
    }

    public interface LoginListener extends LoginCallback
    {
        void onLoginFinished();
    }
    //endregion

    //region States interfaces
    public interface LoginState
    {
    }
    //endregion
}
