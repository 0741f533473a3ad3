package app.common.article;

import app.article.ArticleScreen;

/**
 * The article screen of the share activities.
 */
public final class ShareArticleScreen extends ArticleScreen {
}
