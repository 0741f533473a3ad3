/*
 * Abstract factory whose nested Builder takes an Android context, a settings manager and a
 * dictionary manager, and whose build call produces the factory.
 */
package app.component;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;

public abstract class ComponentFactory {
    public interface Builder {
        ComponentFactory build();
        Builder setContext(Context context);
        Builder setSettings(SettingsManager2 setting);
        Builder registerDictionaryManager(DictionaryManager2 dictionaryManager);
    }
}
