/*
 * Phone-settings controller whose state and rules all live in native code. It answers which
 * settings entries to show, and it reads and writes the calling mode, callback number mode, call
 * setting type, HUD, confirm-connection, incoming-call blocking and ring-on-monitored-call
 * settings. It also manages a list of pick-up numbers. create passes an
 * IPhoneSettingUiControllerDelegate to native code and returns the proxy, and some setters take a
 * callback object that crosses to native code with the new value. CppProxy forwards each method to
 * a native method using its stored handle, keeps no Java copy of any setting, and frees its native
 * object once.
 */
package com.selvedex.core;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IPhoneSettingsUiController {
    public abstract boolean shouldShowRegion();
    public abstract boolean shouldShowIncomingCallSetting();
    public abstract boolean shouldShowEmergencyAddressSetting();
    public abstract boolean shouldShowCallbackNumberModeEntry();
    public abstract void setHUDEnabled(boolean enabled);
    public abstract void setConfirmConnection(boolean enabled);
    public abstract void setCallingModeType(ECallingModeType eCallingModeType);
    public abstract ECallingModeType getCallingModeType();
    public abstract void setCallbackNumberMode(ECallbackNumberMode eCallbackNumberMode);
    public abstract void setCallSettingType(ECallSettingType eCallSettingType);
    public abstract void requestCallForwardingDataInAdvance();
    public abstract boolean isIncomingCallBlocked();
    public abstract boolean isHUDEnabled();
    public abstract boolean hasHUDPermission();
    public abstract String getPickUpNumber();
    public abstract String getMyPhoneNumber();
    public abstract String getDefaultCallerId();
    public abstract ECallSettingType getCallSettingType();
    public abstract void blockIncomingCall(boolean enabled, IBlockIncomingCallCallback blockIncomingCallCallback);

    /**
     * Static factory. The delegate goes to native code together with the request, and its methods
     * include onCallerIdChanged and onCallQueueListEntryChanged.
     */
    public static IPhoneSettingsUiController create(IPhoneSettingUiControllerDelegate phoneSettingUiControllerDelegate) {
        return CppProxy.create(phoneSettingUiControllerDelegate);
    }

    /**
     * getPickUpNumberList, isValidNumber, canAddPickUpNumber, addPickUpNumberToList and
     * deletePickUpNumber all act on the pick-up list, each as a separate native call. A
     * canAddPickUpNumber answer can be out of date by the time addPickUpNumberToList runs if the
     * list changes in between.
     */
    public abstract ArrayList<String> getPickUpNumberList();

    public abstract boolean isValidNumber(String number);

    public abstract boolean canAddPickUpNumber();

    /**
     * The outcome comes back as an EAddPickUpNumberErrorType value for the caller to check. Java
     * itself does not validate number or look for duplicates before forwarding it.
     */
    public abstract EAddPickUpNumberErrorType addPickUpNumberToList(String number);

    /**
     * Takes a list, so several numbers go to native code in one call. An empty list is forwarded
     * as it is.
     */
    public abstract void deletePickUpNumber(ArrayList<String> numbers);

    public abstract EToggleState getAcceptQueueCallToggleStatus();

    public abstract void setAcceptQueueCallToggleStatus(EToggleState status, IPhoneSettingCallback callback);
    public abstract void setPickUpNumber(String number);
    public abstract boolean allowRingOnMonitoredCall();
    public abstract void setAllowRingOnMonitoredCall(boolean allow, ISetAllowRingOnMonitoredCallCallback callback);
    public abstract ECallbackNumberMode getCallbackNumberMode();
    /**
     * Returns a boxed Boolean, unlike the other flag getters. Auto-unboxing a null result throws
     * NullPointerException, so callers should test for null first.
     */
    public abstract Boolean getConfirmConnection();
    public abstract void setDefaultIncomingCalls(boolean enable, IPhoneSettingCallback callback);

    private static final class CppProxy extends IPhoneSettingsUiController {
        /**
         * Native handle used by every forwarded call. It is fixed at construction and never zero.
         */
        private final long nativeRef;
        /**
         * Guards nativeDestroy so that it runs at most once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) returns the previous value. Only the first caller sees false and calls
         * nativeDestroy; later calls, including the one from finalize, do nothing.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Lets garbage collection release the native object when no explicit release happened. It
         * defers to the same once-only guard.
         */
        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IPhoneSettingsUiController create(IPhoneSettingUiControllerDelegate phoneSettingUiControllerDelegate);

        @Override
        public boolean allowRingOnMonitoredCall() {
            return native_allowRingOnMonitoredCall(this.nativeRef);
        }
        private native boolean native_allowRingOnMonitoredCall(long _nativeRef);

        /**
         * The flag and the callback cross together. allowRingOnMonitoredCall is the matching read.
         */
        @Override
        public void setAllowRingOnMonitoredCall(boolean allow, ISetAllowRingOnMonitoredCallCallback callback) {
            native_setAllowRingOnMonitoredCall(this.nativeRef, allow, callback);
        }
        private native void native_setAllowRingOnMonitoredCall(long _nativeRef, boolean allow, ISetAllowRingOnMonitoredCallCallback callback);

        @Override
        public ECallbackNumberMode getCallbackNumberMode() {
            return native_getCallbackNumberMode(this.nativeRef);
        }
        private native ECallbackNumberMode native_getCallbackNumberMode(long _nativeRef);

        @Override
        public Boolean getConfirmConnection() {
            return native_getConfirmConnection(this.nativeRef);
        }
        private native Boolean native_getConfirmConnection(long _nativeRef);

        /**
         * Uses the same IPhoneSettingCallback type as setAcceptQueueCallToggleStatus. That type
         * has onDefaultIncomingCallsSettingUpdate for this setting and
         * onAcceptQueueCallSettingUpdate for the other, so one implementation can serve both
         * calls.
         */
        @Override
        public void setDefaultIncomingCalls(boolean enable, IPhoneSettingCallback callback) {
            native_setDefaultIncomingCalls(this.nativeRef, enable, callback);
        }
        private native void native_setDefaultIncomingCalls(long _nativeRef, boolean enable, IPhoneSettingCallback callback);

        /**
         * isIncomingCallBlocked is the matching read. The delegate's
         * onBlockIncomingCallStatusChanged also carries a block flag together with the controller.
         */
        @Override
        public void blockIncomingCall(boolean enabled, IBlockIncomingCallCallback blockIncomingCallCallback) {
            native_blockIncomingCall(this.nativeRef, enabled, blockIncomingCallCallback);
        }
        private native void native_blockIncomingCall(long _nativeRef, boolean enabled, IBlockIncomingCallCallback blockIncomingCallCallback);

        /**
         * Reads the value that setCallSettingType writes. Java keeps no copy, so each read goes to
         * native code.
         */
        @Override
        public ECallSettingType getCallSettingType() {
            return native_getCallSettingType(this.nativeRef);
        }
        private native ECallSettingType native_getCallSettingType(long _nativeRef);

        /**
         * Reads the value that setCallingModeType writes, again straight from native code.
         */
        @Override
        public ECallingModeType getCallingModeType() {
            return native_getCallingModeType(this.nativeRef);
        }
        private native ECallingModeType native_getCallingModeType(long _nativeRef);

        @Override
        public String getDefaultCallerId() {
            return native_getDefaultCallerId(this.nativeRef);
        }
        private native String native_getDefaultCallerId(long _nativeRef);

        @Override
        public String getMyPhoneNumber() {
            return native_getMyPhoneNumber(this.nativeRef);
        }
        private native String native_getMyPhoneNumber(long _nativeRef);

        @Override
        public String getPickUpNumber() {
            return native_getPickUpNumber(this.nativeRef);
        }
        private native String native_getPickUpNumber(long _nativeRef);

        /**
         * hasHUDPermission and isHUDEnabled are separate queries. setHUDEnabled does not check the
         * permission in Java before forwarding.
         */
        @Override
        public boolean hasHUDPermission() {
            return native_hasHUDPermission(this.nativeRef);
        }
        private native boolean native_hasHUDPermission(long _nativeRef);

        @Override
        public boolean isHUDEnabled() {
            return native_isHUDEnabled(this.nativeRef);
        }
        private native boolean native_isHUDEnabled(long _nativeRef);

        @Override
        public boolean isIncomingCallBlocked() {
            return native_isIncomingCallBlocked(this.nativeRef);
        }
        private native boolean native_isIncomingCallBlocked(long _nativeRef);

        /**
         * Takes no arguments and returns nothing, so whatever it requests does not come back
         * through this call.
         */
        @Override
        public void requestCallForwardingDataInAdvance() {
            native_requestCallForwardingDataInAdvance(this.nativeRef);
        }
        private native void native_requestCallForwardingDataInAdvance(long _nativeRef);

        @Override
        public void setCallSettingType(ECallSettingType eCallSettingType) {
            native_setCallSettingType(this.nativeRef, eCallSettingType);
        }
        private native void native_setCallSettingType(long _nativeRef, ECallSettingType eCallSettingType);

        /**
         * shouldShowCallbackNumberModeEntry and getCallbackNumberMode are separate native calls.
         * This setter does not consult either of them in Java.
         */
        @Override
        public void setCallbackNumberMode(ECallbackNumberMode eCallbackNumberMode) {
            native_setCallbackNumberMode(this.nativeRef, eCallbackNumberMode);
        }
        private native void native_setCallbackNumberMode(long _nativeRef, ECallbackNumberMode eCallbackNumberMode);

        @Override
        public void setCallingModeType(ECallingModeType eCallingModeType) {
            native_setCallingModeType(this.nativeRef, eCallingModeType);
        }
        private native void native_setCallingModeType(long _nativeRef, ECallingModeType eCallingModeType);

        @Override
        public void setConfirmConnection(boolean enabled) {
            native_setConfirmConnection(this.nativeRef, enabled);
        }
        private native void native_setConfirmConnection(long _nativeRef, boolean enabled);

        @Override
        public void setHUDEnabled(boolean enabled) {
            native_setHUDEnabled(this.nativeRef, enabled);
        }
        private native void native_setHUDEnabled(long _nativeRef, boolean enabled);

        /**
         * The shouldShow checks each cross to native code on every call. Building a screen takes
         * one crossing per entry.
         */
        @Override
        public boolean shouldShowCallbackNumberModeEntry() {
            return native_shouldShowCallbackNumberModeEntry(this.nativeRef);
        }
        private native boolean native_shouldShowCallbackNumberModeEntry(long _nativeRef);

        @Override
        public boolean shouldShowEmergencyAddressSetting() {
            return native_shouldShowEmergencyAddressSetting(this.nativeRef);
        }
        private native boolean native_shouldShowEmergencyAddressSetting(long _nativeRef);

        @Override
        public boolean shouldShowIncomingCallSetting() {
            return native_shouldShowIncomingCallSetting(this.nativeRef);
        }
        private native boolean native_shouldShowIncomingCallSetting(long _nativeRef);

        @Override
        public boolean shouldShowRegion() {
            return native_shouldShowRegion(this.nativeRef);
        }
        private native boolean native_shouldShowRegion(long _nativeRef);

        @Override
        public ArrayList<String> getPickUpNumberList() {
            return native_getPickUpNumberList(this.nativeRef);
        }
        private native ArrayList<String> native_getPickUpNumberList(long _nativeRef);

        /**
         * Lets a caller check a number before addPickUpNumberToList. The add call does not require
         * this check in Java.
         */
        @Override
        public boolean isValidNumber(String number) {
            return native_isValidNumber(this.nativeRef, number);
        }
        private native boolean native_isValidNumber(long _nativeRef, String number);

        @Override
        public boolean canAddPickUpNumber() {
            return native_canAddPickUpNumber(this.nativeRef);
        }
        private native boolean native_canAddPickUpNumber(long _nativeRef);

        @Override
        public EAddPickUpNumberErrorType addPickUpNumberToList(String number) {
            return native_addPickUpNumberToList(this.nativeRef, number);
        }
        private native EAddPickUpNumberErrorType native_addPickUpNumberToList(long _nativeRef, String number);

        @Override
        public void deletePickUpNumber(ArrayList<String> numbers) {
            native_deletePickUpNumber(this.nativeRef, numbers);
        }
        private native void native_deletePickUpNumber(long _nativeRef, ArrayList<String> numbers);

        /**
         * The toggle is an EToggleState here and in the delegate's onAcceptQueueCallStatusChanged.
         * IPhoneSettingCallback, however, reports the accept-queue update as a boolean.
         */
        @Override
        public EToggleState getAcceptQueueCallToggleStatus() {
            return native_getAcceptQueueCallToggleStatus(this.nativeRef);
        }
        private native EToggleState native_getAcceptQueueCallToggleStatus(long _nativeRef);

        @Override
        public void setAcceptQueueCallToggleStatus(EToggleState status, IPhoneSettingCallback callback) {
            native_setAcceptQueueCallToggleStatus(this.nativeRef, status, callback);
        }
        private native void native_setAcceptQueueCallToggleStatus(long _nativeRef, EToggleState status, IPhoneSettingCallback callback);

        /**
         * Writes the single pick-up number that getPickUpNumber reads. The list methods are
         * separate native calls.
         */
        @Override
        public void setPickUpNumber(String number) {
            native_setPickUpNumber(this.nativeRef, number);
        }
        private native void native_setPickUpNumber(long _nativeRef, String number);
    }
}
