/*
 * Hosts the history screen. On first creation it inflates the base layout and adds a
 * HistoryFragment into the history_fragment container. It then titles the action bar and shows its
 * up arrow, which onSupportNavigateUp routes to the back action.
 */
package app.history;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class BaseHistoryActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_base_history);

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            final HistoryFragment fragment = new HistoryFragment();

            final FragmentManager fragmentManager = this.getSupportFragmentManager();
            final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(IdResources.history_fragment, fragment);
            fragmentTransaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(StringIds.history_manager_ui_bilingual_history_title));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
