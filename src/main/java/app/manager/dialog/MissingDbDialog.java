package app.manager.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import d.b.k.i_2;
import d.n.d.p;
import d.n.d.r;

import app.resources2.StringIds;

/**
 * Error dialog about a missing downloaded dictionary database when sharing.
 */
public class MissingDbDialog extends p {
    public DialogInterface.OnClickListener okListener;

    @Override
    public Dialog Q1(Bundle savedInstanceState) {
        S1(false);

        this.okListener = (dialog, which) -> {
            r activity = x0();
            if (activity instanceof MissingDbListener) {
                ((MissingDbListener) activity).onMissingDbConfirm();
            }
        };

        i_2.a builder = new i_2.a(z0());
        builder.b(StringIds.article_manager_ui_share_error_missing_downloaded_db_msg);
        builder.c(android.R.string.ok, okListener);
        return builder.a();
    }

    public interface MissingDbListener {
        void onMissingDbConfirm();
    }
}
