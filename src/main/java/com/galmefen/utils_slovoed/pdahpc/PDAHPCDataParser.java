/*
 * Loads the app's catalog lazily and caches it in static fields. The JSON Catalog comes from
 * DataUtils.readObject under the name "catalog". The XmlCatalog is parsed with Simple XML from the
 * raw resource "sou".
 */
package com.galmefen.utils_slovoed.pdahpc;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.reflect.TypeToken;

import util.json.DataUtils;

import app.util.catalog.xml.XmlCatalog;

import org.simpleframework.xml.core.Persister;

public final class PDAHPCDataParser {

    public static Catalog catalog;
    public static XmlCatalog xmlCatalog;

    public static Catalog getCatalog(final Context context) {
        // If readObject yields null, the field stays null, so the next call reads the catalog
        // again.
        if (catalog == null) {
            catalog = DataUtils.readObject(context,
                                           "catalog",
                                           new TypeToken<Catalog>() {
                                           });
        }

        return catalog;
    }

    public static XmlCatalog getXmlCatalog(final Context context) {
        if (xmlCatalog == null) {
            final Resources res = context.getResources();
            Persister serializer = new Persister();
            // getIdentifier returns 0 when no raw resource has this name. openRawResource then
            // throws inside the try, and that surfaces as the IllegalStateException below.
            int catalogResId = res.getIdentifier("sou",
                                                 "raw",
                                                 context.getPackageName());
            try {
                // The false argument disables strict mode, so XML content that XmlCatalog does not
                // map is skipped instead of failing the read.
                xmlCatalog = serializer.read(XmlCatalog.class,
                                             res.openRawResource(catalogResId),
                                             false);
            } catch (Exception pe) {
                // The cache stays null after a failure, so a later call parses again.
                throw new IllegalStateException("couldn't parse catalog", pe);
            }
        }
        return xmlCatalog;
    }

    // the catalogue under the names its readers call it
    public static Catalog parse(final Context context) {
        return getCatalog(context);
    }

    public static Catalog parseCatalog(final Context context) {
        return getCatalog(context);
    }

}
