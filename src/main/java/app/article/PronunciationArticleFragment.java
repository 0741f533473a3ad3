/*
 * Mirrors the presenter's recording and playback states into the article page by calling page
 * JavaScript functions. onCreateView binds the progress bar and content frame before delegating to
 * the base class. onResume subscribes to the state stream. initInteractiveButtons injects the
 * buttons into the page once and replays the stored states if the page has already loaded.
 */
package app.article;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.StringIds;
import app.ui.dialogs.ConfirmDialogs;

public class PronunciationArticleFragment extends BaseFragment {

    @Override
    public void onResume() {
        super.onResume();
        // Events are observed on the main thread because the handler calls the WebView, which
        // Android requires on the UI thread.
        disposables.add(((PronunciationPresenter) controller).stateSubject.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlaybackStateChanged, Throwable::printStackTrace));
    }

    public void onPlaybackStateChanged(PlaybackEvent state) {
        if (state == null || state.buttonId == -1) {
            return;
        }
        // Chooses the button by enum ordinal, so reordering the enum constants changes which
        // button appears. For example, ordinal 1 with buttonId 3 runs showStopButton(3), and any
        // ordinal above 2 shows the play button.
        switch (state.state.ordinal()) {
            case 0:
                webViewHolder.webView.loadUrl("javascript:showRecordButton(" + state.buttonId + ")");
                break;
            case 1:
                webViewHolder.webView.loadUrl("javascript:showStopButton(" + state.buttonId + ")");
                break;
            case 2:
                webViewHolder.webView.loadUrl("javascript:showStopPlaybackButton(" + state.buttonId + ")");
                break;
            default:
                webViewHolder.webView.loadUrl("javascript:showPlayButton(" + state.buttonId + ")");
                break;
        }
    }

    @Override
    public void initInteractiveButtons() {
        if (!buttonsAppended) {
            // Set before posting, so repeated calls never queue a second injection; the Handler
            // runs the task 100 ms later on the calling thread's looper.
            buttonsAppended = true;
            new Handler().postDelayed(() -> {
                String iconsPath = "file:///android_asset/practiseroPnunciationIcons/";
                String playIcon = iconsPath + "play.png";
                String stopRecordIcon = iconsPath + "stop_rec.png";
                String stopPlaybackIcon = iconsPath + "stop_playback.png";
                // Sends the four icon URLs and 28 to the page script as quoted string arguments.
                webViewHolder.getWebView().loadUrl("javascript:appendInteractiveButtons(" +
                        "\"" + iconsPath + "rec.png" + "\"" + "," +
                        "\"" + playIcon + "\"" + "," +
                        "\"" + stopRecordIcon + "\"" + "," +
                        "\"" + stopPlaybackIcon + "\"" + "," +
                        "\"" + 28 + "\")");
                // When the page is already loaded, the presenter re-sends its states so the new
                // buttons reflect them.
                if (pageLoaded) {
                    ((PronunciationPresenter) controller).replayStates();
                }
            }, 100);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int layoutId = LayoutIds.fragment_practise_pronunciation_article;
        View view = layoutInflater.inflate(layoutId, viewGroup, false);
        progressBar = (ContentLoadingProgressBar) view.findViewById(ViewIds.progress_bar);
        contentFrame = (ViewGroup) view.findViewById(ViewIds.article_content_frame);
        // The base class's return value is ignored, and the view inflated here is returned.
        super.onCreateView(layoutInflater, viewGroup, bundle);
        return view;
    }

    @Override
    public void showUnavailableDialog() {
        // Single-button confirm dialog, shown under a fixed tag.
        ConfirmDialogs.ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogs.ConfirmDialogFragment();
        confirmDialogFragment.message = getString(StringIds.article_manager_ui_connection_unavailable_bilingual);
        confirmDialogFragment.positiveText = getString(StringIds.utils_slovoed_ui_common_ok);
        ConfirmDialogs.show(this, "sound_play_unavailable_dialog_tag", confirmDialogFragment);
    }
}
