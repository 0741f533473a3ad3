/*
 * Holds a list of dictionaries and tracks which one is selected, giving access by position through
 * BaseListItem. Selecting by id changes the index and notifies listeners only when a match exists
 * and differs from the current selection.
 */
package app.dictionary.picker;

import com.galmefen.dictionary_manager.Dictionary;

import app.base.list.BaseListItem;

import java.util.ArrayList;
import java.util.List;

public class DictionaryPickerAdapter extends BaseListItem
{
    public List<Dictionary> dictionaries = new ArrayList<>();

    @Override
    public int getSelectedIndex()
    {
        // A stored index outside the list counts as no selection. For example, index 5 after the
        // list shrinks to 3 items reads as -1.
        int currentItem = this.selectedIndex;
        if (currentItem < 0 || currentItem >= this.getCount())
            return -1;
        return currentItem;
    }

    @Override
    public Object getItem(int position)
    {
        return this.dictionaries.get(position);
    }

    public void selectDictionary(Dictionary.DictionaryId id)
    {
        if (id == null)
            return;

        // Integer.MIN_VALUE marks "no match", so the check below leaves the selection unchanged
        // for an unknown id.
        int newItem = Integer.MIN_VALUE;
        for (int i = 0; i < this.dictionaries.size(); i++)
        {
            if (id.equals(this.dictionaries.get(i).id))
            {
                newItem = i;
                break;
            }
        }
        if (newItem >= 0 && newItem != getSelectedIndex())
        {
            this.selectedIndex = newItem;
            notifyListeners();
        }
    }

    @Override
    public int getCount()
    {
        return this.dictionaries.size();
    }
}
