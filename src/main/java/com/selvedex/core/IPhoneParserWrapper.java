/*
 * Phone-number helper declared as an abstract class. Its nested CppProxy hands each input string,
 * together with the stored native handle, to a private native method and returns the native answer
 * unchanged. The operations are string conversions, boolean checks, and one int-valued check,
 * canSendFaxNumber. Nothing in this Java layer caches, validates or normalizes inputs, so behavior
 * on null, empty or malformed numbers is decided entirely by native code.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneParserWrapper {
    public abstract String getE164(String input, boolean item1);

    public abstract String getE164WithCountryCode(String input, String countryCode);

    public abstract String getE164TAS(String input);

    public abstract boolean isSpecialNumber(String input);

    public abstract String getCanonical(String phoneNumber);

    public abstract String getLocalCanonical(String input);

    public abstract boolean isN11SpecialNumber(String input);

    public abstract String getStationCountryCode();

    public abstract boolean isInternationalPhoneNumber(String phoneNumber);

    public abstract String getDialableNumber(String input);

    public abstract boolean canSMSNumber(String phoneNumber);

    public abstract String getDtmfPostfix(String phoneNumber);

    public abstract int canSendFaxNumber(String phoneNumber);

    public abstract boolean isAreaCodeValid(String areaCode);

    /**
     * Each override below is a one-line pass-through, so changing behavior means changing the
     * native side. The Java native declaration must stay in step with the native implementation,
     * because JNI binds it by method name and parameter list.
     */
    private static final class CppProxy extends IPhoneParserWrapper
    {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef)
        {
            // A zero handle throws before any field is set, so no proxy exists without a native
            // object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);
        public void _djinni_private_destroy()
        {
            // Release happens at most once per proxy; later calls find the flag already set.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        protected void finalize() throws java.lang.Throwable
        {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public String getE164(String input, boolean item1)
        {
            // Both the input and the item1 flag go to native code as they are, with no default
            // applied here for either.
            return native_getE164(this.nativeRef, input, item1);
        }
        private native String native_getE164(long _nativeRef, String input, boolean item1);

        @Override
        public String getE164WithCountryCode(String input, String countryCode)
        {
            // The country code is passed as a separate argument here, whereas
            // getStationCountryCode reads a code from native state.
            return native_getE164WithCountryCode(this.nativeRef, input, countryCode);
        }
        private native String native_getE164WithCountryCode(long _nativeRef, String input, String countryCode);

        @Override
        public String getE164TAS(String input)
        {
            return native_getE164TAS(this.nativeRef, input);
        }
        private native String native_getE164TAS(long _nativeRef, String input);

        @Override
        public boolean isSpecialNumber(String input)
        {
            return native_isSpecialNumber(this.nativeRef, input);
        }
        private native boolean native_isSpecialNumber(long _nativeRef, String input);

        @Override
        public String getCanonical(String phoneNumber)
        {
            return native_getCanonical(this.nativeRef, phoneNumber);
        }
        private native String native_getCanonical(long _nativeRef, String phoneNumber);

        @Override
        public String getLocalCanonical(String input)
        {
            return native_getLocalCanonical(this.nativeRef, input);
        }
        private native String native_getLocalCanonical(long _nativeRef, String input);

        @Override
        public boolean isN11SpecialNumber(String input)
        {
            return native_isN11SpecialNumber(this.nativeRef, input);
        }
        private native boolean native_isN11SpecialNumber(long _nativeRef, String input);

        @Override
        public String getStationCountryCode()
        {
            // Takes no parameters, so the answer depends only on what the native object holds at
            // call time.
            return native_getStationCountryCode(this.nativeRef);
        }
        private native String native_getStationCountryCode(long _nativeRef);

        @Override
        public boolean isInternationalPhoneNumber(String phoneNumber)
        {
            return native_isInternationalPhoneNumber(this.nativeRef, phoneNumber);
        }
        private native boolean native_isInternationalPhoneNumber(long _nativeRef, String phoneNumber);

        @Override
        public String getDialableNumber(String input)
        {
            return native_getDialableNumber(this.nativeRef, input);
        }
        private native String native_getDialableNumber(long _nativeRef, String input);

        @Override
        public boolean canSMSNumber(String phoneNumber)
        {
            return native_canSMSNumber(this.nativeRef, phoneNumber);
        }
        private native boolean native_canSMSNumber(long _nativeRef, String phoneNumber);

        @Override
        public String getDtmfPostfix(String phoneNumber)
        {
            return native_getDtmfPostfix(this.nativeRef, phoneNumber);
        }
        private native String native_getDtmfPostfix(long _nativeRef, String phoneNumber);

        @Override
        public int canSendFaxNumber(String phoneNumber)
        {
            // Unlike canSMSNumber, this check returns an int rather than a boolean. The possible
            // values and what they mean are decided natively, not in this class.
            return native_canSendFaxNumber(this.nativeRef, phoneNumber);
        }
        private native int native_canSendFaxNumber(long _nativeRef, String phoneNumber);

        @Override
        public boolean isAreaCodeValid(String areaCode)
        {
            // Only the area code is passed, not a full number.
            return native_isAreaCodeValid(this.nativeRef, areaCode);
        }
        private native boolean native_isAreaCodeValid(long _nativeRef, String areaCode);
    }
}
