/*
 * Shows a non-cancellable error about missing purchases, with a single OK button. Pressing OK
 * calls onMissingPurchasesConfirm on the hosting activity if that activity implements
 * MissingPurchasesListener; any other host gets no callback.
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
 * Error dialog about missing purchases when sharing.
 */
public class MissingPurchasesDialog extends DialogFragment {
    /**
     * Null until onCreateDialog runs, then replaced on every call.
     */
    public DialogInterface.OnClickListener okListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back and outside taps are ignored, so OK is the user's only way out.
        setCancelable(false);

        this.okListener = (dialog, which) -> {
            FragmentActivity activity = getActivity();
            // When getActivity() is null after detaching, this test fails and nothing is called.
            if (activity instanceof MissingPurchasesListener) {
                ((MissingPurchasesListener) activity).onMissingPurchasesConfirm();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        // The message is resolved to text through the fragment's resources before it is handed to
        // the builder.
        String msg = getString(StringIds.article_manager_ui_share_error_missing_purchases_msg);
        builder.setMessage(msg);
        builder.setPositiveButton(android.R.string.ok, okListener);
        return builder.create();
    }

    public interface MissingPurchasesListener {
        void onMissingPurchasesConfirm();
    }
}
