package com.google.android.gms.common.data;

import java.util.List;

/** Stand-in for Play services' data buffers: entries read by index until the buffer is closed. */
public abstract class AbstractDataBuffer<T> {
    private List<T> entries;

    protected AbstractDataBuffer(List<T> entries) {
        this.entries = entries;
    }

    public int getCount() {
        return entries.size();
    }

    public T get(int index) {
        return entries.get(index);
    }

    public void close() {
        entries = null;
    }
}
