/*
 * Builds one flat list from an optional header, a main item list and extra items, and also keeps
 * the three parts as separate fields.
 */
package app.dictionary.manager;

import app.dictionary.manager.component.DictionaryComponent;

import java.util.ArrayList;
import java.util.List;

public class CombinedItemList extends ArrayList<DictionaryComponent>{
    public final DictionaryComponent header;
    public final List items;
    public final List extraItems;

    /**
     * The flat order is header, then items, then extra items, and any null part is skipped, so all
     * three null gives an empty list; the presenter argument is not stored.
     */
    public CombinedItemList(DictionaryDetailsPresenter ddp, DictionaryComponent _header, List _items, List _extraItems) {
        this.header = _header;
        this.items = _items;
        this.extraItems = _extraItems;

        if (header != null) {
            this.add(header);
        }

        if (items != null) {
            this.addAll(items);
        }

        if (extraItems != null) {
            this.addAll(extraItems);
        }
    }
}
