/*
 * Maps each list section to the screen shown beside it in the second tablet column. The
 * constructor fills in the starting pairs. Since this is a plain HashMap, the pairs can be
 * overwritten later.
 */
package com.galmefen.navigation_manager;

import app.screen.DictionaryScreen;

import java.util.HashMap;

public final class DefaultTargets extends HashMap<DictionaryScreen, DictionaryScreen>
{
    public DefaultTargets()
    {
        DictionaryScreen description = DictionaryScreen.DictionaryDescription;
        DictionaryScreen article = DictionaryScreen.Article;

        this.put(DictionaryScreen.Search, article);
        this.put(DictionaryScreen.History, article);
        this.put(DictionaryScreen.Favorites, article);
        this.put(DictionaryScreen.NewsList, DictionaryScreen.NewsItem);
        this.put(DictionaryScreen.Dictionaries, description);
        this.put(DictionaryScreen.Download, description);
        // QuizList starts paired with Empty. The tablet UI checks for Empty to decide whether the
        // fragment in the second column may block a navigation request.
        this.put(DictionaryScreen.QuizList, DictionaryScreen.Empty);
        this.put(DictionaryScreen.RestorePurchasesQuestions, DictionaryScreen.RestorePurchasesAnswer);
    }
}
