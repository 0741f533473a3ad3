/*
 * Holds a dictionary's store metadata: category tags, shopping entries, a free flag and a mutable
 * hidden flag. Both constructors copy their inputs into new mutable collections, so later changes
 * to the caller's set or list do not reach this object.
 */
package app.dictionary.manager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MarketingData
{
    public static final Long ZERO = 0L;

    public final Set<MarketingCategory> categories;
    public final List<MarketingShopping> shoppings;
    public final boolean free;
    /** not shown in the catalogue (a dictionary that others use) */
    public boolean hidden;

    public MarketingData()
    {
        // EnumSet.copyOf needs a known element type, and copying an empty EnumSet supplies it; a
        // plain empty collection would throw IllegalArgumentException.
        categories = EnumSet.copyOf((Collection<MarketingCategory>) EnumSet.noneOf(MarketingCategory.class));
        List<MarketingShopping> list = Collections.emptyList();
        shoppings = new ArrayList<>(list);
        free = false;
    }

    public MarketingData(Set<MarketingCategory> categories, List<MarketingShopping> shoppings, boolean free)
    {
        // Throws IllegalArgumentException when categories is an empty set that is not an EnumSet.
        this.categories = EnumSet.copyOf(categories);
        this.shoppings = new ArrayList<>(shoppings);
        this.free = free;
    }

    @Override
    public String toString()
    {
        return "MarketingData{" +
                "categories=" + categories +
                ", shoppings=" + shoppings +
                ", free=" + free +
                '}';
    }

    public enum MarketingCategory
    {
        FEATURED,
        BESTSELLER,
        NEW
    }
}
