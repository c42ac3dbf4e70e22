/*
 * Region-settings logic lives in native code. The country list and current country come back as
 * DialingPlanCountryModel values, and setCurrentCountry takes a country id string. The area code
 * is read, written, checked for legality and checked for whether to show it. Unlike the other
 * controllers here, create takes no delegate, so state is read back through the getters rather
 * than pushed to a callback. CppProxy forwards every call with one native handle, which is
 * released once.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IRegionSettingUiController {
    public abstract ArrayList<DialingPlanCountryModel> getCountries();
    public abstract DialingPlanCountryModel getCurrentCountry();
    public abstract void setCurrentCountry(String countryId);
    public abstract String getAreaCode();
    public abstract void setAreaCode(String areaCode);
    public abstract boolean shouldShowAreaCode();
    public abstract boolean isAreaCodeLegal();

    /**
     * Takes no arguments and forwards to the native static factory.
     */
    public static IRegionSettingUiController create() {
        return CppProxy.create();
    }

    private static final class CppProxy extends IRegionSettingUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // Only the first call to win getAndSet performs nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IRegionSettingUiController create();

        @Override
        public ArrayList<DialingPlanCountryModel> getCountries() {
            return native_getCountries(this.nativeRef);
        }
        private native ArrayList<DialingPlanCountryModel> native_getCountries(long _nativeRef);

        @Override
        public DialingPlanCountryModel getCurrentCountry() {
            return native_getCurrentCountry(this.nativeRef);
        }
        private native DialingPlanCountryModel native_getCurrentCountry(long _nativeRef);

        @Override
        public void setCurrentCountry(String countryId) {
            // countryId is forwarded unchecked; getCurrentCountry reads the result back from
            // native code.
            native_setCurrentCountry(this.nativeRef, countryId);
        }
        private native void native_setCurrentCountry(long _nativeRef, String countryId);

        @Override
        public String getAreaCode() {
            return native_getAreaCode(this.nativeRef);
        }
        private native String native_getAreaCode(long _nativeRef);

        @Override
        public void setAreaCode(String areaCode) {
            // Java does not validate areaCode; isAreaCodeLegal is a separate native query.
            native_setAreaCode(this.nativeRef, areaCode);
        }
        private native void native_setAreaCode(long _nativeRef, String areaCode);

        @Override
        public boolean shouldShowAreaCode() {
            // Both flags come from native code on each call; Java keeps no state besides the
            // handle.
            return native_shouldShowAreaCode(this.nativeRef);
        }
        private native boolean native_shouldShowAreaCode(long _nativeRef);

        @Override
        public boolean isAreaCodeLegal() {
            return native_isAreaCodeLegal(this.nativeRef);
        }
        private native boolean native_isAreaCodeLegal(long _nativeRef);
    }
}
