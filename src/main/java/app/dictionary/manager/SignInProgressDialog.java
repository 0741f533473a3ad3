/*
 * Shows a dialog made only of a layout view, with no buttons, that cannot be cancelled. It stays
 * until code dismisses it, and it can be found under the fixed tag that show uses.
 */
package app.dictionary.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.LayoutIds;

public class SignInProgressDialog extends DialogFragment
{

    public static void show(FragmentManager fm)
    {
        if (fm != null)
        {
            SignInProgressDialog dialog = new SignInProgressDialog();
            dialog.show(fm, "SignInProgressDialogOALD10");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getContext())
                .setView(LayoutIds.sign_in_progress_dialog)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Blocks the back key and outside taps, so only code can close it.
        setCancelable(false);
    }
}
