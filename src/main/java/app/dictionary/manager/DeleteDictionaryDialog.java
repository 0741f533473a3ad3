/*
 * Asks the user to confirm deleting one dictionary component and, on OK, passes it to the download
 * controller. The component is put into the fragment arguments by show as a Serializable, so it
 * survives the fragment being recreated. onDeleteConfirmed reads it back under the same key.
 */
package app.dictionary.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;


import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.resources.StringIds;
import app.resources.ThemeResources;
import app.dictionary.manager.component.DictionaryComponent;

public class DeleteDictionaryDialog extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(getContext(), ThemeResources.AlertDialogCustom));
        builder.setMessage(StringIds.dictionary_manager_ui_bilingual_delete_dictionary_database);
        int cancel = StringIds.utils_slovoed_ui_common_cancel;
        // A null listener makes Cancel simply close the dialog.
        builder.setNegativeButton(cancel, null);


        builder.setPositiveButton(StringIds.utils_slovoed_ui_common_ok, this::onDeleteConfirmed);
        return builder.create();
    }

    /**
     * Does nothing when the controller lookup returns null or when the argument is missing or is
     * not a DictionaryComponent, for example when the dialog was created without show.
     */
    public void onDeleteConfirmed(DialogInterface dialog, int which)
    {
        DictionaryManager downloadController = DictionaryManagerHolder.getInstance().getController("DOWNLOAD_CONTROLLER");
        Bundle args = getArguments();
        DictionaryComponent component = null;
        if (args != null)
        {
            java.io.Serializable parcelable = args.getSerializable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT");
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

    public static void show(FragmentManager fm, DictionaryComponent component)
    {
        if (fm != null)
        {

            DeleteDictionaryDialog dialog = new DeleteDictionaryDialog();
            Bundle bundle = new Bundle();
            // This key must match the one read in onDeleteConfirmed, or the delete is skipped
            // without notice.
            bundle.putSerializable("com.galmefen.dictionary_manager_ui.ARG_COMPONENT", component);
            dialog.setArguments(bundle);
            dialog.show(fm, DeleteDictionaryDialog.class.toString());

        }
    }
}
