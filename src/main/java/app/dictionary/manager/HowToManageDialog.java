/*
 * Shows a help dialog with a styled custom title and a message in which two placeholder tokens are
 * drawn as the delete and edit icons. The message is wrapped in a SpannableString, and an
 * ImageSpan covers each token's characters, so the icon replaces the token text on screen. If
 * either token is missing or either drawable fails to load, the message is shown as raw text with
 * the tokens visible.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;

import app.resources.ColorIds;
import app.resources.DrawableIds;
import app.resources.StringIds;
import app.resources.ThemeResources;

public class HowToManageDialog extends DialogFragment
{

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        TextView title = new TextView(getContext());
        title.setText(StringIds.dictionary_manager_ui_how_to_manage);
        title.setGravity(Gravity.START);
        // These values are raw pixels, not dp, so the visible spacing changes with screen density.
        title.setPadding(40, 40, 20, 20);
        title.setTextSize(18f);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(ContextCompat.getColor(getContext(), ColorIds.BilingualTextColorAccent));

        AlertDialog.Builder builder = new AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(getContext(), ThemeResources.AlertDialogCustom));

        builder.setCustomTitle(title);

        String message = getString(StringIds.dictionary_manager_ui_how_to_manage_message);

        SpannableString spannableString = new SpannableString(message);

        // Both tokens must be present, because indexOf returns -1 for a missing token and that
        // would give an invalid span range.
        if (message.contains("%trash_icon%") && message.contains("%edit_icon%"))
        {
            Drawable deleteIcon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_delete_blue);
            Drawable editIcon = ContextCompat.getDrawable(getContext(), DrawableIds.ic_edit_blue);

            if (editIcon != null && deleteIcon != null)
            {
                // Both icons take the edit icon's intrinsic size, so they look the same size even
                // if the drawables differ; an ImageSpan draws its drawable at these bounds.
                deleteIcon.setBounds(0, 0, editIcon.getIntrinsicWidth(), editIcon.getIntrinsicHeight());
                editIcon.setBounds(0, 0, editIcon.getIntrinsicWidth(), editIcon.getIntrinsicHeight());

                // Only the first occurrence of each token is replaced. The delete icon is aligned
                // to the line bottom and the edit icon to the text baseline.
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


        builder.setMessage(spannableString);


        builder.setPositiveButton(StringIds.utils_slovoed_ui_common_ok, this::onOkClicked);
        return builder.create();
    }

    public void onOkClicked(DialogInterface dialog, int which)
    {
        dismiss();
    }

    public static void show(FragmentManager fm)
    {
        if (fm != null)
        {
            HowToManageDialog dialog = new HowToManageDialog();
            dialog.show(fm, HowToManageDialog.class.toString());
        }
    }
}
