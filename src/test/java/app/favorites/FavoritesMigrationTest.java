package app.favorites;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.article.ArticleScreens;
import app.history.HistoryMigrationTest;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favorites: the favourites of the old Slovoed app (database "items_&lt;dictionary&gt;", table favorites)
 * are migrated on the first start and the old table emptied; on the favorites screen they are sorted by the sort
 * popup, exported through the share action, a folder is deleted after confirming and one added from the toolbar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HistoryMigrationTest.OldSlovoedDatabase.class)
public class FavoritesMigrationTest {
    @Test
    public void oldFavoritesAreMigratedSortedExportedAndFolderDeleted() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        FavoritesFragment favorites = FavoritesJobTest.openFavorites(main);
        assertEquals(Arrays.asList("Old", "acqua", "cane"), shown(favorites)); // sorted alphabetically at first
        assertEquals(Collections.singletonList("casa"), FavoritesJobTest.listed(favorites, "Old"));
        // listed() opened the folder; going back returns to the top for the checks below.
        favorites.backLayout.performClick();
        ArticleScreens.idle();
        // Opened read-only; the old table still exists but holds no rows.
        try (SQLiteDatabase old = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath(HistoryMigrationTest.OldSlovoedDatabase.NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals(0, old.compileStatement("SELECT COUNT(*) FROM favorites").simpleQueryForLong());
        }

        // the toolbar's sort action, then "by date" in its popup: newest first
        Toolbar toolbar = ((BaseNavigationUi) ((MainActivity) main).bilingualController).toolbar;
        // The menu item runs as a tap on it would.
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_sort_action, 0);
        ArticleScreens.idle();
        favorites.sortPopup.getMenu().performIdentifierAction(ViewIds.favorites_popup_sort_by_date_descending, 0);
        ArticleScreens.idle();
        // The folder stays first, and the entries follow newest first.
        assertEquals(Arrays.asList("Old", "cane", "acqua"), shown(favorites));

        // the share action: the favourites as text, offered to other apps
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_share_action, 0);
        // The share goes through a chooser, whose intent wraps the ACTION_SEND intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The text is the failure message. Only presence is checked, not order.
        assertTrue(text, text.contains("Old") && text.contains("casa") && text.contains("cane") && text.contains("acqua"));

        // a long press on the folder, then "yes": the folder and its entry are gone
        FavoritesJobTest.row(favorites.recyclerView, "Old").performLongClick();
        ArticleScreens.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArticleScreens.idle();
        assertEquals(Arrays.asList("cane", "acqua"), shown(favorites));
        BaseDBFavoritesManager storage = (BaseDBFavoritesManager) FavoritesManagerHolder.instance;
        // No folders remain, since "Old" was the only one.
        assertEquals(Collections.emptyList(), storage.getDatabase().dao().observeAllDirectories().blockingFirst());
        assertEquals(Collections.emptyList(), storage.getDatabase().dao().observeByPath("FAVORITES_SAVE_KEYOld").blockingFirst());

        // the toolbar's "add folder"
        toolbar.getMenu().performIdentifierAction(ViewIds.favorites_toolbar_add_folder, 0);
        ArticleScreens.idle();
        AddFolderDialog add = (AddFolderDialog) favorites.getParentFragmentManager().findFragmentByTag("AddFolderDialog");
        add.nameInput.setText("New");
        add.okButton.performClick();
        ArticleScreens.idle();
        // The new folder is listed first, ahead of the entries still sorted by date.
        assertEquals(Arrays.asList("New", "cane", "acqua"), shown(favorites));
    }

    /** The folders and entries the favorites screen lists, from the top. */
    private static List<String> shown(FavoritesFragment favorites) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < favorites.adapter.getItemCount(); i++) {
            // Folder rows have the folder label; entry rows fall back to the entry label.
            TextView label = favorites.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.favorite_dir_label);
            if (label == null) {
                label = favorites.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.favorite_item_label);
            }
            rows.add(label.getText().toString().trim());
        }
        return rows;
    }
}
