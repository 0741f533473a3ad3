/*
 * Stores items as appended chunks plus a parallel list of cumulative end offsets, so the count is
 * the last end and any position maps to a chunk by binary search over the ends. Appending and
 * clearing report the affected span to change listeners through the inherited dispatch.
 * chunkCapacity is static, shared by all instances, only grows, and sizes the lists of instances
 * created later.
 */
package app.paging;

import java.util.ArrayList;
import java.util.List;

public class ListTask<ITEM_TYPE, LABEL_TYPE> extends BaseListItem<ITEM_TYPE, LABEL_TYPE> {
    public static int chunkCapacity = 27;
    public final List<List<ITEM_TYPE>> chunks = new ArrayList<>(chunkCapacity);
    /**
     * Invariant: entry i is the total size of chunks 0 through i, and both lists grow and clear
     * together.
     */
    public final List<Integer> chunkEnds = new ArrayList<>(chunkCapacity);

    @Override
    public int getCount() {
        int count = 0;
        if (chunkEnds.size() > 0) {
            count = chunkEnds.get(chunkEnds.size() - 1);
        }
        return count;
    }

    @Override
    public ITEM_TYPE getItem(int position) {
        int chunkIndex = 0;
        // binary search for the first chunk whose end lies past the position
        {
            int from = 0;
            int to = chunkEnds.size();
            while (from < to) {
                // Example: ends [3, 5, 9], position 4; mid 1 has end 5 > 4 so to becomes 1, mid 0
                // has end 3 <= 4 so from becomes 1, giving chunk 1, prevEnd 3 and index 1 in that
                // chunk.
                int mid = (from + to) / 2;
                if (chunkEnds.get(mid) <= position)
                    from = mid + 1;
                else
                    to = mid;
            }
            chunkIndex = from;
        }
        ITEM_TYPE rv = null;
        // A position at or past the count leaves chunkIndex equal to the number of chunks, so null
        // is returned.
        if (chunkIndex < chunkEnds.size() && chunkIndex < chunks.size()) {
            int prevEnd = 0;
            if (chunkIndex > 0)
                prevEnd = chunkEnds.get(chunkIndex - 1);
            List<ITEM_TYPE> chunk = chunks.get(chunkIndex);
            int relativePositionInChunk = position - prevEnd;
            rv = chunk.get(relativePositionInChunk);
        }
        return rv;
    }

    public void appendChunk(List<ITEM_TYPE> chunk) {
        int size = getCount();
        // An empty chunk still gets an end equal to the previous one; the search steps past it
        // because its end is not greater than any position inside it.
        int additional = chunk.size();
        // The list is kept by reference, so later changes to it alter items without updating
        // chunkEnds.
        chunks.add(chunk);
        chunkEnds.add(size + additional);
        chunkCapacity = Math.max(chunkCapacity, chunks.size());
        dispatchRangeChanged(ChangeEvent.ITEM_RANGE_INSERTED, size, additional);
    }

    public void clearChunks() {
        // The count is read before clearing so the removed range covers all former items.
        int size = getCount();
        chunks.clear();
        chunkEnds.clear();
        dispatchRangeChanged(ChangeEvent.ITEM_RANGE_REMOVED, 0, size);
    }

    public void addItems(List<ITEM_TYPE> items) {
        appendChunk(items);
    }

    public void addAll(List<ITEM_TYPE> items) {
        appendChunk(items);
    }

    public void clearItems() {
        clearChunks();
    }

    public void clear() {
        clearChunks();
    }
}
