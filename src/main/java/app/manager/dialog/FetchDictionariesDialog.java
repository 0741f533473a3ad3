package app.manager.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertController;

import d.b.k.i_2;
import d.n.d.p;
import d.n.d.r;

import app.resources2.StringIds;

/**
 * Dialog for fetching of dictionaries
 */
public class FetchDictionariesDialog extends p {

    @Override
    public Dialog Q1(Bundle savedInstanceState) {
        S1(false);

        DialogInterface.OnClickListener cancelOnClick = (dialog, which) -> {
            r activity = x0();
            if (activity instanceof FetchDictionariesDialog.FetchCancelListener) {
                ((FetchDictionariesDialog.FetchCancelListener) activity).onFetchCancel();
            }
        };

        i_2.a builder = new i_2.a(z0());
        builder.b(StringIds.article_manager_ui_share_progress_fetch_dictionaries_msg);
        // Cancel button text and listener are set directly on the builder's alert params
        AlertController.b params = builder.a;
        params.k = params.a.getText(StringIds.utils_slovoed_ui_common_cancel);
        builder.a.l = cancelOnClick;
        return builder.a();
    }

    public interface FetchCancelListener {
        void onFetchCancel();
    }
}
