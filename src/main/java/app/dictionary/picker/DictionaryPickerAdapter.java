package app.dictionary.picker;

import com.galmefen.dictionary_manager.Dictionary;

import app.paging.BaseListItem;

import java.util.ArrayList;
import java.util.List;

public class DictionaryPickerAdapter extends BaseListItem
{
    public List<Dictionary> dictionaries = new ArrayList<>();

    @Override
    public int getCurrentPosition()
    {
        int currentItem = this.position;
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

        int newItem = Integer.MIN_VALUE;
        for (int i = 0; i < this.dictionaries.size(); i++)
        {
            if (id.equals(this.dictionaries.get(i).id))
            {
                newItem = i;
                break;
            }
        }
        if (newItem >= 0 && newItem != getCurrentPosition())
        {
            this.position = newItem;
            dispatchInvalidate();
        }
    }

    @Override
    public int getCount()
    {
        return this.dictionaries.size();
    }
}
