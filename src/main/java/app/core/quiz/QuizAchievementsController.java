package app.core.quiz;

/**
 * Keeps the achievements earned in the quiz.
 */
public class QuizAchievementsController {
}
