/*
 * Gson target for the catalogue's about block; each field takes the JSON member named in its
 * annotation, and the getters return the maps themselves, not copies.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The about block of the app catalogue: each text by language
 */
public final class CatalogAbout {
    /**
     * A member missing from the JSON leaves its map null, so any of these getters may return null.
     */
    @SerializedName("name")
    public Map<String, String> nameMap;

    @SerializedName("copyright")
    public Map<String, String> copyrightMap;

    @SerializedName("web")
    public Map<String, String> webMap;

    @SerializedName("faq")
    public Map<String, String> faqMap;

    @SerializedName("support_email")
    public Map<String, String> supportEmailMap;

    @SerializedName("provided")
    public Map<String, String> providedMap;

    public Map<String, String> getNameMap() {
        return nameMap;
    }

    public Map<String, String> getCopyrightMap() {
        return copyrightMap;
    }

    public Map<String, String> getWebMap() {
        return webMap;
    }

    public Map<String, String> getFaqMap() {
        return faqMap;
    }

    public Map<String, String> getSupportEmailMap() {
        return supportEmailMap;
    }

    public Map<String, String> getProvidedMap() {
        return providedMap;
    }
}
