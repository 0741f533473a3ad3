/*
 * Gson-mapped holder for one string-to-string map read from "licenseMap".
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class EacProperties {
    @SerializedName("licenseMap")
    public Map<String, String> licenseMap;
}
