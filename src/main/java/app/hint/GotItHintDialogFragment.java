package app.hint;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import d.n.d.a0;

public class GotItHintDialogFragment extends HintDialogFragment {

    static final String HINT_TYPE = "com.galmefen.hint_manager.HINT_TYPE";

    @Override
    public void v1() {
        super.v1();
        Button button = ((AlertDialog) j0).getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        button.setLayoutParams(params);
        button.setAllCaps(false);
    }

    public static void show(a0 fragmentManager,
                            ScreenType screen) {
        if (fragmentManager == null) return;
        HintDialogFragment frg = new GotItHintDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(HINT_TYPE, screen);
        frg.G1(args);
        frg.U1(fragmentManager, GotItHintDialogFragment.class.getSimpleName() + screen);
    }
}
