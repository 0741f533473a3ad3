/*
 * Subclass of PrcNameSource that only passes the context to its superclass.
 */
package app.dictionary.manager;

import android.content.Context;

public class DictionaryManager3 extends PrcNameSource {

    public DictionaryManager3(Context context) {
        super(context);
    }
}
