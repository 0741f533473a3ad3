/*
 * Drives the app under Robolectric through a full purchase-restore flow. The Store shadow answers
 * the billing library's connection, product and purchase queries, and its static owned flag
 * changes what the purchase query reports partway through the test. The test restores twice with
 * nothing owned and expects the no-purchase dialog each time. It then restores with owned set and
 * expects the success dialog and the PURCHASED_IN_APP state, downloads the sound and word base
 * from a local DownloadServer, searches the installed word base and deletes the sound through the
 * storage dialog. tapDrawerEntry and waitUntil carry the drawer taps and the polling for
 * asynchronous answers.
 */
package app.dictionary.manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.galmefen.dictionary_manager.Dictionary;
import com.galmefen.slovoed.MainActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.article.ArticleScreens;
import app.core.manager.location.FileDictionaryLocation;
import app.dictionary.manager.component.DictionaryComponent;
import app.download.DownloadJob;
import app.download.manage.BaseEntryAdapter;
import app.download.manage.BaseStorageAdapter;
import app.download.manage.ManageStorageDialog;
import app.navigation.DrawerEntry;
import app.navigation.ExpandableNavigationAdapter;
import app.navigation.drawer.items.DrawerItemsAdapter;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import d.z.h_2;
import stubs.download.DownloadServer;

import static app.dictionary.manager.DictionaryManagerJobTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Dictionaries (issues 14, 27): with nothing bought, restoring purchases (the drawer's entry, the catalogue's button)
 * finds none; once the store answers (by this test's own call) that the full dictionary is bought, the drawer's restore
 * unlocks it, its sound and its full word base download from the download server stand-in, the word base stays and is
 * searched, and the sound is deleted after the confirming dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OwnedDictionaryDownloadTest.Store.class, instrumentedPackages = "com.android.billingclient")
public class OwnedDictionaryDownloadTest
{
    @Test
    public void restoredPurchaseLetsTheWordBaseAndSoundDownload() throws Exception
    {
        // try-with-resources closes the server when the block ends, including when an assertion
        // fails partway.
        try (DownloadServer server = new DownloadServer(new File("stubs/download")))
        {
            FragmentActivity main = ArticleScreens.startMain();
            h_2.S0(SettingsProvider.instance, DownloadJob.SERVER_URL_SETTING, server.url());
            // Checks every analytics event recorded by the start so far, not just the last one.
            for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(main).events)
            {
                assertNotEquals("BD_VERSION_ERROR", event.first); // the bundled word base has the catalogue's version
            }
            tapDrawerEntry(main, entries -> entries.restorePurchasesItem); // from the search screen: the catalogue opens with the answer
            DictionaryManagerFragmentBilingual screen = find(main, DictionaryManagerFragmentBilingual.class);
            // The restore answer arrives asynchronously, so this polls. isAdded makes sure the
            // dialog fragment is actually attached, not just created.
            waitUntil(() -> screen.noPurchaseDialog != null && screen.noPurchaseDialog.isAdded());
            screen.noPurchaseDialog.dismiss();
            // Idling after dismiss lets the removal run, so the old dialog is no longer added. The
            // next wait then needs a fresh dialog instead of passing on the old one.
            ShadowLooper.idleMainLooper();
            View restore = screen.rootView.findViewById(ViewIds.restore_purchases);
            restore.performClick(); // the catalogue's own button answers the same
            waitUntil(() -> screen.noPurchaseDialog != null && screen.noPurchaseDialog.isAdded());
            screen.noPurchaseDialog.dismiss();
            ShadowLooper.idleMainLooper();

            // owned is volatile, so a billing query made on another thread sees this change.
            Store.owned = true; // the store now answers that the full dictionary is bought
            tapDrawerEntry(main, entries -> entries.restorePurchasesItem);
            // With a purchase found, the answer comes as restorePurchasesDialog instead of
            // noPurchaseDialog.
            waitUntil(() -> screen.restorePurchasesDialog != null && screen.restorePurchasesDialog.isAdded());
            TextView restored = screen.restorePurchasesDialog.getDialog().findViewById(android.R.id.message);
            // startsWith is used because the message may carry more text after the success string.
            assertTrue(restored.getText().toString().startsWith(main.getString(StringIds.dictionary_manager_ui_bilingual_restore_purchases_success)));
            screen.restorePurchasesDialog.dismiss();
            ShadowLooper.idleMainLooper();
            // Position 0 is the dictionary's row. Its presenter holds the item whose licence state
            // the restore updates.
            DictionaryDetailsPresenter presenter = ((DictionaryRecyclerAdapter.DownloadItemHolder) screen.recyclerView.findViewHolderForAdapterPosition(0)).presenter;
            // The licence state is set after the dialog closes, so it is polled rather than read
            // once.
            waitUntil(() -> presenter.item.billingInfo == Dictionary.LicenseState.PURCHASED_IN_APP);

            // component, installedFile, waitForDownloads, find and DICTIONARY come from the static
            // import of DictionaryManagerJobTest.
            DictionaryComponent sound = component(presenter.dictionary, DictionaryComponent.Type.SOUND);
            ComponentAdapter.ComponentItemHolder soundHolder = (ComponentAdapter.ComponentItemHolder)
                    presenter.recyclerView.findViewHolderForAdapterPosition(presenter.items.indexOf(sound));
            // performClick works on hidden views too, so visibility is asserted to prove the
            // screen really offers the action.
            assertEquals(View.VISIBLE, soundHolder.actionButton.getVisibility());
            soundHolder.actionButton.performClick();
            // The controller is looked up by the DOWNLOAD_CONTROLLER key, and the availability
            // checks below go through the same one.
            DictionaryManager controller = DictionaryManagerHolder.getInstance().getController(DictionaryManager2.DOWNLOAD_CONTROLLER);
            waitForDownloads(controller, sound);
            assertTrue(controller.isAvailable(sound));
            assertTrue(installedFile(sound).exists());
            List<Notification> notifications = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
            // Exactly one notification exists here, because the word base download starts only
            // after this check.
            assertEquals(1, notifications.size());
            assertEquals(main.getString(StringIds.dictionary_manager_ui_bilingual_download_success), notifications.get(0).extras.getString(Notification.EXTRA_TITLE));

            // the full word base downloads, stays installed, and the dictionary searches it
            DictionaryComponent wordBase = component(presenter.dictionary, DictionaryComponent.Type.WORD_BASE);
            ((ComponentAdapter.ComponentItemHolder) presenter.recyclerView.findViewHolderForAdapterPosition(presenter.items.indexOf(wordBase))).actionButton.performClick();
            // The wait for the word base must finish before the search, or the search could run
            // against the bundled base.
            waitForDownloads(controller, wordBase);
            tapDrawerEntry(main, entries -> entries.items.get(0)); // the dictionary: it starts the main screen (single top) on its search
            ((MainActivity) main).onNewIntent(shadowOf(main).getNextStartedActivity()); // as Android hands it to the screen on top
            ArticleScreens.idle();
            ((EditText) main.findViewById(ViewIds.searchText)).setText("ca");
            ArticleScreens.idle();
            // At least one result row for "ca" shows the search ran and found entries.
            assertTrue(((RecyclerView) main.findViewById(ViewIds.normal_result_list)).getChildCount() > 0);
            // The dictionary's location must point at the downloaded file, proving the search used
            // the downloaded word base.
            assertEquals(installedFile(wordBase), ((FileDictionaryLocation) DictionaryManagerHolder.getInstance().getDictionary(DICTIONARY).location).getFile());
            assertTrue(installedFile(wordBase).exists());
            assertTrue(controller.isAvailable(wordBase));

            // Drawer, "Manage downloads", the dictionary's storage, its sound: the delete dialog, confirmed
            tapDrawerEntry(main, entries -> entries.manageDownloadsItem);
            // The drawer tap replaced the catalogue with the downloads screen, so the fragment is
            // looked up again.
            DownloadManagerFragment downloads = find(main, DownloadManagerFragment.class);
            ((DictionaryRecyclerAdapter.DownloadItemHolder) downloads.recyclerView.findViewHolderForAdapterPosition(0)).presenter.pictureButton.performClick();
            ShadowLooper.idleMainLooper();
            // Dialogs are found by a tag equal to their class's toString(), which has the form
            // "class " followed by the full name.
            ManageStorageDialog storage = (ManageStorageDialog) main.getSupportFragmentManager().findFragmentByTag(ManageStorageDialog.class.toString());
            BaseStorageAdapter.StorageHolder storageHolder = (BaseStorageAdapter.StorageHolder) storage.storagesRecycler.findViewHolderForAdapterPosition(0);
            RecyclerView components = storageHolder.itemView.findViewById(ViewIds.dictionary_components);
            ((BaseEntryAdapter.EntryHolder) components.findViewHolderForAdapterPosition(storageHolder.adapter.getEntries().indexOf(sound))).deleteView.performClick();
            ShadowLooper.idleMainLooper();
            DeleteDictionaryDialog delete = (DeleteDictionaryDialog) main.getSupportFragmentManager().findFragmentByTag(DeleteDictionaryDialog.class.toString());
            ((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Both the file and the controller's availability must be gone, so the deletion covers
            // disk and state.
            assertFalse(installedFile(sound).exists());
            assertFalse(controller.isAvailable(sound));
        }
    }

    /** opens the drawer, taps an entry of its "My dictionaries" group (a dictionary, "Manage downloads", "Restore purchases") */
    static void tapDrawerEntry(FragmentActivity main, Function<DrawerItemsAdapter, DrawerEntry> item) throws InterruptedException
    {
        // Opening without animation means no frames have to run before the list can be reached.
        DrawerLayout drawerLayout = main.findViewById(ViewIds.root);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
        // The entries live in the group of the Search section, so that group is expanded, found by
        // its index in the adapter.
        drawer.expandGroup(((ExpandableNavigationAdapter) drawer.getExpandableListAdapter()).indexOfSection(DictionaryScreen.Search));
        // Idling lets the expanded group lay out collapsed_list, so its view holders exist before
        // they are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView entries = main.findViewById(ViewIds.collapsed_list);
        DrawerItemsAdapter entriesAdapter = (DrawerItemsAdapter) entries.getAdapter();
        // The function picks an entry object from the adapter, and that entry's index in items
        // locates its row. A row that is not laid out gives a null holder and the call fails.
        entries.findViewHolderForAdapterPosition(entriesAdapter.items.indexOf(item.apply(entriesAdapter))).itemView.performClick();
        drawerLayout.closeDrawer(GravityCompat.START, false);
        // Idling lets the screen change started by the tap settle before the caller inspects it.
        ArticleScreens.idle();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 50 ms each round, so background
     * work gets about 10 seconds. A final idle and assertTrue turn a condition that never holds
     * into a test failure instead of a hang.
     */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The store as this test sets it: it sells the full dictionary, and owns it once the test says so
     */
    @Implements(className = "com.android.billingclient.api.BillingClientImpl", isInAndroidSdk = false)
    public static class Store
    {
        static final String PRODUCT = "1001.sdcl"; // the full word base's id with the catalogue's sku suffix
        /**
         * Starts false, so the first restores find no purchase.
         */
        static volatile boolean owned;

        /**
         * Every answer from this shadow carries this OK result, so no call reports a billing
         * error.
         */
        static BillingResult ok()
        {
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        }

        @Implementation
        public void startConnection(BillingClientStateListener listener)
        {
            // Setup finishes at once on the caller's thread, so the client never waits for a
            // connection.
            listener.onBillingSetupFinished(ok());
        }

        @Implementation
        public boolean isReady()
        {
            // Always ready, so callers query without first reconnecting.
            return true;
        }

        @Implementation
        public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) throws Exception
        {
            // ProductDetails has no public constructor, so the one taking its JSON text is opened
            // by reflection.
            Constructor<ProductDetails> details = ProductDetails.class.getDeclaredConstructor(String.class);
            details.setAccessible(true);
            // Whatever params ask for, the answer is the same single in-app product with id
            // PRODUCT.
            listener.onProductDetailsResponse(ok(), Collections.singletonList(details.newInstance("{\"productId\":\"" + PRODUCT
                    + "\",\"type\":\"inapp\",\"name\":\"Italian-English\",\"oneTimePurchaseOfferDetails\":"
                    + "{\"formattedPrice\":\"€9.99\",\"priceAmountMicros\":9990000,\"priceCurrencyCode\":\"EUR\"}}")));
        }

        @Implementation
        public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) throws Exception
        {
            // The purchase's productId matches PRODUCT, so the app can tie it to the product
            // above. The signature is only a placeholder here.
            List<Purchase> purchases = owned
                    ? Collections.singletonList(new Purchase("{\"productId\":\"" + PRODUCT + "\",\"orderId\":\"GPA.1\",\"purchaseToken\":\"t1\",\"purchaseTime\":1}", "signature"))
                    : Collections.emptyList();
            listener.onQueryPurchasesResponse(ok(), purchases);
        }
    }
}
