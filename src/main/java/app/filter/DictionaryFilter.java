/*
 * Base class for the dictionary filters that holds the shared manager and offers a category lookup
 * that subclasses call from accepts. It also supplies an ordering by priority and then by title.
 * Listener registration is accepted and ignored.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.ComponentFilter;
import app.dictionary.manager.DictionaryInfo;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.MarketingData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;

public abstract class DictionaryFilter implements ComponentFilter {
    public static final Comparator<Dictionary> nameComparator = DictionaryFilter::compareDictionaries;
    public DictionaryManager2 provider;

    /**
     * Entries with top priority or priority sort ahead of plain ones, and when both flags match
     * the titles compare case-insensitively; a plain dictionary compared with one that has
     * priority falls through to the third test and returns 1, so the one with priority comes
     * first.
     */
    public static int compareDictionaries(Dictionary dictionary, Dictionary dictionary2) {
        if (dictionary.billingInfo.hasPriority() && !dictionary2.billingInfo.hasPriority() && !dictionary2.billingInfo.hasTopPriority()) {
            return -1;
        }
        if (dictionary.billingInfo.hasTopPriority() && !dictionary2.billingInfo.hasTopPriority()) {
            return -1;
        }
        if (dictionary.billingInfo.hasPriority() != dictionary2.billingInfo.hasPriority() || dictionary.billingInfo.hasTopPriority() != dictionary2.billingInfo.hasTopPriority()) {
            return 1;
        }
        return dictionary.title.getDefault().compareToIgnoreCase(dictionary2.title.getDefault());
    }

    public boolean hasAttribute(MarketingData.MarketingCategory marketingCategory, Dictionary.DictionaryId dictionaryId) {
        // Scans the manager's list in order, and that list must be an ArrayList at runtime or this
        // cast throws; the first entry with a matching id decides, and an id not in the list
        // yields false.
        Iterator it = ((ArrayList) this.provider.getDictionaries()).iterator();
        while (it.hasNext()) {
            DictionaryInfo dictionaryInfo = (Dictionary) it.next();
            if (dictionaryId.equals(dictionaryInfo.id)) {
                return dictionaryInfo.status.categories.contains(marketingCategory);
            }
        }
        return false;
    }

    public DictionaryFilter(DictionaryManager2 dictionaryManager2) {
        this.provider = dictionaryManager2;
    }

    public static DictionaryFilter fromFilter(ComponentFilter componentFilter) {
        return asFilter(componentFilter);
    }

    public static DictionaryFilter asFilter(ComponentFilter componentFilter) {
        try {
            // A ComponentFilter that is not a DictionaryFilter makes this cast throw; the
            // exception is caught, so the caller gets null.
            return (DictionaryFilter) componentFilter;
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public void addListener(FilterListener filterListener) {

    }

    @Override
    public void removeListener(FilterListener filterListener) {

    }
}
