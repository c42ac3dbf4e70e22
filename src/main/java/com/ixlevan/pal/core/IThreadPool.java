/*
 * Abstract contract for a thread pool. It takes IOperation objects through addOperation and
 * exposes its name, priority, suspension state, pool type and concurrency count. It also holds an
 * IThreadLocalStorage that callers set with setThreadPoolStorage and read with threadPoolStorage.
 */
package com.ixlevan.pal.core;

/** Implemented by ThreadPoolImpl. */
public abstract class IThreadPool {
    public abstract void addOperation(IOperation operation);

    public abstract void cancel();

    public abstract long concurrencyCount();

    public abstract long count();

    public abstract boolean isSuspended();

    public abstract String name();

    public abstract ThreadPoolPriority priority();

    public abstract void setName(String name);

    public abstract void setPriority(ThreadPoolPriority priority);

    public abstract void setSuspended(boolean suspended);

    public abstract void setThreadPoolStorage(IThreadLocalStorage threadStorage);

    public abstract IThreadLocalStorage threadPoolStorage();

    public abstract ThreadPoolType threadPoolType();

    public abstract void waitUntilFinished();
}
