/*
 * Moves history entries kept as an article array under a settings key into a database-backed
 * history manager, and records in settings that this has been done. The builder supplies only the
 * settings manager, and the constructor reads the stored completion flag. migrate copies the
 * entries on an IO thread, giving each one a timestamp, then clears the old key, saves the flag
 * and emits true. The flag is also emitted when migrate is called after completion. Because a
 * PublishSubject delivers only to current observers, callers should subscribe to
 * getCompletedObservable before calling migrate.
 */
package app.history.migration;

import android.content.Context;
import android.util.Pair;

import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.native_engine.PersistentArticle;

import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class HistoryMigrator extends HistoryMigratorBase
{
    /**
     * Keeps only the settings manager; the context and dictionary manager are accepted and
     * dropped. build throws if withSettings was not called first, because the constructor rejects
     * null.
     */
    public static class DefaultMigratorBuilder implements MigratorBuilder
    {
        public SettingsManager2 settings;


        @Override
        public MigratorBuilder withContext(final Context context)
        {
            return this;
        }


        @Override
        public MigratorBuilder withSettings(final SettingsManager2 settings)
        {
            this.settings = settings;
            return this;
        }


        @Override
        public MigratorBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager)
        {
            return this;
        }


        @Override
        public HistoryMigratorBase build()
        {
            return new HistoryMigrator(settings);
        }
    }

    
    private static final String SAVED_HISTORY_KEY = "HISTORY_SAVE_KEY";
    
    
    private static final String KEY_IS_MIGRATION_COMPLETED = "IS_HISTORY_BASE_MANAGER_MIGRATE_COMPLETED_KEY";
    
    public final SettingsManager2 settingsManager;
    public final PublishSubject<Boolean> completionSubject = PublishSubject.create();
    /**
     * Both flags are volatile because the migration task writes them on an IO thread while callers
     * read them on their own thread.
     */
    public volatile boolean migrationCompleted = false;
    public volatile boolean migrationStarted = false;
    

    
    
    public HistoryMigrator(SettingsManager2 settingsManager)
    {
        if (settingsManager == null)
        {
            throw new IllegalArgumentException("The constructor parameters" + ((settingsManager == null) ? " 'SettingsManagerAPI' " : "") + "cannot be null!");
        }
        this.settingsManager = settingsManager;

        try
        {
            // The default is false when the key is absent. A failed read also leaves the flag
            // false, so the migration will run.
            migrationCompleted = settingsManager.load(KEY_IS_MIGRATION_COMPLETED, false);
        }
        catch (SettingsTypeException | SettingsReadException e)
        {
            e.printStackTrace();
        }
    }
    
    
    
    @Override
    public Observable<Boolean> getCompletedObservable()
    {
        return completionSubject;
    }


    @Override
    public void migrate(final MigratorTarget target)
    {
        // Already done: re-emits true so that current observers still get a completion signal.
        if (migrationCompleted)
        {
            completionSubject.onNext(true);
            return;
        }
        
        // A call made while a run is in progress returns without emitting; the running task emits
        // when it finishes.
        if (migrationStarted)
        {
            return;
        }
        migrationStarted = true;

        Completable.fromAction(
                () ->
                {
                    try
                    {
                        // A missing key yields an empty array. An empty list skips saving and
                        // clearing but still reaches markMigrationCompleted.
                        List<PersistentArticle> articleList = Arrays.asList(settingsManager.load(SAVED_HISTORY_KEY, new PersistentArticle[0]));
                        if (!articleList.isEmpty())
                        {
                            List<Pair<Long, PersistentArticle>> migratedArticles = new LinkedList<>();
                            final long timestampNow = System.currentTimeMillis();
                            for (int i = 0; i < articleList.size(); i++)
                            {
                                final PersistentArticle persistentArticle = articleList.get(i);
                                // Earlier list positions get later timestamps, one millisecond
                                // apart. With three articles and now=1000, they get 1000, 999 and
                                // 998, so their relative order is kept.
                                final long timestamp = timestampNow - i;
                                Pair<Long, PersistentArticle> migratedArticle = new Pair<>(timestamp, persistentArticle);
                                migratedArticles.add(migratedArticle);
                            }
                            
                            // The target must be a BaseDBHistoryManager, or this cast throws.
                            BaseDBHistoryManager adapter = (BaseDBHistoryManager) target;
                            adapter.saveMigratedArticles(migratedArticles);
                            
                            // Clearing comes only after a successful save, so an IOException from
                            // the save leaves the old entries stored for a later run.
                            clearSavedHistory();
                        }
                    }
                    catch (SettingsTypeException | SettingsReadException | IOException e)
                    {
                        e.printStackTrace();
                        migrationStarted = false;
                        // not saved: the migration is tried again at the next start
                        migrationCompleted = true;
                        completionSubject.onNext(true);
                        return;
                    }
                    // migrationStarted is reset before completion is signalled, so a later migrate
                    // call takes the completed branch instead of the in-progress one.
                    migrationStarted = false;
                    markMigrationCompleted();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
    
    
    @Override
    public boolean isMigrationPending()
    {
        // Reflects the in-memory flag, which can be true without a saved flag after a failed run.
        return !migrationCompleted;
    }
    
    
    public void clearSavedHistory()
    {
        try
        {
            settingsManager.save(SAVED_HISTORY_KEY, new PersistentArticle[0], true);
        }
        catch (SettingsReadException | SettingsWriteException e)
        {
            e.printStackTrace();
        }
    }
    
    
    public final void markMigrationCompleted()
    {
        try
        {
            // If this write fails, the in-memory flag is still set and true is still emitted, so
            // only the next start sees the migration as pending.
            settingsManager.save(KEY_IS_MIGRATION_COMPLETED, true, false);
        }
        catch (SettingsReadException | SettingsWriteException e)
        {
            e.printStackTrace();
        }
        
        migrationCompleted = true;
        completionSubject.onNext(true);
    }
}
