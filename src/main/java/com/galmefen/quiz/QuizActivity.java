package com.galmefen.quiz;

import d.n.d.q;

import app.quiz.ui.QuizSectionActivity;
import app.quiz.ui.QuizWebFragment;
import app.resources.StringIds;

public class QuizActivity extends QuizSectionActivity {

    @Override
    public int getTitleResId() {
        return StringIds.quiz_manager_ui_bilingual_take_quiz_title;
    }

    @Override
    public q createFragment() {
        return new QuizWebFragment();
    }
}
