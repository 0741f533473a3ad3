/*
 * Gives the migration code two reactive operations on the legacy "history" table: a Completable
 * that deletes every row and a Flowable that maps rows to HistoryItem objects. The constructor
 * builds a shared "DELETE FROM history" statement on the same database object that both operations
 * use. deleteAll acquires that statement on each run and releases it on both the success and the
 * failure path. getAll acquires one query object, reuses it for every run of its callable, and
 * releases it only in the callable's finalize.
 */
package app.history.migration;

import android.database.Cursor;

import com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper;

import d.u.q;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDaoImpl implements HistoryOldSlovoedMigrationHelper.HistoryMigrationDao
{
    /**
     * Passed to the shared statement, to RxRoom and to the cursor helper, so both operations work
     * on one database object.
     */
    public final q database;
    /**
     * Built once in the constructor; each deleteAll run brackets its use with acquire and release,
     * so the statement is handed back even when the delete throws.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    @Override
    public Completable deleteAll()
    {
        // Nothing touches the database until the Completable is subscribed, and each subscription
        // runs this callable again.
        Callable callable = new Callable()
        {
            @Override
            public Object call()
            {
                SupportSQLiteStatement statement = deleteAllStatement.acquire();
                // The order is fixed: acquire the statement, call c(), run the delete, and call
                // s() only if the delete returned normally.
                database.c();
                try
                {
                    statement.executeUpdateDelete();
                    // s() is skipped on the failure path, because the catch block goes straight to
                    // g() and release.
                    database.s();
                }
                catch (Throwable e)
                {
                    // On failure, g() and the release still run before the throwable is rethrown,
                    // so the statement never stays acquired.
                    database.g();
                    deleteAllStatement.release(statement);
                    throw e;
                }
                database.g();
                // release the shared statement
                deleteAllStatement.release(statement);
                // Completable.fromCallable ignores the returned value, so null only marks normal
                // completion.
                return null;
            }
        };
        return Completable.fromCallable(callable);
    }

    public HistoryDaoImpl(q database)
    {
        this.database = database;
        // The SQL has no placeholders, so acquire needs no binding before executeUpdateDelete.
        deleteAllStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                return "DELETE FROM history";
            }
        };
    }

    @Override
    public Flowable<List<HistoryOldSlovoedMigrationHelper.HistoryItem>> getAll()
    {
        // Zero bind arguments, since the SELECT has no placeholders.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history", 0);
        // The false argument runs the callable outside a transaction, and "history" is the table
        // whose changes make RxRoom run the callable again.
        return RxRoom.createFlowable(database, false, new String[]{"history"}, new Callable()
        {
            @Override
            public Object call()
            {
                Cursor cursor = c.a.b.a.b.t0(database, query, false, null);
                ArrayList result;
                try
                {
                    // Column positions are looked up once per run, before the loop, so each row is
                    // read by index only.
                    int idIndex = c.a.b.a.b.I(cursor, "_id");
                    int languageIndex = c.a.b.a.b.I(cursor, "language");
                    int wordIndex = c.a.b.a.b.I(cursor, "word");
                    int pathIndex = c.a.b.a.b.I(cursor, "path");
                    int timeIndex = c.a.b.a.b.I(cursor, "time");
                    int listIndex = c.a.b.a.b.I(cursor, "list");
                    int itemIdIndex = c.a.b.a.b.I(cursor, "id");
                    int engineIndex = c.a.b.a.b.I(cursor, "engine");
                    int folderFlagIndex = c.a.b.a.b.I(cursor, "folder_flag");
                    int parentFolderIdIndex = c.a.b.a.b.I(cursor, "parent_folder_id");
                    int sortKeyIndex = c.a.b.a.b.I(cursor, "sort_key");
                    int extrasKeyIndex = c.a.b.a.b.I(cursor, "extras_key");
                    // Sized to the cursor's row count, so a table of 50 rows fills the list
                    // without regrowth.
                    result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext())
                    {
                        HistoryOldSlovoedMigrationHelper.HistoryItem item = new HistoryOldSlovoedMigrationHelper.HistoryItem();
                        // only the time and engine columns are kept
                        if (!cursor.isNull(idIndex))
                        {
                            cursor.getInt(idIndex);
                        }
                        if (!cursor.isNull(languageIndex))
                        {
                            cursor.getString(languageIndex);
                        }
                        if (!cursor.isNull(wordIndex))
                        {
                            cursor.getString(wordIndex);
                        }
                        if (!cursor.isNull(pathIndex))
                        {
                            cursor.getString(pathIndex);
                        }
                        // Checking isNull first keeps a NULL time as a null timestamp instead of
                        // whatever number getLong would return.
                        if (cursor.isNull(timeIndex))
                        {
                            item.timestamp = null;
                        }
                        else
                        {
                            item.timestamp = cursor.getLong(timeIndex);
                        }
                        if (!cursor.isNull(listIndex))
                        {
                            cursor.getInt(listIndex);
                        }
                        if (!cursor.isNull(itemIdIndex))
                        {
                            cursor.getInt(itemIdIndex);
                        }
                        // The engine column is copied as raw bytes; a NULL stays null rather than
                        // becoming an empty array.
                        if (cursor.isNull(engineIndex))
                        {
                            item.engine = null;
                        }
                        else
                        {
                            item.engine = cursor.getBlob(engineIndex);
                        }
                        cursor.getInt(folderFlagIndex);
                        if (!cursor.isNull(parentFolderIdIndex))
                        {
                            cursor.getInt(parentFolderIdIndex);
                        }
                        if (!cursor.isNull(sortKeyIndex))
                        {
                            cursor.getString(sortKeyIndex);
                        }
                        if (!cursor.isNull(extrasKeyIndex))
                        {
                            cursor.getString(extrasKeyIndex);
                        }
                        result.add(item);
                    }
                }
                finally
                {
                    // The cursor is closed even when a read throws, and the list is returned only
                    // after every row has been read.
                    cursor.close();
                }
                return result;
            }

            // The same query object serves every run of the flowable, so it is released only when
            // the callable itself is collected.
            @Override
            public void finalize()
            {
                query.release();
            }
        });
    }
}
