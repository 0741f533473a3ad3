package app.dictionary.manager;

import android.content.Context;

import com.galmefen.utils_slovoed.pdahpc.Catalog;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import app.dictionary.common.data.DataParser;

import java.util.TreeMap;

public final class CatalogHolder
{
    public static Catalog catalog;
    public static DataParser parser;

    static
    {
        new TreeMap<>();
    }

    public static synchronized void init(Context context)
    {
        if (null == catalog)
        {
            catalog = PDAHPCDataParser.parseCatalog(context);
        }
        if (null == parser)
        {
            parser = PDAHPCDataParser.parseData(context);
        }
    }
}
