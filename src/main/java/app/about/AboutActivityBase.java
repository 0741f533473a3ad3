/*
 * Hosts an about screen: on first creation it reads a controller id from the launching intent and
 * adds a DefaultAboutFragment carrying that id into the layout's fragment frame. The action bar
 * gets an up arrow and the acknowledgements title, and up navigation is routed to the back
 * dispatcher. The concrete activity must be an AboutActivityBilingual, since the theme and title
 * calls cast this to it.
 */
package app.about;

import android.os.Bundle;

import com.galmefen.about_manager.AboutActivityBilingual;

import app.resources.StringIds;
import app.resources.ThemeResources;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class AboutActivityBase extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((AboutActivityBilingual) this).setTheme(ThemeResources.BilingualActivityThemeWithActionBar);

        setContentView(LayoutResources.base_activity_about);
        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate in the frame.
        if (savedInstanceState == null) {
            //Read entry
            Bundle extras = getIntent().getExtras();
            String id = null;
            if (extras != null) {
                id = extras.getString(AboutController.CONTROLLER_ID_EXTRA);
            }

            // With no id extra the frame stays empty and only the action bar is set up.
            if (id != null) {
                Fragment fragment = new DefaultAboutFragment();
                Bundle args = new Bundle();
                args.putString(AboutController.CONTROLLER_ID_EXTRA, id);
                fragment.setArguments(args);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(IdResources.fragment_frame, fragment);
                transaction.commit();
            }
        }
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(((AboutActivityBilingual) this).getString(StringIds.about_manager_ui_acknowledgements));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like back, and returning true marks the navigation as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

}
