/*
 * Resolves sound-icon asset URLs from one shared array of file names. init fills the array by
 * listing the "soundIcon" asset folder, and both lookups scan it in listing order for the first
 * name containing the prefix plus "_base" or "_playing". They return the asset base URL followed
 * by that name, or "" if none matches, so before init runs every lookup returns "".
 */
package com.galmefen.utils_slovoed.extSoundIcon;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;

public final class ExtSoundIconUtils {
    public static final String base = "file:///android_asset/soundIcon/";

    public static String[] availableIcon = new String[0];

    public static String[] getAvailableIcons() {
        return availableIcon;
    }

    public static String getBaseIconPath(String path) {
        // This is a substring test rather than an exact match, so "en" matches "en_base.png" and
        // also "ten_base.png", whichever the listing gives first.
        for (String icon : availableIcon) {
            if (icon.contains(path + "_base")) {
                return Intrinsics.stringPlus(base, icon);
            }
        }
        return "";
    }

    public static String getPlayIconPath(String path) {
        for (String icon : availableIcon) {
            if (icon.contains(path + "_playing")) {
                return Intrinsics.stringPlus(base, icon);
            }
        }
        return "";
    }

    public static void init(Context context) {
        try {
            availableIcon = context.getAssets().list("soundIcon");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
