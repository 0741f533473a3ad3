package app.quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import d.n.d.q;

import io.reactivex.disposables.Disposable;

public class QuizStatisticFragment extends q {
    public RecyclerView recyclerView;

    public Disposable disposable;

    @Override
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(LayoutIds.fragment_quiz_statistic, container, false)
                .findViewById(ViewIds.quiz_statistic_list);

        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void v1() {
        throw null;
    }

    @Override
    public void w1() {
        super.w1();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
