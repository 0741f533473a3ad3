/*
 * Checked exception that carries only a message string.
 */
package app.error;

public class LoadException extends Exception {

    public LoadException(String errorMessage) {
        super(errorMessage);
    }
}
