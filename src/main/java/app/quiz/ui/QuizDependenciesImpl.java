/*
 * Concrete QuizDependencies with no state, usable for Builder.setDependencies.
 */
package app.quiz.ui;

import java.util.ArrayList;

public class QuizDependenciesImpl implements QuizDependencies {
    public QuizDependenciesImpl() {
        new ArrayList<>();
    }
}
