/*
 * Drives the main screen through Robolectric. It opens the navigation drawer, expands the
 * information section, opens an additional article and then the acknowledgements screen, and
 * checks the HTML each one loads. The entry count expected on the about page is computed from the
 * stub dictionary file rather than written into the test. findText does every view lookup by exact
 * text.
 */
package app.about;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;

import app.article.ArticleScreens;
import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About: the drawer's information item lists the dictionary's additional articles, which open with their
 * text, and "Acknowledgements", which opens the about screen; its page
 * names the selected dictionary and the entry count the engine gives, and its links open in a browser.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {
    @Test
    public void aboutPageShowsTheDictionary() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        DrawerLayout drawerLayout = main.findViewById(ViewIds.root);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
        int group = ((ExpandableNavigationAdapter) drawer.getExpandableListAdapter()).indexOfSection(DictionaryScreen.Information);
        // The group header is clicked at its flat list position, derived from the packed group
        // position, so the click toggles that group as a tap would; idle then lets the children be
        // laid out before they are searched.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        ArticleScreens.idle();
        // the dictionary's additional articles are listed by title, and one opens with its text
        assertTrue(findText(drawer, "About this dictionary") != null);
        // findText returns null when the title is missing, so a missing item fails here with a
        // NullPointerException rather than an assertion.
        findText(drawer, "Abbreviations").performClick();
        drawerLayout.closeDrawer(GravityCompat.START, false);
        ArticleScreens.idle();
        // Robolectric only records the start intent, so the intent is passed to
        // ArticleScreens.start to get a running activity whose HTML can be read.
        Activity additional = ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();
        assertTrue(ArticleScreens.html(additional).contains("adj. — adjective"));

        drawerLayout.openDrawer(GravityCompat.START, false);
        findText(drawer, "Acknowledgements").performClick();
        drawerLayout.closeDrawer(GravityCompat.START, false);
        ArticleScreens.idle();

        Activity about = ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();
        // The first fragment must be a DefaultAboutFragment, or the cast fails.
        // getLastLoadDataWithBaseURL gives the HTML last passed to loadDataWithBaseURL.
        WebView web = ((DefaultAboutFragment) ((FragmentActivity) about).getSupportFragmentManager().getFragments().get(0)).webView;
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // the catalogue's name of the selected dictionary; the engine counts the entries of both directions
        assertTrue(page, page.contains("<b>Oxford Italian-English Dictionary</b>"));
        int entries = 0;
        // Entries are summed over each object in the stub's directions array; for example,
        // directions with 3 and 5 entries give 8. The path is relative to the test's working
        // directory.
        for (JsonElement direction : JsonParser.parseReader(new FileReader("stubs/dictionary/italian-english.json")).getAsJsonObject().getAsJsonArray("directions")) {
            entries += direction.getAsJsonObject().getAsJsonArray("entries").size();
        }
        // The trailing space stops a count of 8 from matching a longer number such as 80.
        assertTrue(page, page.contains("Number of entries: " + entries + " "));

        // the page's web link opens in a browser
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Browser";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com"));
        // Without this resolve info, the shadow package manager finds no activity for the
        // ACTION_VIEW intent.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(link, browser);
        // The client is called directly, as a link tap would call it, and the about activity is
        // then expected to have started a view intent with the same URI.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com");
        assertEquals(link.getData(), shadowOf(about).getNextStartedActivity().getData());
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * string exactly; contentEquals compares any CharSequence, such as styled text. Returns null
     * when nothing matches, including for a null view.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
