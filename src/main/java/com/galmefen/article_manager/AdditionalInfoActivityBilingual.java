package com.galmefen.article_manager;

import app.article.AdditionalInfoBaseActivity;
import app.article.ArticlePresenter;
import app.article.ArticleScreen;
import app.article.PlaceholderFragment;

public class AdditionalInfoActivityBilingual extends AdditionalInfoBaseActivity {
    @Override
    public void updateActionBarTitle() {
        d.b.k.a supportActionBar = i0();
        if (supportActionBar != null) {
            supportActionBar.y(((ArticlePresenter) this.presenter).state.title);
        }
    }

    @Override
    public ArticleScreen createArticleScreen() {
        return new PlaceholderFragment();
    }
}
