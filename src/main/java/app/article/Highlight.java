package app.article;

/**
 * Stores a highlighted section.
 */
public class Highlight {
    /**
     * Start position of highlight section.
     */
    public final int start;
    /**
     * End position of highlight section.
     */
    public final int end;

    public Highlight(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
