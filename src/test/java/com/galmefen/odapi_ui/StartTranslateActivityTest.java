package com.galmefen.odapi_ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galmefen.article_manager.ArticleManagerActivityBilingual;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another application asks for a word through the Open Dictionary API (job 15): a word of the sample dictionary opens
 * its article ("ODAPI" controller) and answers 10, a word that isn't there answers 14.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTranslateActivityTest {
    @Test
    public void translatesAWordAndAnswersNotFoundForAnUnknownOne() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals(10, translate(application, "acqua"));
        Intent article = shadowOf(application).getNextStartedActivity();
        assertEquals(ArticleManagerActivityBilingual.class.getName(), article.getComponent().getClassName());
        assertEquals("ODAPI", article.getStringExtra("CONTROLLER_ID"));

        assertEquals(14, translate(application, "zzzz"));
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    private static int translate(Application application, String word) {
        Intent request = new Intent(application, StartTranslateActivity.class)
                .putExtra("client", "another.app").putExtra("query", "translate").putExtra("value", word);
        Activity activity = Robolectric.buildActivity(StartTranslateActivity.class, request).create().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(activity).getResultCode();
    }
}
