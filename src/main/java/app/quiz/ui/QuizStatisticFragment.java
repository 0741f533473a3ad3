/*
 * Shows quiz statistics in a RecyclerView taken from the inflated layout. One Rx subscription is
 * held in a field and disposed on stop.
 */
package app.quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.Disposable;

public class QuizStatisticFragment extends Fragment {
    public RecyclerView recyclerView;

    public Disposable disposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the list found inside the inflated root is kept; the root itself is not stored.
        recyclerView = (RecyclerView) inflater.inflate(LayoutIds.fragment_quiz_statistic, container, false)
                .findViewById(ViewIds.quiz_statistic_list);

        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        throw null;
    }

    @Override
    public void onStop() {
        super.onStop();
        // The subscription may still be unassigned, so it is disposed only when present.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
