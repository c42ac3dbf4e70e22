package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * IXplatformApplication for multiple devices with various systems.
 */
public abstract class IXplatformApplication {

    /**
     * Returns the shared application instance.
     *
     * @return @ref IXplatformApplication
     */
    public static IXplatformApplication sharedApplication() {
        // Each call goes through JNI and nothing here caches the result. Whether repeated calls
        // return the same Java object is decided on the native side.
        return CppProxy.sharedApplication();
    }

    /**
     * Initialize App.
     */
    public abstract void initApp();

    /**
     * Called when the application will start.
     */
    public abstract void applicationWillStart();

    /**
     * Called when the application will enter the foreground.
     */
    public abstract void applicationWillEnterForeground();

    /**
     * Called when the application will enter the background.
     */
    public abstract void applicationWillEnterBackground();

    /**
     * Called when the application will be terminated.
     */
    public abstract void applicationWillTerminate();

    /**
     * Sets the device id.
     *
     * @param device_id the device id
     */
    public abstract void setDeviceId(String device_id);

    /**
     * Set app version.
     *
     * @param app_ver app version
     */
    public abstract void setAppVersion(String app_ver);

    /**
     * Sets the device token.
     *
     * @param device_token the device token
     */
    public abstract void setDeviceToken(String device_token);

    /**
     * Sets the voip device id.
     *
     * @param device_id the new voip device id
     */
    public abstract void setVoipDeviceId(String device_id);

    /**
     * Set whether RC Meeting is installed.
     *
     * @param is_installed
     */
    public abstract void setIsRcMeetingInstalled(boolean is_installed);

    /**
     * Set whether RC Mobile is installed.
     *
     * @param is_installed
     */
    public abstract void setIsRcMobileInstalled(boolean is_installed);

    /**
     * Set whether the APNS environment is sandbox.
     *
     * @param is_sandbox
     */
    public abstract void setIsApnsEnvSandbox(boolean is_sandbox);

    /**
     * Check whether the app is in the foreground.
     */
    public abstract boolean isForeground();

    /**
     * Check whether the app is in the background.
     */
    public abstract boolean isBackground();

    /**
     * Check whether the app is terminated.
     */
    public abstract boolean isTerminate();

    /**
     * Get the device token.
     */
    public abstract String getDeviceToken();

    /**
     * Returns the unified factory.
     */
    public abstract IUnifiedFactory getUnifiedFactory();

    /**
     * Enables or disables Sumologic logging.
     */
    public abstract void enableSumologic(boolean enableLog);

    /**
     * Java face of a native object. Every method forwards to a native_ method with nativeRef. No
     * state is held or checked in Java, so null handling and thread safety are decided natively.
     */
    private static final class CppProxy extends IXplatformApplication
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle is rejected at construction, so every later native_ call receives a
            // nonzero reference.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy()
        {
            // getAndSet makes the release happen at most once. This holds when destroy is called
            // explicitly and then again from finalize, and when two threads call it at once. No
            // method checks destroyed, so the proxy must not be used after this returns.
            if (!destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        @Override
        protected void finalize() throws Throwable
        {
            // Releases the native object when the proxy is collected without an explicit destroy.
            // super.finalize still runs afterward.
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The outer static sharedApplication only delegates here. The native method needs an
         * owning class.
         */
        public static native IXplatformApplication sharedApplication();

        @Override
        public void initApp()
        {
            native_initApp(this.nativeRef);
        }
        private native void native_initApp(long _nativeRef);

        @Override
        public void applicationWillStart()
        {
            native_applicationWillStart(this.nativeRef);
        }
        private native void native_applicationWillStart(long _nativeRef);

        @Override
        public void applicationWillEnterForeground()
        {
            native_applicationWillEnterForeground(this.nativeRef);
        }
        private native void native_applicationWillEnterForeground(long _nativeRef);

        @Override
        public void applicationWillEnterBackground()
        {
            native_applicationWillEnterBackground(this.nativeRef);
        }
        private native void native_applicationWillEnterBackground(long _nativeRef);

        @Override
        public void applicationWillTerminate()
        {
            native_applicationWillTerminate(this.nativeRef);
        }
        private native void native_applicationWillTerminate(long _nativeRef);

        @Override
        public void setDeviceId(String device_id)
        {
            native_setDeviceId(this.nativeRef, device_id);
        }
        private native void native_setDeviceId(long _nativeRef, String device_id);

        @Override
        public void setAppVersion(String app_ver)
        {
            native_setAppVersion(this.nativeRef, app_ver);
        }
        private native void native_setAppVersion(long _nativeRef, String app_ver);

        @Override
        public void setDeviceToken(String device_token)
        {
            native_setDeviceToken(this.nativeRef, device_token);
        }
        private native void native_setDeviceToken(long _nativeRef, String device_token);

        @Override
        public void setVoipDeviceId(String device_id)
        {
            native_setVoipDeviceId(this.nativeRef, device_id);
        }
        private native void native_setVoipDeviceId(long _nativeRef, String device_id);

        @Override
        public void setIsRcMeetingInstalled(boolean is_installed)
        {
            native_setIsRcMeetingInstalled(this.nativeRef, is_installed);
        }
        private native void native_setIsRcMeetingInstalled(long _nativeRef, boolean is_installed);

        @Override
        public void setIsRcMobileInstalled(boolean is_installed)
        {
            native_setIsRcMobileInstalled(this.nativeRef, is_installed);
        }
        private native void native_setIsRcMobileInstalled(long _nativeRef, boolean is_installed);

        @Override
        public void setIsApnsEnvSandbox(boolean is_sandbox)
        {
            native_setIsApnsEnvSandbox(this.nativeRef, is_sandbox);
        }
        private native void native_setIsApnsEnvSandbox(long _nativeRef, boolean is_sandbox);

        @Override
        public boolean isForeground()
        {
            // isForeground, isBackground and isTerminate are three separate native reads. Nothing
            // in Java keeps them mutually exclusive or consistent between two calls.
            return native_isForeground(this.nativeRef);
        }
        private native boolean native_isForeground(long _nativeRef);

        @Override
        public boolean isBackground()
        {
            return native_isBackground(this.nativeRef);
        }
        private native boolean native_isBackground(long _nativeRef);

        @Override
        public boolean isTerminate()
        {
            return native_isTerminate(this.nativeRef);
        }
        private native boolean native_isTerminate(long _nativeRef);

        @Override
        public String getDeviceToken()
        {
            return native_getDeviceToken(this.nativeRef);
        }
        private native String native_getDeviceToken(long _nativeRef);

        @Override
        public IUnifiedFactory getUnifiedFactory()
        {
            // Returns whatever object the native side supplies; this layer adds no null check.
            return native_getUnifiedFactory(this.nativeRef);
        }
        private native IUnifiedFactory native_getUnifiedFactory(long _nativeRef);

        @Override
        public void enableSumologic(boolean enableLog)
        {
            // The flag is forwarded as given; Java keeps no record of the current logging state.
            native_enableSumologic(this.nativeRef, enableLog);
        }
        private native void native_enableSumologic(long _nativeRef, boolean enableLog);

        private native void nativeDestroy(long nativeRef);
    }
}
