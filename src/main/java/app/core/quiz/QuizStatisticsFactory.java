package app.core.quiz;

import app.core.quiz.database.QuizDatabase;

/**
 * Statistics factory of the quiz, kept in the quiz database.
 */
public class QuizStatisticsFactory implements QuizStatistics.Factory {
    public QuizDatabase database;
}
