package app.article;

/**
 * The article fragment that the controlled fragments (pronunciation practice) build on.
 */
public abstract class BaseFragment2 extends ArticleFragment {
}
