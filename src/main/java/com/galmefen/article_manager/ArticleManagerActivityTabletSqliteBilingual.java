/*
 * Tablet bilingual activity that only swaps the pronunciation dialog's controller id; audio stays
 * off as in its parent.
 */
package com.galmefen.article_manager;

public class ArticleManagerActivityTabletSqliteBilingual extends ArticleManagerActivityTabletBilingual {
    @Override
    public boolean isAudioEnabled() {
        return false;
    }

    @Override
    public String getControllerId() {
        return "BILINGUAL_SQLITE_CONTROLLER_ID_PRACTICE_PRONUNCIATION";
    }
}
