package app.dictionary.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.appcompat.app.AlertController;

import d.b.k.i_2;
import d.n.d.a0;
import d.n.d.p;

import app.resources.StringIds;
import app.resources.ThemeResources;
import app.dictionary.manager.component.DictionaryComponent;

public class DeleteDictionaryDialog extends p
{

    @Override
    public Dialog Q1(Bundle saveInstanceState)
    {
        i_2.a builder = new i_2.a(new d.b.o.d_2(z0(), ThemeResources.AlertDialogCustom));
        builder.b(StringIds.dictionary_manager_ui_bilingual_delete_dictionary_database);
        int cancel = StringIds.utils_slovoed_ui_common_cancel;
        AlertController.b params = builder.a;
        params.k = params.a.getText(cancel);
        builder.a.l = null;


        builder.c(StringIds.utils_slovoed_ui_common_ok, this::onDeleteConfirmed);
        return builder.a();
    }

    public void onDeleteConfirmed(DialogInterface dialog, int which)
    {
        DictionaryManager downloadController = DictionaryManagerHolder.getInstance().getController("DOWNLOAD_CONTROLLER");
        Bundle args = this.h;
        DictionaryComponent component = null;
        if (args != null)
        {
            Parcelable parcelable = args.getParcelable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT");
            if (parcelable instanceof DictionaryComponent)
            {
                component = (DictionaryComponent) parcelable;
            }
        }
        if (downloadController != null && component != null)
        {
            downloadController.deleteComponent(component);
        }
    }

    public static void show(a0 fm, DictionaryComponent component)
    {
        if (fm != null)
        {

            DeleteDictionaryDialog dialog = new DeleteDictionaryDialog();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT", component);
            dialog.G1(bundle);
            dialog.U1(fm, DeleteDictionaryDialog.class.toString());

        }
    }
}
