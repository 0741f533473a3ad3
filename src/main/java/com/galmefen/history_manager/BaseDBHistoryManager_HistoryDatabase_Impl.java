/*
 * Defines the Room database behind the history manager: one `history` table at schema version 1,
 * holding an auto-incremented id, a dictionary id text, an integer time and a blob element. f
 * builds the SQLite open helper, whose callback creates, drops and validates that table and writes
 * an identity hash. e registers the table with the invalidation tracker, and getHistoryDao lazily
 * creates one DAO bound to this instance. clearAllTables empties the table off the main thread and
 * then compacts the file.
 */
package com.galmefen.history_manager;

import android.content.Context;

import app.history.HistoryDaoImpl;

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

public final class BaseDBHistoryManager_HistoryDatabase_Impl extends BaseDBHistoryManager.HistoryDatabase {
  /**
   * Volatile so that a DAO assigned inside the synchronized block of getHistoryDao is seen fully
   * constructed by threads that read it without taking the lock.
   */
  public volatile BaseDBHistoryManager.HistoryDao _historyDao;

  @Override
  public SupportSQLiteOpenHelper f(DatabaseConfiguration config) {
    // The 1 given to the delegate is the schema version kept in the file. The first string after
    // the delegate is the identity hash expected in room_master_table, and the second is a legacy
    // hash that RoomOpenHelper also accepts.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        List<RoomDatabase.Callback> _callbacks = BaseDBHistoryManager_HistoryDatabase_Impl.this.mCallbacks;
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
        List<RoomDatabase.Callback> _callbacks = BaseDBHistoryManager_HistoryDatabase_Impl.this.mCallbacks;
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
        // mDatabase is set before n runs and before the callbacks are checked, so anything that
        // reads it during the rest of onOpen already sees this connection.
        BaseDBHistoryManager_HistoryDatabase_Impl.this.mDatabase = _db;
        BaseDBHistoryManager_HistoryDatabase_Impl.this.n(_db);
        List<RoomDatabase.Callback> _callbacks = BaseDBHistoryManager_HistoryDatabase_Impl.this.mCallbacks;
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
        // Because of AUTOINCREMENT, SQLite gives a row inserted without an `_id` a fresh value and
        // does not reuse the ids of deleted rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `dictId` TEXT, `time` INTEGER, `historyElement` BLOB)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 must hold the same hash as the first string passed to RoomOpenHelper below.
        // INSERT OR REPLACE keeps it a single row if table creation runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e076b05ed78fd4e85852f411012cb0b8')");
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
        // The expected columns mirror the CREATE statement above, with no foreign keys and no
        // indices, so any change to a column there makes the equals check below fail.
        final HashMap<String, d.u.z.b.a> _columnsHistory = new HashMap<String, d.u.z.b.a>(4);
        _columnsHistory.put("_id", new d.u.z.b.a("_id", "INTEGER", false, 1, null, 1));
        _columnsHistory.put("dictId", new d.u.z.b.a("dictId", "TEXT", false, 0, null, 1));
        _columnsHistory.put("time", new d.u.z.b.a("time", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("historyElement", new d.u.z.b.a("historyElement", "BLOB", false, 0, null, 1));
        final HashSet<d.u.z.b.b_2> _foreignKeysHistory = new HashSet<d.u.z.b.b_2>(0);
        final HashSet<d.u.z.b.d_2> _indicesHistory = new HashSet<d.u.z.b.d_2>(0);
        final d.u.z.b _infoHistory = new d.u.z.b("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final d.u.z.b _existingHistory = d.u.z.b.a(_db, "history");
        // On a mismatch the open is rejected with a message that prints the expected table
        // description above the one read from the file.
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.galmefen.history_manager.BaseDBHistoryManager.HistoryDBItem).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "e076b05ed78fd4e85852f411012cb0b8", "081e0c2a58ff1e4ea3e048af2db43b0a");
    // The platform helper gets the caller's context, the database name and RoomOpenHelper as its
    // callback, so create, upgrade and open events reach the delegate above.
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history");
  }

  @Override
  public List<Migration> h(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list whatever spec map is passed in, so no automatic migrations are
    // supplied.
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
    _typeConvertersMap.put(BaseDBHistoryManager.HistoryDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public BaseDBHistoryManager.HistoryDao getHistoryDao() {
    // Double-checked locking: the read without the lock serves the usual case, and the second null
    // check under the lock stops two threads that both saw null from creating two DAOs.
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
    // Fails fast when called on the main thread, since the delete, the checkpoint and VACUUM below
    // all block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even if the delete throws, and the checkpoint and
      // VACUUM still run afterwards.
      super.endTransaction();
      // The checkpoint moves committed write-ahead-log pages into the main file before VACUUM
      // rebuilds it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. Compaction is therefore skipped when the
      // caller holds an outer transaction and endTransaction above only closed a nested level.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
