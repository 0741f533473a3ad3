/*
 * Drives two settings previews with seek bars: one sets the entry list font size on a text
 * example, the other sets the article scale on a web view example page. Each seek bar runs from 0
 * to 1000 and maps linearly onto the min to max range from ApplicationSettings. bindViews finds
 * the views and loads the example pages, attachListeners previews changes while dragging and saves
 * them when the touch ends, and updateState pushes stored values into the bars and previews. Every
 * step checks its views and the settings holder for null, so calls before bindViews or setSettings
 * do nothing.
 */
package app.settings.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galmefen.settings_manager.ApplicationSettings;

import app.resources.ColorIds;
import app.resources.StringIds;
import app.resources.ViewIds;

import app.utils.display.DisplayUtils;
import app.core.settings.SettingsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Formatter;

public abstract class AbstractFontScalePresenter
        implements SettingsEntryPresenter
{
    /**
     * Size of one of the 1000 seek bar steps in font units, so progress p maps to MIN + p *
     * FONT_STEP; with, say, a 10 to 30 range the step is 0.02 and progress 500 gives 20.
     */
    public static final float FONT_STEP     = ( ApplicationSettings.MAX_ENTRY_LIST_FONT_SIZE - ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE ) / 1000.0f;
    /**
     * Same mapping for article scale: with, say, a 0.5 to 1.5 range the step is 0.001, so progress
     * 250 gives 0.75.
     */
    public static final float SCALE_STEP    = ( ApplicationSettings.MAX_ARTICLE_SCALE - ApplicationSettings.MIN_ARTICLE_SCALE ) / 1000.0f;

    @Nullable public TextView  fontSizeSpacerView;
    @Nullable public TextView  fontSizeExample;
    @Nullable public SeekBar   fontSizeSeekBar;
    @Nullable public WebView   scaleSpacerWebView;
    @Nullable public WebView   scaleExampleWebView;
    @Nullable public SeekBar   scaleSeekBar;

    /**
     * Source of the stored settings; each listener reads ApplicationSettings from it, changes one
     * value and writes the object back.
     */
    @Nullable public SettingsManager settingsHolder;

    @NonNull public final Context context;

    public AbstractFontScalePresenter( @NonNull Context context )
    {
        this.context = context;
    }

    @Override
    public void bindViews( @NonNull View view )
    {
        fontSizeSpacerView = view.findViewById( ViewIds.settings_entry_list_font_size_example_label_space_view );
        fontSizeExample = view.findViewById( ViewIds.settings_entry_list_font_size_example_label );
        fontSizeSeekBar = view.findViewById( ViewIds.settings_entry_list_font_size_seek_bar );
        scaleSpacerWebView = view.findViewById( ViewIds.settings_article_scale_example_label_space_view );
        scaleExampleWebView = view.findViewById( ViewIds.settings_article_scale_example_label_web_view );
        scaleSeekBar = view.findViewById( ViewIds.settings_article_scale_seek_bar );

        if( fontSizeSeekBar != null && fontSizeSpacerView != null )
        {
            // The spacer text is set to the largest allowed font, so it takes the room the example
            // needs at maximum size.
            fontSizeSpacerView.setTextSize( TypedValue.COMPLEX_UNIT_SP, ApplicationSettings.MAX_ENTRY_LIST_FONT_SIZE );
            // 1000 steps match the divisor used for FONT_STEP, so progress 1000 is the maximum
            // font size.
            fontSizeSeekBar.setMax( 1000 );
        }

        if( scaleSeekBar != null && scaleExampleWebView != null && scaleSpacerWebView != null )
        {
            // Once the spacer page has loaded, its viewport is set to the largest scale;
            // javascript: calls reach the page's functions only after it has loaded.
            scaleSpacerWebView.setWebViewClient( new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    applyViewport(view, ApplicationSettings.MAX_ARTICLE_SCALE);
                }
            });
            loadExamplePage( scaleSpacerWebView );

            scaleSeekBar.setMax( 1000 );

            loadExamplePage( scaleExampleWebView );
            // After the example page loads, the stored scale and the preview colors are applied
            // through the page's script functions; with no settings holder yet the page keeps its
            // own defaults.
            scaleExampleWebView.setWebViewClient( new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (settingsHolder != null)
                    {
                        ApplicationSettings settings = settingsHolder.getApplicationSettings();
                        applyViewport(view, settings.getArticleScale());
                        applyColors(view);
                    }
                }
            });
        }

        // Briefly moves each seek bar to another position and back to its current progress
        new Handler().postDelayed( () ->
                                   {
                                       // Each setProgress that changes the value fires
                                       // onProgressChanged with fromUser false, so the jump
                                       // re-applies the preview for the restored progress; this
                                       // runs 100 ms after binding, on the thread whose Looper
                                       // created the Handler.
                                       if( fontSizeSeekBar != null )
                                       {
                                           int savedProgress = fontSizeSeekBar.getProgress();
                                           // The detour target is the default size, e.g. a default
                                           // of 16 with min 10 and step 0.02 gives progress 300.
                                           fontSizeSeekBar.setProgress( (int)(( ApplicationSettings.getDefaultEntryListFontSize() - ApplicationSettings.getMinEntryListFontSize() ) / FONT_STEP) );
                                           fontSizeSeekBar.setProgress( savedProgress );
                                       }
                                       if( scaleSeekBar != null )
                                       {
                                           int savedProgress = scaleSeekBar.getProgress();
                                           scaleSeekBar.setProgress( (int)(( ApplicationSettings.getDefaultArticleScale() - ApplicationSettings.getMinArticleScale() ) / SCALE_STEP) );
                                           scaleSeekBar.setProgress( savedProgress );
                                       }
                                   },
                                   100L );
    }

    @Override
    public void attachListeners()
    {
        if( fontSizeSeekBar != null && fontSizeExample != null )
        {
            fontSizeSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
                {
                    // Progress is turned back into a size with the FONT_STEP mapping; only the
                    // preview changes here, nothing is saved.
                    float textSize = ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE + FONT_STEP * progress;
                    // Snap to the default size when the user drags close to it
                    if( fromUser && Math.abs( ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE - textSize ) < 0.02f * ( ApplicationSettings.MAX_ENTRY_LIST_FONT_SIZE - ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE ) )
                    {
                        // The threshold is 2 percent of the range, which is 20 of the 1000 steps,
                        // so progress within 20 steps of the default lands on it. The setProgress
                        // below calls this listener again with fromUser false, which skips
                        // snapping and redraws at the snapped position.
                        textSize = ApplicationSettings.DEFAULT_ENTRY_LIST_FONT_SIZE;
                        seekBar.setProgress( (int)(( textSize - ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE ) / FONT_STEP) );
                    }

                    fontSizeExample.setTextSize( TypedValue.COMPLEX_UNIT_SP, textSize );
                }

                @Override
                public void onStartTrackingTouch( SeekBar seekBar )
                {

                }

                @Override
                public void onStopTrackingTouch( SeekBar seekBar )
                {
                    // Saving happens only when the finger lifts, reading the bar's final progress,
                    // which includes any snap, rather than on every change.
                    if( settingsHolder != null )
                    {
                        ApplicationSettings settings = settingsHolder.getApplicationSettings();

                        float fontScale = ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE + FONT_STEP * seekBar.getProgress();
                        settings.setEntryListFontSize( fontScale );
                        settingsHolder.setApplicationSettings( settings );
                    }
                }
            } );
        }

        if( scaleSeekBar != null && scaleExampleWebView != null )
        {
            scaleSeekBar.setOnSeekBarChangeListener( new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser )
                {
                    // Same linear mapping as the font bar, here onto the article scale range; the
                    // preview page receives the value through applyViewport.
                    float articleScale = ApplicationSettings.MIN_ARTICLE_SCALE + SCALE_STEP * progress;
                    // Snap to the default scale when the user drags close to it
                    if( fromUser && Math.abs( ApplicationSettings.DEFAULT_ARTICLE_SCALE - articleScale ) < 0.02f * ( ApplicationSettings.MAX_ARTICLE_SCALE - ApplicationSettings.MIN_ARTICLE_SCALE ) )
                    {
                        // Same 20 step snap window as the font bar, around the default article
                        // scale.
                        articleScale = ApplicationSettings.DEFAULT_ARTICLE_SCALE;
                        seekBar.setProgress( (int)(( articleScale - ApplicationSettings.MIN_ARTICLE_SCALE ) / SCALE_STEP) );
                    }

                    applyViewport(scaleExampleWebView, articleScale);
                }

                @Override
                public void onStartTrackingTouch( SeekBar seekBar )
                {

                }

                @Override
                public void onStopTrackingTouch( SeekBar seekBar )
                {
                    // The scale is saved once per touch, from the final progress.
                    if( settingsHolder != null )
                    {
                        ApplicationSettings settings = settingsHolder.getApplicationSettings();

                        float articleScale = ApplicationSettings.MIN_ARTICLE_SCALE + SCALE_STEP * seekBar.getProgress();
                        settings.setArticleScale( articleScale );
                        settingsHolder.setApplicationSettings( settings );
                    }
                }
            } );
        }
    }

    @Override
    public void setSettings( @Nullable SettingsManager settingsHolder )
    {
        this.settingsHolder = settingsHolder;
    }

    @Override
    public void updateState()
    {
        // Without a settings holder nothing is refreshed.
        if( settingsHolder != null )
        {
            ApplicationSettings settings = settingsHolder.getApplicationSettings();

            if( fontSizeSeekBar != null && fontSizeExample != null )
            {
                float fontSize = settings.getEntryListFontSize();
                // The cast truncates: a stored 16.01 with min 10 and step 0.02 gives 300.5, set as
                // progress 300, while the example text still shows the exact stored size. If
                // listeners are attached, this setProgress also fires onProgressChanged with
                // fromUser false.
                fontSizeSeekBar.setProgress( (int)(( fontSize - ApplicationSettings.MIN_ENTRY_LIST_FONT_SIZE ) / FONT_STEP) );
                fontSizeExample.setTextSize( TypedValue.COMPLEX_UNIT_SP, fontSize );
            }

            if( scaleSeekBar != null && scaleExampleWebView != null )
            {
                float articleScale = settings.getArticleScale();
                scaleSeekBar.setProgress( (int)(( articleScale - ApplicationSettings.MIN_ARTICLE_SCALE ) / SCALE_STEP) );
                // Colors are applied before the viewport; both are javascript: calls that need the
                // example page to be loaded.
                applyColors(scaleExampleWebView);
                applyViewport(scaleExampleWebView, articleScale);
            }
        }
    }

    /**
     * Fills a web view with the bundled example page. JavaScript is enabled because colors and
     * viewport are later set through javascript: URLs, and wide viewport is enabled so the page's
     * viewport settings take effect.
     */
    @SuppressLint( "SetJavaScriptEnabled" )
    public final void loadExamplePage( @NonNull WebView webView )
    {
        webView.getSettings().setJavaScriptEnabled( true);
        webView.getSettings().setUseWideViewPort( true );
        webView.getSettings().setAllowFileAccess( true );

        // If the asset cannot be read or is empty, this empty string is loaded and the view shows
        // a blank page.
        String content = "";
        if( context != null )
        {
            StringBuilder stringBuilder = new StringBuilder();
            InputStream inputStream;
            try
            {
                inputStream = context.getAssets().open( "example_text_page.html" );

                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8 ) );
                String line = reader.readLine();
                while (line != null) {
                    // readLine drops line breaks, so a newline is added back after each line.
                    stringBuilder.append(line).append('\n');
                    line = reader.readLine();
                }

                if( stringBuilder.length() > 0 )
                {
                    String html = stringBuilder.toString();
                    // The asset text is used as a Formatter pattern whose format specifiers
                    // receive two arguments in this order: an rtl dir attribute or nothing, then
                    // the localized example title.
                    String dir = DisplayUtils.isRtl() ? "dir=\"rtl\"" : "";
                    String text = context.getResources().getString( StringIds.settings_manager_ui_bilingual_example_entry_title );
                    Formatter formatterCode = new Formatter();
                    formatterCode.format( html, dir, text );
                    content = formatterCode.toString();
                }
            }
            catch( IOException e ) {}
        }

        webView.loadDataWithBaseURL( "article://", content, "text/html", "UTF-8", null );
    }

    /**
     * Calls two script functions on the loaded page to set its background and text color from app
     * color resources; a null view is ignored.
     */
    public final void applyColors(@Nullable WebView webView)
    {
        if (webView != null)
        {
            String jsScript;

            // Colors are passed to the page without the leading "ff" alpha part
            String backgroundColor = Integer.toHexString( ContextCompat.getColor( context, ColorIds.settings_manager_general_example_entries_background_color ) ).replaceFirst( "ff", "" );
            // For example, a color of 0xFF102030 becomes ff102030 as hex and 102030 after removing
            // the first ff, giving updateDocumentBackgroundColor('#102030').
            jsScript = "javascript:updateDocumentBackgroundColor('#" + backgroundColor + "')";
            webView.loadUrl(jsScript);

            String bilingualTextColor = Integer.toHexString( ContextCompat.getColor( context, ColorIds.BilingualTextColor ) ).replaceFirst( "ff", "" );
            jsScript = "javascript:updateTextColor('#" + bilingualTextColor + "')";
            webView.loadUrl(jsScript);
        }
    }

    /**
     * Passes the scale to the page's updateViewport function; the float is written with
     * Float.toString, so 1.5 becomes updateViewport(1.5). A null view is ignored.
     */
    public final void applyViewport(WebView webView, float articleScale)
    {
        if (webView != null)
        {
            String jsScript = "javascript:updateViewport(" + articleScale + ")";
            webView.loadUrl(jsScript);
        }
    }
}
