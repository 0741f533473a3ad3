/*
 * Mutable holder exposing one public ViewComponent field, with no access control.
 */
package app.quiz.ui;

import app.component.view.ViewComponent;

public class QuizDependencyHolder implements QuizDependencies.QuizDependenciesComponent {
    public ViewComponent dependency;
}
