/*
 * Abstract migrator for history data, built through MigratorBuilder from a context, settings and a
 * dictionary manager. It is then asked whether work is pending, told to migrate into a target, and
 * observed for completion.
 */
package app.history.migration;

import android.content.Context;

import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;

import io.reactivex.Observable;

public abstract class HistoryMigratorBase
{

    public interface MigratorTarget
    {
    };

    public interface MigratorBuilder
    {

        MigratorBuilder withContext(Context context);

        MigratorBuilder withSettings(SettingsManager2 settingsManager);

        MigratorBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager2);

        HistoryMigratorBase build();

    }


    public abstract void migrate(final MigratorTarget historyManager);

    public abstract boolean isMigrationPending();

    /**
     * Defaults to isMigrationPending, so a subclass that overrides only that method drives both
     * checks.
     */
    public boolean isAvailable() {
        return isMigrationPending();
    }

    public abstract Observable<Boolean> getCompletedObservable();

}
