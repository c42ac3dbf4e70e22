/*
 * Reads and changes meeting settings for a settings screen through one native object. create()
 * takes an IZoomMeetingSettingsDelegate and passes it to a native static factory. The private
 * proxy holds the resulting handle and forwards every getter and setter with it. Getters return
 * values and setting structs straight from native code. Setters return void, and only setPMI and
 * setScheduleForOthers take a callback for their outcome. The struct types returned by the
 * individual getters are the same types that ZoomMeetingAllSettingsStruct holds, and
 * getZoomMeetingAllSettings and setZoomMeetingAllSettings move that struct as a whole.
 */
package com.selvedex.core.video;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IZoomSettingsUiController {
    public abstract String getPmiMeetingJoinUri();

    /**
     * Any EZoomMeetingSettingType value is passed through. Native code picks which boolean setting
     * to return, with its value and locked flag together.
     */
    public abstract ZoomMeetingBoolSettingStruct getCommonBoolSettingByType(EZoomMeetingSettingType usePmiForInstantMeetings);

    /**
     * Takes the id as Object, so any value compiles here; native code does the formatting.
     */
    public abstract String getFormattedMeetingID(Object pmi);

    public abstract ZoomMeetingAllSettingsStruct getZoomMeetingAllSettings();

    /**
     * Load and save return nothing and take no callback, so the caller learns nothing about their
     * result from the call itself.
     */
    public abstract void loadZoomMeetingAllSettings();

    /**
     * Forwards to native code but is separate from the proxy's handle release; calling it does not
     * set the destroyed flag.
     */
    public abstract void onDestroy();

    public abstract void saveZoomMeetingAllSettings();

    /**
     * Several setters take Object: setAudioOptions, setAutoRecording, setCommonBoolSettingByType,
     * setIxvaLorCountry, setMeetingPassword and setScheduleForOthers. The compiler does not check
     * what is passed, and the Java side hands the reference on without checks.
     */
    public abstract void setAudioOptions(Object data);

    public abstract void setAutoConnectAudio(boolean autoConnect);

    public abstract void setAutoRecording(Object data);

    public abstract void setCommonBoolSettingByType(Object type, Object data);

    public abstract void setIxvaLorCountry(Object data);

    public abstract void setMeetingPassword(Object data);

    /**
     * Submits a new value as a string; the outcome arrives on ISetZoomPMICallback.onPMISet as an
     * ESetPmiError and a long.
     */
    public abstract void setPMI(String meetingId, ISetZoomPMICallback setZoomPMICallback);

    /**
     * The result comes back as a single boolean on
     * ISetOtherPMISettingCallback.onSetOtherPMISetting.
     */
    public abstract void setScheduleForOthers(Object data, ISetOtherPMISettingCallback setOtherPMISettingCallback);

    /**
     * Sends all twelve settings in one struct; it is the counterpart of getZoomMeetingAllSettings.
     */
    public abstract void setZoomMeetingAllSettings(ZoomMeetingAllSettingsStruct struct);

    public abstract void setZoomMeetingSettingPageType(EZoomMeetingSettingPageType pageType);

    /**
     * Each getter from here down crosses into native code on every call; the proxy keeps no
     * Java-side copy of any value.
     */
    public abstract ZoomMeetingSettingAudioOptionStruct getAudioOptions();

    public abstract ZoomMeetingSettingAutoRecordingStruct getAutoRecording();

    public abstract boolean getEnableClosedCaption();

    public abstract String getFormattedPMI();

    public abstract String getHostKey();

    public abstract boolean isAutoConnectAudio();

    public abstract boolean isPMIEditable();

    public abstract ZoomMeetingVectorSettingStruct getIxvaLorCountry();

    public abstract ZoomMeetingSettingPasswordStruct getMeetingPassword();

    public abstract String getPersonalLink();

    public abstract long getPmi();

    public abstract ZoomMeetingStringSettingStruct getScheduleForOthers();

    public abstract void setEnableClosedCaption(boolean enableClosedCaption);

    /**
     * Factory on the abstract type. The delegate is passed to native code with the creation
     * request, before any handle exists in Java.
     */
    public static IZoomSettingsUiController create(IZoomMeetingSettingsDelegate delegate) {
        return CppProxy.create(delegate);
    }

    private static final class CppProxy extends IZoomSettingsUiController {
        /**
         * Handle passed first to every native method; it stays fixed for the proxy's lifetime.
         */
        private final long nativeRef;
        /**
         * Set by the first release and checked by every later one.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Zero is refused with a RuntimeException, so every proxy starts with a nonzero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * The atomic getAndSet makes release idempotent: with concurrent callers or a later
         * finalize, nativeDestroy runs for the first caller only.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * If no explicit destroy happened, garbage collection triggers the release here. Otherwise
         * the flag turns it into a no-op before the superclass finalizer runs.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public ZoomMeetingBoolSettingStruct getCommonBoolSettingByType(EZoomMeetingSettingType usePmiForInstantMeetings) {
            return native_getCommonBoolSettingByType(this.nativeRef, usePmiForInstantMeetings);
        }
        private native ZoomMeetingBoolSettingStruct native_getCommonBoolSettingByType(long _nativeRef, EZoomMeetingSettingType usePmiForInstantMeetings);

        @Override
        public String getFormattedMeetingID(Object pmi) {
            // The Object argument reaches native code unchanged; null is not checked here.
            return native_getFormattedMeetingID(this.nativeRef, pmi);
        }
        private native String native_getFormattedMeetingID(long _nativeRef, Object pmi);

        @Override
        public ZoomMeetingAllSettingsStruct getZoomMeetingAllSettings() {
            return native_getZoomMeetingAllSettings(this.nativeRef);
        }
        private native ZoomMeetingAllSettingsStruct native_getZoomMeetingAllSettings(long _nativeRef);

        @Override
        public void loadZoomMeetingAllSettings() {
            native_loadZoomMeetingAllSettings(this.nativeRef);
        }
        private native void native_loadZoomMeetingAllSettings(long _nativeRef);

        @Override
        public void onDestroy() {
            // Forwards to native_onDestroy only. The handle stays held and is still released later
            // by _djinni_private_destroy or finalize.
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void saveZoomMeetingAllSettings() {
            native_saveZoomMeetingAllSettings(this.nativeRef);
        }
        private native void native_saveZoomMeetingAllSettings(long _nativeRef);

        @Override
        public void setAudioOptions(Object data) {
            native_setAudioOptions(this.nativeRef, data);
        }
        private native void native_setAudioOptions(long _nativeRef, Object data);

        @Override
        public void setAutoConnectAudio(boolean autoConnect) {
            native_setAutoConnectAudio(this.nativeRef, autoConnect);
        }
        private native void native_setAutoConnectAudio(long _nativeRef, boolean autoConnect);

        @Override
        public void setAutoRecording(Object data) {
            native_setAutoRecording(this.nativeRef, data);
        }
        private native void native_setAutoRecording(long _nativeRef, Object data);

        @Override
        public void setCommonBoolSettingByType(Object type, Object data) {
            // Both type and data are Object. Unlike the getter, which requires an
            // EZoomMeetingSettingType, the compiler does not constrain the type here.
            native_setCommonBoolSettingByType(this.nativeRef, type, data);
        }
        private native void native_setCommonBoolSettingByType(long _nativeRef, Object type, Object data);

        @Override
        public void setIxvaLorCountry(Object data) {
            native_setIxvaLorCountry(this.nativeRef, data);
        }
        private native void native_setIxvaLorCountry(long _nativeRef, Object data);

        @Override
        public void setMeetingPassword(Object data) {
            native_setMeetingPassword(this.nativeRef, data);
        }
        private native void native_setMeetingPassword(long _nativeRef, Object data);

        @Override
        public void setPMI(String meetingId, ISetZoomPMICallback setZoomPMICallback) {
            // The callback goes to native code together with the handle and the string.
            native_setPMI(this.nativeRef, meetingId, setZoomPMICallback);
        }
        private native void native_setPMI(long _nativeRef, String meetingId, ISetZoomPMICallback setZoomPMICallback);

        @Override
        public void setScheduleForOthers(Object data, ISetOtherPMISettingCallback setOtherPMISettingCallback) {
            native_setScheduleForOthers(this.nativeRef, data, setOtherPMISettingCallback);
        }
        private native void native_setScheduleForOthers(long _nativeRef, Object data, ISetOtherPMISettingCallback setOtherPMISettingCallback);

        @Override
        public void setZoomMeetingAllSettings(ZoomMeetingAllSettingsStruct struct) {
            native_setZoomMeetingAllSettings(this.nativeRef, struct);
        }
        private native void native_setZoomMeetingAllSettings(long _nativeRef, ZoomMeetingAllSettingsStruct struct);

        @Override
        public void setZoomMeetingSettingPageType(EZoomMeetingSettingPageType pageType) {
            native_setZoomMeetingSettingPageType(this.nativeRef, pageType);
        }
        private native void native_setZoomMeetingSettingPageType(long _nativeRef, EZoomMeetingSettingPageType pageType);

        @Override
        public ZoomMeetingSettingAudioOptionStruct getAudioOptions() {
            return native_getAudioOptions(this.nativeRef);
        }
        private native ZoomMeetingSettingAudioOptionStruct native_getAudioOptions(long _nativeRef);

        @Override
        public ZoomMeetingSettingAutoRecordingStruct getAutoRecording() {
            return native_getAutoRecording(this.nativeRef);
        }
        private native ZoomMeetingSettingAutoRecordingStruct native_getAutoRecording(long _nativeRef);

        @Override
        public boolean getEnableClosedCaption() {
            return native_getEnableClosedCaption(this.nativeRef);
        }
        private native boolean native_getEnableClosedCaption(long _nativeRef);

        @Override
        public String getFormattedPMI() {
            return native_getFormattedPMI(this.nativeRef);
        }
        private native String native_getFormattedPMI(long _nativeRef);

        @Override
        public String getHostKey() {
            return native_getHostKey(this.nativeRef);
        }
        private native String native_getHostKey(long _nativeRef);

        @Override
        public boolean isAutoConnectAudio() {
            return native_isAutoConnectAudio(this.nativeRef);
        }
        private native boolean native_isAutoConnectAudio(long _nativeRef);

        @Override
        public boolean isPMIEditable() {
            return native_isPMIEditable(this.nativeRef);
        }
        private native boolean native_isPMIEditable(long _nativeRef);

        @Override
        public ZoomMeetingVectorSettingStruct getIxvaLorCountry() {
            return native_getIxvaLorCountry(this.nativeRef);
        }
        private native ZoomMeetingVectorSettingStruct native_getIxvaLorCountry(long _nativeRef);

        @Override
        public ZoomMeetingSettingPasswordStruct getMeetingPassword() {
            return native_getMeetingPassword(this.nativeRef);
        }
        private native ZoomMeetingSettingPasswordStruct native_getMeetingPassword(long _nativeRef);

        @Override
        public String getPersonalLink() {
            return native_getPersonalLink(this.nativeRef);
        }
        private native String native_getPersonalLink(long _nativeRef);

        @Override
        public long getPmi() {
            // Returned as a primitive long, so there is no null case; native code always supplies
            // a number.
            return native_getPmi(this.nativeRef);
        }
        private native long native_getPmi(long _nativeRef);

        @Override
        public ZoomMeetingStringSettingStruct getScheduleForOthers() {
            return native_getScheduleForOthers(this.nativeRef);
        }
        private native ZoomMeetingStringSettingStruct native_getScheduleForOthers(long _nativeRef);

        @Override
        public void setEnableClosedCaption(boolean enableClosedCaption) {
            native_setEnableClosedCaption(this.nativeRef, enableClosedCaption);
        }
        private native void native_setEnableClosedCaption(long _nativeRef, boolean enableClosedCaption);

        /**
         * Native factory backing the outer create(delegate).
         */
        public static native IZoomSettingsUiController create(IZoomMeetingSettingsDelegate delegate);

        @Override
        public String getPmiMeetingJoinUri() {
            // Reached through the same handle as every other call; the string is native code's
            // result, returned unchanged.
            return native_getPmiMeetingJoinUri(this.nativeRef);
        }
        private native String native_getPmiMeetingJoinUri(long _nativeRef);
    }
}
