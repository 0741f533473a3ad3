package app.core.quiz;

/**
 * Achievements earned in the quiz.
 */
public interface QuizAchievements {
    interface Factory {
    }
}
