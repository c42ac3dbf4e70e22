/*
 * Records, per thread, the pool type and storage that ThreadPoolImpl sets just before each
 * operation runs. The instance getters read those values back for code on that same thread.
 * Threads where nothing was set get null.
 */
package com.ixlevan.pal.impl.threadmodel;

import android.os.Looper;

import com.ixlevan.pal.core.IThreadLocalStorage;
import com.ixlevan.pal.core.IThreadUtil;
import com.ixlevan.pal.core.ThreadPoolType;

public final class ThreadUtilImpl extends IThreadUtil {
    private static final ThreadLocal<ThreadPoolType> sThreadPoolType = new ThreadLocal<>();
    private static final ThreadLocal<IThreadLocalStorage> sThreadLocalStorage = new ThreadLocal<>();

    public static void setThreadLocalStorage(IThreadLocalStorage storage) {
        sThreadLocalStorage.set(storage);
    }

    public static void setThreadType(ThreadPoolType poolType) {
        sThreadPoolType.set(poolType);
    }

    @Override
    public boolean isMainThread() {
        // A thread without a Looper yields null from myLooper, so the comparison is false.
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    @Override
    public IThreadLocalStorage threadLocalStorage() {
        return sThreadLocalStorage.get();
    }

    @Override
    public ThreadPoolType threadPoolType() {
        return sThreadPoolType.get();
    }
}
