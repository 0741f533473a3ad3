package app.dictionary.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import d.n.d.p;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class NoPurchasesFoundDialog extends p
{

    @Override
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutIds.dialog_no_purchases_found_, container, false);

        view.findViewById(ViewIds.additional_instruction).setOnClickListener(v -> DictionaryManagerHolder.getInstance().showHowToManageDialog() );
        view.findViewById(ViewIds.close_btn).setOnClickListener(v -> O1());

        return view;
    }
}
