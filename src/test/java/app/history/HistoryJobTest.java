package app.history;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.ArticleItem;
import app.article.ArticleScreens;
import app.init.AppInitializer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * History (issue 12): the articles opened from the search are recorded in the history the start builds, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryJobTest {
    @Test
    public void openedArticlesAreListedNewestFirst() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = ArticleScreens.start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        ArticleScreens.idle();
        Activity main = ArticleScreens.start(shadowOf(splash).getNextStartedActivity());
        for (String word : new String[]{"casa", "cane"}) {
            ArticleScreens.idle();
            ((EditText) main.findViewById(R.id.searchText)).setText(word);
            ArticleScreens.idle();
            ((RecyclerView) main.findViewById(R.id.normal_result_list)).getChildAt(0).performClick();
            ArticleScreens.idle();
            ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        }
        ArticleScreens.idle();
        List<String> headwords = new ArrayList<>();
        for (ArticleItem item : AppInitializer.historyController.getItems()) {
            headwords.add(item.title);
        }
        assertEquals(Arrays.asList("cane", "casa"), headwords);
    }
}
