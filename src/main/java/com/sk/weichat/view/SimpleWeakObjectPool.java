package com.sk.weichat.view;

import java.lang.ref.WeakReference;
import java.lang.reflect.Array;

/**
 * Object pool maintaining weak references to objects waiting to be GCed.
 */
public final class SimpleWeakObjectPool<T> {

    private WeakReference<T>[] objsPool;
    /**
     * Index of the top occupied slot. -1 means empty.
     */
    private int curPointer = -1;
    private int size;

    /**
     * Creates a new pool of the specified size.
     *
     * @param size the maximum number of objects in the pool
     */
    @SuppressWarnings("unchecked")
    public SimpleWeakObjectPool(int size) {
        this.size = size;
        // Generic arrays cannot be created directly, so the array is built reflectively and cast.
        objsPool = (WeakReference<T>[]) Array.newInstance(WeakReference.class, size);
    }

    public SimpleWeakObjectPool() {
        this(5);
    }

    /**
     * Returns a object from the pool, if available.
     *
     * @return a object from the pool if one is available in the pool, or null if the pool is empty
     */
    public synchronized T get() {
        if (curPointer == -1 || curPointer > objsPool.length) {
            return null;
        }

        // The referent may already be collected, so null can come back even from a non-empty pool.
        T result = objsPool[curPointer].get();
        // Clearing the slot stops the array from keeping spent references.
        objsPool[curPointer] = null;
        curPointer--;
        return result;
    }

    /**
     * Adds the specified object to the pool, if there is room.
     *
     * @param result the object to add
     * @return true if you can put target into the pool
     */
    public synchronized boolean put(T result) {
        // Pushes onto the stack. Returns false once every slot is used.
        if (curPointer == -1 || curPointer < objsPool.length - 1) {
            curPointer++;
            objsPool[curPointer] = new WeakReference<>(result);
            return true;
        } else {
            return false;
        }
    }

    public synchronized void clearPool() {
        final int length = objsPool.length;
        for (int i = 0; i < length; i++) {
            if (objsPool[i] != null) {
                objsPool[i].clear();
            }
            objsPool[i] = null;
        }
        curPointer = -1;
    }

    public int size() {
        // Returns capacity, not the number of pooled objects.
        return objsPool == null ? 0 : objsPool.length;
    }
}
