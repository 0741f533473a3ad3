/*
 * Serves the news feed read from stubs/news/news.xml on a local NewsServer, points the app at it,
 * opens the news section and runs the enqueued news check by hand. The news fragment found among
 * MainActivity's fragments must list three items in the feed's order, with three unread. A click
 * on the second row must then drop the unread count to two and start the item screen, whose web
 * view must show that item's text. try-with-resources closes the server however the run ends.
 */
package news.manager;

import android.app.job.JobScheduler;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.ArticleScreens;
import app.core.news.NewsManagerHolder;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import d.z.h_2;
import newssdk.client.shared.core.NewsClient;
import shdd.android.components.news.AdsIntentService;
import stubs.news.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * News: the drawer's news item lists the news fetched from the news server; opening one marks it read.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
    @Test
    public void fetchedNewsAreListedAndOpeningOneMarksItRead() throws Exception {
        // The feed path is resolved against the working directory of the run.
        try (NewsServer server = new NewsServer(new File("stubs/news/news.xml"))) {
            FragmentActivity main = ArticleScreens.startMain();
            // The server's url is passed along with NewsClient's server-url key after the main
            // screen is up and before the news check runs.
            h_2.S0(SettingsProvider.instance, NewsClient.SERVER_URL_SETTING, server.url());
            ArticleScreens.openSection(main, DictionaryScreen.NewsList);
            runNewsCheck();
            ArticleScreens.idle();

            BaseNewsFragment screen = null;
            // Keeps the last BaseNewsFragment among the fragments; assertNotNull below reports it
            // if none was found.
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                screen = fragment instanceof BaseNewsFragment ? (BaseNewsFragment) fragment : screen;
            }
            assertNotNull("news list shown", screen);
            List<String> titles = new ArrayList<>();
            for (NewsItem item : screen.newsAdapter.items) {
                titles.add(item.title);
            }
            // The titles must come in the adapter's order, which is checked against the feed's
            // three items.
            assertEquals(Arrays.asList("Pronunciation practice", "New words added", "Welcome"), titles);
            NewsManager manager = (NewsManager) NewsManagerHolder.instance;
            // The subject holds the last emitted unread count. Integer.valueOf makes the
            // comparison between boxed values.
            assertEquals(Integer.valueOf(3), manager.unreadCountSubject.getValue());

            // A RecyclerView makes no rows until it is measured and laid out. An unspecified
            // measure and an 800-pixel-high layout give the three rows room, so the holder at
            // position 1 is not null.
            screen.recyclerView.measure(0, 0);
            screen.recyclerView.layout(0, 0, 480, 800);
            // Position 1 is the second row, "New words added", whose item text is checked at the
            // end.
            screen.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
            ArticleScreens.idle();
            // Opening one item must lower the unread count by exactly one, from 3 to 2.
            assertEquals(Integer.valueOf(2), manager.unreadCountSubject.getValue());
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertNotNull("news item screen started", opened);
            FragmentActivity item = (FragmentActivity) ArticleScreens.start(opened);
            ArticleScreens.idle();
            // Takes the first fragment of the item screen as the page that holds its web view.
            NewsItemBaseFragment page = (NewsItemBaseFragment) item.getSupportFragmentManager().getFragments().get(0);
            assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Over 100 new words"));
        }
    }

    /** Robolectric's job scheduler keeps the news check the app enqueued but runs none: run it as the system does. */
    private static void runNewsCheck() throws Exception {
        // The pending job is looked up by its id and must name AdsIntentService as its service
        // before the check runs.
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        assertEquals(AdsIntentService.class.getName(), scheduler.getPendingJob(2773).getService().getClassName());
        // setupService creates the service first, so its onCreate has run before work is handed to
        // it.
        AdsIntentService service = Robolectric.setupService(AdsIntentService.class);
        // onHandleWork is not public, so it is reached by reflection and called directly with the
        // check_news extra set to true.
        Method work = AdsIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent().putExtra("check_news", true));
    }
}
