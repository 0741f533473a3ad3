/*
 * Shows the quiz list in a vertical RecyclerView and acts on confirm-dialog buttons by dialog tag.
 * Lifecycle calls drive its state. onCreate logs a screen-open event only on first creation.
 * onStart and onStop show and hide this fragment's options menu. onPause clears the subscriptions
 * held in one shared CompositeDisposable.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;
import app.analytics.events.OpenQuizListScreenEvent;
import app.common.dialog.ConfirmDialogs;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

public class QuizListFragment extends Fragment implements ConfirmDialogs.ConfirmDialogListener {
    public RecyclerView recyclerView;
    public QuizListAdapter adapter;

    public CompositeDisposable subscriptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets this fragment add items to the options menu; onStart and onStop then toggle whether
        // they show.
        setHasOptionsMenu(true);

        View root = inflater.inflate(LayoutIds.fragment_quiz_list, container, false);
        recyclerView = (RecyclerView) root.findViewById(ViewIds.list_quiz);
        getContext();
        // vertical, not reversed
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        // The adapter is whatever the field holds when the view is built; the list shows nothing
        // new until an adapter is set here.
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null only on the first creation, so recreating the screen, for example
        // after rotation, does not log a second open event.
        if (savedInstanceState == null) {
            Analytics.getInstance().logEvent(new OpenQuizListScreenEvent());
        }
        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();
        throw null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with onStop so the menu items are visible only while the fragment is started.
        setMenuVisibility(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        setMenuVisibility(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear disposes the current subscriptions but leaves the composite usable, so new ones
        // can be added on the next resume.
        subscriptions.clear();
    }

    @Override
    public void onDialogButtonClick(String tag, int button, Bundle info) {
        // Only the positive button is handled; any other button, or an unknown tag, leaves the
        // screen unchanged.
        if (button == DialogInterface.BUTTON_POSITIVE) {
            if ("QUIZ_UNAVAILABLE_DIALOG_TAG".equals(tag)) {
                getActivity();
                throw null;
            } else if ("QUIZ_CONFIRM_CLEAR_PROGRESS_TAG".equals(tag)) {
                throw null;
            }
        }
    }

    @Override
    public void onDialogCreated(String tag, Dialog dialog, Bundle info) {

    }
}
