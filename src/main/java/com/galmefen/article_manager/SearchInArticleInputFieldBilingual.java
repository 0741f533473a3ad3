/*
 * Bilingual search bar that tells ArticleSearchBar which child views hold the query text and the
 * match counter.
 */
package com.galmefen.article_manager;

import android.content.Context;
import android.util.AttributeSet;

import app.article.ArticleSearchBar;
import app.resources.ViewIds;

public class SearchInArticleInputFieldBilingual extends ArticleSearchBar {
    public SearchInArticleInputFieldBilingual(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getEditTextInputId() {
        return ViewIds.text_input;
    }

    /**
     * search_result is the same id updateResultText looks up in the action bar's custom view to
     * show the counter.
     */
    @Override
    public int getSearchResultViewId() {
        return ViewIds.search_result;
    }
}
