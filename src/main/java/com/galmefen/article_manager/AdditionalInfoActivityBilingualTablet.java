/*
 * Tablet bilingual additional-info screen: it titles the action bar with the current translation's
 * headword, shows no options menu and keeps audio off.
 */
package com.galmefen.article_manager;

import android.view.Menu;

import app.article.ArticlePresenter;

public class AdditionalInfoActivityBilingualTablet extends ArticleManagerActivityTabletBilingual {
    @Override
    public void updateActionBarTitle() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Assumes the presenter is an ArticlePresenter; the cast fails otherwise.
            supportActionBar.setTitle(((ArticlePresenter) this.presenter).mCurrentTranslation.headword);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }
}
