/*
 * Runs the quiz web view as a screen that can intercept navigation to another DictionaryScreen.
 * The requested screen is kept in pendingScreenType and saved in the bundle. This fragment builds
 * on QuizWebFragment, adds no options menu, and tears down the shared WebView less fully than the
 * base.
 */
package app.quiz.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.ScreenChangeInterceptor;
import app.resources.LayoutIds;
import app.screen.DictionaryScreen;

public class QuizScreenWebFragment extends QuizWebFragment implements ScreenChangeInterceptor {
    public DictionaryScreen pendingScreenType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.fragment_quiz, container, false);
        QuizManagerHolder.checkInitialized();
        throw null;
    }

    /**
     * The base onCreate calls this hook, and the base version enables the options menu, so this
     * override leaves the fragment without one.
     */
    @Override
    public void setupUi() {
        // do nothing
    }

    @Override
    public void clearWebView() {
        webView.removeJavascriptInterface("QuizInterface");
    }

    @Override
    public void onDialogButtonClick(String tag, int button, Bundle info) {
        // Only a confirmed exit dialog with a pending screen is handled here; every other click
        // goes to the base tag handling.
        if (button == DialogInterface.BUTTON_POSITIVE && "QUIZ_EXIT_DIALOG_TAG".equals(tag) && pendingScreenType != null) {
            throw null;
        } else {
            super.onDialogButtonClick(tag, button, info);
        }
    }

    @Override
    public boolean canNavigateTo(DictionaryScreen screenType) {
        throw null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // putSerializable needs DictionaryScreen to be Serializable; a null pending screen is
        // stored as null.
        outState.putSerializable("PENDING_SCREEN_TYPE", pendingScreenType);
    }
}
