/*
 * Loads one stored news row by id, marks it read if needed, and reports it as the selected item.
 * The id -1 reports a cleared selection instead.
 */
package news.manager;

import android.database.Cursor;

import newssdk.client.shared.core.db.NewsDatabase;
import newssdk.client.shared.core.model.NewsRecord;

public class MarkNewsReadTask implements Runnable {

    public final NewsManager manager;

    public final int newsId;

    public MarkNewsReadTask(NewsManager manager, int newsId) {
        this.manager = manager;
        this.newsId = newsId;
    }

    @Override
    public void run() {
        int id = this.newsId;
        if (id != -1) {
            NewsManager manager = this.manager;
            try {
                Cursor cursor;
                NewsDatabase database = manager.database;
                // Only the query runs under the shared database lock; the row is read after the
                // lock is released.
                synchronized (NewsDatabase.LOCK) {
                    cursor = database.getReadableDatabase()
                            .rawQuery("SELECT * FROM  single WHERE id=? ORDER BY date DESC, id DESC",
                                    new String[]{String.valueOf(id)});
                }
                try (Cursor openCursor = cursor) {
                    openCursor.moveToFirst();
                    NewsRecord record = NewsRecord.fromCursor(openCursor);
                    // The record is written and listeners notified only when the read state
                    // changes, so reopening a read item causes no update.
                    if (!record.read) {
                        record.read = true;
                        manager.database.updateItem(record);
                        manager.notifyListeners();
                    }
                    manager.notifyItemSelected(NewsItem.fromCursor(openCursor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.manager.notifyItemSelected(null);
        }
    }
}
