/*
 * Font description that Gson fills from the "weight", "family", "filePath" and "italic" keys. It
 * also carries a Typeface that stays Typeface.DEFAULT until setTypeface replaces it.
 */
package com.galmefen.utils_slovoed.font;

import android.graphics.Typeface;

import com.google.gson.annotations.SerializedName;

public class Font {
    @SerializedName("weight")
    public int weight;

    @SerializedName("family")
    public String family;

    @SerializedName("filePath")
    public String filePath;

    @SerializedName("italic")
    public boolean italic;

    public Typeface typeface = Typeface.DEFAULT;

    public int getWeight() {
        return weight;
    }

    public String getFamily() {
        return family;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isItalic() {
        return italic;
    }

    public Typeface getTypeface() { return typeface; }

    public void setTypeface(Typeface newTypeface) { typeface = newTypeface; }
}
