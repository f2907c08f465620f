package com.alvotro.quickmode.app;

/**
 * An object that holds resources (contexts, caches, listeners) which its owner frees explicitly.
 */
public interface Releasable {

    /**
     * Frees what this object holds; the object must not be used afterwards unless set up again.
     */
    void release();
}
