/*
 * Holds a named set of dictionaries and feature arrays for icons, all starting empty, plus two
 * PictureProvider types that turn drawable resources into bitmaps. ResourceIcon decodes one
 * resource lazily, and DirectionIcon combines two drawables into one square badge. Each needs its
 * context field set before getBitmap can return anything, and each keeps the first bitmap it
 * builds.
 */
package app.dictionary.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.FeatureName;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;

import app.dictionary.manager.DictionaryPack;
import app.dictionary.manager.PictureProvider;
import app.dictionary.manager.MarkerInterface;

import java.util.HashMap;
import java.util.Map;

public final class DictionaryIconProvider implements MarkerInterface {
    public final String name;
    public final HashMap<Dictionary.DictionaryId, Dictionary> dictionaries;
    public FeatureName[] features;
    public FeatureName[] sortedFeatures;
    public Map<FeatureName, FeatureName> featureMap;
    public FeatureName[] featureArray;
    public Dictionary[] directDictionaries;
    public Dictionary[] reverseDictionaries;
    public DictionaryPack[] icons;

    public static final Map<Integer, Integer> iconMap = new HashMap();

    /**
     * Returns -1 for any key missing from the static iconMap, which every instance shares.
     */
    public final int getIconResource(int i) {
        return iconMap.containsKey(i) ? iconMap.get(i) : -1;
    }

    /**
     * Every array starts at length zero and both maps empty, so readers can iterate before any
     * data is filled in.
     */
    public DictionaryIconProvider(String name) {
        dictionaries = new HashMap();
        features = new FeatureName[0];
        sortedFeatures = new FeatureName[0];
        featureMap = new HashMap();
        featureArray = new FeatureName[0];
        directDictionaries = new Dictionary[0];
        reverseDictionaries = new Dictionary[0];
        icons = new DictionaryPack[0];
        this.name = name;
    }

    /**
     * The bitmap is decoded on the first getBitmap call that finds a context and reused after
     * that; until a context is set, getBitmap returns null.
     */
    public static class ResourceIcon implements PictureProvider {
        public Context context = null;
        public Bitmap bitmap = null;

        public final int resourceId;

        public ResourceIcon(int resourceId) {
            this.resourceId = resourceId;
        }

        @Override
        public int getId() {
            return resourceId;
        }

        @Override
        public Bitmap getBitmap() {
            if (bitmap == null && context != null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
            return bitmap;
        }
    }

    /**
     * getId reports only mainIndex; subIndex affects only the drawing.
     */
    public static class DirectionIcon implements PictureProvider {
        public Context context = null;
        public Bitmap bitmap = null;
        public final int mainIndex;
        public final int subIndex;

        public DirectionIcon(int mainIndex, int subIndex) {
            this.mainIndex = mainIndex;
            this.subIndex = subIndex;
        }

        @Override
        public int getId() {
            return mainIndex;
        }

        @Override
        public Bitmap getBitmap() {
            // Builds once, and only with a context and both indices other than -1; otherwise
            // returns the cached bitmap, which is null at first.
            if (bitmap == null && context != null && mainIndex != -1 && subIndex != -1) {
                Bitmap main = drawIcon(mainIndex, 1.f);

                // The canvas is square, 1.2857143 times the main icon's width, which leaves room
                // for the offset second icon. Example: a main icon 70 px wide gives a 90 px
                // canvas.
                int size = (int) (main.getWidth() * 1.2857143f);
                bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // a single icon is centered; otherwise a smaller second icon is drawn behind at the top right
                if (mainIndex == subIndex) {
                    // Offsets are fractions of the canvas size; with size 90, 0.11111111 gives
                    // about 10 px on both axes.
                    canvas.drawBitmap(main, size * 0.11111111f, size * 0.11111111f, null);
                } else {
                    // The second drawable is drawn at 0.6785714 of its intrinsic size and painted
                    // first, at about (42.5, 21.25) on a 90 px canvas, so the main icon painted
                    // after it overlaps it.
                    Bitmap sub = drawIcon(subIndex, 0.6785714f);

                    canvas.drawBitmap(sub, size * 0.4722222f, size * 0.2361111f, null);
                    canvas.drawBitmap(main, 0, size * 0.11111111f, null);
                }

                // Replaces the drawn bitmap with an immutable copy in the same config.
                bitmap = bitmap.copy(bitmap.getConfig(), false);
            }
            return bitmap;
        }

        /**
         * Turns on AppCompat's vector-from-resources support if it is off, so vector drawables
         * load by id, then renders the drawable into a new ARGB bitmap scaled by sizeFactor from
         * its intrinsic size.
         */
        public final Bitmap drawIcon(int resId, float sizeFactor) {
            if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled())
                AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            Drawable drawable = AppCompatResources.getDrawable(context, resId);

            int width = (int) (drawable.getIntrinsicWidth() * sizeFactor);
            int height = (int) (drawable.getIntrinsicHeight() * sizeFactor);

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            // The bounds cover the whole bitmap, so the drawable stretches to the scaled size.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }
    }

}
