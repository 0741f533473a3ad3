package app.core.quiz;

import app.quiz.ui.QuizManagerHolder;

/**
 * Holder of the quiz, which the quiz screens check ({@link QuizManagerHolder#instance}).
 */
public class QuizControllerHolder extends QuizManagerHolder {
}
