/*
 * Marker interface with no methods, nesting an empty QuizDependenciesComponent interface.
 */
package app.quiz.ui;

public interface QuizDependencies {

    interface QuizDependenciesComponent {
    }
}
