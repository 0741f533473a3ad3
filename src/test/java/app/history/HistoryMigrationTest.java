/*
 * Before the application's own onCreate runs, the OldSlovoedDatabase shadow writes an old-format
 * database with history and favorites tables. It then calls the real onCreate through a reflector.
 * The test checks that the history screen shows the two old entries newest first and that the old
 * history table is empty afterwards.
 */
package app.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.galmefen.slovoed.SlovoedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.article.ArticleScreens;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * History: the history of the old Slovoed app (database "items_&lt;dictionary&gt;", table history) is
 * migrated on the first start: its entries show in the history screen, newest first, and the old table is emptied.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HistoryMigrationTest.OldSlovoedDatabase.class)
public class HistoryMigrationTest {
    @Test
    public void oldHistoryIsShownAfterTheFirstStart() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        ArticleScreens.openSection(main, DictionaryScreen.History);
        // cane has time 2000 and casa 1000, so cane is listed first.
        assertEquals(Arrays.asList("cane", "casa"), HistoryJobTest.shownWords(HistoryJobTest.historyScreen(main)));
        // Opening read-only keeps the check from changing the database it inspects.
        try (SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(OldSlovoedDatabase.NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(0, old.compileStatement("SELECT COUNT(*) FROM history").simpleQueryForLong());
        }
    }

    /** The old app's database is on the device before the application starts: its history, and favourites in a folder and at the top. */
    @Implements(value = SlovoedApplication.class, isInAndroidSdk = false)
    public static class OldSlovoedDatabase extends ShadowApplication {
        public static final String NAME = "items_1000";
        /**
         * The %s is filled with each table's own name, so parent_folder_id references rows of the
         * same table.
         */
        static final String COLUMNS = " (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `%s`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )";

        @RealObject
        SlovoedApplication application;

        /**
         * Replaces onCreate so the old database exists before the app's start reads it.
         */
        @Implementation
        protected void onCreate() {
            try (SQLiteDatabase db = application.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null)) {
                for (String table : new String[]{"history", "favorites"}) {
                    db.execSQL("CREATE TABLE `" + table + "`" + String.format(COLUMNS, table));
                }
                // The times fix the order: cane at 2000 is newer than casa at 1000.
                for (Object[] row : new Object[][]{{"cane", 2000L}, {"casa", 1000L}}) { // the engine column holds the article key
                    // folder_flag 0 marks plain entries, and the engine column gets the UTF-8
                    // bytes of "it_" plus the word.
                    db.execSQL("INSERT INTO history (language, word, path, time, engine, folder_flag) VALUES ('it', ?, '', ?, ?, 0)",
                            new Object[]{row[0], row[1], ("it_" + row[0]).getBytes(StandardCharsets.UTF_8)});
                }
                // _id is set to 1 so the entries below can name this folder as parent.
                db.execSQL("INSERT INTO favorites (_id, word, path, time, folder_flag) VALUES (1, 'Old', '', 2000, 1)"); // a folder's name is its word
                // casa has parent 1 and sits in the folder; cane and acqua have no parent and are
                // at the top.
                for (Object[] row : new Object[][]{{"casa", 1500L, 1}, {"cane", 3000L, null}, {"acqua", 1000L, null}}) {
                    // The word column is left empty for favourites, so only the engine bytes
                    // identify each entry.
                    db.execSQL("INSERT INTO favorites (language, path, time, engine, folder_flag, parent_folder_id) VALUES ('it', '', ?, ?, 0, ?)",
                            new Object[]{row[1], ("it_" + row[0]).getBytes(StandardCharsets.UTF_8), row[2]});
                }
                // Sets the database's user_version to 9.
                db.setVersion(9);
            }
            // The @Direct call runs the real SlovoedApplication.onCreate past this shadow; without
            // it the app would not initialise.
            reflector(Start.class, application).onCreate();
        }
    }

    /**
     * The reflector interface exposes the real onCreate, so the shadow can call it directly.
     */
    @ForType(SlovoedApplication.class)
    interface Start {
        @Direct
        void onCreate();
    }
}
