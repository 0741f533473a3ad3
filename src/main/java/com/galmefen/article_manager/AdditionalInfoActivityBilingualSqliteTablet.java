/*
 * Tablet bilingual additional-info screen backed by SQLite: it swaps in a SQLite bilingual article
 * fragment as the controller, keeps audio off and reports its own controller id.
 */
package com.galmefen.article_manager;

import app.article.ArticleFragment;
import app.article.SqliteBilingualArticleFragment;

public class AdditionalInfoActivityBilingualSqliteTablet extends AdditionalInfoActivityBilingualTablet {
    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public ArticleFragment createController() {
        return new SqliteBilingualArticleFragment();
    }

    @Override
    public String getControllerId() {
        return "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
    }
}
