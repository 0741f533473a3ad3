/*
 * Checked exception that carries only a message and no cause.
 */
package app.dictionary.util.file.errors;

public class NotEnoughSpaceException extends Exception
{
    public NotEnoughSpaceException(String message)
    {
        super(message);
    }
}
