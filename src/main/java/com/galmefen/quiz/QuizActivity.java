/*
 * Defines the take-quiz screen by overriding the base section activity's title and content hooks.
 */
package com.galmefen.quiz;

import androidx.fragment.app.Fragment;

import app.quiz.ui.QuizSectionActivity;
import app.quiz.ui.QuizWebFragment;
import app.resources.StringIds;

public class QuizActivity extends QuizSectionActivity {

    @Override
    public int getTitleResId() {
        return StringIds.quiz_manager_ui_bilingual_take_quiz_title;
    }

    @Override
    public Fragment createFragment() {
        // Each call returns a new QuizWebFragment instance rather than a shared one.
        return new QuizWebFragment();
    }
}
