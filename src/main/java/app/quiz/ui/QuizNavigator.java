package app.quiz.ui;

import app.navigation.NavigationController2;
import app.navigation.NavigationManagerHolder;
import app.screen.DictionaryScreen;

/**
 * Navigation out of the quiz sections.
 */
public final class QuizNavigator {

    /**
     * Goes up from a quiz section to the quiz list of the active navigation controller.
     */
    public static void navigateUp() {
        NavigationController2 controller = NavigationManagerHolder.getInstance().activeController.get();
        if (controller != null) {
            controller.navigateTo(DictionaryScreen.QuizList);
        }
    }

    private QuizNavigator() {
    }
}
