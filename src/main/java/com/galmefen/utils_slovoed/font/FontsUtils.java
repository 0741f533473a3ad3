/*
 * Keeps one Font for each FontType, first built from a system family and style; init swaps in a
 * bundled TTF from the assets when one exists. The helpers read the typeface at call time, so text
 * styled before init gets the system fallback.
 */
package com.galmefen.utils_slovoed.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.widget.TextView;

import java.io.IOException;
import java.util.Locale;

/**
 * Applies the app's fonts to text views.
 */
public final class FontsUtils {

    public enum FontType {
        SOURCE_SANS_PRO("sans-serif", Typeface.NORMAL),
        SOURCE_SANS_PRO_SEMIBOLD("sans-serif-medium", Typeface.NORMAL),
        SOURCE_SANS_PRO_ITALIC("sans-serif", Typeface.ITALIC),
        DEJA_VU_SANS("sans-serif", Typeface.NORMAL),
        DEJA_VU_SANS_EXTRALIGHT("sans-serif-light", Typeface.NORMAL);

        public final Font font = new Font();

        FontType(String family, int style) {
            font.family = family;
            // Only the italic bit of style is kept; NORMAL gives false.
            font.italic = (style & Typeface.ITALIC) != 0;
            font.setTypeface(Typeface.create(family, style));
        }
    }

    private FontsUtils() {
    }

    /**
     * Loads the app's fonts: a font file in the assets' fonts folder replaces the system family of its type.
     */
    public static void init(Context context) {
        AssetManager assets = context.getAssets();
        for (FontType type : FontType.values()) {
            // The file name is the constant's name in lower case, e.g. DEJA_VU_SANS looks for
            // fonts/deja_vu_sans.ttf.
            String path = "fonts/" + type.name().toLowerCase(Locale.ROOT) + ".ttf";
            try {
                // Opening and closing the asset checks that it exists; only then are filePath and
                // the typeface replaced, while family keeps the system name.
                assets.open(path).close();
                type.font.filePath = path;
                type.font.setTypeface(Typeface.createFromAsset(assets, path));
            } catch (IOException e) {
                // not shipped: the system family stays
            }
        }
    }

    /**
     * @return the text with each occurrence of the part set in the font of the type
     */
    public static CharSequence setCustomFontForPartOfText(CharSequence text, String part, FontType type) {
        SpannableString result = new SpannableString(text);
        String string = text.toString();
        // Matching is case-sensitive and resumes after each match, so spans never overlap: in
        // "aaaa" with part "aa" they cover 0 to 2 and 2 to 4.
        for (int start = string.indexOf(part); start >= 0; start = string.indexOf(part, start + part.length())) {
            result.setSpan(new FontSpan(type.font.getTypeface()), start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    public static class FontSpan extends MetricAffectingSpan {
        public final Typeface typeface;

        public FontSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        /**
         * Setting the typeface for both drawing and measuring keeps the text width in line with
         * the font that is drawn.
         */
        @Override
        public void updateDrawState(TextPaint paint) {
            paint.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

    public static void setFontToTextViews(FontType type, TextView... views) {
        for (TextView view : views) {
            // Null views are skipped, so optional views can be passed directly.
            if (view != null) {
                view.setTypeface(type.font.getTypeface());
            }
        }
    }
}
