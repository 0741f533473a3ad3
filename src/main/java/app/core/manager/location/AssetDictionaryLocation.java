/*
 * Identifies component data by an asset path. Equality, hash and string form all derive from the
 * path alone, so instances with equal paths are interchangeable as map keys.
 */
package app.core.manager.location;

import app.dictionary.source.ComponentSource;

/**
 * Component data shipped in the application's assets
 */
public final class AssetDictionaryLocation extends ComponentSource
{
    public final String path;

    public AssetDictionaryLocation(String path)
    {
        // The path must be non-null, because equals and hashCode dereference it.
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof AssetDictionaryLocation && path.equals(((AssetDictionaryLocation) o).path);
    }

    @Override
    public int hashCode()
    {
        return path.hashCode();
    }

    @Override
    public String toString()
    {
        return "asset:" + path;
    }
}
