/*
 * Inflates a dialog layout with two controls: a link that opens the how-to-manage dialog through
 * the DictionaryManagerHolder singleton, and a close button that dismisses this dialog.
 */
package app.dictionary.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class NoPurchasesFoundDialog extends DialogFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.dialog_no_purchases_found_, container, false);

        // Both ids must exist in the layout, because the results of findViewById are used without
        // a null check.
        view.findViewById(ViewIds.additional_instruction).setOnClickListener(v -> DictionaryManagerHolder.getInstance().showHowToManageDialog() );
        view.findViewById(ViewIds.close_btn).setOnClickListener(v -> dismiss());

        return view;
    }
}
