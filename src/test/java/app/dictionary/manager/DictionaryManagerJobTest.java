/*
 * Starts the app against a local download server and opens the dictionaries section. It checks
 * that the first listed dictionary is a demo with its purchase button shown. It then checks that
 * tapping its downloadable sound component neither starts a download nor installs a file. The
 * static helpers are shared with DictionaryDescriptionTest: they open a drawer section, find
 * fragments and components, locate installed files and wait on downloads. find and component fail
 * with an AssertionError instead of returning null.
 */
package app.dictionary.manager;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galmefen.dictionary_manager.Dictionary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import app.article.ArticleScreens;
import app.dictionary.manager.component.DictionaryComponent;
import app.download.DownloadJob;
import app.screen.DictionaryScreen;
import app.settings.SettingsProvider;
import d.z.h_2;
import stubs.download.DownloadServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The dictionaries screen and the downloads of its components, from the application's start
 */
@RunWith(RobolectricTestRunner.class)
public class DictionaryManagerJobTest
{
    /**
     * The id the tests expect for the dictionary at list position 0.
     */
    static final Dictionary.DictionaryId DICTIONARY = new Dictionary.DictionaryId("1000");

    /** the screen lists the demo dictionary, and its sound is not downloaded without a licence */
    @Test
    public void unlicensedDictionaryIsListedAndItsDownloadRefused() throws Exception
    {
        // The server serves the files of the stubs/download directory and is closed when the block
        // ends, even if an assertion fails.
        try (DownloadServer server = new DownloadServer(new File("stubs/download")))
        {
            FragmentActivity main = ArticleScreens.startMain();
            h_2.S0(SettingsProvider.instance, DownloadJob.SERVER_URL_SETTING, server.url());
            DictionaryManagerFragmentBilingual screen = openSection(main, DictionaryScreen.Dictionaries, DictionaryManagerFragmentBilingual.class);
            RecyclerView.ViewHolder item = screen.recyclerView.findViewHolderForAdapterPosition(0);
            DictionaryDetailsPresenter presenter = ((DictionaryRecyclerAdapter.DownloadItemHolder) item).presenter;
            assertEquals(DICTIONARY, presenter.item.id);
            assertEquals(Dictionary.LicenseState.DEMO, presenter.item.billingInfo);
            assertEquals(View.VISIBLE, presenter.purchaseButton.getVisibility());

            // Only a non-bundled sound component is taken, the one that would have to be
            // downloaded.
            DictionaryComponent sound = component(presenter.dictionary, DictionaryComponent.Type.SOUND);
            ComponentAdapter.ComponentItemHolder soundHolder = (ComponentAdapter.ComponentItemHolder)
                    presenter.recyclerView.findViewHolderForAdapterPosition(presenter.items.indexOf(sound));
            // The button is hidden while the dictionary has no licence, yet it keeps its label and
            // is still clicked below.
            assertEquals(View.GONE, soundHolder.actionButton.getVisibility());
            assertEquals("Sound en (273 B)", soundHolder.actionButton.getText().toString()); // the sound base's name, not its file
            soundHolder.actionButton.performClick();
            DictionaryManager controller = DictionaryManagerHolder.getInstance().getController(DictionaryManager2.DOWNLOAD_CONTROLLER);
            // No download runs right after the click, and after waiting no file is installed, so
            // the refused download leaves nothing behind.
            assertFalse(controller.isDownloading(sound));
            waitForDownloads(controller, sound);
            assertFalse(controller.isAvailable(sound));
            assertFalse(installedFile(sound).exists());
        }
    }

    /** opens the drawer's section of the screen and returns the screen's fragment */
    static <T extends Fragment> T openSection(FragmentActivity main, DictionaryScreen section, Class<T> type) throws InterruptedException
    {
        ArticleScreens.openSection(main, section);
        return find(main, type);
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type)
    {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
        {
            // The first match in the fragment manager's order is returned.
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
            // Bundled components are skipped; the first non-bundled component of the type, in list
            // order, is returned.
            if (component.type == type && !component.bundled)
            {
                return component;
            }
        }
        throw new AssertionError("no downloadable " + type);
    }

    static File installedFile(DictionaryComponent component)
    {
        // Builds the path filesDir/DictionaryFiles.DIRECTORY/<component name>; the test only
        // checks that no file exists there.
        return new File(new File(RuntimeEnvironment.getApplication().getFilesDir(), DictionaryFiles.DIRECTORY), component.name);
    }

    /** runs the main thread while the component downloads (at most 10 s) */
    static void waitForDownloads(DictionaryManager controller, DictionaryComponent component) throws InterruptedException
    {
        // 200 rounds of 50 ms sleep give the 10 s bound; the main looper runs before each check so
        // that callbacks posted by the download are delivered.
        for (int i = 0; i < 200; i++)
        {
            ShadowLooper.idleMainLooper();
            if (!controller.isDownloading(component))
            {
                break;
            }
            Thread.sleep(50);
        }
        // One more run after the loop delivers anything posted when the download ended or the
        // limit was reached.
        ShadowLooper.idleMainLooper();
    }
}
