/*
 * Declares how a quiz provider is assembled. Each of the builder's six other methods takes one
 * collaborator (context, dictionary manager, settings, statistics, achievements or database) and
 * returns the builder so the calls chain, and build() produces the provider.
 */
package app.core.quiz.provider;

import android.content.Context;

import app.core.quiz.QuizAchievementsController;
import app.core.quiz.QuizStatisticsController;
import app.core.quiz.database.QuizDatabase;
import app.dictionary.manager.DictionaryManager2;
import app.settings.SettingsManager2;

/**
 * Source of the quizzes of a dictionary.
 */
public interface QuizProvider {
    interface Builder {
        Builder setContext(Context context);

        Builder registerDictionaryManager(DictionaryManager2 manager);

        Builder setSettingsManager(SettingsManager2 settings);

        Builder setStatisticsController(QuizStatisticsController controller);

        Builder setAchievementsController(QuizAchievementsController controller);

        Builder setDatabase(QuizDatabase database);

        QuizProvider build();
    }
}
