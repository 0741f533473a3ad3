/*
 * Locale settings from the catalog JSON: a list of locale strings, a default, and use_system kept
 * as unparsed text. The default is stored in default_ because default is a Java keyword.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public final class LocaleData {
    @SerializedName("list")
    public String[] list;

    @SerializedName("default")
    public String default_;

    @SerializedName("use_system")
    public String useSystem;



    public String getDefault() {
        return default_;
    }

    public String getUseSystem() {
        return useSystem;
    }

    public String[] getList() {
        return list;
    }
}
