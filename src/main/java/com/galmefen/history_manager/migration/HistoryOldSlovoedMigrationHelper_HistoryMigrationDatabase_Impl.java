/*
 * Defines the Room database for an old per-dictionary file at schema version 10. It has `history`
 * and `favorites` tables of the same twelve columns, and in each, `parent_folder_id` refers to the
 * same table's `_id` with cascading deletes. f builds the open helper, whose callback creates,
 * drops and validates both tables and turns on foreign keys at every open. e registers both tables
 * with the invalidation tracker, and getDao lazily creates one DAO for this instance.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.galmefen.history_manager.migration;

import android.content.Context;

import app.history.migration.HistoryDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.InvalidationTracker;
import d.u.q;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl extends HistoryOldSlovoedMigrationHelper.HistoryMigrationDatabase {
  /**
   * Volatile so that the DAO set under the lock in getDao is seen fully constructed by threads
   * that read it without the lock.
   */
  public volatile HistoryOldSlovoedMigrationHelper.HistoryMigrationDao _historyDao;

  @Override
  public SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
    // Version 10 is the version that MIGRATION_9_10 in HistoryOldSlovoedMigrationHelper leads to.
    // The first string must match the hash written into room_master_table, and the second is the
    // legacy hash RoomOpenHelper also accepts.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(10) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Each table's foreign key points only at itself, so the two drops can run in either
        // order.
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        List<RoomDatabase.Callback> _callbacks = HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // only checks that no registered callback is null
            if (_callbacks.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> _callbacks = HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.n(_db);
        List<RoomDatabase.Callback> _callbacks = HistoryOldSlovoedMigrationHelper_HistoryMigrationDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw null;
            }
          }
        }
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `_id` is the primary key, and `path` and `folder_flag` must not be null. Example of the
        // cascade: with rows 1 (no parent), 2 (parent 1) and 3 (parent 2), deleting row 1 also
        // deletes 2 and then 3 while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `history`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same columns as history, but here `parent_folder_id` refers to `favorites` itself, so
        // deletes never cascade across the two tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `favorites`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 must hold the same hash as the first string passed to RoomOpenHelper, and INSERT
        // OR REPLACE keeps it a single row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f3d92b94b97c2450f6c36c0e47c5009')");
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        c.a.b.a.b.A(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The expected entries mirror the twelve columns of the history CREATE statement above.
        final HashMap<String, d.u.z.b.a> _columnsHistory = new HashMap<String, d.u.z.b.a>(12);
        _columnsHistory.put("_id", new d.u.z.b.a("_id", "INTEGER", false, 1, null, 1));
        _columnsHistory.put("language", new d.u.z.b.a("language", "TEXT", false, 0, null, 1));
        _columnsHistory.put("word", new d.u.z.b.a("word", "TEXT", false, 0, null, 1));
        _columnsHistory.put("path", new d.u.z.b.a("path", "TEXT", true, 0, null, 1));
        _columnsHistory.put("time", new d.u.z.b.a("time", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("list", new d.u.z.b.a("list", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("id", new d.u.z.b.a("id", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("engine", new d.u.z.b.a("engine", "BLOB", false, 0, null, 1));
        _columnsHistory.put("folder_flag", new d.u.z.b.a("folder_flag", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("parent_folder_id", new d.u.z.b.a("parent_folder_id", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("sort_key", new d.u.z.b.a("sort_key", "TEXT", false, 0, null, 1));
        _columnsHistory.put("extras_key", new d.u.z.b.a("extras_key", "TEXT", false, 0, null, 1));
        final HashSet<d.u.z.b.b_2> _foreignKeysHistory = new HashSet<d.u.z.b.b_2>(1);
        // Mirrors the REFERENCES clause: `parent_folder_id` points to `history`.`_id`, with the
        // CASCADE and NO ACTION actions from the CREATE statement.
        _foreignKeysHistory.add(new d.u.z.b.b_2("history", "CASCADE", "NO ACTION", Arrays.asList("parent_folder_id"), Arrays.asList("_id")));
        final HashSet<d.u.z.b.d_2> _indicesHistory = new HashSet<d.u.z.b.d_2>(0);
        final d.u.z.b _infoHistory = new d.u.z.b("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final d.u.z.b _existingHistory = d.u.z.b.a(_db, "history");
        // History is checked first; a mismatch returns at once, so favorites is not examined and
        // the message names only history.
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper.HistoryMigrationDBItem).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // The favorites check repeats the history one with the same twelve columns, compared
        // against the live favorites table.
        final HashMap<String, d.u.z.b.a> _columnsFavorites = new HashMap<String, d.u.z.b.a>(12);
        _columnsFavorites.put("_id", new d.u.z.b.a("_id", "INTEGER", false, 1, null, 1));
        _columnsFavorites.put("language", new d.u.z.b.a("language", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("word", new d.u.z.b.a("word", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("path", new d.u.z.b.a("path", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("time", new d.u.z.b.a("time", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("list", new d.u.z.b.a("list", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("id", new d.u.z.b.a("id", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("engine", new d.u.z.b.a("engine", "BLOB", false, 0, null, 1));
        _columnsFavorites.put("folder_flag", new d.u.z.b.a("folder_flag", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("parent_folder_id", new d.u.z.b.a("parent_folder_id", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("sort_key", new d.u.z.b.a("sort_key", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("extras_key", new d.u.z.b.a("extras_key", "TEXT", false, 0, null, 1));
        final HashSet<d.u.z.b.b_2> _foreignKeysFavorites = new HashSet<d.u.z.b.b_2>(1);
        // Unlike the history key, this one targets `favorites`, matching its CREATE statement.
        _foreignKeysFavorites.add(new d.u.z.b.b_2("favorites", "CASCADE", "NO ACTION", Arrays.asList("parent_folder_id"), Arrays.asList("_id")));
        final HashSet<d.u.z.b.d_2> _indicesFavorites = new HashSet<d.u.z.b.d_2>(0);
        final d.u.z.b _infoFavorites = new d.u.z.b("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final d.u.z.b _existingFavorites = d.u.z.b.a(_db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper.FavoritesMigrationDBItem).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Validation passes only when both tables match what is expected.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f3d92b94b97c2450f6c36c0e47c5009", "cb35b4b9e5690291ea1e571b18648ce7");
    // The platform helper gets the caller's context, the database name and RoomOpenHelper as its
    // callback, so open and upgrade events reach the delegate above.
    final Context context = config.context;
    final SupportSQLiteOpenHelper.Configuration.Builder configuration = SupportSQLiteOpenHelper.Configuration.builder(context);
    configuration.name(config.name);
    configuration.callback(_openCallback);
    return config.sqliteOpenHelperFactory.create(configuration.build());
  }

  @Override
  public InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are tracked, and there are no shadow tables or views to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history","favorites");
  }

  @Override
  public List<Migration> h(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns no automatic migrations; the 9-to-10 step is added by getDatabase in
    // HistoryOldSlovoedMigrationHelper through addMigrations.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> i() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> j() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO is listed with an empty converter list, so it needs no type converters.
    _typeConvertersMap.put(HistoryOldSlovoedMigrationHelper.HistoryMigrationDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public HistoryOldSlovoedMigrationHelper.HistoryMigrationDao getDao() {
    // Double-checked locking: the read without the lock serves the usual case, and the second
    // check under the lock stops two threads that both saw null from each creating a DAO.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDaoImpl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Fails fast when called on the main thread, since the deletes, the checkpoint and VACUUM
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign-key checks until commit, so rows that refer to each other can be deleted in
      // any order inside this transaction without failing midway; SQLite turns the setting off
      // again when the transaction ends.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `history`");
      _db.execSQL("DELETE FROM `favorites`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even if a delete throws, and the checkpoint and
      // VACUUM still run.
      super.endTransaction();
      // The checkpoint moves committed write-ahead-log pages into the main file before VACUUM; the
      // cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so compaction is skipped when the caller still
      // holds an outer transaction after endTransaction closed a nested level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
