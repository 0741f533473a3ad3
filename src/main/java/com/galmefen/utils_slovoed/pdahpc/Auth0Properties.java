/*
 * Gson-mapped property block holding a string-to-string license map, an integration string and an
 * environment domain.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public final class Auth0Properties {
    @SerializedName("licenseMap")
    public Map<String, String> licenseMap;

    @SerializedName("integration")
    public String integration;

    @SerializedName("environmentDomain")
    public String environmentDomain;
}
