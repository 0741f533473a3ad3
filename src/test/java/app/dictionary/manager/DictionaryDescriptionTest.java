/*
 * Opens the dictionaries section, taps its first row and builds the description activity from the
 * intent that tap started. In that activity it checks that the description belongs to the expected
 * dictionary and reads each component button's label. It then presses buy and checks the billing
 * error message and that the dictionary's licence state is still demo. The helpers and the
 * dictionary id come from DictionaryManagerJobTest through its static import.
 */
package app.dictionary.manager;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.article.ArticleScreens;
import app.resources.StringIds;
import app.screen.DictionaryScreen;

import static app.dictionary.manager.DictionaryManagerJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dictionaries: a tap on a dictionary of the dictionaries screen opens its description, which lists its
 * downloadable components with the catalogue's sizes; buying it through Play Billing (no store here) fails with the
 * app's message, and the dictionary stays in demo.
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryDescriptionTest
{
    @Test
    public void descriptionListsTheComponentsAndBuyingWithoutAStoreKeepsTheDemo() throws Exception
    {
        FragmentActivity main = ArticleScreens.startMain();
        DictionaryManagerFragmentBilingual screen = openSection(main, DictionaryScreen.Dictionaries, DictionaryManagerFragmentBilingual.class);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row tap posts its work to the main looper; idling lets it start the description
        // activity.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The activity class is resolved from the intent's component name, so whichever screen the
        // tap starts is built here.
        FragmentActivity activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(FragmentActivity.class), started).setup().get();
        DescriptionFragment description = find(activity, DescriptionFragment.class);
        assertEquals(DICTIONARY, description.holder.item.id);
        RecyclerView components = description.holder.recyclerView;
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < components.getAdapter().getItemCount(); i++)
        {
            // Each label joins the component's name with its formatted size, read from the bound
            // row at position i.
            labels.add(((ComponentAdapter.ComponentItemHolder) components.findViewHolderForAdapterPosition(i)).actionButton.getText().toString());
        }
        // Both sizes are below 1024, so FileSizeFormatter prints them as whole bytes with a "B"
        // unit.
        assertEquals(Arrays.asList("Word base (270 B)", "Sound en (273 B)"), labels); // sou.xml: 1001 size 270, 1003 size 273

        assertEquals(View.VISIBLE, description.holder.buyButton.getVisibility());
        description.holder.buyButton.performClick();
        ShadowLooper.idleMainLooper();
        Dialog error = ShadowDialog.getLatestDialog();
        // The expected text comes from the string resource, so the test follows the resource's
        // wording.
        assertEquals(activity.getString(StringIds.dictionary_manager_ui_bilingual_undefined_billing_error), ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Checked through the shared DictionaryManagerHolder, so the failed purchase must not have
        // changed the app-wide licence state.
        assertEquals(Dictionary.LicenseState.DEMO, DictionaryManagerHolder.getInstance().getDictionary(DICTIONARY).billingInfo);
    }
}
