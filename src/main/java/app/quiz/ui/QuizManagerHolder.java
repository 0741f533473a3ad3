package app.quiz.ui;

public class QuizManagerHolder {
    public static QuizComponent manager;

    public static void checkInitialized() {
        if (manager == null) {
            throw new IllegalStateException("QuizManagerHolder uninitialized");
        }
    }
}
