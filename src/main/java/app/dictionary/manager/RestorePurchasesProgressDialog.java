/*
 * Shows a dialog made only of a layout view, with no buttons, that the back key and outside taps
 * cannot close. It must therefore be dismissed from code, for example by finding it under the
 * fixed tag used by show.
 */
package app.dictionary.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.resources.LayoutIds;

public class RestorePurchasesProgressDialog extends DialogFragment
{

    public static void show(FragmentManager fm)
    {
        if (fm != null)
        {
            RestorePurchasesProgressDialog dialog = new RestorePurchasesProgressDialog();
            dialog.show(fm, "RestorePurchasesProgressDialogOALD10");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(getContext())
                .setView(LayoutIds.restore_purchases_progress_dialog)
                .create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the dialog can never be cancelled by the
        // user.
        setCancelable(false);
    }
}
