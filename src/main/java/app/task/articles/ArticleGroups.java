/*
 * Holds article lists grouped into sublists; a null argument becomes an empty immutable list.
 */
package app.task.articles;

import app.article.ArticleItem;

import java.util.Collections;
import java.util.List;

public class ArticleGroups {

    public final List<List<ArticleItem>> groups;

    public ArticleGroups(List<List<ArticleItem>> groups) {
        this.groups = groups != null ? groups : Collections.emptyList();
    }
}
