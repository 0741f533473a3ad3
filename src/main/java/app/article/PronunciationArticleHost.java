/*
 * Shows one dictionary image full screen in a WebView. onCreateView sets up a zoomable,
 * wide-viewport WebView and reads the image reference and dictionary id from the fragment
 * arguments. It then runs loadImageHtml on a computation thread and hands the finished page to
 * ArticleHtmlObserver on the main thread. loadImageHtml asks the registered ControllerManager's
 * engine for the image bytes, turns them into a base64 data URI and places that URI in an HTML
 * template read from the app assets.
 */
package app.article;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galmefen.dictionary_manager.Dictionary;

import androidx.fragment.app.Fragment;

import app.dialog.DialogFactory;
import app.resources2.IdResources;
import app.resources2.LayoutResources;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;
import java.util.regex.Matcher;

public class PronunciationArticleHost extends Fragment {

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Opts this fragment into options-menu callbacks from its host.
        this.setHasOptionsMenu(true);
        View view = inflater.inflate(LayoutResources.base_fragment_image, container, false);
        // запрашиваем из Bundle нужные аргументы
        if (view != null) {
            webView = view.findViewById(IdResources.web_view);
            // Overview mode with a wide viewport fits the page to the screen width; zoom works by
            // pinch only, because the on-screen zoom buttons are hidden.
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            Bundle args = this.getArguments();
            if (args != null) {
                String image = args.getString("ARG_IMAGE_SRC");
                Dictionary.DictionaryId dictId = args.getParcelable("ARG_DICT_ID");
                // Both arguments are required; if either is missing, no background work starts and
                // the WebView stays empty.
                if (image != null && dictId != null && webView != null) {
                    // подготовка html страницы, отображающей изображение на весь экран
                    Single.fromCallable(() -> loadImageHtml(image, dictId))
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ArticleHtmlObserver(this));
                }
            }
        }
        return view;
    }

    /**
     * Builds the full-screen page for an image reference and runs off the main thread. It returns
     * an empty string when the controller, zoom or extension is missing, when no context is
     * attached, or when the template cannot be read or is empty.
     */
    public String loadImageHtml(String image, Dictionary.DictionaryId dictId) {
        String html = "";
        Matcher jpgRegularImageMatcher = BaseFragment2.IMAGE_PATTERN.matcher(image);
        Matcher externalImageMatcher = BaseFragment2.ALT_IMAGE_PATTERN.matcher(image);
        // IMAGE_PATTERN is tried first; ALT_IMAGE_PATTERN references have no zoom group, so they
        // default to zoom 0 and take their extension from group 2.
        if (jpgRegularImageMatcher.matches() || externalImageMatcher.matches()) {
            String imageName = jpgRegularImageMatcher.matches() ?
                    jpgRegularImageMatcher.group(1) : externalImageMatcher.group(1);
            String zoom = jpgRegularImageMatcher.matches() ?
                    jpgRegularImageMatcher.group(2) : "0";
                String extension = jpgRegularImageMatcher.matches() ?
                    jpgRegularImageMatcher.group(3) : externalImageMatcher.group(2);
            ControllerManager controllerManager = (ControllerManager) ControllerRegistry.controllerFactory;
            if (controllerManager == null || zoom == null || extension == null) {
                return html;
            }
                // A non-numeric zoom is caught below; image then keeps its original reference and
                // is still placed in the template.
                try {
                    int zoomLevel = Integer.parseInt(zoom);
                    DialogFactory network = controllerManager.engine;
                    byte[] imageData = null;
                    if (network != null) {
                        imageData = network.getExternalImage(dictId,
                                imageName, zoomLevel, extension);
                    }
                    // When no bytes come back, the image source is blanked, so the page is built
                    // without a picture instead of using the raw reference.
                    if (imageData != null) {
                        String base64 = Base64.encodeToString(imageData, Base64.DEFAULT);
                        int lastDot = extension.lastIndexOf('.');
                        String imageType;
                        // The type is the text after the last dot, taken only when that dot is not
                        // the first character: "pic.png" gives "png", but ".png" or "png" gives
                        // "", so no case below matches and image keeps its original value.
                        if (lastDot > 0) {
                            imageType = extension.substring(lastDot + 1);
                        } else {
                            imageType = "";
                        }
                        // Only the exact lowercase types png, jpg and svg are mapped; any other
                        // type, such as "PNG", leaves image unchanged.
                        switch (imageType) {
                            case "png":
                                image = "data:image/png;base64," + base64;
                                break;

                            case "jpg":
                                image = "data:image/jpeg;base64," + base64;
                                break;

                            case "svg":
                                image = "data:image/svg;base64," + base64;
                        }
                    } else {
                        image = "";
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // ignore invalid zoom param
                }
        }
            // Without an attached context the assets cannot be opened, so html stays empty.
            if(getContext() != null) {
                // создаём простейший HTML
                StringBuilder html_template = new StringBuilder();
                BufferedReader br;
                try {
                    InputStream input = getContext().getAssets().open("full_image_page_template.html");
                    br = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
                    String line;
                    // A newline is added after each line because readLine strips line endings.
                    while ((line = br.readLine()) != null) {
                        html_template.append(line);
                        html_template.append('\n');
                    }
                    if (html_template.length() > 0) {
                        Formatter formatter = new Formatter();
                        // The template text is used as the Formatter pattern and image as its only
                        // argument, so the template's format specifier decides where the data URI
                        // goes, and any literal percent sign in the template must be written as
                        // %%.
                        formatter.format(html_template.toString(), image);
                        html = formatter.toString();
                    }
                } catch (IOException e) {
                    // шаблон недоступен - возвращается пустая строка
                }
            }
        return html;
    }
}
