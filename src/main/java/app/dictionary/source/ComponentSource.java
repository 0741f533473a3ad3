package app.dictionary.source;

/**
 * Location of the data of a dictionary component (an asset or a file)
 */
public abstract class ComponentSource
{
    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();
}
