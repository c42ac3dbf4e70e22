/*
 * Lets a UI read and change meeting settings that live behind a native handle. Six settings come
 * as getter and setter pairs: five booleans and one EMeetingPipState. Three boolean checks have no
 * setter, and loadSettings, loadPriviledgesSettings and setDelegate complete the surface. The
 * private CppProxy is the only implementation and keeps no copy of any value, so every getter asks
 * native code afresh and every setter writes straight through. Besides the handle it holds only a
 * destroyed flag, which makes releasing the handle a one-time step.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Callers program against this abstract type; it stores nothing, so all behaviour comes from the
 * subclass.
 */
public abstract class IRcvSettingsUiController {
    public abstract boolean getAutoConnectAudio();

    public abstract boolean getMuteAudio();

    public abstract boolean getMuteVideo();

    public abstract EMeetingPipState getPipState();

    public abstract boolean getUseE2eeForInstant();

    public abstract boolean getUsePmiForInstant();

    public abstract boolean isE2eeEnabled();

    public abstract boolean isE2eeLocked();

    /**
     * Unlike the six get/set pairs, isE2eeEnabled, isE2eeLocked and this method have no setter, so
     * Java cannot change the values they report.
     */
    public abstract boolean isShowE2eeForInstantSetting();

    /**
     * Neither load method returns a value or takes a callback, so in Java their effect shows only
     * through later getter calls.
     */
    public abstract void loadPriviledgesSettings();

    public abstract void loadSettings();

    public abstract void setAutoConnectAudio(boolean value);

    public abstract void setDelegate(IRcvSettingsDelegate delegate);

    public abstract void setMuteAudio(boolean value);

    public abstract void setMuteVideo(boolean value);

    public abstract void setPipState(EMeetingPipState pipState);

    public abstract void setUseE2eeForInstant(boolean value);

    public abstract void setUsePmiForInstant(boolean value);

    private static final class CppProxy extends IRcvSettingsUiController {
        /**
         * Starts false and is set to true once; it guards nativeDestroy so the native object is
         * released at most once, whichever of _djinni_private_destroy and finalize runs first.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Native address, non-zero by construction and final, so one proxy always talks to the
         * same native object; it is the first argument of every native call below.
         */
        private final long nativeRef;

        private native void nativeDestroy(long nativeRef);

        private native boolean native_getAutoConnectAudio(long nativeRef);

        private native boolean native_getMuteAudio(long nativeRef);

        private native boolean native_getMuteVideo(long nativeRef);

        private native EMeetingPipState native_getPipState(long nativeRef);

        private native boolean native_getUseE2eeForInstant(long nativeRef);

        private native boolean native_getUsePmiForInstant(long nativeRef);

        private native boolean native_isE2eeEnabled(long nativeRef);

        private native boolean native_isE2eeLocked(long nativeRef);

        private native boolean native_isShowE2eeForInstantSetting(long nativeRef);

        private native void native_loadPriviledgesSettings(long nativeRef);

        private native void native_loadSettings(long nativeRef);

        private native void native_setAutoConnectAudio(long nativeRef, boolean value);

        private native void native_setDelegate(long nativeRef, IRcvSettingsDelegate delegate);

        private native void native_setMuteAudio(long nativeRef, boolean value);

        private native void native_setMuteVideo(long nativeRef, boolean value);

        private native void native_setPipState(long nativeRef, EMeetingPipState pipState);

        private native void native_setUseE2eeForInstant(long nativeRef, boolean value);

        private native void native_setUsePmiForInstant(long nativeRef, boolean value);

        /**
         * Private, so only this class or native code through JNI can create a proxy. A zero handle
         * is refused with a RuntimeException, so a constructed proxy never carries zero.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * getAndSet(true) swaps and returns the old value atomically. With an explicit call
         * followed by finalize, the first call sees false and runs nativeDestroy, and the second
         * sees true and skips it; two threads racing here also give a single release.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        @Override // java.lang.Object
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The delegate reference goes to native code as given, with no null check or wrapping on
         * the Java side.
         */
        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setDelegate(IRcvSettingsDelegate delegate) {
            native_setDelegate(this.nativeRef, delegate);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void loadSettings() {
            native_loadSettings(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void loadPriviledgesSettings() {
            native_loadPriviledgesSettings(this.nativeRef);
        }

        /**
         * Each setter below passes its argument unchanged and returns nothing, so Java gets no
         * error or confirmation from the write.
         */
        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setUsePmiForInstant(boolean enabled) {
            native_setUsePmiForInstant(this.nativeRef, enabled);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean getUsePmiForInstant() {
            return native_getUsePmiForInstant(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setUseE2eeForInstant(boolean enabled) {
            native_setUseE2eeForInstant(this.nativeRef, enabled);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean getUseE2eeForInstant() {
            return native_getUseE2eeForInstant(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean isShowE2eeForInstantSetting() {
            return native_isShowE2eeForInstantSetting(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean isE2eeEnabled() {
            return native_isE2eeEnabled(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setAutoConnectAudio(boolean autoConnectAudio) {
            native_setAutoConnectAudio(this.nativeRef, autoConnectAudio);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean getAutoConnectAudio() {
            return native_getAutoConnectAudio(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setMuteVideo(boolean muteVideo) {
            native_setMuteVideo(this.nativeRef, muteVideo);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean getMuteVideo() {
            return native_getMuteVideo(this.nativeRef);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setMuteAudio(boolean muteAudio) {
            native_setMuteAudio(this.nativeRef, muteAudio);
        }

        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public boolean getMuteAudio() {
            return native_getMuteAudio(this.nativeRef);
        }

        /**
         * The enum constant is passed as an object reference, and Java does not reject null here.
         */
        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public void setPipState(EMeetingPipState pipState) {
            native_setPipState(this.nativeRef, pipState);
        }

        /**
         * Returns whatever EMeetingPipState object native code hands back; no default is
         * substituted in Java.
         */
        @Override // com.selvedex.core.rcv.IRcvSettingsUiController
        public EMeetingPipState getPipState() {
            return native_getPipState(this.nativeRef);
        }
    }
}
