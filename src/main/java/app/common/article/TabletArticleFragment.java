package app.common.article;

import app.article.BilingualArticleFragment;

/**
 * The article of the share screen on a tablet.
 */
public class TabletArticleFragment extends BilingualArticleFragment {
}
