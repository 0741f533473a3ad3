/*
 * Implements QuizModule.QuizModuleComponent while adding no fields or methods of its own.
 */
package app.quiz.ui;

public class QuizModuleBinding implements QuizModule.QuizModuleComponent {

}
