package com.ixlevan.pal.core;

/** Makes the thread pools, utilities and operations of the native core's thread model. */
public abstract class ThreadModelBuilder {
    private static ThreadModelBuilder sBuilder;

    public static synchronized void setThreadModelBuilder(ThreadModelBuilder builder) {
        sBuilder = builder;
    }

    public abstract IThreadPool createThreadPool(String name, ThreadPoolType type, long concurrencyCount);

    public abstract IThreadUtil createThreadUtil();

    public abstract IOperation createOperation(ITask task);
}
