/*
 * Defines the achievement-awards quiz screen by overriding the base section activity's title and
 * content hooks.
 */
package com.galmefen.quiz;

import androidx.fragment.app.Fragment;

import app.quiz.ui.AchievementsFragment;
import app.quiz.ui.QuizSectionActivity;
import app.resources.StringIds;

public class QuizAchievementActivity extends QuizSectionActivity {

    @Override
    public int getTitleResId() {
        return StringIds.quiz_manager_ui_bilingual_achievement_awards_title;
    }

    @Override
    public Fragment createFragment() {
        // Builds a fresh fragment on every call; nothing is cached or shared here.
        return new AchievementsFragment();
    }
}
