package app.search;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.ArticleScreens;
import app.init.AppInitializer;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search: a prefix typed on the main screen brings the sample dictionary's matching headwords to the top of
 * the word list, in order; a tap on the language bar switches the direction; wildcard search, a word with no match, the
 * empty field, full-text search that the demo dictionary offers only for sale, similar words and a tap that opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void typedPrefixShowsMatchingHeadwordsInBothDirections() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Goes through the splash as the launcher does, instead of starting the main screen
        // directly.
        Activity splash = ArticleScreens.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        ArticleScreens.idle();
        Activity main = ArticleScreens.start(shadowOf(splash).getNextStartedActivity());
        assertTrue(((ImageButton) main.findViewById(ViewIds.searchType)).getDrawable() != null); // headword search's icon
        // Only the first rows are checked, because the word list continues past the matches.
        assertEquals(Arrays.asList("cane", "casa"), type(main, "ca").subList(0, 2));

        // A tap swaps the direction to English to Italian.
        main.findViewById(ViewIds.language_bar).performClick();
        ArticleScreens.idle();
        assertEquals("English", ((TextView) main.findViewById(ViewIds.from_language)).getText().toString());
        assertEquals("Italian", ((TextView) main.findViewById(ViewIds.to_language)).getText().toString());
        assertEquals(Arrays.asList("be", "beautiful", "big", "book", "bread"), type(main, "b").subList(0, 5));

        // A wildcard search lists only its matches.
        assertEquals(Arrays.asList("have", "home", "house"), type(main, "h*e")); // wildcard
        // A wildcard with no match empties the list and shows the no-result view.
        assertEquals(Arrays.asList(), type(main, "x*q"));
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.no_result).getVisibility());
        assertTrue(type(main, "xyzq").contains("why")); // no similar word either: the word list stays, at its end
        assertEquals(View.GONE, main.findViewById(ViewIds.no_result).getVisibility());
        assertEquals(View.GONE, main.findViewById(ViewIds.did_you_mean).getVisibility());
        // An empty field goes back to the top of the word list.
        assertEquals("be", type(main, "").get(0));

        main.findViewById(ViewIds.searchType).performClick(); // full text: the demo offers to buy it
        ArticleScreens.idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.search_manager_ui_full_search_buy), offer.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Closes the offer without taking it.
        offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();

        // A misspelling with no match lists its similar words and shows the did-you-mean view.
        assertEquals(Arrays.asList("house"), type(main, "hause")); // similar words
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.did_you_mean).getVisibility());
        ((RecyclerView) main.findViewById(R.id.normal_result_list)).getChildAt(0).performClick();
        ArticleScreens.idle();
        ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();
        // Opening the article records it in history, so the newest entry carries its title.
        assertEquals("house", AppInitializer.historyController.getItems().get(0).title); // its article was shown
    }

    /** Types the text into the search field, lets the searches it starts finish, returns the words listed. */
    private static List<String> type(Activity main, String text) throws InterruptedException {
        ((EditText) main.findViewById(R.id.searchText)).setText(text);
        // One pass may not settle searches that start further ones, so three passes are run.
        for (int i = 0; i < 3; i++) {
            ArticleScreens.idle();
        }
        RecyclerView list = main.findViewById(R.id.normal_result_list);
        List<String> words = new ArrayList<>();
        // A hidden list yields no words.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            words.add(firstWord(list.getChildAt(i)));
        }
        return words;
    }

    /**
     * Returns the first visible text found depth first, cut at the first space, or "" when the
     * view has none so the caller moves on to the next child.
     */
    private static String firstWord(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // For example, "house noun" gives "house".
            return ((TextView) view).getText().toString().split(" ")[0];
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String word = firstWord(((ViewGroup) view).getChildAt(i));
            if (!word.isEmpty()) {
                return word;
            }
        }
        return "";
    }
}
