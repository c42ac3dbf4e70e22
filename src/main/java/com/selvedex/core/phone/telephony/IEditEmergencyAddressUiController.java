/*
 * Backs an emergency-address editing screen with a native controller built from an active location
 * ID and an EEAEditAddressType. The proxy forwards personal ERL add, update and delete requests,
 * IEmergencyAddressInfo lookups, country and state name lists, and postal-code and occupancy
 * checks to the native object behind its handle. Requests that report back take a callback
 * argument, and results needed at once come back as return values.
 */
package com.selvedex.core.phone.telephony;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEditEmergencyAddressUiController {
    /**
     * Both parameters are typed Object, so the compiler accepts any value here and a type mismatch
     * can only show up in native code.
     */
    public abstract void addPersonalERL(Object addressInfo, Object erlCallback);

    public abstract void deletePersonalERL(String erlId, Object erlCallback);

    public abstract IEmergencyAddressInfo getEmptyEmergencyAddressInfo(String text);

    public abstract IEmergencyAddressInfo getPersonalERLById(String erlId);

    /**
     * The list returned depends on the country name argument, which goes straight to native code.
     */
    public abstract ArrayList<String> getStateNameList(String countryName);

    public abstract boolean isERLOccupied(String erlId);

    /**
     * Validity is judged per country, because the country name goes to the native check together
     * with the code.
     */
    public abstract boolean isPostalCodeValid(String countryName, String code);

    public abstract void onDestroy();

    public abstract void updateEmergencyAddressInfo(Object addressInfo, Object updateCallback);

    public abstract void updatePersonalERL(Object addressInfo, Object erlCallback);

    public abstract ArrayList<String> getCountryNameList();

    public abstract IEmergencyAddressInfo getEmergencyAddressInfo();

    /**
     * activeLocationID is a long and addressType is an enum value. Both go straight to the native
     * create, which supplies the controller.
     */
    public static IEditEmergencyAddressUiController create(long activeLocationID, EEAEditAddressType addressType) {
        return CppProxy.create(activeLocationID, addressType);
    }

    private static final class CppProxy extends IEditEmergencyAddressUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addPersonalERL(Object addressInfo, Object erlCallback) {
            native_addPersonalERL(this.nativeRef, addressInfo, erlCallback);
        }
        private native void native_addPersonalERL(long _nativeRef, Object addressInfo, Object erlCallback);

        @Override
        public void deletePersonalERL(String erlId, Object erlCallback) {
            native_deletePersonalERL(this.nativeRef, erlId, erlCallback);
        }
        private native void native_deletePersonalERL(long _nativeRef, String erlId, Object erlCallback);

        @Override
        public IEmergencyAddressInfo getEmptyEmergencyAddressInfo(String text) {
            return native_getEmptyEmergencyAddressInfo(this.nativeRef, text);
        }
        private native IEmergencyAddressInfo native_getEmptyEmergencyAddressInfo(long _nativeRef, String text);

        @Override
        public IEmergencyAddressInfo getPersonalERLById(String erlId) {
            // The ERL ID string is the only lookup key, and the native result is returned as it
            // is.
            return native_getPersonalERLById(this.nativeRef, erlId);
        }
        private native IEmergencyAddressInfo native_getPersonalERLById(long _nativeRef, String erlId);

        @Override
        public ArrayList<String> getStateNameList(String countryName) {
            return native_getStateNameList(this.nativeRef, countryName);
        }
        private native ArrayList<String> native_getStateNameList(long _nativeRef, String countryName);

        @Override
        public boolean isERLOccupied(String erlId) {
            return native_isERLOccupied(this.nativeRef, erlId);
        }
        private native boolean native_isERLOccupied(long _nativeRef, String erlId);

        @Override
        public boolean isPostalCodeValid(String countryName, String code) {
            return native_isPostalCodeValid(this.nativeRef, countryName, code);
        }
        private native boolean native_isPostalCodeValid(long _nativeRef, String countryName, String code);

        @Override
        public void onDestroy() {
            // Forwarding onDestroy leaves the native handle alive. The handle is released only
            // through _djinni_private_destroy, either called directly or from finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void updateEmergencyAddressInfo(Object addressInfo, Object updateCallback) {
            // Unlike the personal ERL calls, this one takes a separately named update callback;
            // both arguments are still untyped Objects.
            native_updateEmergencyAddressInfo(this.nativeRef, addressInfo, updateCallback);
        }
        private native void native_updateEmergencyAddressInfo(long _nativeRef, Object addressInfo, Object updateCallback);

        @Override
        public void updatePersonalERL(Object addressInfo, Object erlCallback) {
            native_updatePersonalERL(this.nativeRef, addressInfo, erlCallback);
        }
        private native void native_updatePersonalERL(long _nativeRef, Object addressInfo, Object erlCallback);

        @Override
        public ArrayList<String> getCountryNameList() {
            // The country list takes no filter, unlike getStateNameList, which needs a country
            // name.
            return native_getCountryNameList(this.nativeRef);
        }
        private native ArrayList<String> native_getCountryNameList(long _nativeRef);

        @Override
        public IEmergencyAddressInfo getEmergencyAddressInfo() {
            return native_getEmergencyAddressInfo(this.nativeRef);
        }
        private native IEmergencyAddressInfo native_getEmergencyAddressInfo(long _nativeRef);

        public static native IEditEmergencyAddressUiController create(long activeLocationID, EEAEditAddressType addressType);
    }
}
