/*
 * Wraps another throwable as a ManagerException and keeps it as the cause.
 */
package app.error2;

public class WrappedException extends ManagerException {
    public WrappedException(Throwable th) {
        super(th);
    }
}
