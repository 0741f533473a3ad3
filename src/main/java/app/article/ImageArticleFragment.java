package app.article;

/**
 * Shows a picture of an article on the whole screen.
 */
public class ImageArticleFragment extends PronunciationArticleHost {
}
