package app.keyboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard of the search field.
 */
public final class KeyboardUtils {
    /**
     * The keyboard has not been shown yet (the first show waits longer).
     */
    public static boolean firstShow = true;
    /**
     * The pending show of the keyboard.
     */
    public static Runnable showKeyboardTask;

    private KeyboardUtils() {
    }

    public static void hideKeyboard(View view, Handler handler) {
        if (view == null) {
            return;
        }
        if (showKeyboardTask != null) {
            handler.removeCallbacks(showKeyboardTask);
            showKeyboardTask = null;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
