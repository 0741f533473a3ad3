/*
 * Additional-info screen for bilingual articles: it titles the action bar with the presenter's
 * current translation headword and uses a placeholder fragment as its article screen.
 */
package com.galmefen.article_manager;

import app.article.AdditionalInfoBaseActivity;
import app.article.ArticlePresenter;
import app.article.ArticleScreen;
import app.article.PlaceholderFragment;

public class AdditionalInfoActivityBilingual extends AdditionalInfoBaseActivity {
    @Override
    public void updateActionBarTitle() {
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        // The support action bar can be null, and then the title is left unset.
        if (supportActionBar != null) {
            supportActionBar.setTitle(((ArticlePresenter) this.presenter).mCurrentTranslation.headword);
        }
    }

    @Override
    public ArticleScreen createArticleScreen() {
        return new PlaceholderFragment();
    }
}
