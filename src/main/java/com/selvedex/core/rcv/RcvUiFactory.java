package com.selvedex.core.rcv;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class RcvUiFactory {

    public static IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, IActiveMeetingDelegate activeMeetingDelegate) {
        return CppProxy.createActiveMeetingUiControllerWithDelegate(callSessionID, activeMeetingDelegate);
    }

    public static IBackgroundNoiseUiController createBackgroundNoiseUiController() {
        return CppProxy.createBackgroundNoiseUiController();
    }

    public static IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController() {
        return CppProxy.createClosedCaptionsConfigUiController();
    }

    public static IIncomingCallUiController createIncomingCallUiController() {
        return CppProxy.createIncomingCallUiController();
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

    public static IPersonalMeetingUiController createPersonalMeetingUiController() {
        return CppProxy.createPersonalMeetingUiController();
    }

    public static IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate playTonesConfigureDelegate) {
        return CppProxy.createPlayTonesConfigureUiController(playTonesConfigureDelegate);
    }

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

    public static ISwitchOverUiController createSwitchOverUiController() {
        return CppProxy.createSwitchOverUiController();
    }

    public static IVbgUiController createVbgUiController() {
        return CppProxy.createVbgUiController();
    }

    private static final class CppProxy extends RcvUiFactory {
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

        protected void finalize() throws java.lang.Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        public static native IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, IActiveMeetingDelegate activeMeetingDelegate);

        public static native IBackgroundNoiseUiController createBackgroundNoiseUiController();

        public static native IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController();

        public static native IIncomingCallUiController createIncomingCallUiController();

        public static native IInviteParticipantUiController createInviteParticipantUiController(String livePersonID, IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate);

        public static native IManageDelegatesUiController createManageDelegatesUiController();

        public static native IMeetingsUiController createMeetingsUiController();

        public static native IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController();

        public static native IPersonalMeetingUiController createPersonalMeetingUiController();

        public static native IPlayTonesConfigureUiController createPlayTonesConfigureUiController(IPlayTonesConfigureDelegate playTonesConfigureDelegate);

        public static native IMeetingInfoUiController createRcvMeetingInfoUiController(String liveMeetingId, String meetingNumber, long callerIdIndex);

        public static native IRcvSettingsUiController createRcvSettingsUiController(IRcvSettingsDelegate rcvSettingsDelegate);

        public static native IRcvUiController createRcvUiController();

        public static native IRecentsUiController createRecentsListUiController();

        public static native ISwitchOverUiController createSwitchOverUiController();

        public static native IVbgUiController createVbgUiController();
    }
}
