package app.favorites;

import android.app.Application;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.favorites_manager.BaseDBFavoritesManager;
import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.article.ArticleScreens;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favorites: an entry added from its article into a folder made in the add dialog's second showing is
 * listed there, refused a second time, and removed from the favorites screen and its database.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobTest {
    @Test
    public void entryAddedToNewFolderIsListedAndRemoved() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        FragmentActivity main = ArticleScreens.startMain();
        ((EditText) main.findViewById(R.id.searchText)).setText("casa");
        ArticleScreens.idle();
        RecyclerView results = main.findViewById(R.id.normal_result_list);
        // Idles up to 20 more times until the results list has rows.
        for (int i = 0; i < 20 && results.getChildCount() == 0; i++) {
            ArticleScreens.idle(); // the engine answers late on a busy machine
        }
        // Relies on the first result being "casa", as the final listing checks.
        results.getChildAt(0).performClick();
        ArticleScreens.idle();
        // Robolectric does not launch the article, so it is started here from the recorded intent.
        FragmentActivity article = (FragmentActivity) ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();

        // the article's "add to favourites", cancelled once; then a new folder in the dialog, and the entry saved into it
        Fragment articleFragment = article.getSupportFragmentManager().findFragmentById(R.id.article_fragment);
        // The dialog is shown twice. The first showing is cancelled, so the save goes through the
        // second.
        for (int showing = 0; showing < 2; showing++) {
            articleFragment.getView().findViewById(ViewIds.add_to_favorites).performClick();
            ArticleScreens.idle();
            if (showing == 0) {
                // The dialog lives in the article fragment's child fragment manager under this
                // tag.
                articleFragment.getChildFragmentManager().findFragmentByTag("FavoritesAddEntryDialog").getView().findViewById(ViewIds.cancel).performClick();
                ArticleScreens.idle();
            }
        }
        FavoritesAddEntryDialog add = (FavoritesAddEntryDialog) articleFragment.getChildFragmentManager().findFragmentByTag("FavoritesAddEntryDialog");
        // The row at position 1 is expected to hold the new-folder control.
        add.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.new_folder_container_view).performClick();
        ArticleScreens.idle();
        // The folder dialog is in the same fragment manager as the add dialog.
        EditFolderDialog newFolder = (EditFolderDialog) add.getParentFragmentManager().findFragmentByTag("EditFolderDialog");
        newFolder.nameInput.setText("Home");
        newFolder.okButton.performClick();
        ArticleScreens.idle();
        saveInto(add, "Home");
        // the same entry again: refused
        articleFragment.getView().findViewById(ViewIds.add_to_favorites).performClick();
        ArticleScreens.idle();
        saveInto(add, "Home");
        // The refusal shows only as a toast; the listing below proves no second copy was saved.
        assertEquals(application.getString(R.string.favorites_manager_ui_entry_already_added), ShadowToast.getTextOfLatestToast());
        FavoritesFragment favorites = openFavorites(main);
        assertEquals(Collections.singletonList("casa"), listed(favorites, "Home"));

        // removed from the favorites screen: a long press, then "yes"
        row(favorites.recyclerView, "casa").performLongClick();
        ArticleScreens.idle();
        // The confirm dialog is found in the favorites fragment's parent manager under this tag.
        DialogFragment confirm = (DialogFragment) favorites.getParentFragmentManager().findFragmentByTag("delete_article_dialog_tag");
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ArticleScreens.idle();
        assertEquals(Collections.emptyList(), listed(favorites, "Home"));
        // The database path is "FAVORITES_SAVE_KEY" followed directly by the folder name, with no
        // separator. blockingFirst waits for the first emission.
        assertEquals(Collections.emptyList(), ((BaseDBFavoritesManager) FavoritesManagerHolder.instance).getDatabase().dao().observeByPath("FAVORITES_SAVE_KEYHome").blockingFirst());
    }

    /** Chooses the folder in the "add to favourites" dialog and saves the entry there. */
    private static void saveInto(FavoritesAddEntryDialog add, String folder) throws InterruptedException {
        row(add.recyclerView, folder).performClick();
        ArticleScreens.idle();
        add.getView().findViewById(ViewIds.save).performClick();
        ArticleScreens.idle();
    }

    /** The favorites screen, from the main screen's drawer. */
    static FavoritesFragment openFavorites(FragmentActivity main) throws InterruptedException {
        ArticleScreens.openSection(main, DictionaryScreen.Favorites);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FavoritesFragment) {
                return (FavoritesFragment) fragment;
            }
        }
        throw new AssertionError("the favorites screen is not shown");
    }

    /** The entries the favorites screen lists in the folder (opened with a tap from the top). */
    static List<String> listed(FavoritesFragment favorites, String folder) throws InterruptedException {
        // The folder is opened only from the top, where the current folder has no parent. Inside
        // any folder, the open folder's entries are listed whatever name is passed.
        if (favorites.presenter.getCurrentFolder().getParent() == null) {
            row(favorites.recyclerView, folder).performClick();
            ArticleScreens.idle();
        }
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < favorites.adapter.getItemCount(); i++) {
            // Every row must carry an entry label; a folder row here would give null and throw.
            TextView label = favorites.recyclerView.findViewHolderForAdapterPosition(i).itemView.findViewById(ViewIds.favorite_item_label);
            entries.add(label.getText().toString().trim());
        }
        return entries;
    }

    /** The row of a favorites list that shows the text. */
    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View item = list.findViewHolderForAdapterPosition(i).itemView;
            // Folder rows carry favorite_dir_label and entry rows carry favorite_item_label. Text
            // is trimmed, and the first match wins.
            TextView label = item.findViewById(ViewIds.favorite_dir_label);
            if (label == null) {
                label = item.findViewById(ViewIds.favorite_item_label);
            }
            if (label != null && label.getText().toString().trim().equals(text)) {
                return item;
            }
        }
        throw new AssertionError(text + " is not listed");
    }
}
