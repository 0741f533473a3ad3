package app.dictionary.manager;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertController;

import d.b.k.i_2;
import d.n.d.a0;
import d.n.d.p;

import app.resources.LayoutIds;
import app.resources.StringIds;

public class ErrorDialog extends p implements View.OnClickListener {

    public static final String TAG = ErrorDialog.class.toString();

    @Override
    public Dialog Q1(Bundle savedInstanceState) {
        Bundle args = this.h;
        String title = args.getString("title");
        if (title == null) {
            title = K0(StringIds.dictionary_manager_ui_bilingual_error_dialog_title_default);
        }
        String message = args.getString("message");

        i_2.a builder = new i_2.a(x0());


        builder.a.f = title;
        builder.a.h = message;

        // custom layout for the dialog view
        AlertController.b params = builder.a;
        params.t = null;
        params.s = LayoutIds.error_dialog;
        params.u = false;


        i_2 dialog = builder.a();
        dialog.show();

        // Set on click listener for view from custom layout
        View tv = dialog.findViewById(android.R.id.closeButton);

        tv.setOnClickListener(this);

        return dialog;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.closeButton) {
            P1(false, false);
        }
    }


    public static void show(a0 fm, String title, String message) {
        if (fm != null && fm.F(TAG) == null) {

            ErrorDialog dialog = new ErrorDialog();

            Bundle bundle = new Bundle();
            if (title != null) {
                bundle.putString("title", title);
            }
            bundle.putString("message", message);

            dialog.G1(bundle);

            dialog.U1(fm, TAG);
        }
    }

}
