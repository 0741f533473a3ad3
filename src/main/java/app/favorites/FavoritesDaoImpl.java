/*
 * Room-style data access for two tables: favorite articles in favorites_article and folders in
 * favorites_directory. Inserts use INSERT OR REPLACE and deletes match on _id; each runs as a
 * batch inside one transaction. The two converter instances turn labels and dictIds into text on
 * write and back on read, so their formats must round-trip. Article and directory reads come back
 * as Flowables that re-run on table changes. The directory list and the two counts are one-shot
 * synchronous queries.
 */
package app.favorites;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final public class FavoritesDaoImpl implements BaseDBFavoritesManager.FavoritesDao{

    /**
     * Every adapter and query in this class opens its statements and transactions on this
     * database.
     */
    public final RoomDatabase database;

    /**
     * The insert adapters compile INSERT OR REPLACE statements. A row whose _id matches an
     * existing row overwrites that row instead of failing.
     */
    public final EntityInsertionAdapter<BaseDBFavoritesManager.FavoriteArticle> articleInsertAdapter;
    public final EntityInsertionAdapter<BaseDBFavoritesManager.DirectoryRecord> directoryInsertAdapter;
    /**
     * The delete adapters bind only the entity's id, so all other fields of the passed objects are
     * ignored.
     */
    public final EntityDeletionOrUpdateAdapter<BaseDBFavoritesManager.FavoriteArticle> articleDeleteAdapter;
    public final EntityDeletionOrUpdateAdapter<BaseDBFavoritesManager.DirectoryRecord> directoryDeleteAdapter;

    /**
     * Used both when binding labels and when reading them back. Whatever toString writes,
     * fromString must be able to parse.
     */
    public final BaseDBFavoritesManager.FavoriteArticle.Converters articleConverter = new BaseDBFavoritesManager.FavoriteArticle.Converters();
    /**
     * Same shared role for directory dictIds: serialize output must be readable by parse in the
     * read queries.
     */
    public final BaseDBFavoritesManager.DirectoryRecord.DictIdParser directoryConverter = new BaseDBFavoritesManager.DirectoryRecord.DictIdParser();

    public FavoritesDaoImpl(RoomDatabase database){
        this.database = database;
        this.articleInsertAdapter = new EntityInsertionAdapter<BaseDBFavoritesManager.FavoriteArticle>(database){
            @Override
            public String createQuery(){
                // The column order here fixes bind indexes 1 to 6 in bind below. Reordering one
                // without the other would write values into the wrong columns.
                return "INSERT OR REPLACE INTO `favorites_article` (`_id`,`dictId`,`time`,`path`,`favoritesHighlight`,`historyElement`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseDBFavoritesManager.FavoriteArticle value){
                // Every field is a boxed or reference type, so each one is checked and written as
                // SQL NULL when absent.
                if(value.id == null){
                    stmt.bindNull(1);
                } else{
                    stmt.bindLong(1, value.id);
                }
                if(value.dictId == null){
                    stmt.bindNull(2);
                } else{
                    stmt.bindString(2, value.dictId);
                }
                if(value.time == null){
                    stmt.bindNull(3);
                } else{
                    stmt.bindLong(3, value.time);
                }
                if(value.path == null){
                    stmt.bindNull(4);
                } else{
                    stmt.bindString(4, value.path);
                }
                // The labels field is stored in the favoritesHighlight column. When the converter
                // returns null, the column gets NULL.
                final String tmp = FavoritesDaoImpl.this.articleConverter.toString(value.labels);
                if(tmp == null){
                    stmt.bindNull(5);
                } else{
                    stmt.bindString(5, tmp);
                }
                if(value.historyElement == null){
                    stmt.bindNull(6);
                } else{
                    // historyElement is stored as raw bytes and read back unchanged with getBlob.
                    stmt.bindBlob(6, value.historyElement);
                }
            }
        };
        this.directoryInsertAdapter = new EntityInsertionAdapter<BaseDBFavoritesManager.DirectoryRecord>(database){
            @Override
            public String createQuery(){
                return "INSERT OR REPLACE INTO `favorites_directory` (`_id`,`name`,`dictIdList`,`parentPath`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseDBFavoritesManager.DirectoryRecord value){
                if(value.id == null){
                    stmt.bindNull(1);
                } else{
                    stmt.bindLong(1, value.id);
                }
                if(value.name == null){
                    stmt.bindNull(2);
                } else{
                    stmt.bindString(2, value.name);
                }
                // The dictIds collection is flattened into the text column dictIdList. countLike
                // later pattern-matches this text.
                final String tmp = FavoritesDaoImpl.this.directoryConverter.serialize(value.dictIds);
                if(tmp == null){
                    stmt.bindNull(3);
                } else{
                    stmt.bindString(3, tmp);
                }
                // The path field is stored in the parentPath column. The read queries map it back
                // from that column name.
                if(value.path == null){
                    stmt.bindNull(4);
                } else{
                    stmt.bindString(4, value.path);
                }
            }
        };
        this.articleDeleteAdapter = new EntityDeletionOrUpdateAdapter<BaseDBFavoritesManager.FavoriteArticle>(database){
            @Override
            public String createQuery(){
                // Because `_id = NULL` is never true in SQL, an article with a null id deletes
                // nothing and adds zero to the count.
                return "DELETE FROM `favorites_article` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseDBFavoritesManager.FavoriteArticle value){
                if(value.id == null){
                    stmt.bindNull(1);
                } else{
                    stmt.bindLong(1, value.id);
                }
            }
        };
        this.directoryDeleteAdapter = new EntityDeletionOrUpdateAdapter<BaseDBFavoritesManager.DirectoryRecord>(database){
            @Override
            public String createQuery(){
                return "DELETE FROM `favorites_directory` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BaseDBFavoritesManager.DirectoryRecord value){
                if(value.id == null){
                    stmt.bindNull(1);
                } else{
                    stmt.bindLong(1, value.id);
                }
            }
        };
    }

    @Override
    final public Long[] insertArticles(List<BaseDBFavoritesManager.FavoriteArticle> articles){
        // Blocking Room calls must not run inside a suspending transaction; this check throws
        // before any work if they do.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try{
            // Returns one row id per article, in list order. Because setTransactionSuccessful
            // comes after the batch, an exception part-way skips it, and endTransaction then rolls
            // back every insert in the list.
            final Long[] rv = this.articleInsertAdapter.insertAndReturnIdsArrayBox(articles);
            this.database.setTransactionSuccessful();
            return rv;
        } finally{
            this.database.endTransaction();
        }
    }

    @Override
    final public int deleteArticles(List<BaseDBFavoritesManager.FavoriteArticle> articles){
        int rv = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try{
            // handleMultiple returns the total number of rows deleted. For example, with three
            // articles of which one no longer exists, the result is 2.
            rv += this.articleDeleteAdapter.handleMultiple(articles);
            this.database.setTransactionSuccessful();
        } finally{
            this.database.endTransaction();
        }
        return rv;
    }

    @Override
    final public Long[] insertDirectories(List<BaseDBFavoritesManager.DirectoryRecord> directories){
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try{
            // Same all-or-nothing batch as insertArticles, returning one id per directory in
            // order.
            final Long[] rv = this.directoryInsertAdapter.insertAndReturnIdsArrayBox(directories);
            this.database.setTransactionSuccessful();
            return rv;
        } finally{
            this.database.endTransaction();
        }
    }

    @Override
    final public int deleteDirectories(List<BaseDBFavoritesManager.DirectoryRecord> directories){
        int rv = 0;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try{
            // Returns how many directory rows were actually removed; ids with no row contribute 0.
            rv += this.directoryDeleteAdapter.handleMultiple(directories);
            this.database.setTransactionSuccessful();
        } finally{
            this.database.endTransaction();
        }
        return rv;
    }

    @Override
    final public Flowable<List<BaseDBFavoritesManager.FavoriteArticle>> observeByPath(String path){
        // Newest first. SQLite sorts NULL below every value, so rows with a null time come last in
        // DESC order.
        final String query = "SELECT * FROM favorites_article WHERE path = ? ORDER BY time DESC";
        // The statement is bound once and reused on every re-run of the callable below, so it is
        // not released after each query.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        // A null path binds NULL, and `path = NULL` matches no row, so the Flowable then emits
        // only empty lists.
        if(path == null){
            statement.bindNull(1);
        } else{
            statement.bindString(1, path);
        }
        // RxRoom runs the callable once at subscription and again each time favorites_article is
        // invalidated by a write, emitting a fresh list each time.
        return RxRoom.createFlowable(database, false, new String[]{"favorites_article"}, new Callable<List<BaseDBFavoritesManager.FavoriteArticle>>(){

            @Override
            public List<BaseDBFavoritesManager.FavoriteArticle> call(){
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try{
                    // Column positions are looked up by name on each run, so the column order of
                    // SELECT * does not matter. A renamed or missing column throws here.
                    final int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    final int cursorIndexOfDictId = CursorUtil.getColumnIndexOrThrow(cursor, "dictId");
                    final int cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    final int cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    final int cursorIndexOfFavoritesHighlight = CursorUtil.getColumnIndexOrThrow(cursor, "favoritesHighlight");
                    final int cursorIndexOfHistoryElement = CursorUtil.getColumnIndexOrThrow(cursor, "historyElement");
                    // Sized from the row count so the list does not grow while it is filled.
                    final List<BaseDBFavoritesManager.FavoriteArticle> rv = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()){
                        final BaseDBFavoritesManager.FavoriteArticle rvItem = new BaseDBFavoritesManager.FavoriteArticle();
                        if(cursor.isNull(cursorIndexOfId)){
                            rvItem.id = null;
                        } else{
                            rvItem.id = cursor.getLong(cursorIndexOfId);
                        }
                        if(cursor.isNull(cursorIndexOfDictId)){
                            rvItem.dictId = null;
                        } else{
                            rvItem.dictId = cursor.getString(cursorIndexOfDictId);
                        }
                        if(cursor.isNull(cursorIndexOfTime)){
                            rvItem.time = null;
                        } else{
                            rvItem.time = cursor.getLong(cursorIndexOfTime);
                        }
                        if(cursor.isNull(cursorIndexOfPath)){
                            rvItem.path = null;
                        } else{
                            rvItem.path = cursor.getString(cursorIndexOfPath);
                        }
                        final String _tmp;
                        if(cursor.isNull(cursorIndexOfFavoritesHighlight)){
                            _tmp = null;
                        } else{
                            _tmp = cursor.getString(cursorIndexOfFavoritesHighlight);
                        }
                        // The converter is called even when the column is NULL, so it decides what
                        // null labels become.
                        rvItem.labels = FavoritesDaoImpl.this.articleConverter.fromString(_tmp);
                        if(cursor.isNull(cursorIndexOfHistoryElement)){
                            rvItem.historyElement = null;
                        } else{
                            rvItem.historyElement = cursor.getBlob(cursorIndexOfHistoryElement);
                        }
                        rv.add(rvItem);
                    }
                    return rv;
                } finally{
                    // Closing in finally frees the cursor even if mapping a row throws. The
                    // statement itself stays alive for later re-runs.
                    cursor.close();
                }
            }

            // The pooled query is returned only once the Flowable's callable is collected.
            @Override
            public void finalize(){
                statement.release();
            }
        });
    }

    @Override
    final public Flowable<List<BaseDBFavoritesManager.DirectoryRecord>> observeAllDirectories(){
        final String query = "SELECT * FROM favorites_directory";
        // The query has no parameters, so zero bind slots are acquired.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        // Re-runs whenever favorites_directory changes. Article writes do not trigger this stream.
        return RxRoom.createFlowable(database, false, new String[]{"favorites_directory"}, new Callable<List<BaseDBFavoritesManager.DirectoryRecord>>(){

            @Override
            public List<BaseDBFavoritesManager.DirectoryRecord> call(){
                final Cursor cursor = DBUtil.query(database, statement, false, null);
                try{
                    final int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    final int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    final int cursorIndexOfDictIdList = CursorUtil.getColumnIndexOrThrow(cursor, "dictIdList");
                    final int cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(cursor, "parentPath");
                    final List<BaseDBFavoritesManager.DirectoryRecord> rv = new ArrayList<>(cursor.getCount());
                    while(cursor.moveToNext()){
                        final BaseDBFavoritesManager.DirectoryRecord rvItem = new BaseDBFavoritesManager.DirectoryRecord();
                        if(cursor.isNull(cursorIndexOfId)){
                            rvItem.id = null;
                        } else{
                            rvItem.id = cursor.getLong(cursorIndexOfId);
                        }
                        if(cursor.isNull(cursorIndexOfName)){
                            rvItem.name = null;
                        } else{
                            rvItem.name = cursor.getString(cursorIndexOfName);
                        }
                        final String _tmp;
                        if(cursor.isNull(cursorIndexOfDictIdList)){
                            _tmp = null;
                        } else{
                            _tmp = cursor.getString(cursorIndexOfDictIdList);
                        }
                        // parse also receives null for a NULL column and decides the resulting
                        // dictIds value.
                        rvItem.dictIds = FavoritesDaoImpl.this.directoryConverter.parse(_tmp);
                        if(cursor.isNull(cursorIndexOfParentPath)){
                            rvItem.path = null;
                        } else{
                            // The stored parentPath column fills the record's path field,
                            // mirroring the insert binding.
                            rvItem.path = cursor.getString(cursorIndexOfParentPath);
                        }
                        rv.add(rvItem);
                    }
                    return rv;
                } finally{
                    cursor.close();
                }
            }

            @Override
            public void finalize(){
                // As in observeByPath, the pooled statement is kept until the callable is
                // collected, because every re-run reuses it.
                statement.release();
            }
        });
    }

    @Override
    final public List<BaseDBFavoritesManager.DirectoryRecord> getAllDirectories(){
        // A one-shot, blocking version of observeAllDirectories with the same row mapping. Here
        // the statement is released right after the single read.
        final String query = "SELECT * FROM favorites_directory";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 0);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try{
            final int cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            final int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            final int cursorIndexOfDictIdList = CursorUtil.getColumnIndexOrThrow(cursor, "dictIdList");
            final int cursorIndexOfParentPath = CursorUtil.getColumnIndexOrThrow(cursor, "parentPath");
            // An empty table yields an empty list, never null.
            final List<BaseDBFavoritesManager.DirectoryRecord> rv = new ArrayList<>(cursor.getCount());
            while(cursor.moveToNext()){
                final BaseDBFavoritesManager.DirectoryRecord rvItem = new BaseDBFavoritesManager.DirectoryRecord();
                if(cursor.isNull(cursorIndexOfId)){
                    rvItem.id = null;
                } else{
                    rvItem.id = cursor.getLong(cursorIndexOfId);
                }
                if(cursor.isNull(cursorIndexOfName)){
                    rvItem.name = null;
                } else{
                    rvItem.name = cursor.getString(cursorIndexOfName);
                }
                final String _tmp;
                if(cursor.isNull(cursorIndexOfDictIdList)){
                    _tmp = null;
                } else{
                    _tmp = cursor.getString(cursorIndexOfDictIdList);
                }
                rvItem.dictIds = this.directoryConverter.parse(_tmp);
                if(cursor.isNull(cursorIndexOfParentPath)){
                    rvItem.path = null;
                } else{
                    rvItem.path = cursor.getString(cursorIndexOfParentPath);
                }
                rv.add(rvItem);
            }
            return rv;
        } finally{
            // Close the cursor first, then return the statement to the pool, even when reading
            // throws.
            cursor.close();
            statement.release();
        }
    }

    @Override
    final public Integer countByDictId(String dictId){
        // COUNT(*) always yields one row. A null dictId binds NULL, which `dictId = NULL` never
        // matches, so the count is 0.
        final String query = "SELECT COUNT(*) FROM favorites_article WHERE dictId = ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        if(dictId == null){
            statement.bindNull(1);
        } else{
            statement.bindString(1, dictId);

        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try{
            final Integer rv;
            // The null branches only apply if no row or a NULL value comes back. For a normal
            // COUNT the result is a non-null integer.
            if(cursor.moveToFirst()){
                if(cursor.isNull(0)){
                    rv = null;
                } else{
                    rv = cursor.getInt(0);
                }
            } else{
                rv = null;
            }
            return rv;
        } finally{
            cursor.close();
            statement.release();
        }
    }

    @Override
    final public Integer countLike(String dictId){
        // The argument is used as the LIKE pattern as given, so the caller must add any % or _
        // wildcards. For example, "%abc%" counts directories whose serialized dictIdList contains
        // abc, while plain "abc" matches only a list text of exactly abc, ignoring ASCII case.
        final String query = "SELECT COUNT(*) FROM favorites_directory WHERE dictIdList LIKE ?";
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(query, 1);
        if(dictId == null){
            statement.bindNull(1);
        } else{
            // A null pattern makes LIKE yield NULL for every row, so the count is 0.
            statement.bindString(1, dictId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try{
            final Integer rv;
            if(cursor.moveToFirst()){
                if(cursor.isNull(0)){
                    rv = null;
                } else{
                    rv = cursor.getInt(0);
                }
            } else{
                rv = null;
            }
            return rv;
        } finally{
            cursor.close();
            statement.release();
        }
    }
}
