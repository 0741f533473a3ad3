/*
 * Checked exception with a message, thrown by FileDeleter when deletion fails.
 */
package app.dictionary.util.file.errors;

public class FileCorruptedException extends Exception
{
    public FileCorruptedException(String message)
    {
        super(message);
    }
}
