package app.dictionary.manager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.TextView;

import d.b.k.i_2;
import d.i.f.a;
import d.n.d.a0;
import d.n.d.p;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ThemeResources;

public class HowToManageDialog extends p
{

    @Override
    public Dialog Q1(Bundle savedInstanceState)
    {
        TextView title = new TextView(z0());
        title.setText(StringIds.dictionary_manager_ui_how_to_manage);
        title.setGravity(Gravity.START);
        title.setPadding(40, 40, 20, 20);
        title.setTextSize(18f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(a.b(z0(), ColorIds.BilingualTextColorAccent));

        i_2.a builder = new i_2.a(new d.b.o.d_2(z0(), ThemeResources.AlertDialogCustom));

        builder.a.g = title;

        String message = K0(StringIds.dictionary_manager_ui_how_to_manage_message);

        SpannableString spannableString = new SpannableString(message);

        if (message.contains("%trash_icon%") && message.contains("%edit_icon%"))
        {
            Drawable deleteIcon = a.c_2.b(z0(), DrawableIds.ic_delete_blue);
            Drawable editIcon = a.c_2.b(z0(), DrawableIds.ic_edit_blue);

            if (editIcon != null && deleteIcon != null)
            {
                deleteIcon.setBounds(0, 0, editIcon.getIntrinsicWidth(), editIcon.getIntrinsicHeight());
                editIcon.setBounds(0, 0, editIcon.getIntrinsicWidth(), editIcon.getIntrinsicHeight());

                spannableString.setSpan(new ImageSpan(deleteIcon, ImageSpan.ALIGN_BOTTOM),
                        message.indexOf("%trash_icon%"),
                        message.indexOf("%trash_icon%") + "%trash_icon%".length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ImageSpan(editIcon, ImageSpan.ALIGN_BASELINE),
                        message.indexOf("%edit_icon%"),
                        message.indexOf("%edit_icon%") + "%edit_icon%".length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }


        builder.a.h = spannableString;


        builder.c(StringIds.utils_slovoed_ui_common_ok, this::onOkClicked);
        return builder.a();
    }

    public void onOkClicked(DialogInterface dialog, int which)
    {
        P1(false, false);
    }

    public static void show(a0 fm)
    {
        if (fm != null)
        {
            HowToManageDialog dialog = new HowToManageDialog();
            dialog.U1(fm, HowToManageDialog.class.toString());
        }
    }
}
