/*
 * Shows an alert that lists restored dictionaries. newInstance stores the ids as a parcelable list
 * in the fragment arguments, and onCreateDialog reads them back, looks each up in the shared
 * dictionary manager and appends its title under a success line.
 */
package app.dictionary.manager;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galmefen.dictionary_manager.Dictionary;

import app.resources.StringIds;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells which dictionaries the restore of purchases found
 */
public class RestorePurchasesDialog extends DialogFragment
{
    public static final String DICTIONARIES_KEY = "RESTORED_DICTIONARIES";

    public static RestorePurchasesDialog newInstance(List<Dictionary.DictionaryId> restored)
    {
        RestorePurchasesDialog dialog = new RestorePurchasesDialog();
        Bundle args = new Bundle();
        // The ids go into the arguments as a fresh ArrayList, and fragment arguments are kept when
        // the fragment is recreated, so the dialog can rebuild its text after recreation.
        args.putParcelableArrayList(DICTIONARIES_KEY, new ArrayList<>(restored));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        StringBuilder names = new StringBuilder(getString(StringIds.dictionary_manager_ui_bilingual_restore_purchases_success));
        List<Dictionary.DictionaryId> restored = requireArguments().getParcelableArrayList(DICTIONARIES_KEY);
        // Ids the manager no longer knows are skipped silently, so the message can list fewer
        // titles than ids, or only the success line.
        for (Dictionary.DictionaryId id : restored)
        {
            Dictionary dictionary = DictionaryManagerHolder.getInstance().getDictionary(id);
            if (dictionary != null)
            {
                names.append('\n').append(dictionary.title.getText());
            }
        }
        // The positive button has no listener, so tapping it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext()).setTitle(StringIds.dictionary_manager_ui_restore_purchases_title).setMessage(names)
                .setPositiveButton(StringIds.utils_slovoed_ui_common_ok, null).create();
    }
}
