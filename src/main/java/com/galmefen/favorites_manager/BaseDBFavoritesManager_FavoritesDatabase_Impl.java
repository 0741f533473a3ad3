/*
 * Defines the Room database for favorites at schema version 1, with two tables, favorites_article
 * and favorites_directory. The override f wraps a RoomOpenHelper.Delegate in a
 * SupportSQLiteOpenHelper built from the supplied configuration, and Room then calls the delegate
 * to create, open or validate the file. dao() builds one FavoritesDaoImpl per database object and
 * caches it. The tracker from e watches the same two tables. clearAllTables empties both tables in
 * one transaction and then compacts the file.
 */
package com.galmefen.favorites_manager;

import app.favorites.FavoritesDaoImpl;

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

/**
 * The table names appear separately in createAllTables, dropAllTables, onValidateSchema, e and
 * clearAllTables, so adding or renaming a table means editing each of them.
 */
public final class BaseDBFavoritesManager_FavoritesDatabase_Impl
        extends BaseDBFavoritesManager.FavoritesDatabase
{
   
    /**
     * Declared volatile so that the unlocked read in dao() sees a fully built FavoritesDaoImpl
     * when another thread wrote it inside the synchronized block.
     */
    public volatile BaseDBFavoritesManager.FavoritesDao favoritesDao;
    
    @Override
    public SupportSQLiteOpenHelper f(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version. RoomOpenHelper receives the two hash
        // strings after the delegate and checks them against the row kept in room_master_table.
        RoomOpenHelper openHelper=new RoomOpenHelper(configuration,new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables (SupportSQLiteDatabase db) {
                // IF NOT EXISTS makes these statements harmless if a table is already present.
                // AUTOINCREMENT stops SQLite from handing out the _id of a deleted row again.
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_article` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        " `dictId` TEXT, `time` INTEGER, `path` TEXT, `favoritesHighlight` TEXT, `historyElement` BLOB)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorites_directory` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT,"+
                        " `name` TEXT, `dictIdList` TEXT, `parentPath` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"+
                        "identity_hash TEXT)");
                // INSERT OR REPLACE overwrites any row with the same id, so repeated calls still
                // leave a single identity row.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"+
                        " VALUES(42, '9eeabde8929770fb81bc0ea7c2e819a2')");
            }
            
            @Override
            public void dropAllTables (SupportSQLiteDatabase db) {
                // Only the two data tables are dropped; room_master_table stays.
                db.execSQL("DROP TABLE IF EXISTS `favorites_article`");
                db.execSQL("DROP TABLE IF EXISTS `favorites_directory`");
                // A null list means no callbacks are registered, and the loop is skipped.
                List<RoomDatabase.Callback> callbacks=BaseDBFavoritesManager_FavoritesDatabase_Impl.this.mCallbacks;
                if ( callbacks!=null ) {
                    for ( int i = 0, size = callbacks.size(); i < size; i++ )
                    {
                        // registered callbacks must not be null
                        if ( callbacks.get(i)==null ) {
                            throw new NullPointerException();
                        }
                    }
                }
            }
            
            @Override
            public void onCreate (SupportSQLiteDatabase db) {
                List<RoomDatabase.Callback> callbacks=BaseDBFavoritesManager_FavoritesDatabase_Impl.this.mCallbacks;
                if ( callbacks!=null ) {
                    for ( int i = 0, size = callbacks.size(); i < size; i++ ) {
                        if ( callbacks.get(i)==null ) {
                            throw new NullPointerException();
                        }
                    }
                }
            }
            
            @Override
            public void onOpen (SupportSQLiteDatabase db) {
                // The open connection goes into mDatabase before n(db) is called with it and
                // before the callback check runs.
                BaseDBFavoritesManager_FavoritesDatabase_Impl.this.mDatabase=db;
                BaseDBFavoritesManager_FavoritesDatabase_Impl.this.n(db);
                List<RoomDatabase.Callback> callbacks=BaseDBFavoritesManager_FavoritesDatabase_Impl.this.mCallbacks;
                if ( callbacks!=null ) {
                    for ( int i = 0, size = callbacks.size(); i < size; i++ ) {
                        if ( callbacks.get(i)==null ) {
                            throw new NullPointerException();
                        }
                    }
                }
            }
            
            @Override
            public void onPostMigrate (SupportSQLiteDatabase db) {}
            
            // RoomOpenHelper calls this before migrations run; onPostMigrate, which runs after
            // them, does nothing.
            @Override
            public void onPreMigrate (SupportSQLiteDatabase db) {
                c.a.b.a.b.A(db);
            }
            
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema (SupportSQLiteDatabase db) {
                // The expected description of favorites_article names the same six columns and
                // types as its CREATE TABLE, with no foreign keys and no indices. It is compared
                // by equals with d.u.z.b.a(db, "favorites_article"). A mismatch ends validation
                // with false and a message that holds both values.
                final HashMap<String, d.u.z.b.a> favorites_articleColumns =
                        new HashMap<>(6);
                favorites_articleColumns.put("_id", new d.u.z.b.a("_id",
                        "INTEGER", false, 1, null, 1));
                favorites_articleColumns.put("dictId", new d.u.z.b.a("dictId", "TEXT",
                        false, 0, null, 1));
                favorites_articleColumns.put("time", new d.u.z.b.a("time", "INTEGER",
                        false, 0, null, 1));
                favorites_articleColumns.put("path", new d.u.z.b.a("path", "TEXT",
                        false, 0, null, 1));
                favorites_articleColumns.put("favoritesHighlight", new d.u.z.b.a("favoritesHighlight",
                        "TEXT", false, 0, null, 1));
                favorites_articleColumns.put("historyElement", new d.u.z.b.a("historyElement",
                        "BLOB", false, 0, null, 1));
                final HashSet<d.u.z.b.b_2> favorites_articleForeignKeys =
                        new HashSet<>(0);
                final HashSet<d.u.z.b.d_2> favorites_articleIndices =
                        new HashSet<>(0);
                final d.u.z.b favorites_articleInfo = new d.u.z.b("favorites_article",
                        favorites_articleColumns, favorites_articleForeignKeys,
                        favorites_articleIndices);
                final d.u.z.b favorites_articleExisting = d.u.z.b.a(db, "favorites_article");
                if (!favorites_articleInfo.equals(favorites_articleExisting)) {
                    return new RoomOpenHelper.ValidationResult(false,  "favorites_article(com.galmefen.favorites_manager.BaseDBFavoritesManager.FavoritesArticleDBItem).\n Expected:\n" + favorites_articleInfo + "\n" + " Found:\n" + favorites_articleExisting);
                }
                // The same check for favorites_directory uses four entries. It runs only if
                // favorites_article matched, so a failure message names just one table.
                final HashMap<String, d.u.z.b.a> favorites_directoryColumns =
                        new HashMap<>(4);
                favorites_directoryColumns.put("_id", new d.u.z.b.a("_id", "INTEGER",
                        false, 1, null, 1));
                favorites_directoryColumns.put("name", new d.u.z.b.a("name", "TEXT",
                        false, 0, null, 1));
                favorites_directoryColumns.put("dictIdList", new d.u.z.b.a("dictIdList",
                        "TEXT", false, 0, null, 1));
                favorites_directoryColumns.put("parentPath", new d.u.z.b.a("parentPath",
                        "TEXT", false, 0, null, 1));
                final HashSet<d.u.z.b.b_2> favorites_directoryForeignKeys =
                        new HashSet<>(0);
                final HashSet<d.u.z.b.d_2> favorites_directoryIndices =
                        new HashSet<>(0);
                final d.u.z.b favorites_directoryInfo = new d.u.z.b("favorites_directory",
                        favorites_directoryColumns, favorites_directoryForeignKeys,
                        favorites_directoryIndices);
                final d.u.z.b favorites_directoryExisting = d.u.z.b.a(db, "favorites_directory");
                if (!favorites_directoryInfo.equals(favorites_directoryExisting)) {
                    return new RoomOpenHelper.ValidationResult(false, "favorites_directory(com.galmefen.favorites_manager.BaseDBFavoritesManager.FavoritesDirectoryDBItem).\n Expected:\n" + favorites_directoryInfo + "\n" + " Found:\n" + favorites_directoryExisting);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9eeabde8929770fb81bc0ea7c2e819a2", "2b88e38197f9b648d05731c69668b6db");
        // The configuration keeps the context and file name from configuration and sets openHelper
        // as its callback. The factory's helper therefore routes create, open and upgrade events
        // to the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder builder=SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name);
        builder.callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }
    
    @Override
    public List<Migration> h (final Map<Class<? extends AutoMigrationSpec>,
            AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list whatever specs are passed, and i() returns an empty set, so no
        // auto migrations are declared.
        return Arrays.asList(new Migration[] {});
    }
    
    @Override
    public Set<Class<? extends AutoMigrationSpec>> i () {
        return new HashSet<>();
    }
    
    @Override
    public Map<Class<?>, List<Class<?>>> j () {
        // The DAO class maps to an empty list, which declares that it uses no type converters.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap=new HashMap<>();
        _typeConvertersMap.put(BaseDBFavoritesManager.FavoritesDao.class,
                Collections.emptyList());
        return _typeConvertersMap;
    }
    
    @Override
    public BaseDBFavoritesManager.FavoritesDao dao () {
        // Double-checked locking. The first check skips the lock once the DAO exists. The second
        // check, inside synchronized(this), stops two threads that both saw null from building two
        // instances.
        if (this.favoritesDao!=null) {
            return this.favoritesDao;
        } else {
            synchronized(this) {
                if(this.favoritesDao==null) {
                    this.favoritesDao=new FavoritesDaoImpl(this);
                }
                return this.favoritesDao;
            }
        }
    }
    @Override
    public InvalidationTracker e () {
        // There are no shadow tables and no views, so the tracker watches exactly the two tables
        // named here. A new table must also be listed here to be tracked.
        final HashMap<String, String> _shadowTablesMap=new HashMap<>(0);
        final HashMap<String, Set<String>> _viewTables=new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "favorites_article",
                "favorites_directory");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes below run synchronously.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes share one transaction, so a failure in the second rolls back the first.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `favorites_article`");
            _db.execSQL("DELETE FROM `favorites_directory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The finally block runs even if a delete threw. endTransaction commits or rolls back,
            // and then a full WAL checkpoint copies the logged pages into the main file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection. Otherwise it rebuilds the file and
            // releases the freed space.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
