/*
 * Orders dictionaries by a count map keyed by id, highest count first, and treats any id missing
 * from the map as zero.
 */
package app.filter;

import com.galmefen.dictionary_manager.Dictionary;

import app.dictionary.manager.DictionaryInfo;

import java.util.Comparator;
import java.util.Map;

public class DictionaryCountComparator implements Comparator {
    public Map<Dictionary.DictionaryId, Integer> counts;

    public int compare(Object obj, Object obj2) {
        DictionaryInfo dictionaryInfo = (Dictionary) obj;
        DictionaryInfo dictionaryInfo2 = (Dictionary) obj2;
        Integer num = this.counts.get(dictionaryInfo.id);
        if (num == null) {
            num = 0;
        }
        Integer num2 = this.counts.get(dictionaryInfo2.id);
        if (num2 == null) {
            num2 = 0;
        }
        // Subtracting the first count from the second gives descending order; for counts 5 and 2
        // it returns -3, so the dictionary with count 5 sorts first.
        return num2.intValue() - num.intValue();
    }

    public DictionaryCountComparator(Map<Dictionary.DictionaryId, Integer> map) {
        this.counts = map;
    }
}
