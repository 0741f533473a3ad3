/*
 * Owns a WebView and tracks its find-in-page results. It registers itself as the WebView's find
 * listener and caches the active match index and total count while a search is active. After every
 * update or reset it runs each registered action.
 */
package app.article;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import java.util.LinkedList;
import java.util.List;

public class WebViewSearcher implements Listeners, WebView.FindListener, SearchController {
    // cached state
    public final WebView webView;
    public int activeMatch = 0;
    /**
     * -1 means no count yet, which differs from a finished search that found 0 matches.
     */
    public int matchCount = -1;
    public final List<Listeners2.Action> listeners = new LinkedList<>();

    // search state
    public boolean searchActive = false;

    @SuppressLint("SetJavaScriptEnabled")
    public WebViewSearcher(Context context) {
        // Built on the application context, so the WebView does not hold a reference to an
        // activity.
        this.webView = new WebView(context.getApplicationContext());
        this.webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.setFindListener(this);
    }

    public void reset() {
        this.searchActive = false;
        this.webView.clearMatches();
        this.activeMatch = 0;
        this.matchCount = -1;
        notifyListeners();
    }

    public WebView getWebView() {
        return webView;
    }

    public final void notifyListeners() {
        // Actions must not be added or removed from inside perform() during notification; the
        // for-each iterator would throw ConcurrentModificationException.
        for (Listeners2.Action listener : listeners) {
            listener.perform();
        }
    }

    @Override
    public void onFindResultReceived(int activeMatch, int matchCount, boolean isDoneCounting) {
        // Results that arrive while searchActive is false are dropped. Once counting is done
        // searchActive is cleared, so later callbacks are ignored until it is set again.
        if (searchActive) {
            this.activeMatch = activeMatch;
            this.matchCount = matchCount;
            this.searchActive = !isDoneCounting;
            notifyListeners();
        }
    }
}
