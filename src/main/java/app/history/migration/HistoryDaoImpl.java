package app.history.migration;

import android.database.Cursor;

import com.galmefen.history_manager.migration.HistoryOldSlovoedMigrationHelper;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDaoImpl implements HistoryOldSlovoedMigrationHelper.HistoryMigrationDao
{
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteAllStatement;

    @Override
    public Completable deleteAll()
    {
        Callable callable = new Callable()
        {
            @Override
            public Object call()
            {
                SupportSQLiteStatement statement = deleteAllStatement.acquire();
                database.beginTransaction();
                try
                {
                    statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                }
                catch (Throwable e)
                {
                    database.endTransaction();
                    deleteAllStatement.release(statement);
                    throw e;
                }
                database.endTransaction();
                // release the shared statement
                deleteAllStatement.release(statement);
                return null;
            }
        };
        return Completable.fromCallable(callable);
    }

    public HistoryDaoImpl(RoomDatabase database)
    {
        this.database = database;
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
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM history", 0);
        return RxRoom.createFlowable(database, false, new String[]{"history"}, new Callable()
        {
            @Override
            public Object call()
            {
                Cursor cursor = DBUtil.query(database, query, false, null);
                ArrayList result;
                try
                {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
                    int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
                    int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
                    int pathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "path");
                    int timeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "time");
                    int listIndex = CursorUtil.getColumnIndexOrThrow(cursor, "list");
                    int itemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int engineIndex = CursorUtil.getColumnIndexOrThrow(cursor, "engine");
                    int folderFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "folder_flag");
                    int parentFolderIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parent_folder_id");
                    int sortKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sort_key");
                    int extrasKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extras_key");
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
                    cursor.close();
                }
                return result;
            }

            @Override
            public void finalize()
            {
                query.release();
            }
        });
    }
}
