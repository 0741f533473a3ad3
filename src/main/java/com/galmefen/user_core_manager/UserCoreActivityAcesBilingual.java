/*
 * Shows a web page in a WebView and turns its navigations into this activity's result code.
 * onCreate checks the network, clears the WebView's cache and all cookies, and installs
 * UrlHandlingWebViewClient. That client intercepts URLs. A URL with a non-empty jwt query
 * parameter disables the WebView and registers work on subscription with finishSuccessfully and
 * finishOnError as its two outcomes. The /reset-password and /support paths go to an external VIEW
 * intent instead. restoreViews re-enables the WebView after the first page loads, after either
 * finish method and on destroy.
 */
package com.galmefen.user_core_manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import b.b.k.a_2;
import b.b.k.l;

import app.core.resources.R;
import app.core.usercore.ControllerRegistry;
import app.core.usercore.UserCoreApi;
import app.core.usercore.UserCoreController;
import app.core.utils.network.NetworkUtils;

import java.util.Arrays;

public class UserCoreActivityAcesBilingual extends l {

    /**
     * Looked up once, when the activity is constructed, under the key DEFAULT_CONTROLLER; it may
     * be null.
     */
    @Nullable
    public UserCoreController controller = ControllerRegistry.getInstance().getController("DEFAULT_CONTROLLER");
    /**
     * Created in onCreate and set back to null in onDestroy; handleUri registers nothing while it
     * is null.
     */
    @Nullable
    public d.a.v.b_2 subscription;
    @Nullable
    public WebView webView;
    @Nullable
    public ContentLoadingProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_core_aces);

        a_2 actionBar = h0();
        if (actionBar != null) {
            actionBar.y("");
            actionBar.p(true);
        }

        // Without a network, result code 1 is set and the activity closes before any view lookup,
        // so webView and progressBar stay null.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            setResult(1);
            finish();
            return;
        }

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.user_core_aces_web_view);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new UrlHandlingWebViewClient());
        // Clearing the cache and every cookie means each visit starts without stored page or
        // session state.
        webView.clearCache(true);
        CookieManager.getInstance().removeAllCookies(null);

        subscription = new d.a.v.b_2();

        // Always ends with a NullPointerException.
        d.a.u.a.a_2.b();
        throw null;
    }

    /**
     * The null checks let this run even after onCreate returned early; the progress bar call is
     * posted to that view's queue.
     */
    public final void restoreViews() {
        if (webView != null) {
            webView.setEnabled(true);
        }

        if (progressBar != null) {
            progressBar.post(() -> progressBar.a());
        }
    }

    /**
     * An UserCoreApi.ApiException gives code 0 and any other error gives 4, so an IOException
     * yields 4; setResult must come before finish for the caller to receive it.
     */
    public final void finishOnError(@NonNull Throwable error) {
        int err = 4;
        if (error instanceof UserCoreApi.ApiException) {
            err = 0;
        }
        setResult(err);
        finish();
        restoreViews();
    }

    /**
     * Code 0 is also what finishOnError sets for an ApiException, so the caller can't tell the two
     * apart by code alone.
     */
    public final void finishSuccessfully() {
        setResult(0);
        finish();
        restoreViews();
    }

    public class UrlHandlingWebViewClient extends WebViewClient {
        /**
         * Makes onPageFinished call restoreViews only after the first page; later loads leave the
         * views as they are.
         */
        public boolean firstPagePending = true;

        /**
         * The result goes back through shouldOverrideUrlLoading: true stops the WebView from
         * loading the URL itself, and false lets it load.
         */
        public final boolean handleUri(@NonNull Context context, @NonNull Uri uri) {
            boolean handled = false;
            // A missing parameter and an empty one count alike, so ?jwt= with no value falls
            // through to the path check.
            boolean hasJwt = !TextUtils.isEmpty(uri.getQueryParameter("jwt"));
            if (hasJwt) {
                handled = true;
                if (subscription != null) {
                    subscription.c(d.a.y.e.a.a_2.a //
                            .d(UserCoreActivityAcesBilingual.this::finishSuccessfully, UserCoreActivityAcesBilingual.this::finishOnError));
                }
                if (webView != null) {
                    // Stays disabled until restoreViews runs after either finish method.
                    webView.setEnabled(false);
                }
                if (progressBar != null) {
                    progressBar.post(() -> progressBar.d());
                }
            } else {
                String path = uri.getPath();
                // Only exact paths match, so /support/faq is not handled and loads in the WebView.
                handled = Arrays.asList(new String[]{"/reset-password", "/support"}).contains(path);
                if (handled) {
                    // Open the page in a Custom Tab.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.putExtra("android.support.customtabs.extra.ENABLE_URLBAR_HIDING", true);
                    // Adds the session key with a null binder, so the intent carries that key even
                    // without a session.
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        Bundle bundle = new Bundle();
                        bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                        intent.putExtras(bundle);
                    }
                    intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                    intent.putExtras(new Bundle());
                    intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                    intent.setData(uri);
                    b.i.f.a_2.j(context, intent, null);
                }
            }
            return handled;
        }

        /**
         * Both overloads route through handleUri, so old and new WebView callbacks get the same
         * decisions.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view.getContext(), request.getUrl());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The String form is parsed into a Uri so handleUri sees the same input as the newer
            // overload.
            return handleUri(view.getContext(), Uri.parse(url));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (firstPagePending) {
                restoreViews();
            }
            firstPagePending = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        restoreViews();
        // Setting the field to null after e() means a later handleUri call registers nothing on
        // it.
        if (subscription != null) {
            subscription.e();
            subscription = null;
        }
    }

    @Override
    public boolean p0() {
        onBackPressed();
        return true;
    }
}
