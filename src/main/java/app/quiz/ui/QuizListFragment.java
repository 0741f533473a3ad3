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

import d.n.d.q;

import io.reactivex.disposables.CompositeDisposable;

public class QuizListFragment extends q implements ConfirmDialogs.ConfirmDialogListener {
    public RecyclerView recyclerView;
    public QuizListAdapter adapter;

    public CompositeDisposable subscriptions;

    @Override
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        I1(true);

        View root = inflater.inflate(LayoutIds.fragment_quiz_list, container, false);
        recyclerView = (RecyclerView) root.findViewById(ViewIds.list_quiz);
        z0();
        // vertical, not reversed
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));

        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);
        if (savedInstanceState == null) {
            Analytics.getInstance().logEvent(new OpenQuizListScreenEvent());
        }
        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void t1() {
        super.t1();
        throw null;
    }

    @Override
    public void v1() {
        super.v1();
        J1(true);
    }

    @Override
    public void w1() {
        super.w1();
        J1(false);
    }

    @Override
    public void o1() {
        super.o1();
        subscriptions.clear();
    }

    @Override
    public void onDialogButtonClick(String tag, int button, Bundle info) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            if ("QUIZ_UNAVAILABLE_DIALOG_TAG".equals(tag)) {
                x0();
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
