package app.storage;

import app.dictionary.manager.component.DictionaryComponent;

/**
 * Компонент словаря вместе с набором хранилищ
 */
public class CopyRequest {
    /**
     * Компонент словаря
     */
    public DictionaryComponent selected;

    /**
     * Набор хранилищ
     */
    public ComponentGroup storageSet;

    public CopyRequest(final DictionaryComponent selected, final ComponentGroup storageSet) {
        this.selected = selected;
        this.storageSet = storageSet;
    }
}
