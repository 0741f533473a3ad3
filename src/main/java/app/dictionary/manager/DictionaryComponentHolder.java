/*
 * Component provider holding a FileSizeFormatter in its public storage field.
 */
package app.dictionary.manager;

import app.dictionary.manager.model.DictionaryComponentProvider;

public class DictionaryComponentHolder implements DictionaryComponentProvider {
    public FileSizeFormatter storage = new FileSizeFormatter();
}
