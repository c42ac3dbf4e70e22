package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Controller for debug settings
 */

public abstract class IDebugUiController {

    /**
     * Remove all tokens except current device
     *
     * @return no return value
     */
    public abstract void removeAllTokensExceptCurrentDevice();

    /**
     * Return whether the telephony beta check is enabled
     *
     * @return true if it is enabled, false otherwise
     */
    public abstract boolean isTelephonyBetaCheckEnabled();

    /**
     * Enable or disable telephony beta check
     *
     * @param enable - true to enable, false otherwise
     * @return no return value
     */
    public abstract void enableTelephonyBetaCheck(boolean enable);

    /**
     * Check if should enable network metrics debugging info in active call UI
     *
     * @return true or false indicates if the network metrics is enabled
     */
    public abstract boolean isActiveCallNetworkMetricsEnabled();

    /**
     * Set the flag to trigger update of debugging info in active call UI
     *
     * @param enabled true to enable it, false to disable it
     * @return no return value
     */
    public abstract void enableDebugActiveCallNetworkMetrics(boolean enabled);

    /**
     * Enable or disable the feature of downloading file via proxy
     *
     * @param enable - true or false indicates how to download file
     * @return no return value
     */
    public abstract void enableDownloadViaProxy(boolean enable);

    /**
     * Return whether the feature of downloading file via proxy is enable
     *
     * @return true or false indicates the enable status
     */
    public abstract boolean getEnableDownloadViaProxy();

    /**
     * Load all tags in X Log module into loger data model and
     * return the array of the model to caller
     *
     * @return the array of the x log tag model
     */
    public abstract java.util.ArrayList<XLogTagModel> loadTagModels();

    /**
     * Set specific tag enable status with tag name
     *
     * @param name   - the tag name
     * @param enable - the enable status for the tag
     * @return no return value
     */
    public abstract void setTagEnabled(String name, boolean enable);

    /**
     * Fetch user information
     *
     * @param callback - the callback listener
     * @return no return value
     */
    public abstract void fetchUserInformation(IFetchUserInformationCallback callback);

    /**
     * Reads the guest-join setting that enableGuestUserJoinRCV changes.
     */
    public abstract boolean allowGuestUserJoinRCV();

    /**
     * Turns the guest-join setting on or off. Read it back with allowGuestUserJoinRCV.
     */
    public abstract void enableGuestUserJoinRCV(boolean enable);

    /**
     * Proxy for the native debug controller. Each setter and its matching getter go to the same
     * native object, and there is no Java-side copy of any flag.
     */
    private static final class CppProxy extends IDebugUiController {
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        private final long nativeRef;

        private CppProxy(long nativeRef) {
            // A zero handle names no native object. Failing here keeps every later forward from
            // passing one.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        public void _djinni_private_destroy() {
            // getAndSet makes release one-shot. Concurrent or repeated destroy calls, and the
            // finalizer, reach nativeDestroy only once.
            if (!destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override
        protected void finalize() throws Throwable {
            // Releases the native object if no one did so explicitly, then continues with the
            // superclass finalizer.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void removeAllTokensExceptCurrentDevice() {
            native_removeAllTokensExceptCurrentDevice(this.nativeRef);
        }

        private native void native_removeAllTokensExceptCurrentDevice(long _nativeRef);

        @Override
        public boolean isTelephonyBetaCheckEnabled() {
            return native_isTelephonyBetaCheckEnabled(this.nativeRef);
        }

        private native boolean native_isTelephonyBetaCheckEnabled(long _nativeRef);

        @Override
        public void enableTelephonyBetaCheck(boolean enable) {
            native_enableTelephonyBetaCheck(this.nativeRef, enable);
        }

        private native void native_enableTelephonyBetaCheck(long _nativeRef, boolean enable);

        @Override
        public boolean isActiveCallNetworkMetricsEnabled() {
            return native_isActiveCallNetworkMetricsEnabled(this.nativeRef);
        }

        private native boolean native_isActiveCallNetworkMetricsEnabled(long _nativeRef);

        @Override
        public void enableDebugActiveCallNetworkMetrics(boolean enabled) {
            native_enableDebugActiveCallNetworkMetrics(this.nativeRef, enabled);
        }

        private native void native_enableDebugActiveCallNetworkMetrics(long _nativeRef, boolean enabled);

        @Override
        public void enableDownloadViaProxy(boolean enable) {
            native_enableDownloadViaProxy(this.nativeRef, enable);
        }

        private native void native_enableDownloadViaProxy(long _nativeRef, boolean enable);

        @Override
        public boolean getEnableDownloadViaProxy() {
            return native_getEnableDownloadViaProxy(this.nativeRef);
        }

        private native boolean native_getEnableDownloadViaProxy(long _nativeRef);

        @Override
        public ArrayList<XLogTagModel> loadTagModels() {
            // Returns the list built by native code. The proxy adds no copying or filtering.
            return native_loadTagModels(this.nativeRef);
        }

        private native ArrayList<XLogTagModel> native_loadTagModels(long _nativeRef);

        @Override
        public void setTagEnabled(String name, boolean enable) {
            // The tag name is passed unchanged, and unknown names are not checked on the Java
            // side.
            native_setTagEnabled(this.nativeRef, name, enable);
        }

        private native void native_setTagEnabled(long _nativeRef, String name, boolean enable);

        @Override
        public void fetchUserInformation(IFetchUserInformationCallback callback) {
            // The result is delivered to callback rather than returned. The proxy passes callback
            // to native code as given, null included.
            native_fetchUserInformation(this.nativeRef, callback);
        }

        private native void native_fetchUserInformation(long _nativeRef, IFetchUserInformationCallback callback);

        @Override
        public boolean allowGuestUserJoinRCV() {
            return native_allowGuestUserJoinRCV(this.nativeRef);
        }

        private native boolean native_allowGuestUserJoinRCV(long _nativeRef);

        @Override
        public void enableGuestUserJoinRCV(boolean enable) {
            native_enableGuestUserJoinRCV(this.nativeRef, enable);
        }

        private native void native_enableGuestUserJoinRCV(long _nativeRef, boolean enable);

        private native void nativeDestroy(long nativeRef);
    }
}
