package newssdk.client.shared.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import newssdk.client.shared.core.model.NewsRecord;

/**
 * The stored news: table "news" (id, date, read flag), table "message" (the item's text in the app's
 * language) and view "single" (an item with its text).
 */
public class NewsDatabase extends SQLiteOpenHelper {
    public static final Object LOCK = new Object();

    public NewsDatabase(Context context) {
        super(context, "news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE news (id INTEGER PRIMARY KEY, date INTEGER NOT NULL, is_read INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE message (id INTEGER PRIMARY KEY, lang TEXT, title TEXT, body TEXT)");
        db.execSQL("CREATE VIEW single AS SELECT news.id AS id, news.date AS date, news.is_read AS is_read,"
                + " message.lang AS lang, message.title AS title, message.body AS body"
                + " FROM news JOIN message ON message.id = news.id");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one: nothing to upgrade
    }

    public void updateItem(NewsRecord record) {
        ContentValues values = new ContentValues();
        values.put("date", record.date);
        values.put("is_read", record.read ? 1 : 0);
        synchronized (LOCK) {
            getWritableDatabase().update("news", values, "id=?", new String[]{String.valueOf(record.id)});
        }
    }

    /**
     * Stores an item of the feed with its text; an item stored before keeps its read flag.
     * @return whether the item is new
     */
    public boolean storeItem(int id, long date, String lang, String title, String body) {
        ContentValues news = new ContentValues();
        news.put("id", id);
        news.put("date", date);
        ContentValues message = new ContentValues();
        message.put("id", id);
        message.put("lang", lang);
        message.put("title", title);
        message.put("body", body);
        synchronized (LOCK) {
            SQLiteDatabase db = getWritableDatabase();
            boolean added = db.insertWithOnConflict("news", null, news, SQLiteDatabase.CONFLICT_IGNORE) != -1;
            db.insertWithOnConflict("message", null, message, SQLiteDatabase.CONFLICT_REPLACE);
            return added;
        }
    }
}
