package app.search.ui.adapters;

/**
 * Position of a list: the first visible item and its offset.
 */
public class ScrollPosition {
    public final int position;
    public final int offset;

    public ScrollPosition(int position, int offset) {
        this.position = position;
        this.offset = offset;
    }
}
