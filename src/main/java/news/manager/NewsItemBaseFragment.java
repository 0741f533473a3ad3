package news.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.core.news.NewsManagerHolder;
import app.resources.LayoutIds;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;

public abstract class NewsItemBaseFragment extends Fragment
        implements SettingsListener, UpdateListener {
   /**
    * The subclass must assign webView before onViewCreated, which dereferences it.
    */
   public BasePresenter controller;
   public WebView webView;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.setHasOptionsMenu(true);
      ConnectionMonitor bilingualController = NewsManagerHolder.instance;
      if (bilingualController != null) {
         this.controller = bilingualController.getController("BILINGUAL_NEWS_CONTROLLER");
      }

      return inflater.inflate(LayoutIds.news_item_view, container, false);
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      // The client is installed once here, so link handling and font scaling apply to every later
      // load.
      this.webView.setWebViewClient(new NewsItemBaseFragment.NewsWebViewClient());
   }

   @Override
   public void onResume() {
      super.onResume();
      this.controller.addListener(this);
      this.controller.setNotifyEnabled(true);
      this.updateWebViewVisibility();
   }

   @Override
   public void onPause() {
      super.onPause();
      this.controller.removeListener(this);
   }

   @Override
   public void onTestModeChanged(boolean notifyEnabled) {
      if (((NewsController) this.controller).selectedItem != null) {
         // Layer type 2 is View.LAYER_TYPE_HARDWARE. JavaScript must be on for the updateViewport
         // call made in onPageFinished.
         this.webView.setLayerType(2, null);
         this.webView.getSettings().setJavaScriptEnabled(true);
         this.webView.getSettings().setUseWideViewPort(true);
         this.webView.getSettings().setAllowFileAccess(true);
         Context context = this.getContext();
         // data stays empty when there is no context, the template is empty, or reading fails, so
         // a blank page is loaded in those cases.
         String data = "";
         if (context != null) {
            StringBuilder text = new StringBuilder();

            try {
               InputStream inputStream = context.getAssets().open("news_page.html");
               BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

               String line;
               while ((line = in.readLine()) != null) {
                  // readLine strips line endings, so a newline is appended to keep the template's
                  // line breaks.
                  text.append(line);
                  text.append('\n');
               }

               if (text.length() > 0) {
                  Formatter formatter = new Formatter();
                  // The template acts as a format string. For example, a %s placeholder in it
                  // receives the selected item's body at that spot.
                  formatter.format(text.toString(), ((NewsController) this.controller).selectedItem.body);
                  data = formatter.toString();
               }
            } catch (IOException e) {
               data = "";
            }
         }

         this.webView.loadDataWithBaseURL("article://", data, "text/html", "UTF-8", null);
      }

      // Visibility is synced whether or not a page was loaded.
      this.updateWebViewVisibility();
   }

   public void updateWebViewVisibility() {
      // 0 is View.VISIBLE and 8 is View.GONE, so with no selection the view takes no layout space.
      this.webView.setVisibility(((NewsController) this.controller).selectedItem != null ? 0 : 8);
   }

   @Override
   public void onUpdate() {
      this.updateWebViewVisibility();
   }

   public class NewsWebViewClient extends WebViewClient {

      @Override
      public boolean shouldOverrideUrlLoading(WebView webView, String url) {
         Uri adUri = Uri.parse(url);
         Intent intent = new Intent("android.intent.action.VIEW", adUri);
         if (NewsItemBaseFragment.this.getActivity() != null && intent.resolveActivity(NewsItemBaseFragment.this.getActivity().getPackageManager()) != null) {
            NewsItemBaseFragment.this.startActivity(intent);
         }

         // Returning true stops the WebView from navigating itself. The URL opens in another
         // activity only when one can handle it; otherwise the tap does nothing.
         return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         float fontScale = ((NewsController) NewsItemBaseFragment.this.controller).fontScale;
         if (view != null) {
            // The float is concatenated into the script, so a scale of 1.5 yields
            // javascript:updateViewport(1.5).
            view.loadUrl("javascript:updateViewport(" + fontScale + ")");
         }
      }
   }
}
