/*
 * Identifies component data by a File. Equality and hash follow File.equals, which compares
 * abstract pathnames rather than resolved files, so a relative and an absolute path to one file
 * differ.
 */
package app.core.manager.location;

import app.dictionary.source.ComponentSource;

import java.io.File;

/**
 * Component data in a file (a downloaded component)
 */
public final class FileDictionaryLocation extends ComponentSource
{
    public final File file;

    public FileDictionaryLocation(File file)
    {
        this.file = file;
    }

    public File getFile()
    {
        return file;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof FileDictionaryLocation && file.equals(((FileDictionaryLocation) o).file);
    }

    @Override
    public int hashCode()
    {
        return file.hashCode();
    }

    @Override
    public String toString()
    {
        // Returns the plain path with no prefix, unlike the asset location.
        return file.getPath();
    }
}
