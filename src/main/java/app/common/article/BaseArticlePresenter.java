/*
 * What the share screens ask of the article presenter: the search button's state, reacting to
 * changed settings, pronunciation practice and the attaching of its fragment.
 */
package app.common.article;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.galmefen.settings_manager.ApplicationSettings;

import app.common.ui.menu.MenuItemVisibility;

/**
 * What the share screens ask of the article presenter.
 */
public interface BaseArticlePresenter {
    MenuItemVisibility getSearchButtonState();

    void onSettingsChanged(ApplicationSettings settings);

    void practisePronunciation(Context context);

    void onFragmentAttached(FragmentManager manager);
}
