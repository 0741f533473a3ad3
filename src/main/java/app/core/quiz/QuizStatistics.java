package app.core.quiz;

/**
 * Statistics of the quiz answers.
 */
public interface QuizStatistics {
    interface Factory {
    }
}
