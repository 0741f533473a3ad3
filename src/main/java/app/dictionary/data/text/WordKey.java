package app.dictionary.data.text;

/**
 * The position of a word of the query that the word search groups its articles by.
 */
public final class WordKey extends ArticleText {
    public WordKey(int start, int length) {
        super(start, length);
    }
}
