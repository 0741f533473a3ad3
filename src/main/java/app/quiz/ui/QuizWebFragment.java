/*
 * Hosts the quiz in a WebView held in a static field, so every instance and subclass shares one
 * view. The fragment instance is retained, and the hardware back key is routed to handleBack. An
 * entry waiting in pendingEntry is passed to page JavaScript on resume through loadScript.
 * Positive and negative buttons of the quiz confirm dialogs are handled by tag. onDestroy detaches
 * the WebView and then calls clearWebView.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.common.dialog.ConfirmDialogs;
import app.resources.LayoutIds;
import app.services.ServiceLocator;

import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

public class QuizWebFragment extends Fragment implements ConfirmDialogs.ConfirmDialogListener {
    /**
     * Matches four word or plus characters, a colon, an optionally negative integer, a colon, and
     * the rest. DOTALL lets the rest span newlines, e.g. "ab+1:-12:x\ny" gives "ab+1", "-12",
     * "x\ny".
     */
    public static final Pattern ENTRY_PATTERN = Pattern.compile("([\\w+]{4}):(-?\\d+):(.+)", Pattern.DOTALL);

    /**
     * Set elsewhere and delivered on the next onResume, then reset to null.
     */
    public String pendingEntry;
    public ViewGroup container;
    public ProgressBar progressBar;
    public CompositeDisposable subscriptions;

    public String pageUrl = "";
    /**
     * Static, so it outlives any one instance; clearWebView sets it to null, which onStart checks
     * for.
     */
    public static WebView webView;
    public boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.inflate(LayoutIds.fragment_quiz, container, false);

        QuizManagerHolder.checkInitialized();
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance is not destroyed on configuration changes, so onCreate and onDestroy
        // do not run then and fields such as pendingEntry survive.
        setRetainInstance(true);
        // Hook that subclasses override; the base version only enables the options menu.
        setupUi();
    }

    public void setupUi() {
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar up button; other items return false so other
        // handlers may take them.
        if (item.getItemId() == android.R.id.home) {
            throw null;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (webView != null) {
            webView.setFocusableInTouchMode(true);
            webView.requestFocus();
            webView.setOnKeyListener((v, keyCode, event) -> {
                // Acting only on ACTION_UP handles each press once instead of on both key down and
                // key up; handleBack's result decides whether the key is consumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return handleBack();
                }

                return false;
            });
        }
        ServiceLocator.getInstance();
        throw null;
    }

    public boolean handleBack() {
        throw null;
    }

    public void clearWebView() {
        // Steps run in order: remove the JavaScript bridge, drop child views, destroy, then set
        // null so later onStart calls skip the view.
        webView.removeJavascriptInterface("QuizInterface");
        webView.removeAllViews();
        webView.destroy();
        webView = null;
        throw null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingEntry != null) {
            // With entry x the URL becomes javascript:notifyFullEntry("x"), which runs that call
            // in the loaded page.
            loadScript("javascript:notifyFullEntry(\"%s\")", pendingEntry);
            // Cleared so the same entry is not sent again on the next resume.
            pendingEntry = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear keeps the composite usable for the next start, unlike dispose.
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is detached and the view removed from its parent before clearWebView destroys
        // it.
        webView.setWebViewClient(null);
        container.removeView(webView);
        clearWebView();
    }

    public final void loadScript(String format, Object... args) {
        // A javascript: URL passed to loadUrl runs the script in the current page instead of
        // navigating.
        webView.loadUrl(String.format(format, args));
    }

    @Override
    public void onDialogCreated(String tag, Dialog dialog, Bundle info) {
    }

    @Override
    public void onDialogButtonClick(String tag, int button, Bundle info) {
        if (button == DialogInterface.BUTTON_POSITIVE) {
            if ("QUIZ_EXIT_DIALOG_TAG".equals(tag)
                    || "QUIZ_ALL_QUESTIONS_ANSWERED_DIALOG_TAG".equals(tag)) {
                throw null;

            } else if("QUIZ_ALL_DEMO_ANSWERED_DEMO_DIALOG_TAG".equals(tag)) {
                getActivity();
                throw null;

            } else if("QUIZ_CONNECTION_UNAVAILABLE_DIALOG_TAG".equals(tag)) {
                getActivity();
                throw null;
            }

        } else if (button == DialogInterface.BUTTON_NEGATIVE) {
            // The negative button is handled only for the demo dialog; it stops loading and hides
            // both the page and the progress bar.
            if ("QUIZ_ALL_DEMO_ANSWERED_DEMO_DIALOG_TAG".equals(tag)){
                webView.stopLoading();
                webView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);

                throw null;
            }
        }
    }
}
