/*
 * Checked exception for parse failures that carries only a message and can be caught as
 * ManagerException.
 */
package app.error2;

public class ParseException extends ManagerException {
  public ParseException(String str) {
        super(str);
    }
}
