package app.dictionary.manager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import d.n.d.a0;
import d.n.d.p;

import app.resources.LayoutIds;

public class RestorePurchasesProgressDialog extends p
{

    public static void show(a0 fm)
    {
        if (fm != null)
        {
            RestorePurchasesProgressDialog dialog = new RestorePurchasesProgressDialog();
            dialog.U1(fm, "RestorePurchasesProgressDialogOALD10");
        }
    }


    @Override
    public Dialog Q1(Bundle savedInstanceState)
    {
        return new AlertDialog.Builder(z0())
                .setView(LayoutIds.restore_purchases_progress_dialog)
                .create();
    }

    @Override
    public void Z0(Bundle savedInstanceState)
    {
        super.Z0(savedInstanceState);
        S1(false);
    }
}
