package app.core.quiz;

/**
 * Achievements factory of the quiz.
 */
public class QuizAchievementsFactory implements QuizAchievements.Factory {
}
