/*
 * Runs a callback while holding this reentrant lock, and releases the lock in a finally block even
 * when the callback throws.
 */
package com.galvitra.quickmodel.app.fragment;

import java.util.concurrent.locks.ReentrantLock;

public class QMReentrantLock extends ReentrantLock {

    public void callback(LockCallback callback){
        try {
            lock();
            callback.lockOperation();
        } finally {
            unlock();
        }
    }

    public interface LockCallback{
        void lockOperation();
    }

}
