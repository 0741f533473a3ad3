package com.galmefen.native_engine.data;

/**
 * Full-text search containers that a dictionary supports for a language.
 */
public class DictionaryMetadata {
    public final int[] mContainerIds;

    public DictionaryMetadata(int[] containerIds) {
        mContainerIds = containerIds;
    }

    public int[] getContainerIds() {
        return mContainerIds;
    }
}
