/*
 * Tablet variant of the bilingual article activity that uses BilingualArticleFragment, turns audio
 * off and opens pronunciation practice as a dialog instead of calling the presenter's init. The
 * dialog's controller id comes from getControllerId, which subclasses override to select a
 * different controller.
 */
package com.galmefen.article_manager;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import app.article.ArticleFragment;
import app.article.ArticlePresenter2;
import app.article.PronunciationDialogFragment;
import app.article.BilingualArticleFragment;
import app.resources.ViewIds;

public class ArticleManagerActivityTabletBilingual extends ArticleManagerActivityBilingual {
    /**
     * The same three ids as the parent's list, ordered with pronunciation practice first and
     * search last.
     */
    public static final int[] tabletMenuItemIds = {ViewIds.article_manager_ui_pronunciation_practice, ViewIds.article_manager_ui_add_to_favorites, ViewIds.article_manager_ui_search_in_article};

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        ArticlePresenter2 p = this.presenter;
        if (p != null) {
            if (itemId == ViewIds.article_manager_ui_add_to_favorites) {
                p.showDialog(getSupportFragmentManager());
                return true;
            } else if (itemId == ViewIds.article_manager_ui_pronunciation_practice) {
                // The dialog receives the controller id under CONTROLLER_ID and is shown with the
                // tag "PractisePronunciation"; the presenter is attached to this activity
                // afterwards.
                PronunciationDialogFragment practisePronunciationFragment = new PronunciationDialogFragment();
                Bundle bundle = new Bundle(1);
                bundle.putString("CONTROLLER_ID", getControllerId());
                practisePronunciationFragment.setArguments(bundle);
                practisePronunciationFragment.show(getSupportFragmentManager(), "PractisePronunciation");
                this.presenter.attach(this);
                return true;
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public ArticleFragment createController() {
        return new BilingualArticleFragment();
    }

    public String getControllerId() {
        return "BILINGUAL_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int itemId : tabletMenuItemIds) {
            menu.add(0, itemId, 0, "").setVisible(false).setEnabled(false).setShowAsAction(2);
        }
        return true;
    }
}
