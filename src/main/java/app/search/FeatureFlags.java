package app.search;

import android.content.Context;

import app.article.ArticleItem;
import app.article.ListMode;
import app.screen.DictionaryScreen;

import java.util.List;

public interface FeatureFlags {

    boolean canShowResults(List<ArticleItem> source, int currentState, Context context);

    boolean canShowEntry(ArticleItem article, ListMode listMode, Context context);

    void setListener(DictionaryScreen listener);
}
