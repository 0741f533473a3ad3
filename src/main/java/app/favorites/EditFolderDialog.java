/*
 * Variant of the add-folder dialog that reaches its controller through a FolderSource cast to
 * AddInDirectoryState. That object's controller field does the existence check and the insertion.
 * On success this dialog clears the name and dismisses the dialog itself.
 */
package app.favorites;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.resources.ColorIds;
import app.resources.StringIds;
import app.keyboard.KeyboardUtils;

public class EditFolderDialog extends AddFolderDialog {

    public FolderSource controller2;

    public Handler dismissHandler = new Handler();

    @Override
    public void updateOkButton(@NonNull final String inputText) {
        // Returning the divider colour marks OK as unavailable for an empty or already used name.
        // For example, typing the name of an existing folder greys the button out.
        int okEnable = (inputText.length() == 0 || ((AddInDirectoryState) controller2).controller.folderExists(inputText))
                ? ColorIds.BilingualDividerColor
                : ColorIds.BilingualColorPrimary;
        okButton.setTextColor(getResources().getColor(okEnable));
    }

    @Override
    public boolean submitFolder(@NonNull final View v) {

        String inputText = getInputText();
        // When no dialog is attached, nothing is added and the error toast is shown.
        if (getDialog() != null) {

            if (!TextUtils.isEmpty(inputText)
                    && !((AddInDirectoryState) controller2).controller.folderExists(inputText)
                    && ((AddInDirectoryState) controller2).controller.addFolder(inputText)) {
                nameInput.setText("");
                KeyboardUtils.hideKeyboard(v, dismissHandler);
                getDialog().dismiss();
                return true;
            }

        }
        Toast.makeText(getContext(), StringIds.favorites_manager_ui_folder_error_not_added, Toast.LENGTH_SHORT).show(); return false;
    }

    @Override
    public void initController() {
        FavoritesManager favoritesManager = FavoritesManagerHolder.instance;
        if (favoritesManager != null) {
            controller2 = favoritesManager
                    .getFavoritesController("BILINGUAL_FAVORITES_CONTROLLER");
        }
    }
}
