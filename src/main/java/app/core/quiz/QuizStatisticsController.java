package app.core.quiz;

/**
 * Keeps the statistics of the quiz answers.
 */
public class QuizStatisticsController {
}
