/*
 * Keeps link taps in a WebView out of the view itself and hands them to other apps instead. Mail
 * links go to a send intent in a new task, and all other links go to a view intent. If the
 * fragment is detached or no app can handle the intent, the tap does nothing.
 */
package app.about;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class LinkOpeningWebViewClient extends WebViewClient {
    public final AboutBaseFragment fragment;

    public LinkOpeningWebViewClient(AboutBaseFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.setData(Uri.parse(url));
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // resolveActivity is checked first so startActivity is never called for an intent that
            // no installed app handles.
            if (fragment.getActivity() != null && sendIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivity(sendIntent);
            }
        } else {
            Intent implicitIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (fragment.getActivity() != null && implicitIntent.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
                fragment.startActivity(implicitIntent);
            }
        }
        return true;
    }

}
