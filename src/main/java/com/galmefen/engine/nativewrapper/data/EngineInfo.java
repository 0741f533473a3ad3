/*
 * Carries engine version strings, a name and a creation value, and answers the EngineVersion major
 * and minor numbers by parsing the dotted engine version string on each call.
 */
package com.galmefen.engine.nativewrapper.data;

import app.engine.EngineVersion;

public class EngineInfo implements EngineVersion {

    public final String mEngineVersion;
    public final String mBaseVersion;
    public final String mName;
    public final String mCreated;

    public EngineInfo(String engineVersion, String baseVersion, String name,
                      String created) {
        mEngineVersion = engineVersion;
        mBaseVersion = baseVersion;
        mName = name;
        mCreated = created;
    }

    public String getBaseVersion() {
        return mBaseVersion;
    }

    public String getCreated() {
        return mCreated;
    }

    /**
     * Splits on literal dots and parses the first part, so "3.14.2" gives 3; a non-numeric first
     * part throws NumberFormatException.
     */
    public int getMajorVersion() {
        int version = 0;
        String[] versions = getStringEngineVersion().split("\\.");
        if (versions != null) {
            version = Integer.parseInt(versions[0]);
        }
        return version;
    }

    /**
     * Parses the second dot-separated part, so "3.14.2" gives 14; a version with no dot, such as
     * "3", throws ArrayIndexOutOfBoundsException.
     */
    public int getMinorVersion() {
        int version = 0;
        String[] versions = getStringEngineVersion().split("\\.");
        if (versions != null) {
            version = Integer.parseInt(versions[1]);
        }
        return version;
    }

    /**
     * The interface methods delegate to the parsing getters, so each call splits the string again.
     */
    @Override
    public int getMajor() {
        return getMajorVersion();
    }

    @Override
    public int getMinor() {
        return getMinorVersion();
    }

    public String getName() {
        return mName;
    }

    public String getStringEngineVersion() {
        return mEngineVersion;
    }
}
