/*
 * Presents one emergency address to Java as a set of fields backed by native code. Street, street
 * option, city, state, postal code, country, customer and location fields each have a getter and a
 * setter. Label-name, ghost-word, address text, status and location ID getters have no setters.
 * Nothing is cached in Java, so each read in the nested proxy returns whatever the native object
 * holds at that moment.
 */
package com.selvedex.core.phone.telephony;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IEmergencyAddressInfo {
    public abstract EAddressMode getAddressModel();

    /**
     * getAddressText has no matching setter, so Java can read this text but cannot write it
     * directly.
     */
    public abstract String getAddressText();

    public abstract String getCityGhostWord();

    public abstract String getCityLabelName();

    public abstract String getCityName();

    public abstract String getCountryName();

    public abstract String getCustomerName();

    public abstract String getCustomerNameGhostWord();

    public abstract String getLocationName();

    public abstract String getPostalCode();

    public abstract String getPostalCodeGhostWord();

    public abstract String getPostalCodeLabelName();

    public abstract String getStateGhostWord();

    public abstract String getStateLabelName();

    public abstract String getStateOrProvinceName();

    public abstract String getStreetAddress();

    public abstract String getStreetAddressOption();

    public abstract String getStreetGhostWord();

    public abstract String getStreetLabelName();

    public abstract String getStreetOptionGhostWord();

    public abstract String getStreetOptionLabelName();

    /**
     * Setters pass the new value straight to native code and return nothing, so the Java side gets
     * no sign of whether the value was accepted.
     */
    public abstract void setCityName(String value);

    public abstract void setCountryName(String value);

    public abstract void setCustomerName(String value);

    public abstract void setLocationName(String value);

    public abstract void setPostalCode(String value);

    public abstract void setStateOrProvinceName(String value);

    public abstract void setStreetAddress(String value);

    public abstract void setStreetAddressOption(String value);

    /**
     * Address status comes back as a plain Object, so callers must know its native-side type to
     * use it.
     */
    public abstract Object getAddressStatus();

    public abstract boolean isOutOfCountry();

    /**
     * The location ID is read-only here and comes back as a String. The response-location
     * controller also takes location IDs as Strings, while both controllers' create methods take
     * the active location ID as a long.
     */
    public abstract String getLocationId();

    private static final class CppProxy extends IEmergencyAddressInfo {
        /**
         * Handle to the native address object. It is final, so a proxy stays bound to one native
         * object for its whole life.
         */
        private final long nativeRef;
        /**
         * Guards the one-time release: it starts false and becomes true on the first destroy call.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so any proxy that exists has a
            // non-zero handle.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // getAndSet sets the flag and returns its old value in one atomic step. Of several
            // destroy calls, whether from code or the finalizer and on any threads, only the first
            // calls nativeDestroy.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Releasing the native object before super.finalize means a proxy that is garbage
            // collected without an explicit destroy still frees its handle. The flag prevents a
            // second release if destroy already ran.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public EAddressMode getAddressModel() {
            // The call is forwarded with the handle, and the native side chooses the EAddressMode
            // value.
            return native_getAddressModel(this.nativeRef);
        }
        private native EAddressMode native_getAddressModel(long _nativeRef);

        @Override
        public String getAddressText() {
            return native_getAddressText(this.nativeRef);
        }
        private native String native_getAddressText(long _nativeRef);

        @Override
        public String getCityGhostWord() {
            // Ghost-word getters, like this one for the city field, return Strings from native
            // code and have no setter.
            return native_getCityGhostWord(this.nativeRef);
        }
        private native String native_getCityGhostWord(long _nativeRef);

        @Override
        public String getCityLabelName() {
            // Label-name getters like this one are also read-only and are fetched fresh on every
            // call.
            return native_getCityLabelName(this.nativeRef);
        }
        private native String native_getCityLabelName(long _nativeRef);

        @Override
        public String getCityName() {
            return native_getCityName(this.nativeRef);
        }
        private native String native_getCityName(long _nativeRef);

        @Override
        public String getCountryName() {
            return native_getCountryName(this.nativeRef);
        }
        private native String native_getCountryName(long _nativeRef);

        @Override
        public String getCustomerName() {
            return native_getCustomerName(this.nativeRef);
        }
        private native String native_getCustomerName(long _nativeRef);

        @Override
        public String getCustomerNameGhostWord() {
            return native_getCustomerNameGhostWord(this.nativeRef);
        }
        private native String native_getCustomerNameGhostWord(long _nativeRef);

        @Override
        public String getLocationName() {
            return native_getLocationName(this.nativeRef);
        }
        private native String native_getLocationName(long _nativeRef);

        @Override
        public String getPostalCode() {
            return native_getPostalCode(this.nativeRef);
        }
        private native String native_getPostalCode(long _nativeRef);

        @Override
        public String getPostalCodeGhostWord() {
            return native_getPostalCodeGhostWord(this.nativeRef);
        }
        private native String native_getPostalCodeGhostWord(long _nativeRef);

        @Override
        public String getPostalCodeLabelName() {
            return native_getPostalCodeLabelName(this.nativeRef);
        }
        private native String native_getPostalCodeLabelName(long _nativeRef);

        @Override
        public String getStateGhostWord() {
            return native_getStateGhostWord(this.nativeRef);
        }
        private native String native_getStateGhostWord(long _nativeRef);

        @Override
        public String getStateLabelName() {
            return native_getStateLabelName(this.nativeRef);
        }
        private native String native_getStateLabelName(long _nativeRef);

        @Override
        public String getStateOrProvinceName() {
            // The state getter and its setter use the name StateOrProvinceName, while its label
            // and ghost-word getters use State.
            return native_getStateOrProvinceName(this.nativeRef);
        }
        private native String native_getStateOrProvinceName(long _nativeRef);

        @Override
        public String getStreetAddress() {
            return native_getStreetAddress(this.nativeRef);
        }
        private native String native_getStreetAddress(long _nativeRef);

        @Override
        public String getStreetAddressOption() {
            // The street address option has its own value, label and ghost word, separate from the
            // main street address.
            return native_getStreetAddressOption(this.nativeRef);
        }
        private native String native_getStreetAddressOption(long _nativeRef);

        @Override
        public String getStreetGhostWord() {
            return native_getStreetGhostWord(this.nativeRef);
        }
        private native String native_getStreetGhostWord(long _nativeRef);

        @Override
        public String getStreetLabelName() {
            return native_getStreetLabelName(this.nativeRef);
        }
        private native String native_getStreetLabelName(long _nativeRef);

        @Override
        public String getStreetOptionGhostWord() {
            return native_getStreetOptionGhostWord(this.nativeRef);
        }
        private native String native_getStreetOptionGhostWord(long _nativeRef);

        @Override
        public String getStreetOptionLabelName() {
            return native_getStreetOptionLabelName(this.nativeRef);
        }
        private native String native_getStreetOptionLabelName(long _nativeRef);

        @Override
        public void setCityName(String value) {
            // Like every setter here, this forwards the value without any Java-side check, and a
            // null is passed on as well.
            native_setCityName(this.nativeRef, value);
        }
        private native void native_setCityName(long _nativeRef, String value);

        @Override
        public void setCountryName(String value) {
            native_setCountryName(this.nativeRef, value);
        }
        private native void native_setCountryName(long _nativeRef, String value);

        @Override
        public void setCustomerName(String value) {
            native_setCustomerName(this.nativeRef, value);
        }
        private native void native_setCustomerName(long _nativeRef, String value);

        @Override
        public void setLocationName(String value) {
            native_setLocationName(this.nativeRef, value);
        }
        private native void native_setLocationName(long _nativeRef, String value);

        @Override
        public void setPostalCode(String value) {
            native_setPostalCode(this.nativeRef, value);
        }
        private native void native_setPostalCode(long _nativeRef, String value);

        @Override
        public void setStateOrProvinceName(String value) {
            native_setStateOrProvinceName(this.nativeRef, value);
        }
        private native void native_setStateOrProvinceName(long _nativeRef, String value);

        @Override
        public void setStreetAddress(String value) {
            native_setStreetAddress(this.nativeRef, value);
        }
        private native void native_setStreetAddress(long _nativeRef, String value);

        @Override
        public void setStreetAddressOption(String value) {
            native_setStreetAddressOption(this.nativeRef, value);
        }
        private native void native_setStreetAddressOption(long _nativeRef, String value);

        @Override
        public Object getAddressStatus() {
            return native_getAddressStatus(this.nativeRef);
        }
        private native Object native_getAddressStatus(long _nativeRef);

        @Override
        public boolean isOutOfCountry() {
            // Java only passes on the boolean that native code gives for the out-of-country flag.
            return native_isOutOfCountry(this.nativeRef);
        }
        private native boolean native_isOutOfCountry(long _nativeRef);

        @Override
        public String getLocationId() {
            return native_getLocationId(this.nativeRef);
        }
        private native String native_getLocationId(long _nativeRef);
    }
}
