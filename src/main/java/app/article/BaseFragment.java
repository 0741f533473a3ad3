/*
 * Connects a web-view fragment to a pronunciation recorder controller found by the "CONTROLLER_ID"
 * argument, and sends click commands from page JavaScript to it. onCreate gets or creates the
 * registry entry for that id, and the entry's loader becomes `controller`. onCreateView installs
 * JsBridge, whose onClick goes through startRecording. startRecording either runs the command at
 * once or keeps it in pendingId while it asks for microphone permission, and
 * onRequestPermissionsResult runs it after a grant. reset stops any active recording or playback,
 * deletes the recorded files and returns the presenter to PREPARING with no active id.
 */
package app.article;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import app.hint.AnalyticsTracker;
import app.hint.ScreenType;

import java.io.File;

/**
 * Базовый класс для контролируемых фрагментов
 */
public abstract class BaseFragment extends BaseFragment2 implements PronunciationPracticeActivity.Resettable  {

    public boolean wasRestored;
    /**
     * True after onActivityCreated when the fragment was rebuilt from saved state.
     */
    public boolean hasSavedState = false;
    public RecorderContract controller;
    /**
     * Command waiting for the microphone permission result; set to null whenever a command runs at
     * once.
     */
    public String pendingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        String controllerId;
        if (args != null) {
            controllerId = args.getString("CONTROLLER_ID");
            ControllerManager.ControllerEntry controllerHolder;
            ColorTheme controllerManager = ControllerRegistry.controllerFactory;
            // All three are needed, otherwise presenter and controller are left unset.
            if (controllerManager != null && controllerId != null && this.getContext() != null) {
                this.presenter = controllerManager.createController(controllerId);
                controllerHolder = ((ControllerManager) controllerManager).getOrCreateEntry(controllerId);
                // The loader is built only once per registry entry, so later fragments with the
                // same id reuse its recorder, files and states.
                if (controllerHolder.loader == null) {
                    controllerHolder.loader = new PronunciationPresenter(this.getContext());
                }
                this.controller = controllerHolder.loader;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Wraps the page content with no scrollbars on either axis.
        webViewHolder.webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webViewHolder.webView.setVerticalScrollBarEnabled(false);
        webViewHolder.webView.setHorizontalScrollBarEnabled(false);
        // обработчик нажатий из JavaScript
        webViewHolder.webView.addJavascriptInterface(new JsBridge(this.getContext()), "Interface");
        return null;
    }

    /**
     * Static helper so the bridge can reach the fragment's fields. Example: a command arriving
     * without RECORD_AUDIO is kept in pendingId and request 1394 is sent; with the permission it
     * goes straight to the presenter.
     */
    public static void startRecording(BaseFragment fragment, Context context, String command) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            // ленивое получение прав на запись
            String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
            fragment.pendingId = command;
            // 1394 is the request code that onRequestPermissionsResult matches.
            fragment.requestPermissions(permissions, 1394);
        } else {
            fragment.pendingId = null;
            ((PronunciationPresenter) fragment.controller).handleCommand(command);
        }
    }

    public class JsBridge {
        public final Context context;
        JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void onClick(final String command) {
            // Null or empty commands from the page are ignored.
            if (!TextUtils.isEmpty(command)) {
                BaseFragment.startRecording(BaseFragment.this, context, command);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in onCreateView under the same name.
        webViewHolder.webView.removeJavascriptInterface("Interface");
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the first result is checked because a single permission is requested. A denial
        // leaves pendingId set and runs nothing.
        if (requestCode == 1394 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((PronunciationPresenter)this.controller).handleCommand(this.pendingId);
        }
    }

    @Override
    public void handleFragmentTag(String fragmentTag) {
        // nothing to do here
    }

    @Override
    public void onDialogResult(String key, int resultCode, Bundle result) {
        // nothing to do here
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Records whether the activity was recreated from a saved bundle.
        this.hasSavedState = savedInstanceState != null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracker may be null, in which case no screen is shown.
        AnalyticsTracker tracker = ((ArticlePresenter) this.presenter).analyticsTracker;
        if (tracker != null) {
            tracker.show(ScreenType.PronunciationPractice, this.getFragmentManager(), null);
        }
    }

    @Override
    public void reset() {
        // The state of the currently active button, taken from the latest event.
        RecordingState state = ((PronunciationPresenter) this.controller).stateSubject.getValue().state;
        if (state == RecordingState.RECORDING) {
            ((PronunciationRecorder) ((PronunciationPresenter) this.controller).recorder).stopRecording();
        } else if (state == RecordingState.PLAYING) {
            // Same stop, reset and drop sequence as the PLAYING branch of handleCommand.
            PronunciationRecorder recorder = (PronunciationRecorder) ((PronunciationPresenter) this.controller).recorder;
            MediaPlayer player = recorder.player;
            if (player != null) {
                player.stop();
                recorder.player.reset();
                recorder.player = null;
            }
        }
        // Runs for every state, so all files recorded for any button id are deleted.
        PronunciationRecorder recorder = (PronunciationRecorder) ((PronunciationPresenter) this.controller).recorder;
        for (int i = 0; i < recorder.files.size(); i++) {
            File file = recorder.files.valueAt(i);
            if (file.exists()) {
                file.delete();
            }
        }
        // Clearing the file map and dropping both media objects makes the next PREPARING command
        // create a new file and recorder.
        recorder.files.clear();
        recorder.mediaRecorder = null;
        recorder.player = null;
        ((PronunciationPresenter) this.controller).states.clear();
        ((PronunciationPresenter) this.controller).stateSubject.onNext(new PlaybackEvent(-1, RecordingState.PREPARING));
    }
}
