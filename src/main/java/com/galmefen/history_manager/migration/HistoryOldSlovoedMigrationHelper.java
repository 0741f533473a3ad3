/*
 * Moves history entries out of older per-dictionary Room files, each named "items_" plus a
 * dictionary id, into the history manager. migrate collects the dictionaries not yet recorded as
 * migrated and reads each file's rows on the io scheduler in parallel. The reader that finishes
 * last sorts all gathered entries by timestamp, hands them to the target, empties the old files
 * and saves the migrated ids to settings. pendingDictionaryIds is shared by those reader threads:
 * it is non-empty while a run is in progress and is the lock for the final merge. Callers learn
 * that a run has ended through the subject returned by getCompletedObservable.
 */
package com.galmefen.history_manager.migration;

import android.content.Context;
import android.util.Pair;

import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.history.migration.HistoryMigratorBase;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsTypeException;
import app.settings.exceptions.SettingsWriteException;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.native_engine.PersistentArticle;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import d.u.q;
import androidx.sqlite.db.SupportSQLiteDatabase;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Helper class for migrating history items from the old per-dictionary databases into the history manager.
 */
@SuppressWarnings("WeakerAccess")
public class HistoryOldSlovoedMigrationHelper extends HistoryMigratorBase {

    /**
     * Settings key for the array of migrated dictionary ids; the constructor loads that array and
     * each finished run saves it.
     */
    private static final String IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY = "IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY";

    /**
     * Added by getDatabase so Room has a path from version-9 files to the version-10 schema
     * instead of refusing to open them.
     */
    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase _db) {
            // no schema changes between versions 9 and 10
        }
    };

    public Context context;
    public SettingsManager2 settingsManager;
    public DictionaryManager2 dictionaryManager;

    /**
     * Ids whose old file is still being read. The list is non-empty while a run is in progress,
     * and finish also synchronizes on it.
     */
    public final List<Dictionary.DictionaryId> pendingDictionaryIds = new ArrayList<>();

    /**
     * Emits true when a run ends or when nothing needs migrating. A PublishSubject replays
     * nothing, so an observer must subscribe before migrate to see the value.
     */
    public final PublishSubject<Boolean> migrationResult = PublishSubject.create();

    /**
     * Ids loaded from settings plus those added after a successful save;
     * getUnmigratedDictionaryIds leaves them out.
     */
    public HashSet<Dictionary.DictionaryId> migratedDictionaryIds = new HashSet<>();

    public HistoryOldSlovoedMigrationHelper(
        Context context,
        DictionaryManager2 dictionaryManager2,
        SettingsManager2 settingsManager) {
        super();

        // Names every missing argument; for example, a null context and a null settings manager
        // give "The constructor parameters 'Context'  'SettingsManagerAPI' cannot be null!".
        if (context == null || dictionaryManager2 == null || settingsManager == null) {
            throw new IllegalArgumentException("The constructor parameters"
                + (context == null ? " 'Context' " : "")
                + (dictionaryManager2 == null ? " 'DictionaryManagerAPI' " : "")
                + (settingsManager == null ? " 'SettingsManagerAPI' " : "")
                + "cannot be null!");
        }

        // Only the application context is kept; getDatabase later uses it to open the old files.
        this.context = context.getApplicationContext();

        this.settingsManager = settingsManager;
        this.dictionaryManager = dictionaryManager2;

        try {
            // If loading fails, the stack trace is printed and the set stays empty, so every
            // dictionary counts as unmigrated.
            migratedDictionaryIds.addAll(Arrays.asList(settingsManager.load(IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY, new DictionaryId[0])));
        } catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMigrationPending() {
        // The cast means dictionaryManager must be a DictionaryManagerImpl, or a
        // ClassCastException is thrown. Migration is pending only once the manager is initialized
        // and at least one dictionary id is unrecorded.
        return ((DictionaryManagerImpl)dictionaryManager).initialized && !getUnmigratedDictionaryIds().isEmpty();
    }

    @Override
    public void migrate(final HistoryMigratorBase.MigratorTarget target) {

        // When nothing needs migrating, true is emitted at once so observers are not left waiting.
        if (!isMigrationPending()) {
            migrationResult.onNext(true);
            return;
        }

        // A run is already in progress. This call returns without emitting, and the value comes
        // when that run ends.
        if (!pendingDictionaryIds.isEmpty()) {
            return;
        }

        pendingDictionaryIds.addAll(getUnmigratedDictionaryIds());
        // Snapshot of this run's ids, shadowing the field. pendingDictionaryIds is drained as
        // readers finish, but this copy is still needed to delete the old data and record success.
        final List<DictionaryId> migratedDictionaryIds = new ArrayList<>(pendingDictionaryIds);

        // Every reader callback adds to this list from an io thread, so each add is synchronized
        // on it.
        final List<Pair<Long, PersistentArticle>> sortedPairs = new LinkedList<>();

        // Loops over a copy because finish may remove ids from pendingDictionaryIds on another
        // thread while this loop is still subscribing.
        for (final DictionaryId dictionaryId : new ArrayList<>(pendingDictionaryIds)) {

            final HistoryMigrationDatabase database = getDatabase(dictionaryId);

            // The subscriber is raw, so onNext receives an Object that is cast back to the row
            // list.
            database.getDao().getAll().subscribeOn(Schedulers.io()).subscribe(new DisposableSubscriber() {
                @Override
                public void onNext(Object historyItems) {

                    List<HistoryItem> items = (List<HistoryItem>) historyItems;
                    for (HistoryItem item : items) {
                        // Each row becomes a pair of its timestamp and an article built from the
                        // dictionary's mId and the row's engine bytes.
                        final PersistentArticle persistentArticle = new PersistentArticle(dictionaryId.mId, item.engine, null);

                        synchronized (sortedPairs) {
                            sortedPairs.add(new Pair<>(item.timestamp, persistentArticle));
                        }
                    }

                    // finish runs after the first list arrives, so only one emission of getAll is
                    // used per dictionary.
                    finish();
                }

                @Override
                public void onError(Throwable e) {
                    // A failing dictionary still counts as finished, so its rows are left out and
                    // the run can still end.
                    finish();
                }

                @Override
                public void onComplete() {
                    finish();
                }

                public final void finish() {

                    if (database.o()) {
                        database.d();
                    }

                    // Holding this lock makes the removal and the emptiness check one step, so the
                    // merge starts once the last pending id has been removed.
                    synchronized (pendingDictionaryIds) {
                        pendingDictionaryIds.remove(dictionaryId);
                        if (pendingDictionaryIds.isEmpty()) {

                            //sort list by ascending timestamp
                            List<Pair<Long, PersistentArticle>> sortedList = new LinkedList<>(sortedPairs);
                            // Example: timestamps 1500 and 1200 give a diff of 300 and a result of
                            // 1, so the 1200 entry comes first. Equal timestamps keep their order
                            // because Collections.sort is stable, and a null timestamp throws
                            // NullPointerException on unboxing.
                            Collections.sort(sortedList, (o1, o2) -> {
                                long diff = o1.first - o2.first;
                                return diff > 0L ? 1 : diff < 0L ? -1 : 0;
                            });

                            // The target must be a BaseDBHistoryManager. If saving throws
                            // IOException, nothing is deleted and no id is recorded, so the next
                            // migrate tries those dictionaries again.
                            try {
                                ((BaseDBHistoryManager) target).saveMigratedArticles(sortedList);

                                deleteOldDatabases(migratedDictionaryIds);

                                HistoryOldSlovoedMigrationHelper.this.migratedDictionaryIds.addAll(migratedDictionaryIds);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            // Runs whether or not the save succeeded and stores the current set; a
                            // write failure only prints its stack trace.
                            try {
                                settingsManager.save(IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY, HistoryOldSlovoedMigrationHelper.this.migratedDictionaryIds.toArray(new DictionaryId[0]), false);
                            } catch (SettingsReadException | SettingsWriteException e) {
                                e.printStackTrace();
                            }

                            // true is emitted even when saving the articles failed.
                            migrationResult.onNext(true);
                        }
                    }

                    // cancel the upstream subscription
                    dispose();
                }
            });
        }
    }

    /**
     * Starts one deleteAll per dictionary on the io scheduler and returns without waiting; errors
     * only end that deletion.
     */
    public void deleteOldDatabases(List<DictionaryId> migratedDictionaryIds) {

        for (final DictionaryId dictionaryId : migratedDictionaryIds) {
            final HistoryMigrationDatabase database = getDatabase(dictionaryId);
            database.getDao().deleteAll().subscribeOn(Schedulers.io()).subscribe(new CompletableObserver() {

                // Captured in onSubscribe so that finish can dispose the subscription once the
                // deletion has ended.
                public Disposable disposable;

                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onError(Throwable e) {
                    finish();
                }

                @Override
                public void onComplete() {
                    finish();
                }

                public final void finish() {

                    if (database.o()) {
                        database.d();
                    }

                    if (disposable != null && !disposable.isDisposed()) {
                        disposable.dispose();
                    }
                }
            });
        }
    }

    /**
     * Returns the ids of all dictionaries known to the manager, in the manager's order, minus
     * those in migratedDictionaryIds. HashSet membership relies on DictionaryId's equals and
     * hashCode.
     */
    public final List<DictionaryId> getUnmigratedDictionaryIds() {

        List<DictionaryId> unmigratedDictionaryIds = new ArrayList<>();

        for (Dictionary dictionary : dictionaryManager.getDictionaries()) {
            if (!migratedDictionaryIds.contains(dictionary.id)) {
                unmigratedDictionaryIds.add(dictionary.id);
            }
        }

        return unmigratedDictionaryIds;
    }

    @Override
    public Observable<Boolean> getCompletedObservable() {
        // Returns the subject itself, so an observer sees every later emission.
        return migrationResult;
    }

    /**
     * One row read from an old file: the timestamp orders the merged entries and the engine bytes
     * go into a PersistentArticle.
     */
    public static class HistoryItem {
        public Long timestamp;
        public byte[] engine;
    }

    public interface HistoryMigrationDao {

        Flowable<List<HistoryItem>> getAll();

        Completable deleteAll();
    }

    public static abstract class HistoryMigrationDatabase extends q {

        public abstract HistoryMigrationDao getDao();
    }

    /**
     * Builds a new database instance on each call. The file name is "items_" followed by the
     * DictionaryId's toString.
     */
    public final HistoryMigrationDatabase getDatabase(DictionaryId dictionaryId) {
        RoomDatabase.Builder<HistoryMigrationDatabase> builder = Room.databaseBuilder(
            context.getApplicationContext(),
            HistoryMigrationDatabase.class,
            "items_" + dictionaryId);
        builder.addMigrations(MIGRATION_9_10);
        return (HistoryMigrationDatabase) builder.build();
    }

    /**
     * Collects the three dependencies; build passes them to the constructor, which throws
     * IllegalArgumentException if any is unset.
     */
    public static class Builder implements HistoryMigratorBase.MigratorBuilder {

        public Context context;
        public SettingsManager2 settingsManager;
        public DictionaryManager2 dictionaryManager;

        @Override
        public HistoryMigratorBase.MigratorBuilder withContext(Context context) {
            // Passing null here throws NullPointerException in this method rather than in the
            // constructor.
            this.context = context.getApplicationContext();
            return this;
        }

        @Override
        public HistoryMigratorBase.MigratorBuilder withSettings(SettingsManager2 settingsManager) {
            this.settingsManager = settingsManager;
            return this;
        }

        @Override
        public HistoryMigratorBase.MigratorBuilder registerDictionaryManager(DictionaryManager2 dictionaryManager) {
            this.dictionaryManager = dictionaryManager;
            return this;
        }

        @Override
        public HistoryMigratorBase build() {
            return new HistoryOldSlovoedMigrationHelper(context, dictionaryManager, settingsManager);
        }
    }
}
