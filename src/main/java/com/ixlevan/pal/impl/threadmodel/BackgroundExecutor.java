package com.ixlevan.pal.impl.threadmodel;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The threads that the platform runs its background work on, one at a time. */
public final class BackgroundExecutor implements Executor {
    private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

    private final ExecutorService mExecutor =
            Executors.newSingleThreadExecutor(new ThreadFactoryBuilder().setNamePrefix("pal-background").build());

    public static BackgroundExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        mExecutor.execute(command);
    }
}
