package app.search;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search (issue 8): a prefix typed on the main screen brings the sample dictionary's matching headwords to the top of
 * the word list, in order.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void typedPrefixShowsMatchingHeadwords() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        idle();
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        idle();
        ((EditText) main.findViewById(R.id.searchText)).setText("ca");
        idle();
        RecyclerView list = main.findViewById(R.id.normal_result_list);
        assertEquals("cane", firstWord(list.getChildAt(0)));
        assertEquals("casa", firstWord(list.getChildAt(1)));
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The engine answers in the background: lets it and the main looper run. */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    private static String firstWord(View view) {
        if (view instanceof TextView) {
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
