/*
 * Describes one row of the drawer's dictionary list. A row is either a dictionary or an action row
 * that has text and a type.
 */
package app.navigation;

import com.galmefen.dictionary_manager.Dictionary;

/**
 * A row of the drawer's list of dictionaries: a dictionary or an action
 */
public final class DrawerEntry
{
    public final DrawerEntryType type;
    public final String text;
    /**
     * This field is null for action rows, and text is null for dictionary rows.
     */
    public final Dictionary dictionaryInfo;

    public DrawerEntry(DrawerEntryType type, String text)
    {
        this.type = type;
        this.text = text;
        this.dictionaryInfo = null;
    }

    public DrawerEntry(Dictionary dictionary)
    {
        this.type = DrawerEntryType.DICTIONARY_ITEM;
        this.text = null;
        this.dictionaryInfo = dictionary;
    }

    /**
     * Returns null for action rows, which have no dictionary.
     */
    public Dictionary.DictionaryId getDictionaryId()
    {
        return dictionaryInfo != null ? dictionaryInfo.id : null;
    }
}
