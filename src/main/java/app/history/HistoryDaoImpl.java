/*
 * Implements the history DAO over a Room database handle. Inserts and deletes go through statement
 * adapters that bind HistoryEntity fields, and the three queries return RxJava Flowables that
 * re-run whenever the history table changes. Each write calls __db.b() and __db.c() first and runs
 * its adapter in a try. It calls __db.s() only if the adapter returns without throwing, and calls
 * __db.g() in finally. Each query acquires its RoomSQLiteQuery and binds its arguments once,
 * reuses it for every emission, and releases it only when its callable is finalized.
 */
package app.history;

import android.database.Cursor;

import com.galmefen.history_manager.BaseDBHistoryManager;
import com.galmefen.history_manager.BaseDBHistoryManager.HistoryEntity;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class HistoryDaoImpl implements BaseDBHistoryManager.HistoryDao {
    /**
     * The handle passed to every adapter, statement and Flowable built here.
     */
    public final d.u.q __db;

    /**
     * INSERT OR REPLACE means a row that conflicts with a unique key is overwritten rather than
     * making the insert fail.
     */
    public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

    /**
     * Deletes by _id alone and ignores the other fields; an entity with a null id binds NULL, and
     * since `_id = NULL` is never true in SQL, it deletes nothing.
     */
    public final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

    public HistoryDaoImpl(d.u.q __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // The placeholder order _id, dictId, time, historyElement must match the indexes 1
                // to 4 used in bind below.
                return "INSERT OR REPLACE INTO `history` (`_id`,`dictId`,`time`,`historyElement`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                // Each nullable field is checked first because bindLong takes a primitive, so
                // unboxing a null id or time would throw; a null is bound as SQL NULL instead.
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
                if (value.dictId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.dictId);
                }
                if (value.time == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.time);
                }
                if (value.element == null) {
                    stmt.bindNull(4);
                } else {
                    // historyElement is stored as raw bytes, bound exactly as given.
                    stmt.bindBlob(4, value.element);
                }
            }
        };
        this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `history` WHERE `_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                if (value.id == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.id);
                }
            }
        };
        // The delete-all statement is built but not kept.
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM history";
                return _query;
            }
        };
    }

    @Override
    public Long[] insert(final List<HistoryEntity> history) {
        // Returns one boxed id per entity in list order, so three entities give a three-element
        // array and an empty list gives an empty array.
        __db.b();
        __db.c();
        final Long[] _result;
        try {
            _result = __insertionAdapterOfHistoryEntity.insertAndReturnIdsArrayBox(history);
            // Reached only if every row was written; if the adapter throws, this call is skipped.
            __db.s();
        } finally {
            // Runs whether or not the adapter threw, and any exception still reaches the caller
            // afterwards.
            __db.g();
        }
        return _result;
    }

    @Override
    public int delete(final List<HistoryEntity> history) {
        __db.b();
        __db.c();
        int _result;
        try {
            int total = 0;
            // handleMultiple runs the DELETE once per entity and sums the affected rows; two
            // entities with distinct existing ids give 2, while a missing or null id adds 0.
            total = __deletionAdapterOfHistoryEntity.handleMultiple(history);
            _result = total;
            __db.s();
        } finally {
            __db.g();
        }
        return _result;
    }

    @Override
    public Flowable<List<HistoryEntity>> getAll() {
        // Rows come back in ascending time, and SQLite sorts NULL times first.
        final String _sql = "SELECT * FROM history ORDER BY time";
        final RoomSQLiteQuery _statement;
        // With no arguments there is nothing to bind, and the same statement serves every re-run.
        _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The table list makes call() run again after any change to history; false means the read
        // is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"history"}, new Callable<List<HistoryEntity>>() {
            @Override
            public List<HistoryEntity> call() throws Exception {
                final Cursor _cursor = c.a.b.a.b.t0(__db, _statement, false, null);
                // The cursor is closed in finally even if mapping a row throws.
                try {
                    // These four indexes are computed once per run, before the row loop, and
                    // reused for every row.
                    final int _cursorIndexOfId = c.a.b.a.b.I(_cursor, "_id");
                    final int _cursorIndexOfDictionaryId = c.a.b.a.b.I(_cursor, "dictId");
                    final int _cursorIndexOfTime = c.a.b.a.b.I(_cursor, "time");
                    final int _cursorIndexOfElement = c.a.b.a.b.I(_cursor, "historyElement");
                    // The list is presized to the row count; an empty table yields an empty list,
                    // not null.
                    final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryEntity _item;
                        _item = new HistoryEntity();
                        // isNull is checked first so a NULL column stays null in the entity,
                        // rather than taking whatever getLong or getString returns for NULL.
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item.id = null;
                        } else {
                            _item.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfDictionaryId)) {
                            _item.dictId = null;
                        } else {
                            _item.dictId = _cursor.getString(_cursorIndexOfDictionaryId);
                        }
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _item.time = null;
                        } else {
                            _item.time = _cursor.getLong(_cursorIndexOfTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfElement)) {
                            _item.element = null;
                        } else {
                            _item.element = _cursor.getBlob(_cursorIndexOfElement);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when this callable is garbage-collected, so it stays
            // bound and usable for as long as the Flowable can emit.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<HistoryEntity>> getAllByDictionary(final String dictId) {
        // Maps rows exactly like getAll, limited to one dictionary id and ordered by time.
        final String _sql = "SELECT * FROM history WHERE dictId = ? ORDER BY time";
        final RoomSQLiteQuery _statement;
        // The single argument is bound here, once, before the Flowable is built; every re-run
        // reuses that binding.
        _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null dictId binds NULL, and `dictId = NULL` matches no row, so the Flowable emits
        // empty lists rather than rows with a null dictId.
        if (dictId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dictId);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"history"}, new Callable<List<HistoryEntity>>() {
            @Override
            public List<HistoryEntity> call() throws Exception {
                final Cursor _cursor = c.a.b.a.b.t0(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = c.a.b.a.b.I(_cursor, "_id");
                    final int _cursorIndexOfDictionaryId = c.a.b.a.b.I(_cursor, "dictId");
                    final int _cursorIndexOfTime = c.a.b.a.b.I(_cursor, "time");
                    final int _cursorIndexOfElement = c.a.b.a.b.I(_cursor, "historyElement");
                    final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final HistoryEntity _item;
                        _item = new HistoryEntity();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _item.id = null;
                        } else {
                            _item.id = _cursor.getLong(_cursorIndexOfId);
                        }
                        if (_cursor.isNull(_cursorIndexOfDictionaryId)) {
                            _item.dictId = null;
                        } else {
                            _item.dictId = _cursor.getString(_cursorIndexOfDictionaryId);
                        }
                        if (_cursor.isNull(_cursorIndexOfTime)) {
                            _item.time = null;
                        } else {
                            _item.time = _cursor.getLong(_cursorIndexOfTime);
                        }
                        if (_cursor.isNull(_cursorIndexOfElement)) {
                            _item.element = null;
                        } else {
                            _item.element = _cursor.getBlob(_cursorIndexOfElement);
                        }
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<Integer> countByDictionary(String dictId) {
        // Counts the same rows that getAllByDictionary would return for this dictId.
        final String _sql = "SELECT COUNT(*) FROM history WHERE dictId = ?";
        final RoomSQLiteQuery _statement;
        _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (dictId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, dictId);
        }
        // Re-counts after any change to history, so subscribers see the count move as entries are
        // inserted or deleted.
        return RxRoom.createFlowable(__db, false, new String[] {"history"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = c.a.b.a.b.t0(__db, _statement, false, null);
                try {
                    Integer _result;
                    // COUNT(*) yields one row even when nothing matches, so an unknown or null
                    // dictId emits 0, not null.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }
}
