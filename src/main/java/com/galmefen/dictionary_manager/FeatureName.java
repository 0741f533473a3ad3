/*
 * Wraps a feature name string as a comparable, serialisable value whose equality and ordering use
 * the text.
 */
package com.galmefen.dictionary_manager;

import java.io.Serializable;

/**
 * Name of a licensed feature (a dictionary component or a pack)
 */
public final class FeatureName implements Serializable, Comparable<FeatureName>
{
    public final String name;

    public FeatureName(String name)
    {
        // A null name is stored as the empty string, so name is never null and an absent name
        // equals an empty one.
        this.name = name == null ? "" : name;
    }

    /**
     * Treats a null reference like an empty name, so a possibly missing feature is tested in one
     * call.
     */
    public static boolean isEmpty(FeatureName featureName)
    {
        return featureName == null || featureName.isEmpty();
    }

    public boolean isEmpty()
    {
        return name.isEmpty();
    }

    @Override
    public int compareTo(FeatureName other)
    {
        return name.compareTo(other.name);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof FeatureName && name.equals(((FeatureName) o).name);
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
