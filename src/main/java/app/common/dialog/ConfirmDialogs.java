package app.common.dialog;

import android.os.Bundle;

/**
 * The confirm dialogs of {@link app.ui.dialogs.ConfirmDialogs} as the quiz screens take them: the pressed
 * button arrives in onDialogButtonClick.
 */
public final class ConfirmDialogs {
    public interface ConfirmDialogListener extends app.ui.dialogs.ConfirmDialogs.ConfirmDialogListener {
        void onDialogButtonClick(String tag, int button, Bundle info);

        @Override
        default void onDialogResult(String tag, int which, Bundle arguments) {
            onDialogButtonClick(tag, which, arguments);
        }
    }

    private ConfirmDialogs() {
    }
}
