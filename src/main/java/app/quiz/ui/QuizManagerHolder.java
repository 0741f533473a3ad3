/*
 * Global slot for the built QuizComponent; checkInitialized throws IllegalStateException while
 * instance is still null.
 */
package app.quiz.ui;

public class QuizManagerHolder {
    public static QuizComponent instance;

    public static void checkInitialized() {
        if (instance == null) {
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
    }
}
