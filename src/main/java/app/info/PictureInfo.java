/*
 * ItemInfo for picture data that also carries an sdcId string, which toString includes.
 */
package app.info;

import app.dictionary.source.ComponentSource;

public class PictureInfo extends ItemInfo {
    /**
     * Not part of equals or hashCode, so two PictureInfo values that differ only in this field
     * compare equal.
     */
    public final String sdcId;

    public PictureInfo(int id, ComponentSource loc, String sdc) {
        super(id, loc);
        this.sdcId = sdc;
    }

    public String toString() {
        StringBuilder c = new StringBuilder("PictureInfo{langFrom=");
        c.append(this.langFrom);
        c.append(", location=");
        c.append(this.location);
        c.append(", sdcId=");
        c.append(this.sdcId);
        c.append('}');
        return c.toString();
    }
}
