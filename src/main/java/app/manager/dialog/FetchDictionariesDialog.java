/*
 * Shows a progress message while dictionaries are fetched, with Cancel as its only button.
 * Pressing Cancel calls onFetchCancel on the hosting activity if that activity implements
 * FetchCancelListener; with any other host it only closes the dialog.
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
 * Dialog for fetching of dictionaries
 */
public class FetchDictionariesDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and taps outside the dialog do not close it, so the user can leave only
        // through Cancel.
        setCancelable(false);

        DialogInterface.OnClickListener cancelOnClick = (dialog, which) -> {
            FragmentActivity activity = getActivity();
            // When the fragment is detached, getActivity() is null, the instanceof test fails and
            // nothing is called.
            if (activity instanceof FetchDictionariesDialog.FetchCancelListener) {
                ((FetchDictionariesDialog.FetchCancelListener) activity).onFetchCancel();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(StringIds.article_manager_ui_share_progress_fetch_dictionaries_msg);
        // Cancel button text and listener are set directly on the builder's alert params
        builder.setNegativeButton(StringIds.utils_slovoed_ui_common_cancel, cancelOnClick);
        return builder.create();
    }

    /**
     * Implemented by the hosting activity so it can react when the user cancels the fetch.
     */
    public interface FetchCancelListener {
        void onFetchCancel();
    }
}
