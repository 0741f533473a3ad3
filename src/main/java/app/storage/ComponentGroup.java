/*
 * Groups storage entries into a set keyed by path and answers whether none or all of them are
 * removable; several public predicates are aliases of those two checks. Equality and hash code
 * follow the set, so two groups with the same paths are equal regardless of order or flags.
 */
package app.storage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Набор хранилищ.
 */
public class ComponentGroup {
    public Set<ComponentItem> storages;

    /**
     * A group mixing removable and fixed entries makes both this and allRemovable return false.
     */
    public boolean noneRemovable() {
        boolean result = true;
        for(ComponentItem s : storages) {
            if (s.removable) {
                result = false;
            }
        }
        return result;
    }

    public boolean allRemovable() {
        boolean result = true;
        for(ComponentItem s : storages) {
            if (!s.removable) {
                result = false;
            }
        }
        return result;
    }

    /**
     * An empty list throws; entries sharing a path collapse to the first one in the list, since
     * HashSet keeps an existing element on a duplicate add.
     */
    public ComponentGroup(List<ComponentItem> storages) {
        if (storages.isEmpty()) {
            throw new IllegalStateException("List of StorageInfo is empty"); //$NON-NLS-1$
        }
        this.storages = new HashSet<>(storages);
    }

    public List<ComponentItem> getStorages() {
        // Returns a read-only copy in hash-set order, not the constructor's list order; later
        // changes to the set don't reach it.
        return Collections.unmodifiableList(new ArrayList<>(storages));
    }

    public List<ComponentItem> getItems() {
        return getStorages();
    }

    /** the device's own storage (nothing removable) */
    public boolean isInternal() {
        return noneRemovable();
    }

    public boolean isPrimary() {
        return noneRemovable();
    }

    /** removable storage (an SD card) */
    public boolean isExternal() {
        // Alias of allRemovable, as is isPreferred.
        return allRemovable();
    }

    public boolean isPreferred() {
        return allRemovable();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Exact class match, so a subclass instance is never equal.
        if ((o == null) || (ComponentGroup.class != o.getClass()))
            return false;
        ComponentGroup that = (ComponentGroup)o;
        return Objects.equals(storages, that.storages);
    }

    @Override
    public int hashCode() {
        return Objects.hash(storages);
    }
}
