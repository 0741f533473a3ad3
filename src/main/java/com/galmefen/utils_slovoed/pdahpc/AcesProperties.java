/*
 * Gson target for the JSON object under licenseMap, read as string-to-string pairs.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class AcesProperties {
    @SerializedName("licenseMap")
    public Map<String, String> licenseMap;
}
