package app.hint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;

import d.n.d.p;

import app.resources.StringIds;
import app.settings.SettingsManager2;
import app.error3.SettingsReadException;
import app.error3.SettingsWriteException;
import app.utils.UtilsStringIds;

import java.io.Serializable;

/**
 * Dialog with hint
 */
public abstract class HintDialogFragment extends p {

    @Override
    @NonNull
    public Dialog Q1(Bundle savedInstanceState) {
        final ScreenType type = getHintType();
        AlertDialog.Builder builder = new AlertDialog.Builder(z0())
                .setTitle(HintStrings.getHintText(type, z0(), true))
                .setMessage(HintStrings.getHintText(type, z0(), false))
                .setPositiveButton(K0(StringIds.hint_manager_ui_bilingual_got_it),
                        (dialog, which) -> onHintButtonClicked(type, dialog, which));

        if (ScreenType.AudioOnlineStreaming.equals(type)) {
            builder.setNegativeButton(K0(UtilsStringIds.utils_slovoed_ui_common_cancel),
                    null);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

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

    public ScreenType getHintType() {
        ScreenType type = null;
        Bundle args = h;

        if (args != null) {
            Serializable typeSrc = args.getSerializable(GotItHintDialogFragment.HINT_TYPE);

            if (typeSrc instanceof ScreenType) {
                type = (ScreenType) typeSrc;
            }
        }
        return type;
    }

    @Override
    public void f1() {
        Dialog dialog = j0;

        if (dialog != null) {
            d.n.d.t0.d_2.h(this);
            // a retained dialog must not send its dismiss message when the view is destroyed
            if (D) {
                dialog.setDismissMessage(null);
            }
        }
        super.f1();
    }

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
        manager.callbacks.put(type, null);
    }

    @Override
    public void Z0(Bundle savedInstanceState) {
        super.Z0(savedInstanceState);
        L1(true);
    }
}
