/*
 * Shows a dictionary article in a WebView inside a two-page ViewSwitcher, along with a bottom
 * toolbar, running-head navigation and demo buy/restore buttons. onCreateView hands two inflated
 * pages to the switcher factory and binds the visible one through bindViews. bindViews rebinds the
 * fragment's view fields and moves the web view into that page's content frame. A swipe calls
 * slideSwitcher, which sets the switching flag and builds the page animations.
 * SwitchAnimationListener later runs refreshAll and clears the flag, and canSwitch checks that
 * flag. Menu and toolbar state comes from the presenter, which is often cast to ArticlePresenter
 * to reach its translation, dictionaries and article info.
 */
package app.article;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import app.hint.ScreenType;
import app.dictionary.manager.DictionaryManager2;
import app.dictionary.manager.ErrorDialog;
import app.dictionary.manager.NetworkUtils;
import app.dictionary.manager.billing.BillingResult;
import app.resources.ColorIds;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.resources.ViewIds;
import app.ui.dialogs.ConfirmDialogs;
import app.utils.display.DisplayUtils;
import app.common.ui.menu.MenuItemVisibility;

import java.util.concurrent.atomic.AtomicBoolean;

public class ArticleFragment extends BaseArticleFragment implements ArticleView, ArticleRefreshListener
{
    public ImageView pronunciationButton;
    public Button buyButton;
    public View bottomToolbar;
    /**
     * Posts the reset of switching after a slide ends. The no-argument constructor ties it to the
     * looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler();
    /**
     * Set by slideSwitcher and cleared by the runnable that SwitchAnimationListener posts. While
     * it is true, canSwitch returns false.
     */
    public AtomicBoolean switching = new AtomicBoolean(false);

    // Slides the switcher pages; the remaining distance of the swipe decides the animation length.
    public static void slideSwitcher(ArticleFragment fragment, ViewSwitcher viewSwitcher, boolean z, float f) {
        if (fragment.getContext() == null) {
            return;
        }
        fragment.switching.set(true);
        // Fraction of the screen width the swipe has already covered, capped at 1. For example, a
        // 540 px swipe on a 1080 px wide screen gives 0.5. With no context the method returns
        // before setting switching.
        float dimension = (Math.abs(f) / fragment.getContext().getResources().getDisplayMetrics().widthPixels);
        if (dimension > 1.0f) {
            dimension = 1.0f;
        }
        float fromIn;
        float fromOut;
        float toOut;
        // With z false, the incoming page starts d of its width short of the right edge and the
        // outgoing page moves from -d to -1, so both slide left. With z true the same movement is
        // mirrored to the right.
        if (!z) {
            fromIn = 1.0f - dimension;
            fromOut = -dimension;
            toOut = -1.0f;
        } else {
            fromIn = dimension - 1.0f;
            toOut = 1.0f;
            fromOut = dimension;
        }
        // Type 1 is relative to the view's own size and type 0 is absolute, so x moves in widths
        // of the page while y stays at 0.
        TranslateAnimation inAnimation = new TranslateAnimation(1, fromIn, 1, 0.0f, 0, 0.0f, 0, 0.0f);
        TranslateAnimation outAnimation = new TranslateAnimation(1, fromOut, 1, toOut, 0, 0.0f, 0, 0.0f);
        // The time left shrinks with the distance already swiped. For d = 0.5 both animations last
        // 250 ms, and for d = 1 they last 0 ms.
        long i = (long) ((1.0f - dimension) * 500.0f);
        inAnimation.setDuration(i);
        outAnimation.setDuration(i);
        viewSwitcher.setInAnimation(inAnimation);
        viewSwitcher.setOutAnimation(outAnimation);
        // Only the outgoing animation gets the listener, so the end-of-switch work runs once per
        // slide.
        outAnimation.setAnimationListener(new SwitchAnimationListener(fragment));
    }

    @Override
    public void updateViews() {
        // The toolbar is shown unless the presenter reports it as gone.
        boolean z = this.presenter.getBottomToolbarVisibility() != MenuItemVisibility.gone;
        // Orientation 1 is portrait. Visibility 0 is VISIBLE and 8 is GONE. In other orientations
        // the toolbar is always hidden and the pronunciation button is left unchanged.
        if (getResources().getConfiguration().orientation == 1) {
            View view = this.bottomToolbar;
            if (view != null) {
                view.setVisibility(z ? 0 : 8);
            }
            ImageView imageView = this.pronunciationButton;
            if (imageView != null) {
                imageView.setVisibility(MenuItemVisibility.gone.equals(this.presenter.getPronunciationState().visibility) ? 8 : 0);
            }
        } else {
            View view2 = this.bottomToolbar;
            if (view2 != null) {
                view2.setVisibility(8);
            }
        }
    }

    @Override
    public void disableImageResize() {
        super.disableImageResize();
        // Calls the page script nonResizableElement with the current font scale, the selector
        // string built here and an array holding 'svg'. It relies on webViewHolder having been set
        // by bindViews.
        this.webViewHolder.webView.loadUrl("javascript:nonResizableElement(" + ((ArticlePresenter) this.presenter).mCurrentTranslation.scale + ",\"" + "sld-" + "full-image" + ":" + "" + "\", [" + "'svg'" + "])");
    }

    @Override
    public void onDialogResult(String str, int i, Bundle bundle) {
        super.onDialogResult(str, i, bundle);
        // Acts only on result -1 from the dialog that showUnavailableDialog opens under the same
        // tag. It then opens the dictionary of the article currently in the translation history.
        if (i == -1 && "sound_play_unavailable_dialog_tag".equals(str)) {
            ArticlePresenter2 presenter = this.presenter;
            FragmentActivity activity = getActivity();
            ArticlePresenter articleController = (ArticlePresenter) presenter;
            ArticleItem articleItem = articleController.mCurrentTranslation.history.current();
            DictionaryManager2 dictionaryManager = articleController.dictionaries;
            // Nothing opens when there is no dictionary manager or the history has no current
            // item.
            if (!(dictionaryManager == null || articleItem == null)) {
                dictionaryManager.openDictionary(activity, articleItem.dictionaryId);
            }
        }
    }

    @Override
    public void updateSwitchBlockColor() {
        if (getActivity() != null) {
            // Masking with 0xffffff drops the alpha byte before the hex conversion, so a colour
            // 0xFF336699 becomes "#336699".
            String str = "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), ColorIds.article_manager_ui_switch_block_background_color) & 0xffffff);
            this.webViewHolder.webView.loadUrl("javascript:changeSwitchBlockColor(\"" + str + "\")");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View onCreateView = layoutInflater.inflate(LayoutIds.fragment_article, viewGroup, false);
        ViewSwitcherFactory switcherFactory = this.viewSwitcherFactory;
        if (switcherFactory != null) {
            // Two page layouts are added to the factory before setFactory. ViewSwitcher asks its
            // factory for its two children right away, so the pages must already be there.
            for (int i = 0; i < 2; i++) {
                ViewGroup page = (ViewGroup) layoutInflater.inflate(LayoutIds.view_article, null);
                switcherFactory.views.add(page);
            }
            (switcherFactory.viewSwitcher = (ViewSwitcher) onCreateView.findViewById(ViewIds.switcher)).setFactory(switcherFactory.viewFactory);
            switcherFactory.reset();
            switcherFactory.viewSwitcher.showNext();
            // The page now on screen gets the fragment's fields and the web view.
            bindViews((ViewGroup) switcherFactory.viewSwitcher.getCurrentView());
        }
        this.bottomToolbar = onCreateView.findViewById(ViewIds.bottom_toolbar);
        ImageView imageView = (ImageView) onCreateView.findViewById(ViewIds.practise_pronunciation);
        this.pronunciationButton = imageView;
        if (imageView != null) {
            imageView.setOnClickListener(this);
            TooltipCompat.setTooltipText(this.pronunciationButton, getResources().getText(StringIds.article_manager_ui_pronunciation_practice_hint_bilingual));
        }
        ImageView imageView2 = (ImageView) onCreateView.findViewById(ViewIds.add_to_favorites);
        if (imageView2 != null) {
            imageView2.setOnClickListener(this);
            TooltipCompat.setTooltipText(imageView2, getResources().getText(StringIds.article_manager_ui_add_to_favorites_hint_bilingual));
        }
        // Runs after bindViews so the base class sees the bound views. Its returned view is
        // ignored, and this fragment's layout is returned instead.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        WebSettings settings = this.webViewHolder.webView.getSettings();
        // applyDimension of 1 dp and 1 sp; their ratio is the user's font scale. For example, 3.3
        // sp over 3.0 dp gives a text zoom of 110.
        float applyDimension = TypedValue.applyDimension(1, 1.0f, getResources().getDisplayMetrics());
        settings.setTextZoom((int) ((TypedValue.applyDimension(2, 1.0f, getResources().getDisplayMetrics()) / applyDimension) * 100.0f));
        return onCreateView;
    }

    @Override
    public void showUnavailableDialog() {
        ConfirmDialogs.ConfirmDialogFragment dialog = new ConfirmDialogs.ConfirmDialogFragment();
        dialog.message = getString(StringIds.article_manager_ui_connection_unavailable_bilingual);
        dialog.positiveText = getString(StringIds.utils_slovoed_ui_common_ok);
        // The tag is matched again in onDialogResult when the user confirms.
        ConfirmDialogs.show(this, "sound_play_unavailable_dialog_tag", dialog);
    }

    @Override
    public void showPurchaseError(BillingResult billingResult) {
        // Branches on the constant's position in BillingResult, so reordering that enum changes
        // which message appears. Ordinal 0 shows nothing and ordinal 5 returns silently. Ordinals
        // 1 and any unlisted ordinal fall back to the undefined billing error; 3, 4, 11 and 12
        // each get their own message.
        int ordinal = billingResult.ordinal();
        if (ordinal != 0) {
            int i;
            if (ordinal != 1) {
                if (ordinal == 3) {
                    i = StringIds.dictionary_manager_ui_bilingual_purchase_item_already_owned;
                } else if (ordinal == 4) {
                    i = StringIds.dictionary_manager_ui_bilingual_purchase_item_unavailable;
                } else if (ordinal != 5) {
                    if (ordinal == 11) {
                        i = StringIds.dictionary_manager_ui_bilingual_unavailable_connection_with_market;
                    } else if (ordinal != 12) {
                        i = StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
                    } else {
                        i = StringIds.dictionary_manager_ui_bilingual_no_internet_connection;
                    }
                } else {
                    return;
                }
            } else {
                i = StringIds.dictionary_manager_ui_bilingual_undefined_billing_error;
            }
            // The dialog is shown with no title, only the chosen message.
            showDialog((String) null, getString(i));
        }
    }

    @Override
    public void onRefresh2() {
        // Same pronunciation rule as updateViews but without the orientation check; the base
        // refresh runs afterwards.
        ImageView imageView = this.pronunciationButton;
        if (imageView != null) {
            imageView.setVisibility(this.presenter.getPronunciationState().visibility == MenuItemVisibility.gone ? 8 : 0);
        }
        super.onRefresh2();
    }

    public void clearContent() {
        // Clearing currentArticle makes refreshAll take its onRefresh2 branch. The web view is
        // detached from the presenter before its page is replaced by an empty document.
        this.currentArticle = null;
        ((ArticlePresenter) this.presenter).detachWebView(this.webViewHolder);
        this.webViewHolder.webView.stopLoading();
        this.webViewHolder.webView.loadDataWithBaseURL("fake://clear", "", "text/html", null, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The flag passed to switchArticle swaps in right-to-left layouts. In left-to-right
        // layouts, back passes true and forward passes false.
        if (id == ViewIds.back_running_heads_button || id == ViewIds.back_running_heads_header) {
            super.switchArticle(!DisplayUtils.isRtl());
        } else if (id == ViewIds.forward_running_heads_button || id == ViewIds.forward_running_heads_header) {
            super.switchArticle(DisplayUtils.isRtl());
        } else if (id == ViewIds.buy) {
            if (getActivity() != null) {
                this.presenter.showTrialOrDemo(getActivity());
            }
        } else if (id == ViewIds.restore) {
            // Restore needs a network. Without one an error dialog is shown and no restore is
            // attempted.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                showDialog(getResources().getString(StringIds.dictionary_manager_ui_bilingual_error_dialog_title_default), getResources().getString(StringIds.article_manager_ui_restore_purchasing_no_network_connection));
                return;
            }
            ArticlePresenter articlePresenter = (ArticlePresenter) this.presenter;
            if (!(articlePresenter.dictionaries == null || getContext() == null)) {
                articlePresenter.dictionaries.restorePurchases(this);
            }
        } else if (id == ViewIds.practise_pronunciation) {
            if (getContext() != null) {
                this.presenter.onAttachContext(getContext());
            }
        } else if (id == ViewIds.add_to_favorites) {
            this.presenter.onFragmentAttached(getChildFragmentManager());
        }
    }

    /**
     * Runs for every page the switcher shows, from onCreateView and from onShowNext, so the
     * fragment's view fields always point at the visible page.
     */
    public void bindViews(ViewGroup viewGroup) {
        this.progressBar = (ContentLoadingProgressBar) viewGroup.findViewById(ViewIds.progress_bar);
        this.articleContentFrame = (ViewGroup) viewGroup.findViewById(ViewIds.article_content_frame);
        this.demoBanner = viewGroup.findViewById(ViewIds.demo_banner);
        this.dictIcon = (ImageView) viewGroup.findViewById(ViewIds.dict_icon);
        this.dictTitle = (TextView) viewGroup.findViewById(ViewIds.dict_title_simple);
        Button button = (Button) viewGroup.findViewById(ViewIds.buy);
        this.buyButton = button;
        // The buy button and the restore view are used without null checks, so every page layout
        // must contain both.
        button.setOnClickListener(this);
        viewGroup.findViewById(ViewIds.restore).setOnClickListener(this);
        String str = ((ArticlePresenter) this.presenter).mArticleInfo.dictionaryTitle;
        // The dictionary title is stored as HTML and is rendered through Html.fromHtml.
        if (!(str == null || this.dictTitle == null)) {
            this.dictTitle.setText(Html.fromHtml(str));
        }
        this.runningHeads = viewGroup.findViewById(ViewIds.running_heads);
        this.backRunningHeadsButton = (ImageView) viewGroup.findViewById(ViewIds.back_running_heads_button);
        this.forwardRunningHeadsButton = (ImageView) viewGroup.findViewById(ViewIds.forward_running_heads_button);
        this.backRunningHeadsHeader = (TextView) viewGroup.findViewById(ViewIds.back_running_heads_header);
        this.forwardRunningHeadsHeader = (TextView) viewGroup.findViewById(ViewIds.forward_running_heads_header);
        // Click listeners are attached only when all four running-head views exist on the page.
        if (!(this.backRunningHeadsButton == null || this.forwardRunningHeadsButton == null || this.backRunningHeadsHeader == null || this.forwardRunningHeadsHeader == null)) {
            this.backRunningHeadsButton.setOnClickListener(this);
            this.forwardRunningHeadsButton.setOnClickListener(this);
            this.backRunningHeadsHeader.setOnClickListener(this);
            this.forwardRunningHeadsHeader.setOnClickListener(this);
        }
        this.webViewHolder = createWebView();
        ViewGroup viewGroup2 = this.articleContentFrame;
        // The web view goes only into an empty content frame. It is first removed from any earlier
        // parent, because Android refuses to add a view that already has one.
        if (viewGroup2 != null && viewGroup2.getChildCount() == 0) {
            WebViewSearcher webView = this.webViewHolder;
            ViewGroup parent = (ViewGroup) webView.webView.getParent();
            if (parent != null) {
                parent.removeView(webView.webView);
            }
            this.articleContentFrame.addView(this.webViewHolder.webView);
        }
        ((ArticlePresenter) this.presenter).setSearchController(this.webViewHolder);
    }

    @Override
    public ViewSwitcherFactory createArticleView() {
        // Without a context no factory is built and null is returned.
        if (getContext() != null) {
            return new ViewSwitcherFactory(getContext()) {
                @Override
                public void onSwipe(boolean forward, float distance) {
                    // Sets up the slide animations for the swipe, with the direction flag and the
                    // distance already covered.
                    slideSwitcher(ArticleFragment.this, this.viewSwitcher, forward, distance);
                }

                @Override
                public void onShowNext(ViewGroup viewGroup) {
                    // Each page the switcher brings forward is rebound to the fragment.
                    ArticleFragment.this.bindViews(viewGroup);
                }
            };
        }
        return null;
    }

    @Override
    public String getHighlightColorHex() {
        if (getActivity() == null) {
            return null;
        }
        // Built the same way as in updateSwitchBlockColor, with the alpha dropped. Returns null
        // when the fragment is detached.
        return "#" + Integer.toHexString(ContextCompat.getColor(getActivity(), ColorIds.BilingualHighlightArticleColor) & 0xffffff);
    }

    @Override
    public boolean canSwitch() {
        // A switch is allowed only when no slide is pending and the presenter's article state is
        // gone.
        return !this.switching.get() && this.presenter.getArticleState() == MenuItemVisibility.gone;
    }

    @Override
    public void onRefresh() {
        if (this.presenter.getPrice() != null) {
            // buyButton is the one bound by the latest bindViews. The price is placed into the buy
            // label's format string.
            this.buyButton.setText(getString(StringIds.article_manager_ui_demo_banner_buy, this.presenter.getPrice()));
        }
    }

    @Override
    public void showDialog(String str, String str2) {
        if (getActivity() != null) {
            ErrorDialog.show(getActivity().getSupportFragmentManager(), str, str2);
        }
    }

    @Override
    public boolean handleSpeechLink(String str, int i, String str2, String str3) {
        // Opens the part-of-speech screen only when str3 is present, the presenter accepts the
        // link and an article exists; otherwise it returns false.
        if (str3 != null && this.presenter.canOpenLink(i, str2) && this.presenter.hasArticle()) {
            return openScreen(ScreenType.GoPartSpeech, null);
        }
        return false;
    }

    /**
     * Runs when each slide's outgoing animation ends. The title, navigation, banner, headers,
     * price label and toolbar are refreshed in that order.
     */
    public void refreshAll() {
        refreshTitle();
        refreshNavigation();
        refreshBanner();
        refreshHeaders();
        onRefresh();
        refreshToolbar();
        // The pronunciation refresh is added only when no article is loaded.
        if (this.currentArticle == null) {
            onRefresh2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the price label and the portrait-dependent toolbar whenever the fragment comes
        // back.
        onRefresh();
        updateViews();
    }
}
