package app.quiz.ui;

import android.os.Bundle;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import d.n.d.a0;
import d.n.d.i0;
import d.n.d.q;

public abstract class QuizSectionActivity extends d.b.k.l {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_quiz_section);

        setTitle(getTitleResId());

        if (savedInstanceState == null) {
            a0 fragmentManager = N();
            i0 transaction = new d.n.d.d_2(fragmentManager);
            transaction.b(ViewIds.quiz_section_fragment, createFragment());
            transaction.d();
        }

        d.b.k.a actionBar = i0();
        if (actionBar != null) {
            actionBar.p(true);
        }
    }

    @Override
    public boolean q0() {
        QuizNavigator.navigateUp();
        return true;
    }

    public abstract q createFragment();

    public abstract int getTitleResId();
}
