/*
 * General settings screen holding a single font scale section. While resumed it sets the current
 * presenter's title, and on pause it asks that presenter to hide its content.
 */
package app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dictionary.controller.BasePresenter;
import app.dictionary.controller.PresenterHolder;
import app.resources.LayoutIds;
import app.resources.StringIds;
import app.settings.ui.FontScalePresenter;

public class SettingsGeneralFragment extends BaseSettingsFragment {

    @Override
    public int getLayoutId() {
        return LayoutIds.fragment_settings_general;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Added before super.onCreateView so the base class binds it to the inflated layout.
        sections.add(new FontScalePresenter(getContext()));

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        // super runs first, so the controller is attached and the sections are refreshed before
        // the title changes.
        super.onResume();

        BasePresenter basePresenter = PresenterHolder.current;
        if (basePresenter != null) {
            basePresenter.setTitle(getString(StringIds.settings_manager_ui_bilingual_general_subtitle));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // PresenterHolder.current is read on each call and may be null, in which case nothing is
        // hidden.
        BasePresenter basePresenter = PresenterHolder.current;
        if (basePresenter != null) {
            basePresenter.hideContent();
        }
    }
}
