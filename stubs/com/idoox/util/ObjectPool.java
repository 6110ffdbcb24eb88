/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a pool keeping at most a
 * given number of released objects.
 */
package com.idoox.util;

import java.util.LinkedList;

public class ObjectPool implements Pool {

    private final Pool.Factory factory;
    private final int max;
    private final LinkedList free = new LinkedList();

    public ObjectPool(Pool.Factory factory, int max) {
        this.factory = factory;
        this.max = max;
    }

    public synchronized Object get() {
        return free.isEmpty() ? factory.getNewInstance() : free.removeFirst();
    }

    public synchronized void release(Object object) {
        if (free.size() < max) {
            free.addFirst(object);
        }
    }
}
