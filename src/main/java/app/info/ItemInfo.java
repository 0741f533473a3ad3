/*
 * Base value for items tied to a language number and a component source; equality and hashing use
 * both fields.
 */
package app.info;

import app.dictionary.source.ComponentSource;

public abstract class ItemInfo {
    public int langFrom;
    public ComponentSource location;

    public ItemInfo(int id, ComponentSource loc) {
        this.langFrom = id;
        this.location = loc;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Because the classes must match exactly, a MorphoInfo and a PictureInfo with the same
        // language and location are never equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemInfo other = (ItemInfo) obj;
        if (!other.location.equals(this.location) || other.langFrom != this.langFrom) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // location must be non-null here and in equals.
        int hash = this.langFrom;
        return this.location.hashCode() + hash;
    }
}
