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
    public View d1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sections.add(new ThemePresenter(z0()));
        sections.add(new DisplaySwitchPresenter(z0()));

        return super.d1(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_settings;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);

        fontsButton = view.findViewById(ViewIds.fonts_settings);
    }

    @Override
    public void startSections() {
        super.startSections();

        fontsButton.setOnClickListener((view) -> {
            controller.sendEvent(DictionaryScreen.SettingsGeneral);
        });
    }
}
