/*
 * Abstract base activity for quiz sections that hosts one fragment in a fixed container.
 * Subclasses supply the fragment and a title resource, and onCreate puts both on screen. The
 * action bar up arrow is routed to QuizNavigator.
 */
package app.quiz.ui;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.fragment.app.Fragment;

public abstract class QuizSectionActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_quiz_section);

        // setTitle(int) reads this as a string resource id.
        setTitle(getTitleResId());

        // On recreation the FragmentManager restores the fragment it already holds, so adding
        // again would stack a second copy in the container.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.quiz_section_fragment, createFragment());
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        // Themes without an action bar return null here, so the up arrow is only enabled when one
        // exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returning true marks up as handled, so the default up navigation does not also run.
        QuizNavigator.navigateUp();
        return true;
    }

    /**
     * Called only when the activity starts without saved state.
     */
    public abstract Fragment createFragment();

    public abstract int getTitleResId();
}
