/*
 * Marker interface with no methods, nesting an empty QuizModuleComponent interface.
 */
package app.quiz.ui;

public interface QuizModule {

    interface QuizModuleComponent {
    }
}
