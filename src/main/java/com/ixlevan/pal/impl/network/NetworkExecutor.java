/*
 * Process-wide executor for network work. One shared instance hands each Runnable to a cached pool
 * whose threads are named pal-network-1, pal-network-2 and so on.
 */
package com.ixlevan.pal.impl.network;

import com.ixlevan.pal.impl.threadmodel.ThreadFactoryBuilder;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads that the platform's HTTP requests run on. */
public final class NetworkExecutor implements Executor {
    private static final NetworkExecutor INSTANCE = new NetworkExecutor();

    /**
     * A cached pool creates threads as needed with no upper bound, so concurrent requests run in
     * parallel instead of waiting in a queue.
     */
    private final ExecutorService mExecutor =
            Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNamePrefix("pal-network").build());

    public static NetworkExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
