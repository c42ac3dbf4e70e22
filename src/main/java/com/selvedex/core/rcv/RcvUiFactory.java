/*
 * Entry point for creating UI controllers whose logic runs in native code. Static create methods
 * pass their arguments straight to same-named native methods in CppProxy and return the controller
 * that native code builds. Abstract instance methods expose per-factory settings and
 * sub-controllers, each implemented by CppProxy as a single native call carrying its handle. The
 * proxy frees its native object once, through _djinni_private_destroy or finalize, and the
 * instance methods expect that not to have happened yet.
 */
package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Instance methods and static factories are independent: the static ones need no RcvUiFactory
 * object, while the instance methods need a proxy with a live handle.
 */
public abstract class RcvUiFactory {
    /**
     * Returns the local participant's controller straight from native code; no Java object caches
     * it, so each call crosses into native code again.
     */
    public abstract IParticipantUiController getLocalParticipantUiController();

    /**
     * Looks up a speaker's controller by modelId; the id is passed on unchanged, and native code
     * decides what comes back for an unknown id.
     */
    public abstract IParticipantUiController getSpeakerUiController(String modelId);

    /**
     * Typed as Object, so the caller must cast the value; setUseE2eeForInstant accepts any Object
     * in the same way and does no type check in Java.
     */
    public abstract Object getUseE2eeForInstant();

    /**
     * A plain boolean from native code; unlike getUseE2eeForInstant, it cannot be null.
     */
    public abstract boolean isE2eeLocked();

    /**
     * Returns nothing and gives no Java-side completion signal, so a caller cannot tell from this
     * call whether loading finished.
     */
    public abstract void loadSettings();

    /**
     * Distinct from _djinni_private_destroy: this only forwards a call to native code and leaves
     * the destroyed flag and the handle untouched, so the handle is still released later by the
     * proxy's own destroy or finalize.
     */
    public abstract void onDestroy();

    /**
     * Accepts any Object as the delegate; Java does not check its type before passing it on.
     */
    public abstract void setDelegate(Object arg);

    public abstract void setUseE2eeForInstant(Object useE2eeForInstant);

    public abstract IActiveSharingUiController getActiveSharingUiController();

    /**
     * Country data comes back as a bare Object whose shape native code decides, so callers must
     * check it before casting.
     */
    public abstract Object getAllCountries();

    public abstract IAudioLevelUiController getAudioLevelUiController();

    public abstract IMeetingOperationUiController getMeetingOperationUiController();

    public abstract IReactionUiController getReactionUiController();

    public abstract IScreenSharingUiController getScreenSharingUiController();

    /**
     * Static factories take no handle: each forwards its arguments unchanged to the CppProxy
     * native method of the same name and returns that result, so null or malformed ids reach
     * native code as they are.
     */
    public static IActiveMeetingUiController createActiveMeetingUiController(String text) {
        return CppProxy.createActiveMeetingUiController(text);
    }

    /**
     * Like the text-only form, but also passes activeMeetingDelegate through to native code along
     * with the session id.
     */
    public static IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, IActiveMeetingDelegate activeMeetingDelegate) {
        return CppProxy.createActiveMeetingUiControllerWithDelegate(callSessionID, activeMeetingDelegate);
    }

    public static IBackgroundNoiseUiController createBackgroundNoiseUiController() {
        return CppProxy.createBackgroundNoiseUiController();
    }

    public static IClientPairCodeUiController createClientPairUiController() {
        return CppProxy.createClientPairUiController();
    }

    public static IClientPdUiController createClientPdUiController() {
        return CppProxy.createClientPdUiController();
    }

    public static IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController() {
        return CppProxy.createClosedCaptionsConfigUiController();
    }

    public static ICountryListUiController createCountryListUiController() {
        return CppProxy.createCountryListUiController();
    }

    public static IIncomingCallUiController createIncomingCallUiController() {
        return CppProxy.createIncomingCallUiController();
    }

    /**
     * Both invite factories take an IInviteParticipantViewModelDelegate; this one pairs it with
     * text, the other with livePersonID.
     */
    public static IInviteParticipantPmiMeetingUiController createInviteParticipantPmiMeetingUiController(String text, IInviteParticipantViewModelDelegate inviteDelegate) {
        return CppProxy.createInviteParticipantPmiMeetingUiController(text, inviteDelegate);
    }

    public static IInviteParticipantUiController createInviteParticipantUiController(String livePersonID, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate) {
        return CppProxy.createInviteParticipantUiController(livePersonID, inviteParticipantViewModelDelegate);
    }

    public static IManageDelegatesUiController createManageDelegatesUiController() {
        return CppProxy.createManageDelegatesUiController();
    }

    public static IMeetingsUiController createMeetingsUiController() {
        return CppProxy.createMeetingsUiController();
    }

    public static IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController() {
        return CppProxy.createMyScheduleDelegatorsUiController();
    }

    public static IPACFeatureCompatibilityUiController createPACFeatureCompatibilityUiController() {
        return CppProxy.createPACFeatureCompatibilityUiController();
    }

    public static IPersonalMeetingUiController createPersonalMeetingUiController() {
        return CppProxy.createPersonalMeetingUiController();
    }

    public static IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate playTonesConfigureDelegate) {
        return CppProxy.createPlayTonesConfigureUiController(playTonesConfigureDelegate);
    }

    /**
     * The three arguments pass through in order; callerIdIndex is a Java long, so any 64-bit
     * value, negatives included, reaches native code unchecked.
     */
    public static IMeetingInfoUiController createRcvMeetingInfoUiController(String liveMeetingId, String meetingNumber, long callerIdIndex) {
        return CppProxy.createRcvMeetingInfoUiController(liveMeetingId, meetingNumber, callerIdIndex);
    }

    public static IRcvSettingsUiController createRcvSettingsUiController(IRcvSettingsDelegate rcvSettingsDelegate) {
        return CppProxy.createRcvSettingsUiController(rcvSettingsDelegate);
    }

    public static IRcvUiController createRcvUiController() {
        return CppProxy.createRcvUiController();
    }

    public static IRecentsUiController createRecentsListUiController() {
        return CppProxy.createRecentsListUiController();
    }

    /**
     * id is typed Object, so Java accepts any value here and leaves the checking to native code.
     */
    public static IRecentsShareUiController createShareRecording(Object id) {
        return CppProxy.createShareRecording(id);
    }

    public static ISwitchOverUiController createSwitchOverUiController() {
        return CppProxy.createSwitchOverUiController();
    }

    /**
     * joinDelegate is typed Object rather than an interface, so any value is accepted and passed
     * on together with meetingId.
     */
    public static ITry2JoinMeetingUiController createTry2JoinMeetingUiController(String meetingId, Object joinDelegate) {
        return CppProxy.createTry2JoinMeetingUiController(meetingId, joinDelegate);
    }

    public static IVbgLocalPreviewUiController createVbgLocalPreviewUiController() {
        return CppProxy.createVbgLocalPreviewUiController();
    }

    public static IVbgUiController createVbgUiController() {
        return CppProxy.createVbgUiController();
    }

    /**
     * Holds the native handle; each abstract method of the outer class becomes one native call
     * with nativeRef first, and the static natives at the end implement the outer create methods.
     */
    private static final class CppProxy extends RcvUiFactory {
        /**
         * Final and never zero after construction; the same value is passed to every instance
         * native method and to nativeDestroy.
         */
        private final long nativeRef;
        /**
         * Ensures nativeDestroy runs at most once across explicit destruction and finalization,
         * even from different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * A zero handle is rejected with a RuntimeException, so no proxy holds a zero handle.
         */
        private CppProxy(long nativeRef) {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        /**
         * getAndSet(true) returns the previous value: the first caller sees false and frees the
         * handle, and any later caller sees true and skips. For example, calling this and then
         * letting finalize run ends with exactly one nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        /**
         * Fallback release for proxies that were never destroyed explicitly; super.finalize runs
         * afterwards, keeping the inherited finalization step.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        /**
         * The instance overrides below follow one pattern: pass this.nativeRef and any argument
         * through, and return the native result unchanged, with no null checks or caching in Java.
         */
        @Override
        public IParticipantUiController getLocalParticipantUiController() {
            return native_getLocalParticipantUiController(this.nativeRef);
        }
        private native IParticipantUiController native_getLocalParticipantUiController(long _nativeRef);

        @Override
        public IParticipantUiController getSpeakerUiController(String modelId) {
            return native_getSpeakerUiController(this.nativeRef, modelId);
        }
        private native IParticipantUiController native_getSpeakerUiController(long _nativeRef, String modelId);

        @Override
        public Object getUseE2eeForInstant() {
            return native_getUseE2eeForInstant(this.nativeRef);
        }
        private native Object native_getUseE2eeForInstant(long _nativeRef);

        @Override
        public boolean isE2eeLocked() {
            return native_isE2eeLocked(this.nativeRef);
        }
        private native boolean native_isE2eeLocked(long _nativeRef);

        @Override
        public void loadSettings() {
            native_loadSettings(this.nativeRef);
        }
        private native void native_loadSettings(long _nativeRef);

        @Override
        public void onDestroy() {
            native_onDestroy(this.nativeRef);
        }
        private native void native_onDestroy(long _nativeRef);

        @Override
        public void setDelegate(Object arg) {
            native_setDelegate(this.nativeRef, arg);
        }
        private native void native_setDelegate(long _nativeRef, Object arg);

        @Override
        public void setUseE2eeForInstant(Object useE2eeForInstant) {
            native_setUseE2eeForInstant(this.nativeRef, useE2eeForInstant);
        }
        private native void native_setUseE2eeForInstant(long _nativeRef, Object useE2eeForInstant);

        @Override
        public IActiveSharingUiController getActiveSharingUiController() {
            return native_getActiveSharingUiController(this.nativeRef);
        }
        private native IActiveSharingUiController native_getActiveSharingUiController(long _nativeRef);

        @Override
        public Object getAllCountries() {
            return native_getAllCountries(this.nativeRef);
        }
        private native Object native_getAllCountries(long _nativeRef);

        @Override
        public IAudioLevelUiController getAudioLevelUiController() {
            return native_getAudioLevelUiController(this.nativeRef);
        }
        private native IAudioLevelUiController native_getAudioLevelUiController(long _nativeRef);

        @Override
        public IMeetingOperationUiController getMeetingOperationUiController() {
            return native_getMeetingOperationUiController(this.nativeRef);
        }
        private native IMeetingOperationUiController native_getMeetingOperationUiController(long _nativeRef);

        @Override
        public IReactionUiController getReactionUiController() {
            return native_getReactionUiController(this.nativeRef);
        }
        private native IReactionUiController native_getReactionUiController(long _nativeRef);

        @Override
        public IScreenSharingUiController getScreenSharingUiController() {
            return native_getScreenSharingUiController(this.nativeRef);
        }
        private native IScreenSharingUiController native_getScreenSharingUiController(long _nativeRef);

        /**
         * Static natives need no handle, which is why the outer class can call them without any
         * RcvUiFactory instance.
         */
        public static native IActiveMeetingUiController createActiveMeetingUiController(String text);

        public static native IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, IActiveMeetingDelegate activeMeetingDelegate);

        public static native IBackgroundNoiseUiController createBackgroundNoiseUiController();

        public static native IClientPairCodeUiController createClientPairUiController();

        public static native IClientPdUiController createClientPdUiController();

        public static native IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController();

        public static native ICountryListUiController createCountryListUiController();

        public static native IIncomingCallUiController createIncomingCallUiController();

        public static native IInviteParticipantPmiMeetingUiController createInviteParticipantPmiMeetingUiController(String text, IInviteParticipantViewModelDelegate inviteDelegate);

        public static native IInviteParticipantUiController createInviteParticipantUiController(String livePersonID, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate);

        public static native IManageDelegatesUiController createManageDelegatesUiController();

        public static native IMeetingsUiController createMeetingsUiController();

        public static native IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController();

        public static native IPACFeatureCompatibilityUiController createPACFeatureCompatibilityUiController();

        public static native IPersonalMeetingUiController createPersonalMeetingUiController();

        public static native IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate playTonesConfigureDelegate);

        public static native IMeetingInfoUiController createRcvMeetingInfoUiController(String liveMeetingId, String meetingNumber, long callerIdIndex);

        public static native IRcvSettingsUiController createRcvSettingsUiController(IRcvSettingsDelegate rcvSettingsDelegate);

        public static native IRcvUiController createRcvUiController();

        public static native IRecentsUiController createRecentsListUiController();

        public static native IRecentsShareUiController createShareRecording(Object id);

        public static native ISwitchOverUiController createSwitchOverUiController();

        public static native ITry2JoinMeetingUiController createTry2JoinMeetingUiController(String meetingId, Object joinDelegate);

        public static native IVbgLocalPreviewUiController createVbgLocalPreviewUiController();

        public static native IVbgUiController createVbgUiController();
    }
}
