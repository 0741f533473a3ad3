/*
 * Each add override calls trimToMaxSize after inserting, so a list over its limit loses elements
 * from the tail, even elements that were just added.
 */
package app.paging;

import java.util.Collection;
import java.util.LinkedList;

/**
 * A linked list that drops elements from its end once it holds more than the maximum size.
 */
public class BoundedList<E> extends LinkedList<E> {
    /**
     * Public and mutable; lowering it has no effect until the next add trims the list.
     */
    public int maxSize;

    public BoundedList(int maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Example: maxSize 3 and [a, b, c], add(0, x) gives [x, a, b, c], then c is removed. A maxSize
     * of zero or less empties the list on every add.
     */
    public final void trimToMaxSize() {
        while (size() > maxSize) {
            super.remove(size() - 1);
        }
    }

    @Override
    public void add(int location, E object) {
        super.add(location, object);
        trimToMaxSize();
    }

    @Override
    public boolean add(E object) {
        // Returns the LinkedList result, which is true even when the element is trimmed right
        // away.
        boolean rv = super.add(object);
        trimToMaxSize();
        return rv;
    }

    @Override
    public boolean addAll(int location, Collection<? extends E> collection) {
        boolean rv = super.addAll(location, collection);
        trimToMaxSize();
        return rv;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        boolean rv = super.addAll(collection);
        trimToMaxSize();
        return rv;
    }
}
