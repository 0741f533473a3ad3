/*
 * Shows an alert dialog built from text fields and reports back to the fragment that showed it. A
 * static show call makes that fragment the dialog's target and shows the dialog under a tag. When
 * the dialog is created and when a button is pressed, the dialog calls the target's listener with
 * that tag and the extras bundle, so one fragment can tell its dialogs apart. The texts and extras
 * survive recreation through the saved state.
 */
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

        /**
         * Each default passes the call on to the next, ending in an empty onDialogDismiss. A
         * listener that overrides any one of the four therefore still receives onDialogCreated,
         * the only one the dialog calls itself.
         */
        default void onDialogCreated(String tag, Dialog dialog, Bundle arguments) {
            onDialogShown(tag, dialog, arguments);
        }

        default void onDialogShown(String tag, Dialog dialog, Bundle arguments) {
            onDialogClosed(tag, dialog, arguments);
        }

        default void onDialogClosed(String tag, Dialog dialog, Bundle arguments) {
            onDialogDismiss(tag, dialog, arguments);
        }

        default void onDialogDismiss(String tag, Dialog dialog, Bundle arguments) {
        }
    }

    public static class ConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public String neutralText;
        public Bundle extras;

        public void setPositiveText(String positiveText) {
            this.positiveText = positiveText;
        }

        public void setNegativeText(String negativeText) {
            this.negativeText = negativeText;
        }

        public void setNeutralText(String neutralText) {
            this.neutralText = neutralText;
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("title", title);
            outState.putString("message", message);
            outState.putString("positiveText", positiveText);
            outState.putString("negativeText", negativeText);
            outState.putString("neutralText", neutralText);
            outState.putBundle("extras", extras);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // A recreated fragment starts with null fields, so they are read back from the bundle
            // written in onSaveInstanceState; on a first creation the fields set before show are
            // used as they are.
            if (savedInstanceState != null) {
                title = savedInstanceState.getString("title");
                message = savedInstanceState.getString("message");
                positiveText = savedInstanceState.getString("positiveText");
                negativeText = savedInstanceState.getString("negativeText");
                neutralText = savedInstanceState.getString("neutralText");
                extras = savedInstanceState.getBundle("extras");
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message);
            // A button is added only for a non-null text, so a dialog whose three texts are all
            // null has no buttons.
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, this);
            }
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, this);
            }
            if (neutralText != null) {
                builder.setNeutralButton(neutralText, this);
            }
            Dialog dialog = builder.create();
            // The target is looked up on each call; a target that doesn't implement the listener
            // gets no callbacks.
            if (getTargetFragment() instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) getTargetFragment()).onDialogCreated(getTag(), dialog, extras);
            }
            return dialog;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the builder's button constant, for example DialogInterface.BUTTON_POSITIVE
            // for the positive button.
            if (getTargetFragment() instanceof ConfirmDialogListener) {
                ((ConfirmDialogListener) getTargetFragment()).onDialogResult(getTag(), which, extras);
            }
        }
    }

    public static void show(Fragment target, String tag, ConfirmDialogFragment dialog) {
        // The tag given here is what getTag returns, the first argument of every listener call.
        dialog.setTargetFragment(target, 0);
        dialog.show(target.getParentFragmentManager(), tag);
    }

    /** A confirmation dialog set up field by field (history screen). */
    public static class Builder extends ConfirmDialogFragment {
    }

    /** The texts and arguments of a confirmation dialog (favorites screen). */
    public static class DialogParams {
        public String title;
        public String message;
        public String positiveButton;
        public String negativeButton;
        public Bundle arguments;
    }

    /**
     * Params carry no neutral text, so a dialog shown this way has at most a positive and a
     * negative button; the arguments bundle becomes the extras handed to the listener.
     */
    public static void show(Fragment target, String tag, DialogParams params) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.title = params.title;
        dialog.message = params.message;
        dialog.positiveText = params.positiveButton;
        dialog.negativeText = params.negativeButton;
        dialog.extras = params.arguments;
        show(target, tag, dialog);
    }

    private ConfirmDialogs() {
    }
}
