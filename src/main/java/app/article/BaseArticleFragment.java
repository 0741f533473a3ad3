/*
 * Displays the current article of an ArticlePresenter2 controller in a reused WebView, and keeps
 * the title, icon, demo banner, running heads, search bar and toolbar in step with that
 * controller. The controller is looked up in onCreate from the CONTROLLER_ID argument. onResume
 * registers the fragment as its observer and onPause removes it, so the observer callbacks arrive
 * only while the fragment is resumed; each one forwards to a small refresh method. Pages are
 * loaded through showContent, and the WebViewClient built by createWebView sends clicked links to
 * openLink and finishes page setup in onPageFinished. A back press first closes the in-article
 * search, then steps back through the translation history.
 */
package app.article;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import com.galmefen.article_manager.BaseImageArticleActivity;

import app.audio.SoundPlayerImpl;
import app.common.ui.BackPressHandler;
import app.common.ui.menu.MenuItemState;
import app.common.ui.menu.MenuItemVisibility;
import app.core.manager.LanguageUtils;
import app.dictionary.engine.task.ArticleSearch;
import app.hint.AnalyticsTracker;
import app.hint.HintCallbacks;
import app.hint.HintManagerHolder;
import app.hint.ScreenType;
import app.ui.dialogs.ConfirmDialogs;
import app.utils.display.DisplayUtils;

import d.z.h_2;

import io.reactivex.disposables.CompositeDisposable;

import java.util.regex.Pattern;

/**
 * Shows the article of its controller in a web view: the text, the dictionary title, the demo banner, the
 * neighbouring headwords; article links open their target through the controller.
 */
public abstract class BaseArticleFragment extends Fragment implements View.OnClickListener, ArticleView, BackPressHandler,
        ArticleRefreshListener, ResumeCallback, ConfirmDialogs.ConfirmDialogListener, ArticlePresenter2.TitleObserver,
        ArticlePresenter2.PictureObserver, ArticlePresenter2.DemoStateObserver, ArticlePresenter2.PriceObserver,
        ArticlePresenter2.QueryObserver, ArticlePresenter2.TextSizeObserver, ArticlePresenter2.ViewSettingsObserver,
        ArticlePresenter2.FavoriteStateObserver, ArticlePresenter2.DictionaryObserver, ArticlePresenter2.SoundStateObserver,
        ArticlePresenter2.SearchButtonObserver, ArticlePresenter2.SearchCounterObserver, ArticlePresenter2.SearchToggleObserver,
        ArticlePresenter2.SearchNavigationObserver, ArticlePresenter2.PrevSearchObserver, ArticlePresenter2.HideOrSwitchObserver,
        ArticlePresenter2.ArticleToolsObserver, ArticlePresenter2.NavigationObserver, ArticlePresenter2.NeighborTextObserver,
        ArticlePresenter2.LoadingObserver {
    /** image link with a zoom: folder, zoom, file */
    public static final Pattern IMAGE_PATTERN = Pattern.compile("^image:(.*/|)(\\d+):([^/]+\\.\\w+)$");
    /** image link: folder, file */
    public static final Pattern ALT_IMAGE_PATTERN = Pattern.compile("^image:(.*/|)([^/]+\\.\\w+)$");

    /**
     * The controller of the article; it stays null when the arguments carry no CONTROLLER_ID, and
     * most methods then return without effect. Methods cast it to ArticlePresenter to reach its
     * translation history and search state.
     */
    public ArticlePresenter2 presenter;
    /**
     * Holds the WebView. onCreateView moves that same view into the new content frame, so the page
     * survives when the fragment's views are recreated.
     */
    public WebViewSearcher webViewHolder;
    public ViewSwitcherFactory viewSwitcherFactory;
    /**
     * Cleared in onPause. clear() disposes the held subscriptions but leaves the container usable
     * for the next resume, which dispose() would not.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ViewGroup articleContentFrame;
    public ViewGroup contentFrame;
    public ContentLoadingProgressBar progressBar;
    public View demoBanner;
    public ImageView dictIcon;
    public TextView dictTitle;
    public View runningHeads;
    public ImageView backRunningHeadsButton;
    public ImageView forwardRunningHeadsButton;
    public TextView backRunningHeadsHeader;
    public TextView forwardRunningHeadsHeader;
    public ArticleSearchBar searchBar;

    /** the article shown in the web view */
    public ArticleItem currentArticle;
    /**
     * Set false by showContent before a load and true in onPageFinished, so it is true only once
     * the current page has finished loading.
     */
    public boolean pageLoaded = false;
    /**
     * Reset with pageLoaded for each new page. initInteractiveButtons sets it after the page
     * finishes loading.
     */
    public boolean buttonsAppended = false;

    /**
     * Subclasses supply the page switcher. It is created once in onCreate and used by
     * switchArticle for the slide animation.
     */
    public abstract ViewSwitcherFactory createArticleView();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A controller is resolved only when the arguments, this registry field and the
        // CONTROLLER_ID string are all present; otherwise presenter stays null.
        ColorTheme manager = ControllerRegistry.controllerFactory;
        if (args != null && manager != null && args.getString("CONTROLLER_ID") != null) {
            presenter = manager.getController(args.getString("CONTROLLER_ID"));
        }
        viewSwitcherFactory = createArticleView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentFrame != null && webViewHolder != null) {
            // A View can have only one parent, and addView throws if the web view is still
            // attached to the previous frame, so it is detached first.
            ViewGroup parent = (ViewGroup) webViewHolder.webView.getParent();
            if (parent != null) {
                parent.removeView(webViewHolder.webView);
            }
            contentFrame.addView(webViewHolder.webView);
        }
        return null;
    }

    public WebViewSearcher createWebView() {
        WebViewSearcher holder = new WebViewSearcher(requireContext());
        holder.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The result of openLink tells the WebView whether the link was consumed. false
                // lets the WebView load the URL itself.
                return openLink(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The order matters: pageLoaded is set before the zoom, colour and button setup
                // runs on the finished page.
                pageLoaded = true;
                disableImageResize();
                updateSwitchBlockColor();
                initInteractiveButtons();
            }
        });
        return holder;
    }

    /**
     * Opens an article link: a cross-reference (xref:language:word), a sound (sound:key) or a picture (image:file).
     */
    public boolean openLink(String url) {
        // With no controller or no URL the link is not handled, and the WebView follows it.
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (p == null || url == null) {
            return false;
        }
        if (url.startsWith("xref:")) {
            // The limit of 3 keeps colons inside the word: "xref:en:a:b" gives the language code
            // "en" and the word "a:b". The language code is turned into an engine language id.
            String[] parts = url.split(":", 3);
            int language = LanguageUtils.getLanguageId(parts[1]);
            // A speech link handler gets the first chance. Only when it declines is the word
            // translated in that language.
            if (!handleSpeechLink(url, language, parts[2], null)) {
                p.translateWord(parts[2], language);
            }
            return true;
        } else if (url.startsWith("sound:")) {
            // The sound key is everything after the prefix, so "sound:abc" plays key "abc" for the
            // current article. The link counts as handled even when no player or article exists.
            ArticleItem current = p.mCurrentTranslation.history.current();
            if (p.soundPlayer != null && current != null) {
                ((SoundPlayerImpl) p.soundPlayer).speak(current, null, url.substring("sound:".length()));
            }
            return true;
        } else if (url.startsWith("image:")) {
            ArticleItem current = p.mCurrentTranslation.history.current();
            if (current != null && getContext() != null) {
                // The whole "image:..." URL is passed on. IMAGE_PATTERN reads
                // "image:pics/2:cat.png" as folder "pics/", zoom "2" and file "cat.png".
                // ALT_IMAGE_PATTERN reads "image:cat.png" as an empty folder and file "cat.png".
                startActivity(new Intent(getContext(), BaseImageArticleActivity.class)
                        .putExtra("EXTRA_IMAGE_SRC", url).putExtra("EXTRA_DICT_ID", (Parcelable) current.dictionaryId));
            }
            return true;
        }
        // Any other scheme is left to the WebView.
        return false;
    }

    /**
     * Shows the HTML of the article in the web view.
     */
    public void showContent(WebView view, String html) {
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (view == null || p == null || html == null) {
            return;
        }
        // The shown article is recorded here so that onResume can tell whether the history moved
        // on while the fragment was paused.
        currentArticle = p.mCurrentTranslation.history.current();
        pageLoaded = false;
        buttonsAppended = false;
        view.loadDataWithBaseURL("article://", html, "text/html", "UTF-8", null);
    }

    /**
     * Adds the interactive buttons to the page once it is loaded; only the pronunciation practice has them.
     */
    public void initInteractiveButtons() {
        buttonsAppended = true;
    }

    /**
     * previous selects the backward neighbour. The switch is skipped when canSwitch() refuses or
     * there is no controller.
     */
    public void switchArticle(boolean previous) {
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (p == null || !canSwitch()) {
            return;
        }
        ArticleItem current = p.mCurrentTranslation.history.current();
        ListMode mode = p.mCurrentTranslation.history.currentMode();
        ArticleItem neighbor = null;
        if (current != null && mode != null && ArticleListMode.A_Z_OF_DICTIONARY.equals(mode.mode) && p.engine != null) {
            // findNeighbor takes a forward flag, hence the negation: previous = false asks for the
            // next headword.
            neighbor = ((ArticleSearch) p.engine).findNeighbor(current, !previous);
        } else if (current != null && mode != null && ArticleListMode.IN_SEPARATE_LIST.equals(mode.mode)) {
            DictionaryStack list = ((ControllerManager) p.host).controllerRegistry;
            if (previous ? list.hasPrevious() : list.hasNext()) {
                // The list's position moves before current() is read, so from position 3 a
                // backward switch opens item 2. The bounds are checked first by hasPrevious or
                // hasNext.
                list.position += previous ? -1 : 1;
                neighbor = list.current();
            }
        }
        // The slide animation runs only when a neighbour was found, so at either end of the list
        // nothing moves or changes.
        if (neighbor != null) {
            if (viewSwitcherFactory != null) {
                viewSwitcherFactory.slide(previous);
            }
            p.translateAndNavigate(neighbor, mode);
        }
    }

    public boolean openScreen(ScreenType screen, HintCallbacks callbacks) {
        AnalyticsTracker hints = HintManagerHolder.instance;
        // This is false when no tracker is installed; otherwise the tracker decides whether the
        // screen is shown in the child fragment manager.
        return hints != null && hints.show(screen, getChildFragmentManager(), callbacks);
    }

    public void refreshTitle() {
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (p == null) {
            return;
        }
        if (dictTitle != null) {
            String title = p.mArticleInfo.dictionaryTitle;
            // The dictionary title is parsed as HTML, and a missing title clears the text.
            dictTitle.setText(title != null ? Html.fromHtml(title) : "");
        }
        if (dictIcon != null) {
            dictIcon.setImageBitmap(p.getArticleBitmap());
        }
    }

    public void refreshNavigation() {
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (p == null || backRunningHeadsHeader == null || forwardRunningHeadsHeader == null) {
            return;
        }
        boolean rtl = DisplayUtils.isRtl();
        // Each header shows the neighbour on its side of the reading direction. With rtl false,
        // the back header gets getNeighborSpan(false) and the forward header
        // getNeighborSpan(true); with rtl true they swap.
        backRunningHeadsHeader.setText(p.getNeighborSpan(rtl));
        forwardRunningHeadsHeader.setText(p.getNeighborSpan(!rtl));
        // A gone state maps to INVISIBLE, not GONE, so the hidden side keeps its space and the
        // other side does not shift.
        int back = p.getNavigationState(rtl).visibility == MenuItemVisibility.gone ? View.INVISIBLE : View.VISIBLE;
        int forward = p.getNavigationState(!rtl).visibility == MenuItemVisibility.gone ? View.INVISIBLE : View.VISIBLE;
        backRunningHeadsHeader.setVisibility(back);
        backRunningHeadsButton.setVisibility(back);
        forwardRunningHeadsHeader.setVisibility(forward);
        forwardRunningHeadsButton.setVisibility(forward);
    }

    public void refreshBanner() {
        if (presenter != null && demoBanner != null) {
            demoBanner.setVisibility(presenter.getArticleState() == MenuItemVisibility.gone ? View.GONE : View.VISIBLE);
        }
    }

    public void refreshHeaders() {
        if (presenter != null && runningHeads != null) {
            MenuItemState back = presenter.getNavigationState(false);
            MenuItemState forward = presenter.getNavigationState(true);
            // The running-heads strip is removed only when both directions are gone, unlike the
            // per-side invisibility in refreshNavigation.
            boolean shown = back.visibility != MenuItemVisibility.gone || forward.visibility != MenuItemVisibility.gone;
            runningHeads.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshToolbar() {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    public void updateSearchBar() {
        if (searchBar != null && presenter != null) {
            searchBar.setResultText(((ArticlePresenter) presenter).searchState.counter);
        }
    }

    public void updateFooter() {
        updateViews();
    }

    public void U1(View view) {
        h_2.W(view);
    }

    /**
     * The dialog with the tag reported its result.
     */
    public void handleFragmentTag(String fragmentTag) {
        refreshToolbar();
    }

    @Override
    public void onDialogResult(String tag, int resultCode, Bundle result) {
        handleFragmentTag(tag);
    }

    @Override
    public void disableImageResize() {
        if (webViewHolder != null) {
            webViewHolder.webView.getSettings().setSupportZoom(false);
        }
    }

    @Override
    public void onRefresh2() {
        if (webViewHolder != null) {
            onArticleChanged();
        }
    }

    public void onArticleChanged() {
        if (webViewHolder != null && presenter != null) {
            // The page is reloaded from the controller's current translation. onRefresh2 and
            // onQueryChanged both come here.
            showContent(webViewHolder.webView, ((ArticlePresenter) presenter).mCurrentTranslation.query);
        }
    }

    public void updateAppBarVisibility() {
        refreshBanner();
        updateViews();
    }

    public void updateActionBarTitle() {
        updateViews();
    }

    public void updateToolbarVisibility() {
        refreshToolbar();
    }

    public void updateTitle() {
        updateSearchBar();
    }

    public void onNavigate() {
        refreshNavigation();
        refreshHeaders();
    }

    public void onPlaybackFinished() {
        refreshToolbar();
    }

    /**
     * Builds the article anew, with the font scale and the view settings as they are now.
     */
    public void onDataChanged() {
        if (presenter != null) {
            // Changes to text size and view settings both call this, so the controller rebuilds
            // the current article with the new values.
            presenter.reloadCurrent();
        }
    }

    public void onItemSelected() {
        if (progressBar != null && presenter != null) {
            // ContentLoadingProgressBar delays show() and holds a shown bar for a minimum time, so
            // short loads produce no flicker.
            if (((ArticlePresenter) presenter).mSettingsRange.exact) {
                progressBar.show();
            } else {
                progressBar.hide();
            }
        }
    }

    @Override
    public void onTitleChanged() {
        refreshTitle();
    }

    @Override
    public void onPictureChanged() {
        refreshTitle();
    }

    @Override
    public void onDemoStateChanged() {
        updateAppBarVisibility();
    }

    @Override
    public void onPriceChanged() {
        onRefresh();
    }

    @Override
    public void onQueryChanged() {
        onArticleChanged();
    }

    @Override
    public void onTextSizeChanged() {
        onDataChanged();
    }

    @Override
    public void onViewSettingsChanged() {
        onDataChanged();
    }

    @Override
    public void onFavoriteStateChanged() {
        refreshToolbar();
    }

    @Override
    public void onDictionaryChanged() {
        refreshToolbar();
    }

    @Override
    public void onSoundStateChanged() {
        onPlaybackFinished();
    }

    @Override
    public void onSearchButtonStateChanged() {
        updateToolbarVisibility();
    }

    @Override
    public void onSearchCounterChanged() {
        updateTitle();
    }

    @Override
    public void onSearchToggleChanged() {
        refreshToolbar();
    }

    @Override
    public void onSearchNavigationChanged() {
        refreshToolbar();
    }

    @Override
    public void onPrevSearchChanged() {
        refreshToolbar();
    }

    @Override
    public void onHideOrSwitchChanged() {
        refreshToolbar();
    }

    @Override
    public void onArticleToolsChanged() {
        updateActionBarTitle();
    }

    @Override
    public void onNavigationChanged() {
        onNavigate();
    }

    @Override
    public void onNeighborTextChanged() {
        onNavigate();
    }

    @Override
    public void onLoadingChanged() {
        onItemSelected();
    }

    @Override
    public void onLoadFinished() {
        refreshBanner();
    }

    @Override
    public boolean handleBackPress() {
        ArticlePresenter p = (ArticlePresenter) presenter;
        if (p == null) {
            return false;
        }
        // The in-article search is closed first. Only when it is inactive does back move through
        // the history.
        if (p.searchState.active) {
            p.setSearchModeAsync(false);
            return true;
        }
        DictionaryStack history = p.mCurrentTranslation.history;
        if (history.hasPrevious()) {
            // The previous entry's own list mode is passed along, so going back restores the list
            // it was opened from.
            p.navigateWithHistory(history.itemAt(history.position - 1), NavigationAction.NavigationBack, history.modeAt(history.position - 1));
            return true;
        }
        // Returning false lets the host handle back when the history is at its first entry.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            ((ArticlePresenter) presenter).addObserver(this);
            // Refreshing here catches changes made while the fragment was paused, when it was not
            // an observer.
            refreshTitle();
            refreshNavigation();
            refreshBanner();
            refreshHeaders();
            // The page reloads only when no article was shown yet or the history's current article
            // differs. Returning to an unchanged article keeps the loaded page.
            if (currentArticle == null || !currentArticle.equals(((ArticlePresenter) presenter).mCurrentTranslation.history.current())) {
                onRefresh2();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observation is removed here, matching its registration in onResume.
        disposables.clear();
        if (presenter != null) {
            ((ArticlePresenter) presenter).removeObserver(this);
        }
    }
}
