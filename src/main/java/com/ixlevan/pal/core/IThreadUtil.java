/*
 * Abstract thread utility that reports main-thread status, thread-local storage and the current
 * pool type.
 */
package com.ixlevan.pal.core;

/** Implemented by ThreadUtilImpl. */
public abstract class IThreadUtil {
    public abstract boolean isMainThread();

    public abstract IThreadLocalStorage threadLocalStorage();

    public abstract ThreadPoolType threadPoolType();
}
