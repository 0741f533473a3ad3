package app.quiz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;

import d.n.d.q;

import io.reactivex.disposables.Disposable;

public class AchievementsFragment extends q {
    public Disposable disposable;
    public int selectedTabIndex;

    @Override
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.fragment_quiz_achievements, container, false);

        if (savedInstanceState != null) {
            selectedTabIndex = savedInstanceState.getInt("ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", 0);
        }

        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void u1(Bundle outState) {
        outState.putInt("ACHIEVEMENT_SELECTED_TAB_INDEX_TAG", selectedTabIndex);
    }

    @Override
    public void v1() {
        super.v1();
        throw null;
    }

    @Override
    public void e1() {
        super.e1();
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
