package app.dictionary.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.dictionary.manager.component.DictionaryComponent;
import app.download.DownloadJob;
import app.navigation.ExpandableNavigationAdapter;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import d.z.h_2;
import stubs.download.DownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dictionaries screen and the downloads of its components, from the application's start (issue 14)
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerJobTest
{
    static final Dictionary.DictionaryId DICTIONARY = new Dictionary.DictionaryId("1000");

    /** the screen lists the demo dictionary, and its sound is not downloaded without a licence */
    @Test
    public void unlicensedDictionaryIsListedAndItsDownloadRefused() throws Exception
    {
        try (DownloadServer server = new DownloadServer(new File("stubs/download")))
        {
            FragmentActivity main = startApplication();
            h_2.S0(SettingsProvider.instance, DownloadJob.SERVER_URL_SETTING, server.url());
            DictionaryManagerFragmentBilingual screen = openSection(main, DictionaryScreen.Dictionaries, DictionaryManagerFragmentBilingual.class);
            RecyclerView.ViewHolder item = screen.recyclerView.findViewHolderForAdapterPosition(0);
            DictionaryDetailsPresenter presenter = ((DictionaryRecyclerAdapter.DownloadItemHolder) item).presenter;
            assertEquals(DICTIONARY, presenter.item.id);
            assertEquals(Dictionary.LicenseState.DEMO, presenter.item.billingInfo);
            assertEquals(View.VISIBLE, presenter.purchaseButton.getVisibility());

            DictionaryComponent sound = component(presenter.dictionary, DictionaryComponent.Type.SOUND);
            ComponentAdapter.ComponentItemHolder soundHolder = (ComponentAdapter.ComponentItemHolder)
                    presenter.recyclerView.findViewHolderForAdapterPosition(presenter.items.indexOf(sound));
            assertEquals(View.GONE, soundHolder.actionButton.getVisibility());
            soundHolder.actionButton.performClick();
            DictionaryManager controller = DictionaryManagerHolder.getInstance().getController(DictionaryManager2.DOWNLOAD_CONTROLLER);
            assertFalse(controller.isDownloading(sound));
            waitForDownloads(controller, sound);
            assertFalse(controller.isAvailable(sound));
            assertFalse(installedFile(sound).exists());
        }
    }

    /** opens the drawer's section of the screen and returns the screen's fragment */
    static <T extends Fragment> T openSection(FragmentActivity main, DictionaryScreen section, Class<T> type)
    {
        DrawerLayout drawerLayout = main.findViewById(ViewIds.root);
        drawerLayout.openDrawer(GravityCompat.START, false);
        ExpandableListView drawer = main.findViewById(ViewIds.drawer_list);
        int group = ((ExpandableNavigationAdapter) drawer.getExpandableListAdapter()).indexOfSection(section);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        drawerLayout.closeDrawer(GravityCompat.START, false); // the end of the drawer's closing animation
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return find(main, type);
    }

    static FragmentActivity startApplication() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        Activity splash = start(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        FragmentActivity main = (FragmentActivity) start(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return main;
    }

    private static Activity start(Intent intent) throws ClassNotFoundException
    {
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type)
    {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            if (type.isInstance(fragment))
            {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    static DictionaryComponent component(Dictionary dictionary, DictionaryComponent.Type type)
    {
        for (DictionaryComponent component : dictionary.components)
        {
            if (component.type == type && !component.bundled)
            {
                return component;
            }
        }
        throw new AssertionError("no downloadable " + type);
    }

    static File installedFile(DictionaryComponent component)
    {
        return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), DictionaryFiles.DIRECTORY), component.name);
    }

    /** runs the main thread while the component downloads (at most 10 s) */
    static void waitForDownloads(DictionaryManager controller, DictionaryComponent component) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            ShadowLooper.idleMainLooper();
            if (!controller.isDownloading(component))
            {
                break;
            }
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }
}
