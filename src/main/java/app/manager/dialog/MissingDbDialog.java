/*
 * Shows a non-cancellable error saying a downloaded dictionary database is missing, with a single
 * OK button. Pressing OK calls onMissingDbConfirm on the hosting activity if that activity
 * implements MissingDbListener; otherwise the dialog just closes.
 */
package app.manager.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.resources2.StringIds;

/**
 * Error dialog about a missing downloaded dictionary database when sharing.
 */
public class MissingDbDialog extends DialogFragment {
    /**
     * Stays null until onCreateDialog runs, and each new call replaces it with a fresh listener.
     */
    public DialogInterface.OnClickListener okListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The user can close the dialog only with OK, so the host is told whenever the user
        // dismisses it.
        setCancelable(false);

        this.okListener = (dialog, which) -> {
            FragmentActivity activity = getActivity();
            // A null (detached) or non-implementing activity skips the callback.
            if (activity instanceof MissingDbListener) {
                ((MissingDbListener) activity).onMissingDbConfirm();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(StringIds.article_manager_ui_share_error_missing_downloaded_db_msg);
        builder.setPositiveButton(android.R.string.ok, okListener);
        return builder.create();
    }

    public interface MissingDbListener {
        void onMissingDbConfirm();
    }
}
