// Stand-in for db4o: the result of a query, a list that is also its own iterator.
package com.db4o;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class ObjectSet<T> extends ArrayList<T> implements Iterator<T> {
    private int next;

    @Override
    public boolean hasNext() {
        return next < size();
    }

    @Override
    public T next() {
        if (!hasNext()) throw new NoSuchElementException();
        return get(next++);
    }
}
