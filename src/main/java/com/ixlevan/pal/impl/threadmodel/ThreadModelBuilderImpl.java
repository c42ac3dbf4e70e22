/*
 * Android-side ThreadModelBuilder that hands out new ThreadPoolImpl and OperationImpl objects for
 * each request. It keeps one ThreadUtilImpl that every caller shares.
 */
package com.ixlevan.pal.impl.threadmodel;

import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.ITask;
import com.ixlevan.pal.core.IThreadPool;
import com.ixlevan.pal.core.IThreadUtil;
import com.ixlevan.pal.core.ThreadModelBuilder;
import com.ixlevan.pal.core.ThreadPoolType;

/** Makes the platform's thread pools, thread utility and operations. */
public class ThreadModelBuilderImpl extends ThreadModelBuilder {
    /**
     * Created once with the builder, so every createThreadUtil call returns this same instance.
     */
    private final IThreadUtil mThreadUtil = new ThreadUtilImpl();

    @Override
    public IThreadPool createThreadPool(String name, ThreadPoolType type, long concurrencyCount) {
        // Each call creates a new pool; pools are not looked up or reused by name.
        return new ThreadPoolImpl(name, type, concurrencyCount);
    }

    @Override
    public IThreadUtil createThreadUtil() {
        return mThreadUtil;
    }

    @Override
    public IOperation createOperation(ITask task) {
        return new OperationImpl(task);
    }
}
