/*
 * Plays the part of another application. translate builds StartTranslateActivity with client,
 * query and value extras, runs only create, and reads the result code it set. For each known word,
 * the started intent is built into the article activity, whose HTML must hold both the word and
 * its translation. That activity is torn down before the next word, so each round starts from an
 * empty queue of started intents. The unknown word must start nothing.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static app.article.ArticleScreens.html;
import static app.article.ArticleScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Another application asks for words through the Open Dictionary API (job 15): each word of the sample dictionary opens
 * the article screen ("ODAPI" controller) with its article and answers 10, a word that isn't there answers 14.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTranslateActivityTest {
    @Test
    public void translatesTwoWordsInARowAndAnswersNotFoundForAnUnknownOne() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Lets work already posted on the main looper finish before the first request is made.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        for (String[] word : new String[][] {{"gatto", "cat"}, {"mare", "sea"}}) {
            assertEquals(10, translate(application, word[0]));
            // getNextStartedActivity hands back and removes the oldest recorded start, so each
            // round reads its own intent.
            Intent intent = shadowOf(application).getNextStartedActivity();
            assertEquals(ArticleManagerActivityBilingual.class.getName(), intent.getComponent().getClassName());
            assertEquals("ODAPI", intent.getStringExtra("CONTROLLER_ID"));
            ActivityController<ArticleManagerActivityBilingual> article = Robolectric.buildActivity(ArticleManagerActivityBilingual.class, intent).setup();
            idle();
            assertTrue(html(article.get()).contains(word[0]) && html(article.get()).contains(word[1]));
            // Null here means the article screen started nothing of its own, so no intent is left
            // over for the next word.
            assertNull(shadowOf(application).getNextStartedActivity());
            // Destroying the controller before the next word keeps two article activities from
            // being alive at once.
            article.pause().stop().destroy();
        }

        assertEquals(14, translate(application, "zzzz"));
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    private static int translate(Application application, String word) {
        Intent request = new Intent(application, StartTranslateActivity.class)
                .putExtra("client", "another.app").putExtra("query", "translate").putExtra("value", word);
        // Only create() runs. The answer must therefore be set while creating, or by work posted
        // then, which the following one-second idle runs.
        Activity activity = Robolectric.buildActivity(StartTranslateActivity.class, request).create().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reads the code the activity passed to setResult; Robolectric reports 0 (RESULT_CANCELED)
        // if nothing was set.
        return shadowOf(activity).getResultCode();
    }
}
