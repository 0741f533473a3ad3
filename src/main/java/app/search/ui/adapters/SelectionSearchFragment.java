/*
 * Adds automatic article selection to the bilingual search screen through two flags. A text or
 * language change sets selectPending, and selectItemAt consumes it once results load or the search
 * updates. restoredFromState suppresses that selection after the view is rebuilt from saved state.
 */
package app.search.ui.adapters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmefen.dictionary_manager.Dictionary;

import app.article.ArticleItem;
import app.paging.DataSource;
import app.core.search.SearchType;

/**
 * Fragment implementing the bilingual search screen which selects the current result when the search text or language changes
 */
public class SelectionSearchFragment extends BilingualSearchFragment {

    /**
     * Cleared by selectItemAt or onItemSelected, so each change causes at most one automatic
     * selection.
     */
    public boolean selectPending;
    public boolean restoredFromState;

    @Override
    public void onItemSelected(int position, ArticleItem item) {
        if(SearchType.SEARCH_TYPE_DID_YOU_MEAN.equals(getController().getSearchType())){
            searchField.setText(item.headword);
            getController().setSuggestionSelected(true);
        }
        // Cleared so a later results load cannot replace the user's choice.
        selectPending = false;
        getController().selectArticle(item);
    }

    @Override
    public void onSearchUpdated() {
        super.onSearchUpdated();

        // With no selection yet, the first item is selected regardless of selectPending; otherwise
        // row 0 is selected only if a request is pending.
        if ((getController().getSelectedArticle() == null) && (resultAdapter.getItem(0) != null)) {
            getController().selectArticle(resultAdapter.getItem(0));
        } else {
            selectItemAt(0);
        }
    }

    @Override
    public void onDictionarySelected(Dictionary.DictionaryId dicId) {
        // Clearing first lets a later onSearchUpdated find no selection and pick the first result.
        getController().setSelectedArticle(null);
        super.onDictionarySelected(dicId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        restoredFromState = savedInstanceState != null;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLanguageSelected(int lang) {
        // A lastLanguage of -1, or picking the same language again, requests nothing.
        if (lastLanguage != -1 && lastLanguage != lang) {
            selectPending = true;
        }
        super.onLanguageSelected(lang);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!restoredFromState) {
            selectPending = true;
        }
        super.onTextChanged(charSequence, start, before, count);
    }

    @Override
    public void onResultsLoaded(DataSource dataSource) {
        super.onResultsLoaded(dataSource);

        selectItemAt(dataSource.getPosition());
    }

    public final void selectItemAt(int position) {
        // The first call after a restore drops any pending request and ends the restored state, so
        // nothing is auto-selected.
        if (restoredFromState) {
            selectPending = false;
            restoredFromState = false;
        }

        if (selectPending) {
            selectPending = false;
            // A missing item selects nothing, but the request stays consumed.
            ArticleItem item = resultAdapter.getItem(position);
            if (item != null) {
                getController().selectArticle(item);
            }
        }
    }
}
