package app.favorites;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.galmefen.navigation_manager.BaseNavigationUi;
import com.galmefen.slovoed.MainActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.article.ArticleScreens;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Favorites (issue 11): the favourites of the old Slovoed app (database "items_&lt;dictionary&gt;", table favorites)
 * are migrated on the first start and the old table emptied; on the favorites screen they are sorted by the sort
 * popup, exported through the share action, a folder is deleted after confirming and one added from the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FavoritesMigrationTest.OldSlovoedFavorites.class)
public class FavoritesMigrationTest {
    @Test
    public void oldFavoritesAreMigratedSortedExportedAndFolderDeleted() throws Exception {
        FragmentActivity main = FavoritesJobTest.startApplication().get();
        FavoritesFragment favorites = FavoritesJobTest.openFavorites(main);
        assertEquals(Arrays.asList("Old", "acqua", "cane"), shown(favorites)); // sorted alphabetically at first
        assertEquals(Collections.singletonList("casa"), FavoritesJobTest.listed(favorites, "Old"));
        favorites.backLayout.performClick();
        ArticleScreens.idle();
        try (SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(OldSlovoedFavorites.NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(0, old.compileStatement("SELECT COUNT(*) FROM favorites").simpleQueryForLong());
        }

        // the toolbar's sort action, then "by date" in its popup: newest first
        Toolbar toolbar = ((BaseNavigationUi) ((MainActivity) main).bilingualController).toolbar;
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_sort_action, 0);
        ArticleScreens.idle();
        favorites.sortPopup.getMenu().performIdentifierAction(ViewIds.favorites_popup_sort_by_date_descending, 0);
        ArticleScreens.idle();
        assertEquals(Arrays.asList("Old", "cane", "acqua"), shown(favorites));

        // the share action: the favourites as text, offered to other apps
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_share_action, 0);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Old") && text.contains("casa") && text.contains("cane") && text.contains("acqua"));

        // a long press on the folder, then "yes": the folder and its entry are gone
        FavoritesJobTest.row(favorites.recyclerView, "Old").performLongClick();
        ArticleScreens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArticleScreens.idle();
        assertEquals(Arrays.asList("cane", "acqua"), shown(favorites));
        BaseDBFavoritesManager storage = (BaseDBFavoritesManager) FavoritesManagerHolder.instance;
        assertEquals(Collections.emptyList(), storage.getDatabase().dao().observeAllDirectories().blockingFirst());
        assertEquals(Collections.emptyList(), storage.getDatabase().dao().observeByPath("FAVORITES_SAVE_KEYOld").blockingFirst());

        // the toolbar's "add folder"
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_add_folder, 0);
        ArticleScreens.idle();
        AddFolderDialog add = (AddFolderDialog) favorites.getParentFragmentManager().findFragmentByTag("AddFolderDialog");
        add.nameInput.setText("New");
        add.okButton.performClick();
        ArticleScreens.idle();
        assertEquals(Arrays.asList("New", "cane", "acqua"), shown(favorites));
    }

    /** The folders and entries the favorites screen lists, from the top. */
    private static List<String> shown(FavoritesFragment favorites) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < favorites.adapter.getItemCount(); i++) {
            TextView label = favorites.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.favorite_dir_label);
            if (label == null) {
                label = favorites.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.favorite_item_label);
            }
            rows.add(label.getText().toString().trim());
        }
        return rows;
    }

    /** The old app's favourites database is on the device before the application starts: a folder and two entries. */
    @Implements(value = SlovoedApplication.class, isInAndroidSdk = false)
    public static class OldSlovoedFavorites extends ShadowApplication {
        static final String NAME = "items_1000";
        static final String COLUMNS = " (`_id` INTEGER, `language` TEXT, `word` TEXT, `path` TEXT NOT NULL, `time` INTEGER, `list` INTEGER, `id` INTEGER, `engine` BLOB, `folder_flag` INTEGER NOT NULL, `parent_folder_id` INTEGER, `sort_key` TEXT, `extras_key` TEXT, PRIMARY KEY(`_id`), FOREIGN KEY(`parent_folder_id`) REFERENCES `%s`(`_id`) ON UPDATE NO ACTION ON DELETE CASCADE )";

        @RealObject
        SlovoedApplication application;

        @Implementation
        protected void onCreate() {
            try (SQLiteDatabase db = application.openOrCreateDatabase(NAME, Context.MODE_PRIVATE, null)) {
                for (String table : new String[]{"history", "favorites"}) {
                    db.execSQL("CREATE TABLE `" + table + "`" + String.format(COLUMNS, table));
                }
                db.execSQL("INSERT INTO favorites (_id, word, path, time, folder_flag) VALUES (1, 'Old', '', 2000, 1)");
                // the engine column holds the article key; the word column a folder's name
                for (Object[] row : new Object[][]{{"casa", 1500L, 1}, {"cane", 3000L, null}, {"acqua", 1000L, null}}) {
                    db.execSQL("INSERT INTO favorites (language, path, time, engine, folder_flag, parent_folder_id) VALUES ('it', '', ?, ?, 0, ?)",
                            new Object[]{row[1], ("it_" + row[0]).getBytes(StandardCharsets.UTF_8), row[2]});
                }
                db.setVersion(9);
            }
            reflector(Start.class, application).onCreate();
        }
    }

    @ForType(SlovoedApplication.class)
    interface Start {
        @Direct
        void onCreate();
    }
}
