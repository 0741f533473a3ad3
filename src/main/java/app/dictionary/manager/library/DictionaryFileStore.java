package app.dictionary.manager.library;

import java.io.File;

/**
 * A directory that holds installed (downloaded) component files
 */
public final class DictionaryFileStore
{
    public final File directory;

    public DictionaryFileStore(File directory)
    {
        this.directory = directory;
    }

    public boolean contains(String fileName)
    {
        return new File(directory, fileName).isFile();
    }

    public String getPath()
    {
        return directory.getPath();
    }

    /**
     * Installs a downloaded file under its component file name
     */
    public boolean install(String downloadedFileName, String fileName)
    {
        File downloaded = new File(directory, downloadedFileName);
        return downloaded.isFile() && downloaded.renameTo(new File(directory, fileName));
    }

    public void remove(String fileName)
    {
        new File(directory, fileName).delete();
    }
}
