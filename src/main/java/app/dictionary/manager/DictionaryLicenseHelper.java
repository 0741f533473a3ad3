/*
 * Builds a dictionary's runtime resources and its store offers from catalog components and license
 * data. populate resolves storage sources through the DictionaryFiles field for the index,
 * morphology, sound and picture components and writes the results onto the Dictionary.
 * getPurchaseOptions and findSku intersect the SKUs sold by the dictionary's license feature with
 * the shopping ids in its marketing data. convertPeriod turns a SKU billing period into the app's
 * price period. The constructor sets both fields, and the instance methods read them.
 */
package app.dictionary.manager;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;
import com.galmefen.license_manager_api.LicenseFeature;
import com.galmefen.license_manager_api.PeriodShdd;
import com.galmefen.license_manager_api.SKU;

import app.modules.license.LicenseManager;
import app.dictionary.manager.component.DictionaryComponent;
import app.dictionary.source.ComponentSource;
import app.core.manager.LanguageUtils;
import app.info.MorphoInfo;
import app.info.PictureInfo;
import app.info.SoundInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DictionaryLicenseHelper
{
    /**
     * Resolves a component to its ComponentSource; a null result makes populate skip that
     * component.
     */
    public DictionaryFiles catalogSource;

    /**
     * Supplies the license feature, and through it the SKUs and purchase state, for a dictionary's
     * feature name.
     */
    public LicenseManager licenseManager;

    /**
     * Returns a new list of the dictionary's components whose type equals the given one, kept in
     * their original order, or an empty list for a null dictionary. type must be non-null because
     * equals is called on it.
     */
    public static List<DictionaryComponent> filterByType(Dictionary dictionary, DictionaryComponent.DictionaryComponentType type)
    {
        List<DictionaryComponent> result = new ArrayList<>();
        if (null != dictionary)
        {
            for (DictionaryComponent component : dictionary.components)
            {
                if (type.equals(component.type))
                {
                    result.add(component);
                }
            }
        }
        return result;
    }

    /**
     * Overwrites location, morphoInfos, soundInfos and pictureInfos on the given dictionary, which
     * must be non-null because getIndexComponent is called on it first. useFallbackDictOnly only
     * changes which index component is picked.
     */
    public void populate(Dictionary dictionary, boolean useFallbackDictOnly)
    {
        DictionaryComponent indexDataComponent = dictionary.getIndexComponent(useFallbackDictOnly);
        // With no index component, location keeps whatever value it already had.
        if (null != indexDataComponent)
        {
            dictionary.location = catalogSource.getSource(indexDataComponent);
        }

        List<DictionaryComponent> morphoDBs = filterByType(dictionary, DictionaryComponent.DictionaryComponentType.MORPHO);
        List<DictionaryComponent> wfDBs = filterByType(dictionary, DictionaryComponent.DictionaryComponentType.WORD_FORM);
        // Morphology entries come first and word-form entries second, so morphoInfos keeps that
        // order; components without a source are dropped.
        List<List<DictionaryComponent>> morphoCombinedDBs = new ArrayList<>(2);
        morphoCombinedDBs.add(morphoDBs);
        morphoCombinedDBs.add(wfDBs);

        dictionary.morphoInfos = new ArrayList<>(morphoDBs.size() + wfDBs.size());
        for (List<DictionaryComponent> dbs : morphoCombinedDBs)
        {
            for (DictionaryComponent component : dbs)
            {
                ComponentSource morphoSource = catalogSource.getSource(component);
                if (null != morphoSource)
                {
                    int morphoDBId = LanguageUtils.getLanguageId(component.code);
                    MorphoInfo morphoInfo = new MorphoInfo(morphoDBId, morphoSource);
                    dictionary.morphoInfos.add(morphoInfo);
                }
            }
        }

        List<DictionaryComponent> soundDBs = filterByType(dictionary, DictionaryComponent.DictionaryComponentType.SOUND);
        dictionary.soundInfos = new ArrayList<>();
        // Demo sound bases are held back and appended only after all full bases, so a full base
        // always comes before a demo.
        List<SoundInfo> soundFallbacks = new ArrayList<>();
        for (DictionaryComponent component : soundDBs)
        {
            ComponentSource sources = catalogSource.getSource(component);
            if (null != sources)
            {
                if (component.isDemo)
                {
                    soundFallbacks.add(new SoundInfo(LanguageUtils.getLanguageId(component.code), sources, component.sdcId));
                }
                else
                {
                    dictionary.soundInfos.add(new SoundInfo(LanguageUtils.getLanguageId(component.code), sources, component.sdcId));
                }
            }
        }
        // A demo base is added only if no full base has the same sdcId. For example, full sdcIds
        // {A} and demo sdcIds {A, B} give [A full, B demo]. Demos are not compared with each
        // other, so two demos with the same sdcId both stay.
        for (SoundInfo fb : soundFallbacks)
        {
            boolean duplicate = false;
            for (SoundInfo sound : dictionary.soundInfos)
            {
                if (sound.sdcId.equals(fb.sdcId))
                {
                    duplicate = true;
                }
            }
            if (!duplicate)
            {
                dictionary.soundInfos.add(fb);
            }
        }

        // Picture bases follow the same full-before-demo and sdcId rule as sound bases.
        List<DictionaryComponent> pictureDBs = filterByType(dictionary, DictionaryComponent.DictionaryComponentType.PICT);
        dictionary.pictureInfos = new ArrayList<>();
        final List<PictureInfo> pictFallbacks = new ArrayList<>();
        for (DictionaryComponent component : pictureDBs)
        {
            final ComponentSource sources = catalogSource.getSource(component);
            if (null != sources)
            {
                if (component.isDemo)
                {
                    pictFallbacks.add(new PictureInfo(LanguageUtils.getLanguageId(component.code), sources, component.sdcId));
                }
                else
                {
                    dictionary.pictureInfos.add(new PictureInfo(LanguageUtils.getLanguageId(component.code), sources, component.sdcId));
                }
            }
        }
        for (PictureInfo fb : pictFallbacks)
        {
            // check that main pict is not overshadowed by fallback
            boolean duplicate = false;
            for (PictureInfo pict : dictionary.pictureInfos)
            {
                if (pict.sdcId.equals(fb.sdcId))
                {
                    duplicate = true;
                }
            }
            if (!duplicate)
            {
                dictionary.pictureInfos.add(fb);
            }
        }
    }

    /**
     * Lists the prices of SKUs that meet three conditions: the dictionary's license feature sells
     * them, they are of the requested kind (subscription or one-time), and their id is among the
     * dictionary's shopping ids. The list is empty if the feature name is empty, the feature or
     * its SKU array is missing, or status is null or has no shoppings. The order follows the
     * feature's SKU array.
     */
    public final List<DictionaryPrice> getPurchaseOptions(DictionaryInfo dictionaryInfo, boolean isSubscription)
    {
        List<DictionaryPrice> purchaseOptions = new ArrayList<>();

        // products available for sale
        SKU[] productsForSale = null;
        // getFeatureName must return a non-null value, since isEmpty is called on it.
        FeatureName featureName = dictionaryInfo.getFeatureName();
        if (!featureName.isEmpty())
        {
            LicenseFeature feature = licenseManager.getFeature(featureName);
            if (null != feature)
            {
                productsForSale = feature.getSKU();
            }
        }

        // ids of offers to which the dictionary belongs
        Set<String> marketProductsWithDictionary = new TreeSet<>();
        // The TreeSet removes duplicate shopping ids and gives fast lookup in the SKU loop below.
        MarketingData status = dictionaryInfo.status;
        if (null != status)
        {
            for (MarketingShopping shopping : status.shoppings)
            {
                marketProductsWithDictionary.add(shopping.id);
            }
        }
        if (null != productsForSale && !marketProductsWithDictionary.isEmpty())
        {
            for (SKU product : productsForSale)
            {
                // SKU of the requested kind to which the dictionary is tied
                if (null != product && product.isSubscription() == isSubscription && marketProductsWithDictionary.contains(product.getId()))
                {
                    DictionaryPrice price;
                    // Subscriptions carry a billing period converted by convertPeriod; one-time
                    // purchases carry only the value and the currency.
                    if (product.isSubscription())
                    {
                        DictionaryPrice.PeriodSubscription period = convertPeriod(product.getPeriod());
                        price = new DictionaryPrice(product.getPriceValue(), product.getPriceCurrency(), period);
                    }
                    else
                    {
                        price = new DictionaryPrice(product.getPriceValue(), product.getPriceCurrency());
                    }
                    purchaseOptions.add(price);
                }
            }
        }

        return purchaseOptions;
    }

    public DictionaryLicenseHelper(LicenseManager licenseManager, DictionaryFiles catalogSource)
    {
        this.catalogSource = catalogSource;
        this.licenseManager = licenseManager;
    }

    /**
     * Returns the first non-subscription SKU of the dictionary's feature whose id is among the
     * dictionary's shopping ids, or null. A SKU is only looked for when the feature state is
     * AVAILABLE or the purchased SKU is a subscription that will not renew, so a lapsing
     * subscription still leaves a one-time SKU on offer.
     */
    public SKU findSku(DictionaryInfo info)
    {
        SKU result = null;

        LicenseFeature feature = null;
        FeatureName featureName = info.getFeatureName();
        if (!featureName.isEmpty())
        {
            feature = licenseManager.getFeature(featureName);
        }

        // all shopping ID-s to which the dictionary belongs
        Set<String> shoppingIds = new TreeSet<>();
        MarketingData status = info.status;
        if (null != status)
        {
            for (MarketingShopping shopping : status.shoppings)
            {
                shoppingIds.add(shopping.id);
            }
        }
        if (null != feature && !shoppingIds.isEmpty())
        {
            // purchased subscription that will not renew
            SKU purchasedSku = feature.getSku(feature.getPurchase());
            // If getSku returns null, the flag is false and only the AVAILABLE state can open the
            // search.
            boolean notAutoRenewing = purchasedSku != null && purchasedSku.isSubscription() && !feature.getPurchase().isAutoRenewing();
            if (LicenseFeature.State.AVAILABLE.equals(feature.getState()) || notAutoRenewing)
            {
                SKU[] productsForSale = feature.getSKU();
                if (null != productsForSale)
                {
                    for (SKU product : productsForSale)
                    {
                        // found non-subscription SKU to which this dictionary is tied
                        if (null != product && !product.isSubscription() && shoppingIds.contains(product.getId()))
                        {
                            result = product;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Maps a period to a single unit, checked in the order years, months, then whole weeks of
     * days, and drops any remainder. Examples: 1 year 6 months gives 1 YEAR, 3 months gives 3
     * MONTH, 10 days gives 1 WEEK, and a null period gives 0 WEEK.
     */
    public static app.dictionary.manager.DictionaryPrice.PeriodSubscription convertPeriod(PeriodShdd period)
    {
        if (null == period)
        {
            // just zero 'free' period
            return new DictionaryPrice.PeriodSubscription(0, DictionaryPrice.Period.WEEK);
        }
        else
        {
            // periods shorter than a week stay weekly with zero count
            DictionaryPrice.Period pricePeriod = DictionaryPrice.Period.WEEK;
            int count = 0;
            if (period.getYears() > 0)
            {
                pricePeriod = DictionaryPrice.Period.YEAR;
                count = period.getYears();
            }
            else if (period.getMonths() > 0)
            {
                pricePeriod = DictionaryPrice.Period.MONTH;
                count = period.getMonths();
            }
            else if (period.getDays() > 0 && (period.getDays() / 7) > 0)
            {
                count = period.getDays() / 7;
            }
            return new DictionaryPrice.PeriodSubscription(count, pricePeriod);
        }
    }
}
