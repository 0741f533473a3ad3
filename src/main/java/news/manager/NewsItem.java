/*
 * Holds one row of the stored news as the list shows it, built from a cursor over the single view.
 */
package news.manager;

import android.database.Cursor;

/**
 * A stored news item as the news screens show it.
 */
public class NewsItem {
    public int id;
    public String title;
    public String body;
    public long date;
    public boolean isRead;

    public static NewsItem fromCursor(Cursor cursor) {
        NewsItem item = new NewsItem();
        // Each column is looked up by name, so a cursor without id, title, body, date or is_read
        // throws IllegalArgumentException.
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        item.body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        item.date = cursor.getLong(cursor.getColumnIndexOrThrow("date"));
        // is_read is stored as an integer, and any nonzero value counts as read.
        item.isRead = cursor.getInt(cursor.getColumnIndexOrThrow("is_read")) != 0;
        return item;
    }
}
