/*
 * Loads two process-wide catalogs from a Context on demand and keeps them in static fields for
 * later readers.
 */
package app.dictionary.manager;

import android.content.Context;

import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import java.util.TreeMap;

public final class CatalogHolder
{
    public static Catalog catalog;
    public static com.galmefen.dictionary_manager_factory.Catalog parser;

    static
    {
        new TreeMap<>();
    }

    /**
     * Synchronized so that racing first calls load each catalog only once; a field left null by a
     * null result is retried on the next call.
     */
    public static synchronized void init(Context context)
    {
        if (null == catalog)
        {
            catalog = PDAHPCDataParser.getCatalog(context);
        }
        if (null == parser)
        {
            parser = PDAHPCDataParser.getXmlCatalog(context);
        }
    }
}
