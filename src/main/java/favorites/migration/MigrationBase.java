/*
 * Declares a migration contract: a builder collects an app Context, settings and a dictionary
 * manager before build(), and the built migration reports whether work is pending, starts on a
 * MigrationTarget, and reports completion through an Observable<Boolean>.
 */
package favorites.migration;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;

import io.reactivex.Observable;

public abstract class MigrationBase {
    public interface MigrationTarget {}
    public interface MigrationBuilder {
        MigrationBuilder withContext(Context appContext);
        MigrationBuilder withSettings(SettingsManager2 settings);
        MigrationBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager);
        MigrationBase build();
    }

    public abstract boolean isMigrationPending();
    public abstract Observable<Boolean> observeCompletion();
    public abstract void start(MigrationTarget target);
}
