/*
 * Concrete folder-creation dialog: it finds its cancel, OK and name views before the base class
 * attaches listeners to them, and recolours the OK button as the typed name changes.
 */
package app.favorites;

import android.view.View;

import androidx.annotation.NonNull;

import app.resources.ColorIds;
import app.resources.ViewIds;

public class AddFolderDialog extends BaseFolderDialog {

    @Override
    public void bindListeners(@NonNull final View parentView) {
        // These three fields must be set before super.bindListeners, which uses all of them
        // directly.
        cancelButton = parentView.findViewById(ViewIds.cancel);
        okButton = parentView.findViewById(ViewIds.ok);
        nameInput = parentView.findViewById(ViewIds.new_folder_name);

        super.bindListeners(parentView);
    }

    @Override
    public void updateOkButton(@NonNull final String inputText) {
        final int okEnable = (inputText.length() == 0 || controller.folderExists(inputText))
                ? ColorIds.BilingualDividerColor
                : ColorIds.BilingualColorPrimary;
        okButton.setTextColor(getResources().getColor(okEnable));
    }
}
