package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The about texts that the application ships (raw resource "about")
 */
public final class About {
    /** dictionary id -> (language -> text) */
    @SerializedName("product_about")
    public Map<String, Map<String, String>> productAbout;

    /** language -> text */
    @SerializedName("app_about")
    public Map<String, String> appAbout;

    public Map<String, Map<String, String>> getProductAbout() {
        return productAbout;
    }

    public Map<String, String> getAppAboutMap() {
        return appAbout;
    }
}
