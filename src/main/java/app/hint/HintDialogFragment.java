/*
 * Shows a retained alert dialog for one hinted screen, whose type is read from the fragment
 * arguments under GotItHintDialogFragment.HINT_TYPE. Title and message come from HintStrings. The
 * positive button and dismissal both go through the shared instance in HintManagerHolder, cast to
 * HintManager, to run that screen's registered HintCallbacks. A click runs the positive action and
 * saves false under the screen's settings key; any dismissal runs the dismiss action and then
 * clears the screen's callbacks.
 */
package app.hint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;
import app.settings.SettingsManager2;
import app.settings.exceptions.SettingsReadException;
import app.settings.exceptions.SettingsWriteException;
import app.utils.UtilsStringIds;

import java.io.Serializable;

/**
 * Dialog with hint
 */
public abstract class HintDialogFragment extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ScreenType type = getHintType();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setTitle(HintStrings.getHintText(type, getContext(), true))
                .setMessage(HintStrings.getHintText(type, getContext(), false))
                .setPositiveButton(getString(StringIds.hint_manager_ui_bilingual_got_it),
                        (dialog, which) -> onHintButtonClicked(type, dialog, which));

        // Only the online streaming hint gets a cancel button; its listener is null, so pressing
        // it only dismisses the dialog, which still reaches onDismiss.
        if (ScreenType.AudioOnlineStreaming.equals(type)) {
            builder.setNegativeButton(getString(UtilsStringIds.utils_slovoed_ui_common_cancel),
                    null);
        }
        Dialog dialog = builder.create();
        // Outside touches are ignored, so the hint closes through its buttons or the back action.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Returns early when no manager is registered or the screen type could not be read.
     */
    public static void onHintButtonClicked(final ScreenType screen,
                                           DialogInterface dialog,
                                           int which) {
        final AnalyticsTracker tr = HintManagerHolder.instance;
        if (tr == null || screen == null) {
            return;
        }

        HintManager manager = (HintManager) tr;
        HintCallbacks callbacks = manager.callbacks.get(screen);
        if (callbacks != null) {
            Runnable positiveAction = callbacks.positiveAction;
            if (positiveAction != null) {
                positiveAction.run();
            }
        }

        // The write is skipped when the screen has no key in HintManager.settingKeys or the
        // manager has no settings. Read and write failures are swallowed, so the click still
        // completes.
        String key = HintManager.settingKeys.get(screen);
        SettingsManager2 settings = manager.settings;
        if (settings != null && key != null) {
            try {
                settings.save(key, Boolean.FALSE, true);
            } catch (SettingsReadException | SettingsWriteException ignored) {
                // a failed save is ignored
            }
        }
    }

    /**
     * Returns null when arguments are missing or hold something other than a ScreenType; then
     * click and dismiss handling both return early.
     */
    public ScreenType getHintType() {
        ScreenType type = null;
        Bundle args = getArguments();

        if (args != null) {
            Serializable typeSrc = args.getSerializable(GotItHintDialogFragment.HINT_TYPE);

            if (typeSrc instanceof ScreenType) {
                type = (ScreenType) typeSrc;
            }
        }
        return type;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            // a retained dialog must not send its dismiss message when the view is destroyed
            if (getRetainInstance()) {
                dialog.setDismissMessage(null);
            }
        }
        super.onDestroyView();
    }

    /**
     * Runs after every dismissal, including the one that follows the positive button, so one click
     * can run both the positive and the dismiss action.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        final ScreenType type = getHintType();
        final AnalyticsTracker tr = HintManagerHolder.instance;

        if (tr == null || type == null) {
            return;
        }

        HintManager manager = (HintManager) tr;
        HintCallbacks callbacks = manager.callbacks.get(type);
        if (callbacks != null) {
            Runnable dismissAction = callbacks.dismissAction;
            if (dismissAction != null) {
                dismissAction.run();
            }
        }
        // Putting null keeps the key but leaves no stale actions, so a later dismissal of this
        // screen's hint runs nothing until callbacks are registered again.
        manager.callbacks.put(type, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
