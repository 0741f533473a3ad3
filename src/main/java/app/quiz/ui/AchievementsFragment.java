/*
 * Shows an achievements screen that keeps the selected tab index across recreation through the
 * saved-state bundle. The index is read back in onCreateView and written in onSaveInstanceState
 * under the same key. One Rx subscription is held in a field and disposed when the fragment stops.
 */
package app.quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

public class AchievementsFragment extends Fragment {
    public Disposable disposable;
    public int selectedTabIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.fragment_quiz_achievements, container, false);

        // The bundle is null on first creation, so the index stays at its default of 0; a missing
        // key also yields 0.
        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt("ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", 0);
        }

        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreateView, or a restored screen falls back to tab
        // 0.
        outState.putInt("ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", selectedTabIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        throw null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        throw null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subscription may not have been assigned yet, so dispose is only called when one
        // exists.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
