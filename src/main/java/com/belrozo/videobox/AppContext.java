package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import com.selvedex.uikit.base.BaseApplication;

/**
 * The application context of the meeting code. Made by createInstance, or on first use from the
 * running application.
 */
public class AppContext extends ContextWrapper {
    private static AppContext sInstance;
    private final boolean mFlag;
    private final int mMode;

    private AppContext(Application application, boolean flag, int mode) {
        super(application);
        mFlag = flag;
        mMode = mode;
    }

    public static synchronized AppContext createInstance(Application application, boolean flag, int mode) {
        sInstance = new AppContext(application, flag, mode);
        return sInstance;
    }

    public static synchronized AppContext getInstance() {
        if (sInstance == null && BaseApplication.getInstance() != null) {
            createInstance(getGlobalApplication(), false, 0);
        }
        return sInstance;
    }

    public static Application getGlobalApplication() {
        return (Application) BaseApplication.getInstance();
    }

    public static Context getGlobalContext() {
        return getInstance();
    }

    public static Context getContext() {
        return getInstance();
    }

    public static AppContext getAppContext() {
        return getInstance();
    }

    public static AppContext getCurrentContext() {
        return getInstance();
    }

    /** True while an activity of the app is started. */
    public boolean isAppForeground() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isInForeground() {
        return isAppForeground();
    }

    /** From Android O, a service started while the app is in the background must be a foreground service. */
    public boolean needsForegroundService() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isAppForeground();
    }
}
