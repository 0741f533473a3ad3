package app.article;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oup.elt.dicts.italian.bilingual.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the article tests do as a user: start the application from its launcher, look a headword up in the search
 * screen and tap it, tap links in the article page, read the page the article screen shows.
 */
public final class ArticleScreens {
    private ArticleScreens() {
    }

    /**
     * This types the headword, taps the first result row and returns the article screen. It
     * expects a result: an empty list makes getChildAt(0) null.
     */
    public static Activity openFromSearch(String headword) throws Exception {
        Activity main = startMain();
        ((EditText) main.findViewById(R.id.searchText)).setText(headword);
        // The search answers in the background, so the list is read only after idling.
        idle();
        RecyclerView list = main.findViewById(R.id.normal_result_list);
        list.getChildAt(0).performClick();
        idle();
        Activity article = start(shadowOf(main).getNextStartedActivity());
        idle();
        return article;
    }

    /** Starts the application from its launcher intent: the splash screen, then the main screen it opens. */
    public static FragmentActivity startMain() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // The launcher intent starts the splash screen, and the splash screen starts the main
        // screen.
        Activity splash = start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        idle();
        FragmentActivity main = (FragmentActivity) start(shadowOf(splash).getNextStartedActivity());
        idle();
        return main;
    }

    /** Taps a section of the main screen's drawer; the drawer opens and closes without animation (Robolectric doesn't end it). */
    public static void openSection(Activity main, DictionaryScreen screen) throws InterruptedException {
        DrawerLayout drawerLayout = main.findViewById(ViewIds.root);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
        int group = ((ExpandableNavigationAdapter) drawer.getExpandableListAdapter()).indexOfSection(screen);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        drawerLayout.closeDrawer(GravityCompat.START, false);
        idle();
    }

    /** The screen {@link #start} made last, to turn it. */
    public static ActivityController<? extends Activity> started;

    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; an intent without one fails here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume. Its controller is kept in
        // started so tests can recreate the screen.
        return (started = Robolectric.buildActivity(type, intent).setup()).get();
    }

    /** Lets the engine's background work (it answers after a short delay) and the main looper run. */
    public static void idle() throws InterruptedException {
        // This makes five rounds of a 100 ms real sleep, each followed by 1 s of main-looper time,
        // so about 500 ms of real time in all. Work that answers later than that is not waited
        // for.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    /** Taps a link of the article page: the web view hands its address on to its client. */
    static void tapLink(Activity activity, String url) {
        WebView web = webView(activity);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    public static String html(Activity activity) {
        WebView web = webView(activity);
        // The result is "" when there is no web view or nothing has loaded yet, so contains()
        // checks fail instead of throwing.
        return web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null ? shadowOf(web).getLastLoadDataWithBaseURL().data : "";
    }

    /** The web view the article fragment shows its article in. */
    static WebView webView(Activity activity) {
        // The fragment in R.id.article_fragment must be a BaseArticleFragment, or the cast fails.
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.article_fragment);
        return ((BaseArticleFragment) fragment).webViewHolder.webView;
    }
}
