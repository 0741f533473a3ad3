/*
 * Maps one row of the news table (id, date and read flag) from a cursor; NewsDatabase.updateItem
 * writes these same fields back.
 */
package newssdk.client.shared.core.model;

import android.database.Cursor;

/**
 * A row of the news table.
 */
public class NewsRecord {
    public int id;
    public long date;
    public boolean read;

    public static NewsRecord fromCursor(Cursor cursor) {
        NewsRecord record = new NewsRecord();
        record.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        record.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        // A nonzero is_read means read; a missing column name throws from getColumnIndexOrThrow.
        record.read = cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) != 0;
        return record;
    }
}
