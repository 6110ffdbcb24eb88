/*
 * Stand-in for the SOAP runtime that loads the validating plug-ins: a pool of reusable objects.
 */
package com.idoox.util;

public interface Pool {

    /**
     * @return a released object, or a new one from the pool's factory
     */
    Object get();

    /** Gives the object back for reuse. */
    void release(Object object);

    interface Factory {
        Object getNewInstance();
    }
}
