/*
 * Defines the progress screen by overriding the base section activity's title and content hooks.
 */
package com.galmefen.quiz;

import androidx.fragment.app.Fragment;

import app.quiz.ui.QuizSectionActivity;
import app.quiz.ui.QuizStatisticFragment;
import app.resources.StringIds;

public class QuizStatisticActivity extends QuizSectionActivity {

    @Override
    public int getTitleResId() {
        return StringIds.quiz_manager_ui_bilingual_progress_title;
    }

    @Override
    public Fragment createFragment() {
        // A new fragment is created per call; this activity retains no instance.
        return new QuizStatisticFragment();
    }
}
