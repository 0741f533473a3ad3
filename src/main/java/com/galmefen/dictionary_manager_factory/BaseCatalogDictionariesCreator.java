/*
 * Reads the product catalogue shipped with the application and turns products into what a
 * dictionary is built from: directions, storage paths, abbreviations, and marketing data with the
 * store SKU. At construction it also loads the set of SKUs previously saved as purchased. Every
 * method that needs the catalogue goes through getCatalog, which asks PDAHPCDataParser for it on
 * each call.
 */
package com.galmefen.dictionary_manager_factory;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.utils_slovoed.pdahpc.PDAHPCDataParser;

import app.core.catalog.DictionariesInfo;
import app.dictionary.manager.MarketingData;
import app.dictionary.manager.MarketingShopping;
import app.dictionary.manager.UiCallbacks;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Reads the product catalogue that the application ships and gives what the dictionaries are made of
 */
public class BaseCatalogDictionariesCreator
{
    /** preferences where the dictionary manager keeps the SKUs found purchased, read at the next start */
    public static final String PURCHASES_PREFERENCES = "dictionary_manager_purchases";
    /**
     * Key, within PURCHASES_PREFERENCES, of the saved set of purchased SKU strings.
     */
    public static final String PURCHASED_SKUS = "purchased_skus";

    public final Context context;
    public final DictionariesInfo dictionariesInfo;
    public final UiCallbacks componentResolver;
    public final Set<String> purchasedSkus;

    public BaseCatalogDictionariesCreator(Context context, DictionariesInfo dictionariesInfo, UiCallbacks componentResolver)
    {
        this.context = context;
        this.dictionariesInfo = dictionariesInfo;
        this.componentResolver = componentResolver;
        SharedPreferences preferences = context.getSharedPreferences(PURCHASES_PREFERENCES, Context.MODE_PRIVATE);
        // The set that SharedPreferences returns must not be modified, so it is copied into a
        // HashSet. With no saved value the result is an empty set.
        this.purchasedSkus = new HashSet<>(preferences.getStringSet(PURCHASED_SKUS, Collections.<String>emptySet()));
    }

    public Catalog getCatalog()
    {
        return PDAHPCDataParser.getXmlCatalog(context);
    }

    /**
     * @return product id -> (language -> abbreviation)
     */
    public Map<String, Map<String, String>> getAbbreviationsMap()
    {
        Map<String, Map<String, String>> abbreviations = new HashMap<>();
        // A product without an abbreviations element maps to null here, not to an empty map.
        for (Map.Entry<String, Product> product : getCatalog().getProductsMap().entrySet())
        {
            abbreviations.put(product.getKey(), product.getValue().abbreviationsMap);
        }
        return abbreviations;
    }

    public DictionariesInfo.Paths getPaths(String prcId)
    {
        return new DictionariesInfo.Paths(context, prcId);
    }

    /**
     * @return the marketing data of the product: categories, the store product that sells it, free/hidden flags
     */
    public MarketingData getCatalogInfo(Product product, String prcId)
    {
        // EnumSet keeps categories in enum order and drops duplicates, so a category listed twice
        // yields one entry.
        Set<MarketingData.MarketingCategory> categories = EnumSet.noneOf(MarketingData.MarketingCategory.class);
        if (product.categories != null)
        {
            // Each piece is trimmed and upper-cased with Locale.ROOT, so the lookup does not
            // depend on the device language. Blank pieces, such as the middle one in "a,,b", are
            // skipped. A piece that names no MarketingCategory constant makes valueOf throw
            // IllegalArgumentException.
            for (String category : product.categories.split(","))
            {
                if (!category.trim().isEmpty())
                {
                    categories.add(MarketingData.MarketingCategory.valueOf(category.trim().toUpperCase(Locale.ROOT)));
                }
            }
        }
        Components components = product.getComponents();
        // Uses the full word base's prc_id when the product lists one, otherwise the given prcId;
        // dictionariesInfo.skuSuffix is then appended to form the SKU.
        String skuBase = components != null && components.getDict() != null ? components.getDict().getPrcId() : prcId;
        // Exactly one store entry is offered per dictionary.
        List<MarketingShopping> shoppings = Collections.singletonList(new MarketingShopping(skuBase + dictionariesInfo.skuSuffix, false));
        MarketingData data = new MarketingData(categories, shoppings, product.free);
        // hidden is set afterwards because the constructor takes only the categories, the
        // shoppings and the free flag.
        data.hidden = product.hidden;
        return data;
    }

    public Dictionary.Direction createDirection(int languageFrom, int languageTo)
    {
        return new Dictionary.Direction(languageFrom, languageTo, null);
    }

    /**
     * @return the number, -1 when the text is not one
     */
    public static int parseId(String text)
    {
        try
        {
            // Surrounding spaces are ignored, so " 12 " gives 12. "abc", an empty text, or a value
            // beyond int range gives -1.
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }
}
