/*
 * Describes one device: name, type, serial number, numeric id, phone number, emergency address and
 * two phone-line flags. Each value is fetched from a native object on every call through the inner
 * proxy. The proxy rejects a zero handle and frees the native object at most once.
 */
package com.selvedex.core.phone.telephony;

import com.selvedex.core.rcv.PhoneNumberModel;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IDeviceInfo {
    public abstract String getDeviceName();

    public abstract EDeviceType getDeviceType();

    /**
     * Returns an IEmergencyAddressInfo from native code; isEmergencyAddressRequiredForPhoneLine is
     * a separate boolean query.
     */
    public abstract IEmergencyAddressInfo getEmergencyAddress();

    public abstract boolean isBYOCPhoneLine();

    public abstract boolean isEmergencyAddressRequiredForPhoneLine();

    /**
     * Returns a PhoneNumberModel, the only type this class imports from another project package.
     */
    public abstract PhoneNumberModel getPhoneNumber();

    public abstract String getSerialNumber();
    /**
     * A numeric id as a long, matching the deviceId parameter of
     * IDeviceDetailUiController.getDeviceDetailInfoById.
     */
    public abstract long getId();

    private static final class CppProxy extends IDeviceInfo {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle throws before the field is set.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet guards against a double free when finalize follows an explicit destroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getDeviceName() {
            return native_getDeviceName(this.nativeRef);
        }
        private native String native_getDeviceName(long _nativeRef);

        @Override
        public EDeviceType getDeviceType() {
            // The result is an EDeviceType, an enum whose only constant is HARDPHONE.
            return native_getDeviceType(this.nativeRef);
        }
        private native EDeviceType native_getDeviceType(long _nativeRef);

        @Override
        public IEmergencyAddressInfo getEmergencyAddress() {
            return native_getEmergencyAddress(this.nativeRef);
        }
        private native IEmergencyAddressInfo native_getEmergencyAddress(long _nativeRef);

        @Override
        public boolean isBYOCPhoneLine() {
            return native_isBYOCPhoneLine(this.nativeRef);
        }
        private native boolean native_isBYOCPhoneLine(long _nativeRef);

        @Override
        public boolean isEmergencyAddressRequiredForPhoneLine() {
            return native_isEmergencyAddressRequiredForPhoneLine(this.nativeRef);
        }
        private native boolean native_isEmergencyAddressRequiredForPhoneLine(long _nativeRef);

        @Override
        public PhoneNumberModel getPhoneNumber() {
            return native_getPhoneNumber(this.nativeRef);
        }
        private native PhoneNumberModel native_getPhoneNumber(long _nativeRef);

        @Override
        public String getSerialNumber() {
            return native_getSerialNumber(this.nativeRef);
        }
        private native String native_getSerialNumber(long _nativeRef);

        @Override
        public long getId() {
            // Returns the native long unchanged, with no narrowing.
            return native_getId(this.nativeRef);
        }
        private native long native_getId(long _nativeRef);
    }
}
