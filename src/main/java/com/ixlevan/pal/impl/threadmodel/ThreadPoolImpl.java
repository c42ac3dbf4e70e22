/*
 * Runs operations either on the Android main thread through a Handler or on an ExecutorService
 * chosen by thread count. Before each operation runs, the pool tags the running thread with its
 * type and storage through ThreadUtilImpl. Executor futures are kept in mTasks until
 * OperationImpl's listener callback removes them, which is what lets cancel() reach the work still
 * pending. When task tracking is enabled, main-thread operations are timed, and slow ones are
 * reported through WebHookSender.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ixlevan.pal.core.IOperation;
import com.ixlevan.pal.core.IThreadLocalStorage;
import com.ixlevan.pal.core.IThreadPool;
import com.ixlevan.pal.core.ThreadPoolPriority;
import com.ixlevan.pal.core.ThreadPoolType;
import com.ixlevan.pal.impl.PalFactoryImpl;
import com.ixlevan.pal.impl.TaskTrackConfig;
import com.ixlevan.pal.impl.utils.PalLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

public class ThreadPoolImpl extends IThreadPool implements OperationImpl.FutureTaskListener {
    private static final String TAG = "ThreadPoolImpl";
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    private ThreadPoolPriority mPriority;
    private boolean mSuspended;
    private ThreadPoolType mPoolType;
    private String mName;
    private long mCount;

    private IThreadLocalStorage mThreadLocalStorage;

    private ExecutorService mExecutorService;
    /**
     * Copy-on-write because worker threads remove entries through onComplete while cancel() may be
     * iterating. Each iteration walks a snapshot, so removals during the loop do not disturb it.
     */
    private final List<FutureTask<Void>> mTasks = new CopyOnWriteArrayList<>();
    private Handler mMainHandler;

    ThreadPoolImpl(String name, ThreadPoolType poolType, long count) {
        mName = name;
        mPoolType = poolType;
        // -1 selects an unbounded cached pool, whose reported count becomes CPU_COUNT + 1 (8 cores
        // gives 9). The cached pool itself does not enforce that limit.
        mCount = (count != -1 ? count : CPU_COUNT + 1);

        // MAIN pools ignore count and build no executor, so only mMainHandler is non-null for
        // them.
        if (poolType == ThreadPoolType.MAIN) {
            mMainHandler = new Handler(Looper.getMainLooper());
        } else {
            ThreadFactory threadFactory = new ThreadFactoryBuilder().setNamePrefix(name).build();
            // 1 gives a single-thread executor, -1 a cached pool, and any other value a fixed pool
            // of that size (4 gives four threads, after the cast to int).
            if (count == 1) {
                mExecutorService = Executors.newSingleThreadExecutor(threadFactory);
            } else {
                if (count == -1) {
                    mExecutorService = Executors.newCachedThreadPool(threadFactory);
                } else {
                    mExecutorService = Executors.newFixedThreadPool((int) count, threadFactory);
                }
            }
        }
    }

    @Override
    public void addOperation(IOperation operation) {
        // The main-thread path passes a null listener and never adds the future to mTasks, so
        // cancel() cannot reach operations posted here.
        if (mMainHandler != null) {
            mMainHandler.post(() -> {
                // Thread-locals are reset on every run because the main thread and pool threads
                // are reused across pools. Each run overwrites whatever the previous operation
                // left behind.
                ThreadUtilImpl.setThreadType(mPoolType);
                ThreadUtilImpl.setThreadLocalStorage(mThreadLocalStorage);

                TaskTrackConfig config = PalFactoryImpl.getInstance().getTaskTrackConfig();
                if (config != null && config.isEnable()) {
                    final long startRealTime = SystemClock.elapsedRealtime();
                    final long startUptime = SystemClock.uptimeMillis();

                    ((OperationImpl)operation).getRunnable(null).run();

                    // uptimeMillis stops during deep sleep while elapsedRealtime keeps counting,
                    // so the two durations can differ. Both are sent in the report.
                    final long usedUnityTime = SystemClock.uptimeMillis() - startUptime;
                    final long usedRealTime = SystemClock.elapsedRealtime() - startRealTime;

                    // A report goes out only when real time reaches the configured timeout and no
                    // debugger is attached. For example, a 500 ms timeout and a 700 ms run sends a
                    // report, while a 400 ms run does not.
                    if ((usedRealTime >= config.getTimeoutInMs()) && (!Debug.isDebuggerConnected())) {
                        WebHookSender.INSTANCE.send(usedRealTime, usedUnityTime, operation.task(), config.getWebHookId());
                    }
                } else {
                    ((OperationImpl)operation).getRunnable(null).run();
                }
            });
        } else if (mExecutorService != null) {
            // The pool itself is the listener, so the future removes itself from mTasks when it
            // finishes or is cancelled.
            FutureTask<Void> future = ((OperationImpl)operation).getRunnable(this);
            // The future is added before submit so that a quick completion's onComplete has an
            // entry to remove, rather than leaving a stale one added afterwards.
            mTasks.add(future);
            // The future is wrapped in a Runnable so the worker thread's thread-locals are set
            // before the task body runs.
            mExecutorService.submit(() -> {
                ThreadUtilImpl.setThreadType(mPoolType);
                ThreadUtilImpl.setThreadLocalStorage(mThreadLocalStorage);
                future.run();
            });
        }
    }

    @Override
    public synchronized void cancel() {
        if (mExecutorService != null) {
            for (FutureTask<Void> future : mTasks) {
                future.cancel(true);
            }

            mTasks.clear();
        }

        PalLog.d(TAG, "cancel: " + this);
    }

    @Override
    public long concurrencyCount() {
        // Returns the same stored value as count(), which is CPU_COUNT + 1 for cached pools.
        return mCount;
    }

    @Override
    public long count() {
        return mCount;
    }

    @Override
    public boolean isSuspended() {
        return this.mSuspended;
    }

    @Override
    public String name() {
        return mName;
    }

    @Override
    public void onComplete(FutureTask<Void> futureTask, boolean isCancelled) {
        // Removing a future that is absent does nothing, so the double notification from a
        // cancelled future does no harm.
        mTasks.remove(futureTask);
    }

    @Override
    public ThreadPoolPriority priority() {
        return mPriority;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public void setPriority(ThreadPoolPriority priority) {
        mPriority = priority;
    }

    @Override
    public void setSuspended(boolean suspended) {
        mSuspended = suspended;
    }

    @Override
    public void setThreadPoolStorage(IThreadLocalStorage threadStorage) {
        mThreadLocalStorage = threadStorage;
    }

    @Override
    public IThreadLocalStorage threadPoolStorage() {
        return mThreadLocalStorage;
    }

    @Override
    public ThreadPoolType threadPoolType() {
        return mPoolType;
    }

    @Override
    public void waitUntilFinished() {
    }

    @Override
    public String toString() {
        return "ThreadPoolImpl@" + Integer.toHexString(hashCode()) +
                "[mPoolType=" + mPoolType +
                ", mName='" + mName +
                ", mCount=" + mCount +
                ", mTasks.size=" + mTasks.size() +
                "]";
    }
}
