/*
 * Controller for choosing a country and handling phone numbers, backed by a native object.
 * getIxvaLorCountries yields IIxvaLorCountry proxies, setSelectedCountry takes an ISO code of the
 * kind IIxvaLorCountry.isoCode returns, and getSelectedCountry hands back a country object.
 * formatPhoneNumber and getIxvaLorStringForNumberWithCallingCode each take a raw number plus a
 * calling code and return a string computed natively. The private CppProxy forwards every call
 * with its handle and frees that handle at most once.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IIxvaLorUiController {
    public abstract void setSelectedCountry(String isoCode);

    public abstract java.util.ArrayList<IIxvaLorCountry> getIxvaLorCountries();

    public abstract IIxvaLorCountry getSelectedCountry();

    /**
     * callingCode is a plain string, the same type IIxvaLorCountry.callingCode returns, so a
     * selected country's code can be passed straight in.
     */
    public abstract String formatPhoneNumber(String number, String callingCode);

    /**
     * Returned as a primitive long, so there is no null case for a missing participant.
     */
    public abstract long getParticipantId();

    public abstract String getPhonePassword();

    public abstract String getIxvaLorStringForNumberWithCallingCode(String number, String callingCode);

    private static final class CppProxy extends IIxvaLorUiController {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // Rejecting a zero handle up front means a proxy never forwards a zero nativeRef to
            // native code.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // The atomic getAndSet makes nativeDestroy run at most once, even if explicit
            // destruction and finalization race.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Covers proxies that were never destroyed explicitly; the shared guard makes this a
            // no-op for those that were.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void setSelectedCountry(String isoCode) {
            native_setSelectedCountry(this.nativeRef, isoCode);
        }
        private native void native_setSelectedCountry(long _nativeRef, String isoCode);

        @Override
        public java.util.ArrayList<IIxvaLorCountry> getIxvaLorCountries() {
            return native_getIxvaLorCountries(this.nativeRef);
        }
        private native java.util.ArrayList<IIxvaLorCountry> native_getIxvaLorCountries(long _nativeRef);

        @Override
        public IIxvaLorCountry getSelectedCountry() {
            return native_getSelectedCountry(this.nativeRef);
        }
        private native IIxvaLorCountry native_getSelectedCountry(long _nativeRef);

        @Override
        public String formatPhoneNumber(String number, String callingCode) {
            return native_formatPhoneNumber(this.nativeRef, number, callingCode);
        }
        private native String native_formatPhoneNumber(long _nativeRef, String number, String callingCode);

        @Override
        public long getParticipantId() {
            return native_getParticipantId(this.nativeRef);
        }
        private native long native_getParticipantId(long _nativeRef);

        @Override
        public String getPhonePassword() {
            return native_getPhonePassword(this.nativeRef);
        }
        private native String native_getPhonePassword(long _nativeRef);

        @Override
        public String getIxvaLorStringForNumberWithCallingCode(String number, String callingCode) {
            return native_getIxvaLorStringForNumberWithCallingCode(this.nativeRef, number, callingCode);
        }
        private native String native_getIxvaLorStringForNumberWithCallingCode(long _nativeRef, String number, String callingCode);
    }
}
