/*
 * Main settings screen with theme and display-switch sections, plus a fonts button that asks the
 * controller to open the general settings screen.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.screen.DictionaryScreen;
import app.settings.ui.DisplaySwitchPresenter;
import app.settings.ui.ThemePresenter;

public class SettingsFragment extends  BaseSettingsFragment {
    public View fontsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Added before super.onCreateView so the base initViews binds both presenters to the
        // inflated layout.
        sections.add(new ThemePresenter(getContext()));
        sections.add(new DisplaySwitchPresenter(getContext()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_settings;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        // Found here, during view creation, because startSections uses it on each resume and needs
        // it already set.
        fontsButton = view.findViewById(ViewIds.fonts_settings);
    }

    @Override
    public void startSections() {
        super.startSections();

        fontsButton.setOnClickListener((view) -> {
            // controller is read when the button is clicked, so the click uses the controller
            // attached on the latest resume.
            controller.sendEvent(DictionaryScreen.SettingsGeneral);
        });
    }
}
