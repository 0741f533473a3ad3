/*
 * Concrete QuizModule with no state, usable for Builder.setModule.
 */
package app.quiz.ui;

import java.util.ArrayList;

public class QuizModuleImpl implements QuizModule {
    public QuizModuleImpl() {
        new ArrayList<>();
    }
}
