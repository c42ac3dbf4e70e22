/*
 * Controller for the list of monitored park locations. create takes a scenario type and a
 * view-model delegate. The load and refresh methods call into native code without returning
 * results, and getViewModel returns the view model from native code. A call-setting type can be
 * read and written through the same native handle, and the proxy frees its native object at most
 * once, on an explicit destroy or on finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IMonitoredParkLocationListUiController {
    public abstract ECallSettingType getCallSettingType();
    public abstract void setCallSettingType(ECallSettingType type);
    public abstract IMonitoredParkLocationListViewModel getViewModel();
    public abstract void loadMonitoredParkLocationList();
    public abstract void refreshMonitoredParkLocationList();

    /**
     * Both arguments pass unchanged to the static native create, which returns the proxy.
     */
    public static IMonitoredParkLocationListUiController create(EParkLocationSenarioType senarioType, IMonitoredParkLocationListViewModelDelegate monitoredParkLocationListViewModelDelegate) {
        return CppProxy.create(senarioType, monitoredParkLocationListViewModelDelegate);
    }

    private static final class CppProxy extends IMonitoredParkLocationListUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet keeps nativeDestroy to a single call even when destroy and finalize both
            // run.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IMonitoredParkLocationListUiController create(EParkLocationSenarioType senarioType, IMonitoredParkLocationListViewModelDelegate monitoredParkLocationListViewModelDelegate);

        @Override
        public ECallSettingType getCallSettingType() {
            return native_getCallSettingType(this.nativeRef);
        }
        private native ECallSettingType native_getCallSettingType(long _nativeRef);

        @Override
        public void setCallSettingType(ECallSettingType type) {
            // The type goes to native code, and getCallSettingType reads it back from there rather
            // than from a Java field.
            native_setCallSettingType(this.nativeRef, type);
        }
        private native void native_setCallSettingType(long _nativeRef, ECallSettingType type);

        @Override
        public IMonitoredParkLocationListViewModel getViewModel() {
            // Each call fetches the view model from native code again, because the proxy keeps no
            // copy.
            return native_getViewModel(this.nativeRef);
        }
        private native IMonitoredParkLocationListViewModel native_getViewModel(long _nativeRef);

        @Override
        public void loadMonitoredParkLocationList() {
            // Load and refresh are separate native entry points, and neither one returns a value.
            native_loadMonitoredParkLocationList(this.nativeRef);
        }
        private native void native_loadMonitoredParkLocationList(long _nativeRef);

        @Override
        public void refreshMonitoredParkLocationList() {
            native_refreshMonitoredParkLocationList(this.nativeRef);
        }
        private native void native_refreshMonitoredParkLocationList(long _nativeRef);
    }
}
