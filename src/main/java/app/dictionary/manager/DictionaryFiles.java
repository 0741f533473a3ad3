/*
 * Works out where a dictionary component's file lives. The asset file names under the dictionaries
 * folder are read at construction and on refresh, while the installed-files directories are
 * recomputed from the context on every lookup. A component counts as installed when its name is
 * bundled or when any directory (or the one directory of a given group) contains it, and getSource
 * prefers the asset over an installed copy. A component's file name is simply its name.
 */
package app.dictionary.manager;

import android.content.Context;

import app.core.manager.location.AssetDictionaryLocation;
import app.core.manager.location.FileDictionaryLocation;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.manager.library.DictionaryFileStore;
import app.dictionary.source.ComponentSource;
import app.dictionary.util.file.FileDeleter;
import app.storage.ComponentGroup;
import app.storage.ComponentItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The component files: those shipped in the assets ("dictionaries/") and those installed in the
 * "dictionaries" directory of each storage (the app's files directory and its external files directories)
 */
public class DictionaryFiles
{
    /**
     * Used both as the asset subfolder and as the subdirectory name in every storage.
     */
    public static final String DIRECTORY = "dictionaries";

    public final Context context;
    public final Libraries files = new Libraries();
    /**
     * Another name for files: the same Libraries instance.
     */
    public final Libraries fileStores = files;
    public final FileDeleter fileManager = new FileDeleter();
    /**
     * Empty until the constructor's refresh runs, and again whenever listing the assets fails.
     */
    public Set<String> bundledFiles = Collections.emptySet();

    public DictionaryFiles(Context context)
    {
        this.context = context;
        refresh();
    }

    /**
     * The installed-files directories, one per storage
     */
    public final class Libraries
    {
        public List<DictionaryFileStore> getLibraries()
        {
            // The internal directory comes first, so it is found before any external storage in
            // getLibrary, containsComponent and getSource.
            List<DictionaryFileStore> stores = new ArrayList<>();
            stores.add(new DictionaryFileStore(new File(context.getFilesDir(), DIRECTORY)));
            for (File external : context.getExternalFilesDirs(null))
            {
                // getExternalFilesDirs can return null entries for storages that are not
                // available, and those are skipped.
                if (external != null)
                {
                    stores.add(new DictionaryFileStore(new File(external, DIRECTORY)));
                }
            }
            return stores;
        }

        public List<DictionaryFileStore> lookupDownloadDirs()
        {
            return getLibraries();
        }
    }

    /**
     * Re-reads the list of the shipped component files
     */
    public void refresh()
    {
        try
        {
            String[] names = context.getAssets().list(DIRECTORY);
            // A null listing and an IOException both leave no bundled files instead of failing.
            bundledFiles = names == null ? Collections.<String>emptySet() : new HashSet<>(Arrays.asList(names));
        }
        catch (IOException e)
        {
            bundledFiles = Collections.emptySet();
        }
    }

    public void reload()
    {
        refresh();
    }

    public String getFileName(DictionaryComponent component)
    {
        return component.name;
    }

    public boolean isBundled(DictionaryComponent component)
    {
        return bundledFiles.contains(getFileName(component));
    }

    public boolean isInstalled(DictionaryComponent component)
    {
        return isInstalled(component, null);
    }

    /**
     * @param group the storage to look in, null for any
     */
    public boolean isInstalled(DictionaryComponent component, ComponentGroup group)
    {
        // A bundled component counts as installed whatever group is asked for.
        return isBundled(component) || containsComponent(component, group);
    }

    /**
     * @param group the storage to look in, null for any
     */
    public boolean containsComponent(DictionaryComponent component, ComponentGroup group)
    {
        String fileName = getFileName(component);
        if (group != null)
        {
            // When the group maps to no directory the answer is false; no other directory is
            // searched.
            DictionaryFileStore store = getLibrary(group);
            return store != null && store.contains(fileName);
        }
        for (DictionaryFileStore store : files.getLibraries())
        {
            if (store.contains(fileName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @return the installed-files directory in the group's storage
     */
    public DictionaryFileStore getLibrary(ComponentGroup group)
    {
        for (DictionaryFileStore store : files.getLibraries())
        {
            for (ComponentItem storage : group.getStorages())
            {
                // Matches by path prefix. The first directory in getLibraries order that lies
                // under any of the group's storage paths is returned, so the internal directory is
                // tried before the external ones.
                if (store.getPath().startsWith(storage.path))
                {
                    return store;
                }
            }
        }
        return null;
    }

    /**
     * @return where the component's data is: its asset, its installed file, null when it is not there
     */
    public ComponentSource getSource(DictionaryComponent component)
    {
        String fileName = getFileName(component);
        if (isBundled(component))
        {
            // Returns the asset location even when an installed copy also exists.
            return new AssetDictionaryLocation(DIRECTORY + "/" + fileName);
        }
        for (DictionaryFileStore store : files.getLibraries())
        {
            if (store.contains(fileName))
            {
                return new FileDictionaryLocation(new File(store.getPath(), fileName));
            }
        }
        return null;
    }
}
