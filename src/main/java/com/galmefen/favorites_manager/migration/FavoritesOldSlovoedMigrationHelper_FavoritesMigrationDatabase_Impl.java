/*
 * Opens and checks a version-10 SQLite database with two tables, favorites and history. Both
 * tables have the same twelve columns and a folder foreign key that points back into the same
 * table and cascades on delete. Method f wraps an anonymous RoomOpenHelper.Delegate inside the
 * SQLite helper that the configuration's factory builds. The delegate's callbacks create or drop
 * the tables, turn foreign keys on at open, and compare the live schema with the expected one.
 * itemDao lazily builds one OldFavoritesDao that all threads share, and clearAllTables empties
 * both tables in one transaction before compacting the file.
 */
package com.galmefen.favorites_manager.migration;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import favorites.migration.OldFavoritesDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl extends FavoritesOldSlovoedMigrationHelper.FavoritesMigrationDatabase {
  /**
   * Assigned only under the lock in itemDao. It is volatile so that a thread reading it outside
   * the lock sees a fully built DAO rather than a stale null.
   */
  public volatile FavoritesOldSlovoedMigrationHelper.FavoritesItemDao _favoritesItemDao;

  @Override
  public SupportSQLiteOpenHelper f(DatabaseConfiguration configuration) {
    // The 10 given to the delegate is the schema version. The two hash strings after the delegate
    // are compared by RoomOpenHelper with the hash stored in room_master_table to detect a schema
    // that differs.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(10) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // _id is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns a value when
        // it is null. parent_folder_id points into the same table, so once foreign keys are on,
        // deleting a folder row with _id 5 also deletes rows whose parent_folder_id is 5, and
        // their children in turn.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorites` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `favorites`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Same layout as favorites, but folders here can only reference rows of history.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `history`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the expected identity hash in the single row with id 42, where RoomOpenHelper
        // reads it on later opens.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7f3d92b94b97c2450f6c36c0e47c5009')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `favorites`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        List<RoomDatabase.Callback> _callbacks = FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> _callbacks = FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl.this.mDatabase = _db;
        // SQLite leaves foreign key enforcement off on every new connection. Without this line the
        // cascading deletes declared on both tables would not happen, and dangling
        // parent_folder_id values would be accepted.
        _db.execSQL("PRAGMA foreign_keys = ON");
        FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl.this.n(_db);
        List<RoomDatabase.Callback> _callbacks = FavoritesOldSlovoedMigrationHelper_FavoritesMigrationDatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            if (_callbacks.get(_i) == null) {
              throw new NullPointerException();
            }
          }
        }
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
        // Builds the expected description of favorites and compares it with what TableInfo.read
        // finds in the file. The first table that differs ends validation with a failure message
        // printing both descriptions. Column arguments are name, type, not-null flag and primary
        // key position. So _id is the only key column (position 1), and only path and folder_flag
        // are NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsFavorites = new HashMap<String, TableInfo.Column>(12);
        _columnsFavorites.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsFavorites.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsFavorites.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("list", new TableInfo.Column("list", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("engine", new TableInfo.Column("engine", "BLOB", false, 0, null, 1));
        _columnsFavorites.put("folder_flag", new TableInfo.Column("folder_flag", "INTEGER", true, 0, null, 1));
        _columnsFavorites.put("parent_folder_id", new TableInfo.Column("parent_folder_id", "INTEGER", false, 0, null, 1));
        _columnsFavorites.put("sort_key", new TableInfo.Column("sort_key", "TEXT", false, 0, null, 1));
        _columnsFavorites.put("extras_key", new TableInfo.Column("extras_key", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavorites = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are delete action CASCADE and update action NO ACTION, matching the CREATE
        // statement; a difference in either makes equals fail.
        _foreignKeysFavorites.add(new TableInfo.ForeignKey("favorites", "CASCADE", "NO ACTION", Arrays.asList("parent_folder_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesFavorites = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavorites = new TableInfo("favorites", _columnsFavorites, _foreignKeysFavorites, _indicesFavorites);
        final TableInfo _existingFavorites = TableInfo.read(_db, "favorites");
        if (! _infoFavorites.equals(_existingFavorites)) {
          return new RoomOpenHelper.ValidationResult(false, "favorites(com.galmefen.favorites_manager.migration.FavoritesOldSlovoedMigrationHelper.FavoritesMigrationDBItem).\n"
                  + " Expected:\n" + _infoFavorites + "\n"
                  + " Found:\n" + _existingFavorites);
        }
        // Repeats the same check for history, which is reached only if favorites matched.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(12);
        _columnsHistory.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, 1));
        _columnsHistory.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsHistory.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsHistory.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
        _columnsHistory.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("list", new TableInfo.Column("list", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("engine", new TableInfo.Column("engine", "BLOB", false, 0, null, 1));
        _columnsHistory.put("folder_flag", new TableInfo.Column("folder_flag", "INTEGER", true, 0, null, 1));
        _columnsHistory.put("parent_folder_id", new TableInfo.Column("parent_folder_id", "INTEGER", false, 0, null, 1));
        _columnsHistory.put("sort_key", new TableInfo.Column("sort_key", "TEXT", false, 0, null, 1));
        _columnsHistory.put("extras_key", new TableInfo.Column("extras_key", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHistory.add(new TableInfo.ForeignKey("history", "CASCADE", "NO ACTION", Arrays.asList("parent_folder_id"), Arrays.asList("_id")));
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.galmefen.favorites_manager.migration.FavoritesOldSlovoedMigrationHelper.HistoryMigrationDBItem).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // Both tables matched, so validation succeeds with no message.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7f3d92b94b97c2450f6c36c0e47c5009", "cb35b4b9e5690291ea1e571b18648ce7");
    // The factory builds the helper from the configuration, named after configuration.name.
    // RoomOpenHelper is its callback, so the delegate above runs on create, upgrade and open.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(_openCallback);
    return configuration.sqliteOpenHelperFactory.create(builder.build());
  }

  @Override
  public InvalidationTracker e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Tracks changes only for favorites and history; no shadow tables or views need mapping.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites","history");
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> typeConverters) {
    // There are no auto migrations, and getRequiredAutoMigrationSpecs likewise returns an empty
    // set.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _typeConvertersSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _typeConvertersSet;
  }

  @Override
  public Map<Class<?>, List<Class<?>>> j() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO uses no type converters, so its list is empty.
    _typeConvertersMap.put(FavoritesOldSlovoedMigrationHelper.FavoritesItemDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public FavoritesOldSlovoedMigrationHelper.FavoritesItemDao itemDao() {
    // Double-checked locking: the unlocked read handles the common case after the first call. The
    // second check under the lock stops two racing threads from each building a DAO.
    if (_favoritesItemDao != null) {
      return _favoritesItemDao;
    } else {
      synchronized(this) {
        if(_favoritesItemDao == null) {
          _favoritesItemDao = new OldFavoritesDao(this);
        }
        return _favoritesItemDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread, because it does blocking writes and may run a VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Defers foreign key checks until commit, so the order of deleting parent and child folder
      // rows cannot make a statement fail midway. The setting ends with the transaction.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `favorites`");
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the deletes threw. The FULL checkpoint copies WAL contents into the main
      // database file. VACUUM runs only when no outer transaction is still open, because SQLite
      // refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }
}
