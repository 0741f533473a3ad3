/*
 * Shared dialog for entering a folder name. onCreateView inflates the layout and calls
 * bindListeners. onResume fetches the favourites controller and colours the OK button.
 * submitFolder adds the folder through that controller. Subclasses must assign nameInput,
 * cancelButton and okButton in their bindListeners override before calling this version. Text
 * edits, the OK button and the keyboard action all lead to updateOkButton or submitFolder, which
 * subclasses may override.
 */
package app.favorites;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.DialogFragment;

import app.resources.LayoutIds;
import app.resources.StringIds;
import app.keyboard.KeyboardUtils;

public abstract class BaseFolderDialog extends DialogFragment {
    /**
     * Поле ввода имени папки.
     */
    public EditText nameInput;

    /**
     * Кнопка отмены.
     */
    public Button cancelButton;

    /**
     * Кнопка добавления.
     */
    public Button okButton;

    /**
     * Контроллер избранного.
     */
    public FavoritesController2 controller;

    /**
     * Обработчик для работы с UI.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(1, 0);

        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes instead of recreating it.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                   @Nullable final ViewGroup container,
                   @Nullable final Bundle savedInstanceState) {
        @NonNull View view = inflater.inflate(LayoutIds.favorites_add_folder, container, false);
        bindListeners(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller is fetched here, so updateOkButton and submitFolder rely on onResume
        // having run first.
        initController();
        updateOkButton(getInputText());
    }

    @Override
    public void onStart() {
        super.onStart();
        nameInput.requestFocus();
        if (getDialog() != null) {
            final Window window = getDialog().getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            }
        }
    }

    /**
     * Получить введённое имя.
     *
     * @return Значение поля ввода.
     */
    public String getInputText() {
        // The value is trimmed, so a name made only of spaces becomes empty and is treated like no
        // input by the OK colouring and by submitFolder.
        return nameInput.getText().toString().trim();
    }

    /**
     * Инициализировать контроллер для Bilingual.
     */
    public void initController() {
        FavoritesManager favoritesManager = FavoritesManagerHolder.instance;
        // With no registered manager, controller keeps its previous value, which is null before
        // any successful lookup.
        if (favoritesManager != null) {
            controller = favoritesManager.getController("BILINGUAL_FAVORITES_CONTROLLER");
        }
    }

    public void bindListeners(@NonNull final View parentView) {
        cancelButton.setOnClickListener(v -> {
            KeyboardUtils.hideKeyboard(parentView, handler);
            dismiss();
            // The name is cleared after dismissal, so a retained instance reopens with an empty
            // field.
            nameInput.setText("");
        });
        okButton.setOnClickListener(v -> submitFolder(okButton));
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // Nothing
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Nothing
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // This trims the same way getInputText does, so the button colour and the submit
                // checks see the same string.
                updateOkButton(s.toString().trim());
            }
        });
        nameInput.setOnEditorActionListener((v, actionId, event) -> submitFolder(nameInput));
    }

    public void updateOkButton(@NonNull final String inputText) {
        // Nothing
    }

    public boolean submitFolder(@NonNull final View v) {
        String inputText = getInputText();
        // The order of checks matters. The existence check runs only for a non-empty name, and
        // addFolder is called only when no folder has that name. If any step fails, control falls
        // through to the error toast.
        if (!TextUtils.isEmpty(inputText)
                && !controller.folderExists(inputText)
                && controller.addFolder(inputText)) {
            KeyboardUtils.hideKeyboard(v, handler);
            dismiss();
            return true;
        }
        Toast.makeText(getContext(), StringIds.favorites_manager_ui_folder_error_not_added, Toast.LENGTH_SHORT).show(); return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        final Activity activity = getActivity();
        // Hiding the keyboard is posted to the handler, so it runs after the current destruction
        // work and uses whatever view has focus in the activity at that time.
        handler.post(() -> {
            if (activity != null) {
                KeyboardUtils.hideKeyboard(activity.getCurrentFocus(), handler);
            }
        });
    }
}
