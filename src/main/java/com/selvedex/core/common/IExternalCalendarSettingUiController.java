/*
 * Drives external calendar settings through a native object. create passes a caller-supplied
 * IExternalCalendarSettingDelegate to the native factory, and the private CppProxy sends each call
 * to native code with its stored handle. getViewModel returns the
 * IExternalCalendarSettingViewModel that reads per-provider calendar lists, and
 * setCloudCalendarSources submits additions and removals for one EProviderId in a single call.
 * onDestroy is an ordinary forwarded call, separate from the proxy's own native release, which
 * runs once through destroy or finalization.
 */
package com.selvedex.core.common;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IExternalCalendarSettingUiController {
    public abstract void onDestroy();

    public abstract IExternalCalendarSettingViewModel getViewModel();

    /**
     * The delegate goes straight to the native factory, and the Java proxy keeps no field
     * referring to it.
     */
    public static IExternalCalendarSettingUiController create(IExternalCalendarSettingDelegate delegate) {
        return CppProxy.create(delegate);
    }

    public abstract void enterManageCalendars(EProviderId providerId);

    /**
     * Both lists travel together in one call and are tied to a single provider id, so additions
     * and removals for different providers need separate calls.
     */
    public abstract void setCloudCalendarSources(ArrayList<Calendar> addCalendars, ArrayList<Calendar> deleteCalendars, EProviderId providerId);

    private static final class CppProxy extends IExternalCalendarSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejects a zero handle so that later native calls never receive zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet makes the release happen once, whether destroy or finalization gets there
            // first.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public IExternalCalendarSettingViewModel getViewModel() {
            return native_getViewModel(this.nativeRef);
        }
        private native IExternalCalendarSettingViewModel native_getViewModel(long _nativeRef);

        public static native IExternalCalendarSettingUiController create(IExternalCalendarSettingDelegate delegate);

        @Override
        public void enterManageCalendars(EProviderId providerId) {
            native_enterManageCalendars(this.nativeRef, providerId);
        }
        private native void native_enterManageCalendars(long _nativeRef, EProviderId providerId);

        @Override
        public void setCloudCalendarSources(ArrayList<Calendar> addCalendars, ArrayList<Calendar> deleteCalendars, EProviderId providerId) {
            native_setCloudCalendarSources(this.nativeRef, addCalendars, deleteCalendars, providerId);
        }
        private native void native_setCloudCalendarSources(long _nativeRef, ArrayList<Calendar> addCalendars, ArrayList<Calendar> deleteCalendars, EProviderId providerId);
    }
}
