/*
 * Deletes a file by path, treating a missing file as already done and a failed delete as a
 * FileCorruptedException naming the path.
 */
package app.dictionary.util.file;

import app.dictionary.util.file.errors.FileCorruptedException;

import java.io.File;

/**
 * Deletes component files
 */
public class FileDeleter
{
    public void delete(String path) throws FileCorruptedException
    {
        File file = new File(path);
        if (file.exists() && !file.delete())
        {
            throw new FileCorruptedException("Can't delete " + path);
        }
    }
}
