/*
 * Shows a hint dialog for a given screen and stretches its positive button to full width with the
 * label's case kept. show tags each dialog with the class's simple name plus the screen, skips the
 * call when the manager is null or that tag is already registered, and passes the screen in the
 * arguments under HINT_TYPE.
 */
package app.hint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

public class GotItHintDialogFragment extends HintDialogFragment {

    static final String HINT_TYPE = "com.galmefen.hint_manager.HINT_TYPE";

    @Override
    public void onStart() {
        super.onStart();
        // The cast assumes the dialog built by the superclass is an AlertDialog.
        Button button = ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(params);
        button.setAllCaps(false);
    }

    public static void show(FragmentManager fragmentManager,
                            ScreenType screen) {
        if (fragmentManager == null || fragmentManager.findFragmentByTag(GotItHintDialogFragment.class.getSimpleName() + screen) != null) return;
        HintDialogFragment frg = new GotItHintDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(HINT_TYPE, screen);
        frg.setArguments(args);
        frg.show(fragmentManager, GotItHintDialogFragment.class.getSimpleName() + screen);
    }
}
