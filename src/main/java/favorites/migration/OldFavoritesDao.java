/*
 * Reads rows of the favorites table into FavoritesOldSlovoedMigrationHelper.FavoriteEntry objects
 * and empties that table, acting as the helper's FavoritesItemDao. getAllItems returns rows whose
 * parent_folder_id is NULL, and getItemsByParent returns rows under one parent id. Both sort by
 * time with the newest first and copy the same six columns into each entry, so a column change
 * must be made in both loops. clearDatabase wraps a shared DELETE statement in a Completable, so
 * nothing is removed until that Completable is subscribed. The database object given to the
 * constructor is held in one field and used by all three methods.
 */
package favorites.migration;

import android.database.Cursor;

import com.galmefen.favorites_manager.migration.FavoritesOldSlovoedMigrationHelper;

import d.u.q;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class OldFavoritesDao implements  FavoritesOldSlovoedMigrationHelper.FavoritesItemDao{
    /**
     * Set once by the constructor; both queries and the delete run against it.
     */
    public final q database;

    /**
     * Created once per DAO and reused; each clearDatabase run must acquire and then release it so
     * later runs can take it again.
     */
    public final SharedSQLiteStatement deleteQuery;

    public OldFavoritesDao(final q __db) {
        this.database = __db;
        // Built here, tied to the same database object the queries use.
        this.deleteQuery = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause, so every row is removed at any nesting level, whatever its
                // parent_folder_id.
                final String _query = "DELETE FROM favorites";
                return _query;
            }
        };
    }


    @Override
    public Completable clearDatabase() {

            // Each subscription calls call() again, so subscribing twice issues the DELETE twice.
            Callable<Void> callable = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Taken before the try; the finally block below hands it back once the try has
                    // been entered.
                    final SupportSQLiteStatement _stmt = deleteQuery.acquire();
                    database.c();
                    try {
                        // If this throws, database.s() is skipped, but the finally block still
                        // runs database.g() and releases the statement.
                        _stmt.executeUpdateDelete();
                        database.s();
                        return null;
                    } finally {
                        // g() runs before the release on both the success and the failure path.
                        database.g();
                        deleteQuery.release(_stmt);
                    }
                }
            };
            // completable that runs the callable when subscribed
            return Completable.fromCallable(callable);

    }

    @Override
    public List<FavoritesOldSlovoedMigrationHelper.FavoriteEntry> getItemsByParent(Integer parentId) {
        // DESC puts the newest time first; SQLite sorts NULL lowest, so times 300, NULL and 100
        // come back as 300, 100, NULL.
        final String _sql = "SELECT * FROM favorites WHERE parent_folder_id = ? ORDER BY time DESC";
        // The 1 is the number of ? placeholders; release() in the finally block returns this
        // pooled query object.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Placeholders are numbered from 1, not 0.
        int _argIndex = 1;
        // Binding null makes the test parent_folder_id = NULL, which SQL never treats as true, so
        // a null parentId yields an empty list; rows with no parent are read by getAllItems
        // instead.
        if (parentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, parentId);
        }
        database.b();
        final Cursor _cursor = c.a.b.a.b.t0(database, _statement, false, null);
        try {
            // Each column index is fetched once, before the loop, and reused for every row.
            final int _cursorIndexOfId = c.a.b.a.b.I(_cursor, "_id");
            final int _cursorIndexOfLanguage = c.a.b.a.b.I(_cursor, "language");
            final int _cursorIndexOfWord = c.a.b.a.b.I(_cursor, "word");
            final int _cursorIndexOfPath = c.a.b.a.b.I(_cursor, "path");
            final int _cursorIndexOfTime = c.a.b.a.b.I(_cursor, "time");
            final int _cursorIndexOfList = c.a.b.a.b.I(_cursor, "list");
            final int _cursorIndexOfId_1 = c.a.b.a.b.I(_cursor, "id");
            final int _cursorIndexOfEngine = c.a.b.a.b.I(_cursor, "engine");
            final int _cursorIndexOfFolderFlag = c.a.b.a.b.I(_cursor, "folder_flag");
            final int _cursorIndexOfParentFolderId = c.a.b.a.b.I(_cursor, "parent_folder_id");
            final int _cursorIndexOfSortKey = c.a.b.a.b.I(_cursor, "sort_key");
            final int _cursorIndexOfExtrasKey = c.a.b.a.b.I(_cursor, "extras_key");
            // Capacity is the row count, so the list never has to grow while rows are added.
            final List<FavoritesOldSlovoedMigrationHelper.FavoriteEntry> _result = new ArrayList<FavoritesOldSlovoedMigrationHelper.FavoriteEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavoritesOldSlovoedMigrationHelper.FavoriteEntry _item;
                _item = new FavoritesOldSlovoedMigrationHelper.FavoriteEntry();
                final Integer _tmp;
                // Nullable columns are checked first so that a NULL becomes a Java null rather
                // than whatever the getter returns for NULL.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfId);
                }
                // The row's own _id is what goes into parentId.
                _item.parentId = _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {
                    } else {
                    String language =_cursor.getString(_cursorIndexOfLanguage);
                }
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.path = null;
                } else {
                    // The word column fills the entry's path field.
                    _item.path = _cursor.getString(_cursorIndexOfWord);
                }
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    } else {
                    String path =_cursor.getString(_cursorIndexOfPath);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _item.time = null;
                } else {
                    // Read as a long and boxed, so a missing time stays null instead of turning
                    // into 0.
                    _item.time = _cursor.getLong(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfList)) {
                    } else {
                    int list =_cursor.getInt(_cursorIndexOfList);
                }
                if (_cursor.isNull(_cursorIndexOfId_1)) {
                    } else {
                    int id =_cursor.getInt(_cursorIndexOfId_1);
                }
                if (_cursor.isNull(_cursorIndexOfEngine)) {
                    _item.historyElement = null;
                } else {
                    // The engine column is copied as raw bytes into historyElement.
                    _item.historyElement = _cursor.getBlob(_cursorIndexOfEngine);
                }
                // folder_flag has no null check: it is read with getInt and stored as type
                // directly.
                _item.type = _cursor.getInt(_cursorIndexOfFolderFlag);
                if (_cursor.isNull(_cursorIndexOfParentFolderId)) {
                    } else {
                    int parent_id =_cursor.getInt(_cursorIndexOfParentFolderId);
                }
                if (_cursor.isNull(_cursorIndexOfSortKey)) {

                } else {

                    String sort_key = _cursor.getString(_cursorIndexOfSortKey);
                }
                if (_cursor.isNull(_cursorIndexOfExtrasKey)) {
                    _item.highlightJson = null;
                }
                else {
                    // The extras_key text goes into highlightJson unchanged; nothing here parses
                    // it.
                    _item.highlightJson = _cursor.getString(_cursorIndexOfExtrasKey);
                }
                _result.add(_item);
            }
            // An empty list, not null, is returned when no row matches.
            return _result;
        } finally {
            // The cursor is closed and the query released even if reading a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<FavoritesOldSlovoedMigrationHelper.FavoriteEntry> getAllItems() {
        // IS NULL is used because = NULL would match nothing; these are the rows without a parent
        // folder, newest time first.
        final String _sql = "SELECT * FROM favorites WHERE parent_folder_id is null ORDER BY time DESC";
        // 0 because the SQL has no placeholders, so nothing is bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.b();
        final Cursor _cursor = c.a.b.a.b.t0(database, _statement, false, null);
        try {
            // From here to the end of the loop the column-to-field mapping matches
            // getItemsByParent; change the two together.
            final int _cursorIndexOfId = c.a.b.a.b.I(_cursor, "_id");
            final int _cursorIndexOfLanguage = c.a.b.a.b.I(_cursor, "language");
            final int _cursorIndexOfWord = c.a.b.a.b.I(_cursor, "word");
            final int _cursorIndexOfPath = c.a.b.a.b.I(_cursor, "path");
            final int _cursorIndexOfTime = c.a.b.a.b.I(_cursor, "time");
            final int _cursorIndexOfList = c.a.b.a.b.I(_cursor, "list");
            final int _cursorIndexOfId_1 = c.a.b.a.b.I(_cursor, "id");
            final int _cursorIndexOfEngine = c.a.b.a.b.I(_cursor, "engine");
            final int _cursorIndexOfFolderFlag = c.a.b.a.b.I(_cursor, "folder_flag");
            final int _cursorIndexOfParentFolderId = c.a.b.a.b.I(_cursor, "parent_folder_id");
            final int _cursorIndexOfSortKey = c.a.b.a.b.I(_cursor, "sort_key");
            final int _cursorIndexOfExtrasKey = c.a.b.a.b.I(_cursor, "extras_key");
            final List<FavoritesOldSlovoedMigrationHelper.FavoriteEntry> _result = new ArrayList<FavoritesOldSlovoedMigrationHelper.FavoriteEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final FavoritesOldSlovoedMigrationHelper.FavoriteEntry _item;
                _item = new FavoritesOldSlovoedMigrationHelper.FavoriteEntry();
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfId);
                }
                _item.parentId = _tmp;
                if (_cursor.isNull(_cursorIndexOfLanguage)) {

                } else {
                    String language =_cursor.getString(_cursorIndexOfLanguage);
                }
                if (_cursor.isNull(_cursorIndexOfWord)) {
                    _item.path = null;
                } else {
                    // As in getItemsByParent, word rather than path fills the entry's path.
                    _item.path = _cursor.getString(_cursorIndexOfWord);
                }
                if (_cursor.isNull(_cursorIndexOfPath)) {

                } else {
                    String path =_cursor.getString(_cursorIndexOfPath);
                }
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _item.time = null;
                } else {
                    _item.time = _cursor.getLong(_cursorIndexOfTime);
                }
                if (_cursor.isNull(_cursorIndexOfList)) {

                } else {
                    int list =_cursor.getInt(_cursorIndexOfList);
                }
                if (_cursor.isNull(_cursorIndexOfId_1)) {

                } else {
                    int id =_cursor.getInt(_cursorIndexOfId_1);
                }
                if (_cursor.isNull(_cursorIndexOfEngine)) {
                    _item.historyElement = null;
                } else {
                    _item.historyElement = _cursor.getBlob(_cursorIndexOfEngine);
                }
                // As above, folder_flag is read without a null check, unlike the other stored
                // columns.
                _item.type = _cursor.getInt(_cursorIndexOfFolderFlag);
                if (_cursor.isNull(_cursorIndexOfParentFolderId)) {

                } else {
                    int parent_id =_cursor.getInt(_cursorIndexOfParentFolderId);
                }
                if (_cursor.isNull(_cursorIndexOfSortKey)) {

                } else {
                    String sort_key =_cursor.getString(_cursorIndexOfSortKey);
                }
                if (_cursor.isNull(_cursorIndexOfExtrasKey)) {
                    _item.highlightJson = null;
                } else {
                    _item.highlightJson = _cursor.getString(_cursorIndexOfExtrasKey);

                }
                // Rows are appended in cursor order, so the list keeps the time DESC ordering.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Same cleanup order as getItemsByParent: the cursor is closed first, then the query
            // is released.
            _cursor.close();
            _statement.release();
        }
    }
}
