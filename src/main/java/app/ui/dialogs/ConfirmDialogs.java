package app.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * Confirmation dialogs that report the pressed button to the fragment that showed them.
 */
public final class ConfirmDialogs {
    public interface ConfirmDialogListener {
        void onDialogResult(String tag, int which, Bundle arguments);

        default void onDialogCreated(String tag, Dialog dialog, Bundle arguments) {
        }
    }

    public static class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public Bundle extras;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, this);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, this);
            }
            Dialog dialog = builder.create();
            if (getTargetFragment() instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) getTargetFragment()).onDialogCreated(getTag(), dialog, extras);
            }
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (getTargetFragment() instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) getTargetFragment()).onDialogResult(getTag(), which, extras);
            }
        }
    }

    public static void show(Fragment target, String tag, ConfirmDialogFragment dialog) {
        dialog.setTargetFragment(target, 0);
        dialog.show(target.getParentFragmentManager(), tag);
    }

    private ConfirmDialogs() {
    }
}
