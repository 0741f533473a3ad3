package app.storage;

import app.dictionary.manager.component.DictionaryComponent;

/**
 * Компонент словаря вместе с набором хранилищ
 */
public class CopyRequest {
    /**
     * Компонент словаря
     */
    public DictionaryComponent component;

    /**
     * Набор хранилищ
     */
    public ComponentGroup storage;

    public CopyRequest(final DictionaryComponent selected, final ComponentGroup storageSet) {
        this.component = selected;
        this.storage = storageSet;
    }
}
