package com.galmefen.history_manager.migration;

import android.content.Context;
import android.util.Pair;

import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.DictionaryManagerImpl;
import app.history.migration.HistoryMigratorBase;
import app.core.settings.SettingsManager2;
import app.core.settings.exceptions.SettingsReadException;
import app.core.settings.exceptions.SettingsTypeException;
import app.core.settings.exceptions.SettingsWriteException;

import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.dictionary_manager.Dictionary.DictionaryId;
import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.native_engine.PersistentArticle;

import d.u.q;

import f.a.h_2;
import f.a.o;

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

    private static final String IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY = "IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY";

    public static final d.u.y.b MIGRATION_9_10 = new d.u.y.b(9, 10) {
        @Override
        public void a(d.w.a.b _db) {
            // no schema changes between versions 9 and 10
        }
    };

    public Context context;
    public SettingsManager2 settingsManager;
    public DictionaryManager2 dictionaryManager;

    public final List<Dictionary.DictionaryId> pendingDictionaryIds = new ArrayList<>();

    public final f.a.h0.b<Boolean> migrationResult = new f.a.h0.b<>();

    public HashSet<Dictionary.DictionaryId> migratedDictionaryIds = new HashSet<>();

    public HistoryOldSlovoedMigrationHelper(
        Context context,
        DictionaryManager2 dictionaryManager2,
        SettingsManager2 settingsManager) {
        super();

        if (context == null || dictionaryManager2 == null || settingsManager == null) {
            throw new IllegalArgumentException("The constructor parameters"
                + (context == null ? " 'Context' " : "")
                + (dictionaryManager2 == null ? " 'DictionaryManagerAPI' " : "")
                + (settingsManager == null ? " 'SettingsManagerAPI' " : "")
                + "cannot be null!");
        }

        this.context = context.getApplicationContext();

        this.settingsManager = settingsManager;
        this.dictionaryManager = dictionaryManager2;

        try {
            migratedDictionaryIds.addAll(Arrays.asList(settingsManager.load(IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY, new DictionaryId[0])));
        } catch (SettingsTypeException | SettingsReadException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isMigrationPending() {
        return ((DictionaryManagerImpl)dictionaryManager).initialized && !getUnmigratedDictionaryIds().isEmpty();
    }

    @Override
    public void migrate(final HistoryMigratorBase.MigratorTarget target) {

        if (!isMigrationPending()) {
            migrationResult.d(true);
            return;
        }

        if (!pendingDictionaryIds.isEmpty()) {
            return;
        }

        pendingDictionaryIds.addAll(getUnmigratedDictionaryIds());
        final List<DictionaryId> migratedDictionaryIds = new ArrayList<>(pendingDictionaryIds);

        final List<Pair<Long, PersistentArticle>> sortedPairs = new LinkedList<>();

        for (final DictionaryId dictionaryId : pendingDictionaryIds) {

            final HistoryMigrationDatabase database = getDatabase(dictionaryId);

            database.getDao().getAll().f(f.a.g0.a.c).d(new f.a.i0.a() {
                @Override
                public void d(Object historyItems) {

                    List<HistoryItem> items = (List<HistoryItem>) historyItems;
                    for (HistoryItem item : items) {
                        final PersistentArticle persistentArticle = new PersistentArticle(dictionaryId.mId, item.engine, null);

                        synchronized (sortedPairs) {
                            sortedPairs.add(new Pair<>(item.timestamp, persistentArticle));
                        }
                    }

                    finish();
                }

                @Override
                public void a(Throwable e) {
                    finish();
                }

                @Override
                public void b() {
                    finish();
                }

                public final void finish() {

                    if (database.o()) {
                        database.d();
                    }

                    synchronized (pendingDictionaryIds) {
                        pendingDictionaryIds.remove(dictionaryId);
                        if (pendingDictionaryIds.isEmpty()) {

                            //sort list by ascending timestamp
                            List<Pair<Long, PersistentArticle>> sortedList = new LinkedList<>(sortedPairs);
                            Collections.sort(sortedList, (o1, o2) -> {
                                long diff = o1.first - o2.first;
                                return diff > 0L ? 1 : diff < 0L ? -1 : 0;
                            });

                            try {
                                ((BaseDBHistoryManager) target).saveMigratedArticles(sortedList);

                                deleteOldDatabases(migratedDictionaryIds);

                                HistoryOldSlovoedMigrationHelper.this.migratedDictionaryIds.addAll(migratedDictionaryIds);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            try {
                                settingsManager.save(IS_HISTORY_OLD_SLOVOED_MIGRATION_COMPLETED_KEY, HistoryOldSlovoedMigrationHelper.this.migratedDictionaryIds.toArray(new DictionaryId[0]), false);
                            } catch (SettingsReadException | SettingsWriteException e) {
                                e.printStackTrace();
                            }

                            migrationResult.d(true);
                        }
                    }

                    // cancel the upstream subscription
                    f.a.e0.i.b.b(b_3);
                }
            });
        }
    }

    public void deleteOldDatabases(List<DictionaryId> migratedDictionaryIds) {

        for (final DictionaryId dictionaryId : migratedDictionaryIds) {
            final HistoryMigrationDatabase database = getDatabase(dictionaryId);
            database.getDao().deleteAll().g(f.a.g0.a.c).a(new f.a.d_2() {

                public f.a.b0.c_2 disposable;

                @Override
                public void c(f.a.b0.c_2 d) {
                    disposable = d;
                }

                @Override
                public void a(Throwable e) {
                    finish();
                }

                @Override
                public void b() {
                    finish();
                }

                public final void finish() {

                    if (database.o()) {
                        database.d();
                    }

                    if (disposable != null && !disposable.j()) {
                        disposable.f();
                    }
                }
            });
        }
    }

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
    public o<Boolean> getCompletedObservable() {
        return migrationResult;
    }

    public static class HistoryItem {
        public Long timestamp;
        public byte[] engine;
    }

    public interface HistoryMigrationDao {

        h_2<List<HistoryItem>> getAll();

        f.a.b deleteAll();
    }

    public static abstract class HistoryMigrationDatabase extends q {

        public abstract HistoryMigrationDao getDao();
    }

    public final HistoryMigrationDatabase getDatabase(DictionaryId dictionaryId) {
        q.a builder = c.a.b.a.b.y(
            context.getApplicationContext(),
            HistoryMigrationDatabase.class,
            "items_" + dictionaryId);
        builder.a(MIGRATION_9_10);
        return (HistoryMigrationDatabase) builder.b();
    }

    public static class Builder implements HistoryMigratorBase.MigratorBuilder {

        public Context context;
        public SettingsManager2 settingsManager;
        public DictionaryManager2 dictionaryManager;

        @Override
        public HistoryMigratorBase.MigratorBuilder withContext(Context context) {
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
