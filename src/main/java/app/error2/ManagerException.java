/*
 * Checked base exception for manager errors, built from a message or a cause.
 */
package app.error2;

public class ManagerException extends Exception {
  public ManagerException(String str) {
        super(str);
    }

    public ManagerException(Throwable th) {
        super(th);
    }
}
