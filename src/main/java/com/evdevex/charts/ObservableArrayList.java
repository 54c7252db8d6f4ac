package com.evdevex.charts;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An ArrayList that tells its listener when items are added, removed or replaced.
 */
public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * Receives the changes of an ObservableArrayList.
     */
    public interface OnCollectionChangedListener {
        /**
         * Called after the list has changed.
         */
        void onCollectionChanged();
    }

    private OnCollectionChangedListener mListener;

    /**
     * Sets the listener told of each change, replacing the previous one.
     */
    public void setOnCollectionChangedListener(OnCollectionChangedListener listener) {
        mListener = listener;
    }

    private void changed() {
        if (mListener != null)
            mListener.onCollectionChanged();
    }

    @Override
    public boolean add(T item) {
        super.add(item);
        changed();
        return true;
    }

    @Override
    public void add(int index, T item) {
        super.add(index, item);
        changed();
    }

    @Override
    public boolean addAll(Collection<? extends T> items) {
        boolean added = super.addAll(items);
        changed();
        return added;
    }

    @Override
    public T set(int index, T item) {
        T old = super.set(index, item);
        changed();
        return old;
    }

    @Override
    public T remove(int index) {
        T old = super.remove(index);
        changed();
        return old;
    }

    @Override
    public boolean remove(Object item) {
        boolean removed = super.remove(item);
        if (removed)
            changed();
        return removed;
    }

    @Override
    public void clear() {
        super.clear();
        changed();
    }
}
