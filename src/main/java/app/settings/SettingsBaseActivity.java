/*
 * Activity hosting the settings screen: it sets a base layout and titles the action bar, adds a
 * SettingsGeneralFragment to the section container on first creation, and makes Up act as Back.
 */
package app.settings;

import android.os.Bundle;

import com.galmefen.settings_manager.SettingsGeneralActivityBilingual;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class SettingsBaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_base_settings);

        // This cast requires the running activity to be a SettingsGeneralActivityBilingual; any
        // other subclass throws ClassCastException.
        final ActionBar actionBar = ((SettingsGeneralActivityBilingual) this).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(StringIds.utils_slovoed_ui_common_nav_bar_menu_item_settings);
            actionBar.setSubtitle(StringIds.settings_manager_ui_bilingual_settings_subtitle);
        }

        // Only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(IdResources.settings_section_fragment, new SettingsGeneralFragment());
            transaction.commit();
        }

        ActionBar actionBar3 = getSupportActionBar();
        if (actionBar3 != null) {
            actionBar3.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through the normal back handling instead of a parent activity; returning true
        // marks it handled.
        onBackPressed();
        return true;
    }
}
