/*
 * ItemInfo for morphology data with no extra fields; toString prints langFrom and location, for
 * example MorphoInfo{langFrom=3, location=...}.
 */
package app.info;

import app.dictionary.source.ComponentSource;

public class MorphoInfo extends ItemInfo {
    public MorphoInfo(int id, ComponentSource loc) {
        super(id, loc);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("MorphoInfo{langFrom=");
        sb.append(this.langFrom);
        sb.append(", location=");
        sb.append(this.location);
        sb.append('}');
        return sb.toString();
    }
}
