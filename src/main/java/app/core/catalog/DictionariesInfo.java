package app.core.catalog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;

import app.dictionary.manager.DictionaryPack;
import app.dictionary.manager.PictureProvider;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The dictionaries of the catalogue and their licensed features
 */
public final class DictionariesInfo
{
    /** language id -> drawable of the language (direction icons) */
    public static final Map<Integer, Integer> directionIcons = new HashMap<>();

    /** suffix of the store product id (SKU) of a dictionary: SKU = product id of its full word base + suffix */
    public final String skuSuffix;
    public final Map<Dictionary.DictionaryId, Dictionary> dictionaries = new LinkedHashMap<>();
    public Dictionary[] visibleDictionaries = new Dictionary[0];
    public Dictionary[] hiddenDictionaries = new Dictionary[0];
    public DictionaryPack[] packs = new DictionaryPack[0];
    public FeatureName[] demoFeatures = new FeatureName[0];
    public FeatureName[] fullFeatures = new FeatureName[0];
    public FeatureName[] allFeatures = new FeatureName[0];
    public final Map<FeatureName, FeatureName> demoToFullFeatures = new HashMap<>();

    public DictionariesInfo(String skuSuffix)
    {
        this.skuSuffix = skuSuffix;
    }

    /**
     * The icon of a product (drawable "ic_dictionary_&lt;product id&gt;" when the application has one)
     */
    public static final class Paths implements PictureProvider
    {
        public final Context context;
        public final int iconId;

        public Paths(Context context, String prcId)
        {
            this.context = context;
            this.iconId = context.getResources().getIdentifier("ic_dictionary_" + prcId, "drawable", context.getPackageName());
        }

        @Override
        public int getId()
        {
            return iconId;
        }

        @Override
        public Bitmap getBitmap()
        {
            return iconId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), iconId);
        }
    }
}
