/*
 * Hosts a single PronunciationArticleFragment in a layout container, and gives it the launching
 * intent's extras as arguments when they carry "CONTROLLER_ID". Back and Up both go through
 * onBackPressed. It first calls reset on the fragment when that fragment is Resettable, so
 * recording and playback state is cleared before the screen closes.
 */
package app.article;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.resources.StringIds;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

public abstract class PronunciationPracticeActivity extends AppCompatActivity {

    /**
     * Implemented by fragments that must stop media and drop recordings when the user leaves.
     */
    public interface Resettable {

        void reset();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutResources.activity_base_pronunciation_practice);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(this.getString(StringIds.article_manager_ui_pronunciation_practice_title_bilingual));
        }
        Bundle extras = this.getIntent().getExtras();
        String controllerId = null;
        if (extras != null) {
            controllerId = extras.getString("CONTROLLER_ID");
        }
        // A fragment is built on every call but added only on a first launch; after recreation the
        // fragment manager restores the one it already holds.
        Fragment fragment = new PronunciationArticleFragment();
        if (controllerId != null) {
            Bundle args = new Bundle(1);
            args.putString("CONTROLLER_ID", controllerId);
            fragment.setArguments(this.getIntent().getExtras());
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager == null) {
            throw null;
        }
        // Adding again on recreation would stack a second fragment in the same container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(IdResources.practise_pronunciation_fragment, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The container may hold a fragment that is not Resettable, so the type check comes before
        // the call.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(IdResources.practise_pronunciation_fragment);
        if (fragment instanceof Resettable) {
            ((Resettable) fragment).reset();
        }
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up follows the same reset-then-back path, and returning true marks the navigation as
        // handled.
        this.onBackPressed();
        return true;
    }
}
