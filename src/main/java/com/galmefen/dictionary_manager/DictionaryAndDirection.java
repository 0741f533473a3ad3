/*
 * Pairs a dictionary id with one of its directions as a serialisable value, used for the current
 * selection. Equality and hashing compare both parts and accept null in either, so a pair with a
 * missing direction still compares and hashes consistently.
 */
package com.galmefen.dictionary_manager;

import java.io.Serializable;

/**
 * A dictionary with one of its directions (the selection)
 */
public final class DictionaryAndDirection implements Serializable
{
    public final Dictionary.DictionaryId mDictionaryId;
    public final Dictionary.Direction mDirection;

    public DictionaryAndDirection(Dictionary.DictionaryId dictionaryId, Dictionary.Direction direction)
    {
        mDictionaryId = dictionaryId;
        mDirection = direction;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof DictionaryAndDirection))
        {
            return false;
        }
        DictionaryAndDirection other = (DictionaryAndDirection) o;
        return (mDictionaryId == null ? other.mDictionaryId == null : mDictionaryId.equals(other.mDictionaryId))
                && (mDirection == null ? other.mDirection == null : mDirection.equals(other.mDirection));
    }

    @Override
    public int hashCode()
    {
        // A null part hashes as 0, matching equals, which treats two nulls as equal.
        return 31 * (mDictionaryId == null ? 0 : mDictionaryId.hashCode()) + (mDirection == null ? 0 : mDirection.hashCode());
    }

    @Override
    public String toString()
    {
        return "DictionaryAndDirection{" + mDictionaryId + ", " + mDirection + '}';
    }
}
