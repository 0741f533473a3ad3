/*
 * Carries one sound from the native engine: the bytes, a Format tag saying how to read them, and
 * the frequency; the array is kept as passed, not copied.
 */
package com.galmefen.native_engine.data;

/**
 * Sound returned by the native engine.
 */
public class SoundData {
    public enum Format {
        Unknown,
        Spx,
        Pcm16
    }

    public final Format mFormat;
    public final byte[] mData;
    public final int mFrequency;

    public SoundData(Format format, byte[] data, int frequency) {
        mFormat = format;
        mData = data;
        mFrequency = frequency;
    }

    public Format getFormat() {
        return mFormat;
    }

    public byte[] getData() {
        return mData;
    }

    public int getFrequency() {
        return mFrequency;
    }
}
