package com.ixlevan.pal.impl.backgroundtask;

import android.content.Context;

import com.ixlevan.pal.core.IBackgroundModeBuilder;
import com.ixlevan.pal.core.IBackgroundTask;
import com.ixlevan.pal.core.IBackgroundTaskWrapper;

/** Wraps each background task of the native core in a wake lock holder. */
public class BackgroundTaskWrapperBuilder extends IBackgroundModeBuilder {
    private final Context mContext;

    public BackgroundTaskWrapperBuilder(Context context) {
        mContext = context;
    }

    @Override
    public IBackgroundTaskWrapper createBackgroundTaskWrapper(IBackgroundTask task) {
        return new BackgroundTaskWrapper(mContext, task);
    }
}
