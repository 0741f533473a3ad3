/*
 * Drives the font-scale setting through the real screens. From MainActivity's settings section, a
 * click on the fonts item starts the general settings activity. There the first section's seek bar
 * is pushed to its maximum through its own listener. After returning to the search, a lookup of
 * "casa" opens an article, whose loaded HTML must carry the matching font size. Each action is
 * followed by ArticleScreens.idle() before the next read depends on it.
 */
package app.settings;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.oup.elt.dicts.italian.bilingual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.article.ArticleScreens;
import app.article.BaseArticleFragment;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.ui.FontScalePresenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings: the drawer's settings lead to the general settings, where the article scale the user sets
 * is saved and then used by the articles opened afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
    @Test
    public void articleScaleSetInSettingsIsUsedByArticles() throws Exception {
        FragmentActivity main = ArticleScreens.startMain();
        ArticleScreens.openSection(main, DictionaryScreen.Settings);
        main.findViewById(ViewIds.fonts_settings).performClick();
        ArticleScreens.idle();

        FragmentActivity general = (FragmentActivity) ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();
        SettingsGeneralFragment fragment = null;
        // Keeps the last SettingsGeneralFragment among all fragments. If there is none, fragment
        // stays null and the seek-bar lookup below throws.
        for (Fragment f : general.getSupportFragmentManager().getFragments()) {
            fragment = f instanceof SettingsGeneralFragment ? (SettingsGeneralFragment) f : fragment;
        }
        // Assumes the first section is the FontScalePresenter; the cast fails if the section order
        // changes.
        SeekBar scale = ((FontScalePresenter) fragment.sections.get(0)).scaleSeekBar;
        // The listener is driven by hand in the order a drag gives: start, change with fromUser
        // true, stop. Calling setProgress alone would report the change as not coming from the
        // user.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(scale).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(scale);
        scale.setProgress(scale.getMax()); // the largest scale, 2.0
        listener.onProgressChanged(scale, scale.getMax(), true);
        listener.onStopTrackingTouch(scale);
        ArticleScreens.idle();
        // Finishing the settings activity leaves MainActivity in front again before going back to
        // the search.
        general.finish();
        main.onBackPressed(); // from the settings back to the search
        ArticleScreens.idle();
        ((EditText) main.findViewById(R.id.searchText)).setText("casa");
        ArticleScreens.idle();
        ((RecyclerView) main.findViewById(R.id.normal_result_list)).getChildAt(0).performClick();
        ArticleScreens.idle();
        Activity article = ArticleScreens.start(shadowOf(main).getNextStartedActivity());
        ArticleScreens.idle();
        Fragment page = ((FragmentActivity) article).getSupportFragmentManager().findFragmentById(R.id.article_fragment);
        // The shadow returns the data last passed to loadDataWithBaseURL, which is the article
        // HTML as the app built it.
        String html = shadowOf(((BaseArticleFragment) page).webViewHolder.webView).getLastLoadDataWithBaseURL().data;
        // Scale 2.0 must appear as font-size:200%. The HTML is the failure message, so a mismatch
        // shows what was written instead.
        assertTrue(html, html.contains("font-size:200%"));
    }
}
