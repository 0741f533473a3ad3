/*
 * Shows an error alert with a title, a message and a close button from a custom layout, one at a
 * time. show puts the title and message into the arguments and does nothing if a fragment with TAG
 * is already attached. onCreateDialog reads them back and uses a default title when none was
 * given.
 */
package app.dictionary.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class ErrorDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = ErrorDialog.class.toString();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Needs the arguments set by show; getArguments returns null for a dialog created any
        // other way.
        String title = args.getString("title");
        if (title == null) {
            title = getString(StringIds.dictionary_manager_ui_bilingual_error_dialog_title_default);
        }
        String message = args.getString("message");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        builder.setTitle(title);
        builder.setMessage(message);

        // custom layout for the dialog view
        builder.setView(LayoutIds.error_dialog);


        AlertDialog dialog = builder.create();
        // The dialog is shown here so that its custom view is inflated; before that, findViewById
        // cannot find the close button.
        dialog.show();

        // Set on click listener for view from custom layout
        View tv = dialog.findViewById(android.R.id.closeButton);

        tv.setOnClickListener(this);

        return dialog;
    }


    @Override
    public void onClick(View view) {
        // Checks the id because the fragment itself is the click listener.
        if (view.getId() == android.R.id.closeButton) {
            dismiss();
        }
    }


    public static void show(FragmentManager fm, String title, String message) {
        // The tag check means a burst of errors produces only one alert.
        if (fm != null && fm.findFragmentByTag(TAG) == null) {

            ErrorDialog dialog = new ErrorDialog();

            Bundle bundle = new Bundle();
            // The title is left out when null so that onCreateDialog falls back to the default
            // title.
            if (title != null) {
                bundle.putString("title", title);
            }
            bundle.putString("message", message);

            dialog.setArguments(bundle);

            dialog.show(fm, TAG);
        }
    }

}
