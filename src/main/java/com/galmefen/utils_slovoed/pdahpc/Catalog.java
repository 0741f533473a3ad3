/*
 * Root object of the catalog JSON as Gson maps it: an id, an odapi_support_mode string, and nested
 * locale, extra, about and generic-data objects. Only the about object has a setter, so it alone
 * can be swapped through an accessor after parsing. The other fields are reached through getters
 * or their public fields.
 */
package com.galmefen.utils_slovoed.pdahpc;

import com.google.gson.annotations.SerializedName;

public final class Catalog {
    @SerializedName("id")
    public String id;

    @SerializedName("odapi_support_mode")
    public String odapiSupportMode;

    @SerializedName("locale")
    public LocaleData locale;

    @SerializedName("extra")
    public Extra extra;

    @SerializedName("about")
    public CatalogAbout about;

    @SerializedName("generic_data")
    public GenericData genericData;



    public String getId() {
        return id;
    }

    public String getOdapiSupportMode() {
        return odapiSupportMode;
    }

    public LocaleData getLocale() {
        return locale;
    }

    public Extra getExtra() {
        return extra;
    }

    public CatalogAbout getAbout() {
        return about;
    }

    public void setAbout(CatalogAbout about) {
        this.about = about;
    }

    public GenericData getGenericData() {
        return genericData;
    }
}
