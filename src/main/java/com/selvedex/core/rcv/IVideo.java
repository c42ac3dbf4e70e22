/*
 * Bundles access to a video-side object. Two calls attach and detach IVideoViewport instances, and
 * the rest are no-argument getters that return enums, callbacks, controllers, view models, setting
 * structs, untyped Objects and a long id; most of those types come from the
 * com.selvedex.core.video package. The only concrete class, CppProxy, holds one native handle.
 * Every call passes that handle, plus the viewport where there is one, to a private native method
 * and returns its result unchanged, and the handle is freed at most once, through
 * _djinni_private_destroy or by the finalizer.
 */
package com.selvedex.core.rcv;

import com.selvedex.core.video.EAudioOptions;
import com.selvedex.core.video.EMeetingError;
import com.selvedex.core.video.ESetPmiError;
import com.selvedex.core.video.EUpdateMeetingAlternativeHostsResultType;
import com.selvedex.core.video.EZoomMeetingSettingPageType;
import com.selvedex.core.video.EZoomMeetingSettingType;
import com.selvedex.core.video.IAttendee;
import com.selvedex.core.video.ICancelVideoMeetingCallback;
import com.selvedex.core.video.IEventAttendeesDelegate;
import com.selvedex.core.video.IEventAttendeesUiController;
import com.selvedex.core.video.IEventAttendeesViewModel;
import com.selvedex.core.video.IGetMeetingAlternativeHostsCallback;
import com.selvedex.core.video.IGetStartZoomMeetingInfoCallback;
import com.selvedex.core.video.IIncomingZoomFenteNorUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomByGlipCallback;
import com.selvedex.core.video.IInviteParticipantWithZoomUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate;
import com.selvedex.core.video.IMeetingGeneralError;
import com.selvedex.core.video.IQueryZoomIxvaLorInfoCallback;
import com.selvedex.core.video.IRcTimeZoneItem;
import com.selvedex.core.video.IRcWebinarAudienceCallback;
import com.selvedex.core.video.IRcWebinarAudienceController;
import com.selvedex.core.video.ISetOtherPMISettingCallback;
import com.selvedex.core.video.ISetZoomPMICallback;
import com.selvedex.core.video.IStartZoomMeetingCallback;
import com.selvedex.core.video.IUpdateMeetingAlternativeHostsCallback;
import com.selvedex.core.video.IZoomMeetingItemWrapper;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;
import com.selvedex.core.video.IZoomMeetingUiController;
import com.selvedex.core.video.IZoomScheduleUiController;
import com.selvedex.core.video.IZoomSettingsUiController;
import com.selvedex.core.video.XStartZoomMeetingInfo;
import com.selvedex.core.video.ZoomMeetingAllSettingsStruct;
import com.selvedex.core.video.ZoomMeetingBoolSettingStruct;
import com.selvedex.core.video.ZoomMeetingSettingAudioOptionStruct;
import com.selvedex.core.video.ZoomMeetingSettingAutoRecordingStruct;
import com.selvedex.core.video.ZoomMeetingSettingPasswordStruct;
import com.selvedex.core.video.ZoomMeetingStringSettingStruct;
import com.selvedex.core.video.ZoomMeetingVectorSettingStruct;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class IVideo {
    /**
     * addViewPort and removeViewPort are the only operations here that take an argument; every
     * other method is an argument-free getter.
     */
    public abstract void addViewPort(IVideoViewport viewPort);

    public abstract void removeViewPort(IVideoViewport viewPort);

    /**
     * The six E-prefixed getters that follow return enum values from com.selvedex.core.video; the
     * proxy returns whatever constant native code supplies, with no mapping or default in Java.
     */
    public abstract EAudioOptions getEAudioOptions();

    public abstract EMeetingError getEMeetingError();

    public abstract ESetPmiError getESetPmiError();

    public abstract EUpdateMeetingAlternativeHostsResultType getEUpdateMeetingAlternativeHostsResultType();

    public abstract EZoomMeetingSettingPageType getEZoomMeetingSettingPageType();

    public abstract EZoomMeetingSettingType getEZoomMeetingSettingType();

    /**
     * From here through getIZoomSettingsUiController, the getters return object types from the
     * video package, including callback, delegate, controller and view-model types. Each result is
     * fetched from native code on every call rather than read from a Java field.
     */
    public abstract IAttendee getIAttendee();

    public abstract ICancelVideoMeetingCallback getICancelVideoMeetingCallback();

    public abstract IEventAttendeesDelegate getIEventAttendeesDelegate();

    public abstract IEventAttendeesUiController getIEventAttendeesUiController();

    public abstract IEventAttendeesViewModel getIEventAttendeesViewModel();

    public abstract IGetMeetingAlternativeHostsCallback getIGetMeetingAlternativeHostsCallback();

    public abstract IGetStartZoomMeetingInfoCallback getIGetStartZoomMeetingInfoCallback();

    public abstract IIncomingZoomFenteNorUiController getIIncomingZoomFenteNorUiController();

    public abstract IInviteParticipantWithZoomByGlipCallback getIInviteParticipantWithZoomByGlipCallback();

    public abstract IInviteParticipantWithZoomUiController getIInviteParticipantWithZoomUiController();

    public abstract IInviteParticipantWithZoomViewModel getIInviteParticipantWithZoomViewModel();

    public abstract IInviteParticipantWithZoomViewModelDelegate getIInviteParticipantWithZoomViewModelDelegate();

    public abstract IMeetingGeneralError getIMeetingGeneralError();

    public abstract IQueryZoomIxvaLorInfoCallback getIQueryZoomIxvaLorInfoCallback();

    public abstract IRcTimeZoneItem getIRcTimeZoneItem();

    public abstract IRcWebinarAudienceCallback getIRcWebinarAudienceCallback();

    public abstract IRcWebinarAudienceController getIRcWebinarAudienceController();

    public abstract ISetOtherPMISettingCallback getISetOtherPMISettingCallback();

    public abstract ISetZoomPMICallback getISetZoomPMICallback();

    public abstract IStartZoomMeetingCallback getIStartZoomMeetingCallback();

    public abstract IUpdateMeetingAlternativeHostsCallback getIUpdateMeetingAlternativeHostsCallback();

    public abstract IZoomMeetingItemWrapper getIZoomMeetingItemWrapper();

    public abstract IZoomMeetingSettingsDelegate getIZoomMeetingSettingsDelegate();

    public abstract IZoomMeetingUiController getIZoomMeetingUiController();

    public abstract IZoomScheduleUiController getIZoomScheduleUiController();

    public abstract IZoomSettingsUiController getIZoomSettingsUiController();

    /**
     * getMedia, getThumbnails, getVideoColumns and getMeetvendor are typed Object, so the compiler
     * cannot check how they are used. A caller must cast to the runtime type, and a wrong cast
     * fails with ClassCastException at that cast, not inside this class.
     */
    public abstract Object getMedia();

    public abstract Object getThumbnails();

    public abstract Object getVideoColumns();

    /**
     * XStartZoomMeetingInfo and the seven setting-struct getters below return value types from the
     * video package. Like every getter here they take no argument, so which setting they describe
     * is decided entirely by the native object behind the handle.
     */
    public abstract XStartZoomMeetingInfo getXStartZoomMeetingInfo();

    public abstract ZoomMeetingAllSettingsStruct getZoomMeetingAllSettingsStruct();

    public abstract ZoomMeetingBoolSettingStruct getZoomMeetingBoolSettingStruct();

    public abstract ZoomMeetingSettingAudioOptionStruct getZoomMeetingSettingAudioOptionStruct();

    public abstract ZoomMeetingSettingAutoRecordingStruct getZoomMeetingSettingAutoRecordingStruct();

    public abstract ZoomMeetingSettingPasswordStruct getZoomMeetingSettingPasswordStruct();

    public abstract ZoomMeetingStringSettingStruct getZoomMeetingStringSettingStruct();

    public abstract ZoomMeetingVectorSettingStruct getZoomMeetingVectorSettingStruct();

    public abstract Object getMeetvendor();

    /**
     * This is the only primitive result in the class: a long, so unlike the reference-typed
     * getters it can never be null and needs no cast.
     */
    public abstract long getTsId();

    /**
     * Stores nothing but the handle and the destroyed flag, so every answer comes from native
     * code.
     */
    private static final class CppProxy extends IVideo {
        /**
         * Final, and checked nonzero in the constructor, so it never changes or becomes zero
         * during this proxy's life.
         */
        private final long nativeRef;
        /**
         * Starts false, is set to true by the first _djinni_private_destroy call, whether from
         * user code or from finalize, and is never reset.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so code outside IVideo cannot construct a proxy from an arbitrary long.
         */
        private CppProxy(long nativeRef) {
            // A zero handle throws RuntimeException before assignment, leaving no half-built proxy
            // with a zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Takes the handle as a parameter rather than reading the field, like every other native
         * method here, which all take the handle as their first argument.
         */
        private native void nativeDestroy(long nativeRef);

        public void _djinni_private_destroy() {
            // On the first call, getAndSet(true) returns false, so nativeDestroy(nativeRef) runs
            // and the flag becomes true. A second call, for example from finalize after an
            // explicit destroy, gets true back and skips the release. Two threads calling at once
            // still see exactly one false.
            if (!destroyed.getAndSet(true)) nativeDestroy(nativeRef);
        }

        @Override
        protected void finalize() throws Throwable {
            // Release happens before super.finalize, so the native object is freed even if the
            // superclass step throws.
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        public void addViewPort(IVideoViewport viewPort) {
            // Passes the viewport object itself to native code along with the handle; Java does
            // not filter out null.
            native_addViewPort(this.nativeRef, viewPort);
        }
        private native void native_addViewPort(long _nativeRef, IVideoViewport viewPort);

        @Override
        public void removeViewPort(IVideoViewport viewPort) {
            // Mirrors addViewPort with the same argument shape; Java keeps no record of which
            // viewports were added.
            native_removeViewPort(this.nativeRef, viewPort);
        }
        private native void native_removeViewPort(long _nativeRef, IVideoViewport viewPort);

        @Override
        public EAudioOptions getEAudioOptions() {
            // Returns the native result directly, so whatever value native code produces, null
            // included, reaches the caller unchanged.
            return native_getEAudioOptions(this.nativeRef);
        }
        private native EAudioOptions native_getEAudioOptions(long _nativeRef);

        @Override
        public EMeetingError getEMeetingError() {
            return native_getEMeetingError(this.nativeRef);
        }
        private native EMeetingError native_getEMeetingError(long _nativeRef);

        @Override
        public ESetPmiError getESetPmiError() {
            return native_getESetPmiError(this.nativeRef);
        }
        private native ESetPmiError native_getESetPmiError(long _nativeRef);

        @Override
        public EUpdateMeetingAlternativeHostsResultType getEUpdateMeetingAlternativeHostsResultType() {
            return native_getEUpdateMeetingAlternativeHostsResultType(this.nativeRef);
        }
        /**
         * The long type name appears in both the override and its native twin; keep the two
         * identical when editing.
         */
        private native EUpdateMeetingAlternativeHostsResultType native_getEUpdateMeetingAlternativeHostsResultType(long _nativeRef);

        @Override
        public EZoomMeetingSettingPageType getEZoomMeetingSettingPageType() {
            return native_getEZoomMeetingSettingPageType(this.nativeRef);
        }
        private native EZoomMeetingSettingPageType native_getEZoomMeetingSettingPageType(long _nativeRef);

        @Override
        public EZoomMeetingSettingType getEZoomMeetingSettingType() {
            return native_getEZoomMeetingSettingType(this.nativeRef);
        }
        private native EZoomMeetingSettingType native_getEZoomMeetingSettingType(long _nativeRef);

        @Override
        public IAttendee getIAttendee() {
            // Every getter in this block follows one pattern: a public override that passes
            // this.nativeRef to a private native twin with the same name prefixed by native_.
            // Adding a getter means adding the abstract declaration above and both of these
            // halves.
            return native_getIAttendee(this.nativeRef);
        }
        private native IAttendee native_getIAttendee(long _nativeRef);

        @Override
        public ICancelVideoMeetingCallback getICancelVideoMeetingCallback() {
            // Returns a callback object to the caller instead of taking one as a parameter, so the
            // caller receives whatever instance the native object exposes at that moment.
            return native_getICancelVideoMeetingCallback(this.nativeRef);
        }
        private native ICancelVideoMeetingCallback native_getICancelVideoMeetingCallback(long _nativeRef);

        @Override
        public IEventAttendeesDelegate getIEventAttendeesDelegate() {
            return native_getIEventAttendeesDelegate(this.nativeRef);
        }
        private native IEventAttendeesDelegate native_getIEventAttendeesDelegate(long _nativeRef);

        @Override
        public IEventAttendeesUiController getIEventAttendeesUiController() {
            return native_getIEventAttendeesUiController(this.nativeRef);
        }
        private native IEventAttendeesUiController native_getIEventAttendeesUiController(long _nativeRef);

        @Override
        public IEventAttendeesViewModel getIEventAttendeesViewModel() {
            return native_getIEventAttendeesViewModel(this.nativeRef);
        }
        private native IEventAttendeesViewModel native_getIEventAttendeesViewModel(long _nativeRef);

        @Override
        public IGetMeetingAlternativeHostsCallback getIGetMeetingAlternativeHostsCallback() {
            return native_getIGetMeetingAlternativeHostsCallback(this.nativeRef);
        }
        private native IGetMeetingAlternativeHostsCallback native_getIGetMeetingAlternativeHostsCallback(long _nativeRef);

        @Override
        public IGetStartZoomMeetingInfoCallback getIGetStartZoomMeetingInfoCallback() {
            return native_getIGetStartZoomMeetingInfoCallback(this.nativeRef);
        }
        private native IGetStartZoomMeetingInfoCallback native_getIGetStartZoomMeetingInfoCallback(long _nativeRef);

        @Override
        public IIncomingZoomFenteNorUiController getIIncomingZoomFenteNorUiController() {
            return native_getIIncomingZoomFenteNorUiController(this.nativeRef);
        }
        /**
         * Renaming any native_ method breaks its link to native code, which is resolved by name
         * and signature; the break shows up as UnsatisfiedLinkError on the first call.
         */
        private native IIncomingZoomFenteNorUiController native_getIIncomingZoomFenteNorUiController(long _nativeRef);

        @Override
        public IInviteParticipantWithZoomByGlipCallback getIInviteParticipantWithZoomByGlipCallback() {
            return native_getIInviteParticipantWithZoomByGlipCallback(this.nativeRef);
        }
        private native IInviteParticipantWithZoomByGlipCallback native_getIInviteParticipantWithZoomByGlipCallback(long _nativeRef);

        @Override
        public IInviteParticipantWithZoomUiController getIInviteParticipantWithZoomUiController() {
            return native_getIInviteParticipantWithZoomUiController(this.nativeRef);
        }
        private native IInviteParticipantWithZoomUiController native_getIInviteParticipantWithZoomUiController(long _nativeRef);

        @Override
        public IInviteParticipantWithZoomViewModel getIInviteParticipantWithZoomViewModel() {
            return native_getIInviteParticipantWithZoomViewModel(this.nativeRef);
        }
        private native IInviteParticipantWithZoomViewModel native_getIInviteParticipantWithZoomViewModel(long _nativeRef);

        @Override
        public IInviteParticipantWithZoomViewModelDelegate getIInviteParticipantWithZoomViewModelDelegate() {
            return native_getIInviteParticipantWithZoomViewModelDelegate(this.nativeRef);
        }
        private native IInviteParticipantWithZoomViewModelDelegate native_getIInviteParticipantWithZoomViewModelDelegate(long _nativeRef);

        @Override
        public IMeetingGeneralError getIMeetingGeneralError() {
            return native_getIMeetingGeneralError(this.nativeRef);
        }
        private native IMeetingGeneralError native_getIMeetingGeneralError(long _nativeRef);

        @Override
        public IQueryZoomIxvaLorInfoCallback getIQueryZoomIxvaLorInfoCallback() {
            return native_getIQueryZoomIxvaLorInfoCallback(this.nativeRef);
        }
        private native IQueryZoomIxvaLorInfoCallback native_getIQueryZoomIxvaLorInfoCallback(long _nativeRef);

        @Override
        public IRcTimeZoneItem getIRcTimeZoneItem() {
            return native_getIRcTimeZoneItem(this.nativeRef);
        }
        private native IRcTimeZoneItem native_getIRcTimeZoneItem(long _nativeRef);

        @Override
        public IRcWebinarAudienceCallback getIRcWebinarAudienceCallback() {
            return native_getIRcWebinarAudienceCallback(this.nativeRef);
        }
        private native IRcWebinarAudienceCallback native_getIRcWebinarAudienceCallback(long _nativeRef);

        @Override
        public IRcWebinarAudienceController getIRcWebinarAudienceController() {
            // This class does not promise that two calls return the same controller object, so
            // compare results by content rather than by reference unless native code guarantees
            // identity.
            return native_getIRcWebinarAudienceController(this.nativeRef);
        }
        private native IRcWebinarAudienceController native_getIRcWebinarAudienceController(long _nativeRef);

        @Override
        public ISetOtherPMISettingCallback getISetOtherPMISettingCallback() {
            return native_getISetOtherPMISettingCallback(this.nativeRef);
        }
        private native ISetOtherPMISettingCallback native_getISetOtherPMISettingCallback(long _nativeRef);

        @Override
        public ISetZoomPMICallback getISetZoomPMICallback() {
            return native_getISetZoomPMICallback(this.nativeRef);
        }
        private native ISetZoomPMICallback native_getISetZoomPMICallback(long _nativeRef);

        @Override
        public IStartZoomMeetingCallback getIStartZoomMeetingCallback() {
            return native_getIStartZoomMeetingCallback(this.nativeRef);
        }
        private native IStartZoomMeetingCallback native_getIStartZoomMeetingCallback(long _nativeRef);

        @Override
        public IUpdateMeetingAlternativeHostsCallback getIUpdateMeetingAlternativeHostsCallback() {
            return native_getIUpdateMeetingAlternativeHostsCallback(this.nativeRef);
        }
        private native IUpdateMeetingAlternativeHostsCallback native_getIUpdateMeetingAlternativeHostsCallback(long _nativeRef);

        @Override
        public IZoomMeetingItemWrapper getIZoomMeetingItemWrapper() {
            return native_getIZoomMeetingItemWrapper(this.nativeRef);
        }
        private native IZoomMeetingItemWrapper native_getIZoomMeetingItemWrapper(long _nativeRef);

        @Override
        public IZoomMeetingSettingsDelegate getIZoomMeetingSettingsDelegate() {
            return native_getIZoomMeetingSettingsDelegate(this.nativeRef);
        }
        private native IZoomMeetingSettingsDelegate native_getIZoomMeetingSettingsDelegate(long _nativeRef);

        @Override
        public IZoomMeetingUiController getIZoomMeetingUiController() {
            return native_getIZoomMeetingUiController(this.nativeRef);
        }
        private native IZoomMeetingUiController native_getIZoomMeetingUiController(long _nativeRef);

        @Override
        public IZoomScheduleUiController getIZoomScheduleUiController() {
            return native_getIZoomScheduleUiController(this.nativeRef);
        }
        private native IZoomScheduleUiController native_getIZoomScheduleUiController(long _nativeRef);

        @Override
        public IZoomSettingsUiController getIZoomSettingsUiController() {
            // Last of the controller-style getters; like the rest it does no caching, so two calls
            // both reach native code.
            return native_getIZoomSettingsUiController(this.nativeRef);
        }
        private native IZoomSettingsUiController native_getIZoomSettingsUiController(long _nativeRef);

        @Override
        public Object getMedia() {
            // Typed Object: native code decides the runtime class, and nothing in Java narrows it.
            return native_getMedia(this.nativeRef);
        }
        private native Object native_getMedia(long _nativeRef);

        @Override
        public Object getThumbnails() {
            return native_getThumbnails(this.nativeRef);
        }
        private native Object native_getThumbnails(long _nativeRef);

        @Override
        public Object getVideoColumns() {
            return native_getVideoColumns(this.nativeRef);
        }
        private native Object native_getVideoColumns(long _nativeRef);

        @Override
        public XStartZoomMeetingInfo getXStartZoomMeetingInfo() {
            // Each struct getter crosses into native code, so a caller that reads several fields
            // should keep the returned object rather than call again.
            return native_getXStartZoomMeetingInfo(this.nativeRef);
        }
        private native XStartZoomMeetingInfo native_getXStartZoomMeetingInfo(long _nativeRef);

        @Override
        public ZoomMeetingAllSettingsStruct getZoomMeetingAllSettingsStruct() {
            // The seven single-kind setting getters that follow use the same handle-only pattern
            // as this one.
            return native_getZoomMeetingAllSettingsStruct(this.nativeRef);
        }
        private native ZoomMeetingAllSettingsStruct native_getZoomMeetingAllSettingsStruct(long _nativeRef);

        @Override
        public ZoomMeetingBoolSettingStruct getZoomMeetingBoolSettingStruct() {
            return native_getZoomMeetingBoolSettingStruct(this.nativeRef);
        }
        private native ZoomMeetingBoolSettingStruct native_getZoomMeetingBoolSettingStruct(long _nativeRef);

        @Override
        public ZoomMeetingSettingAudioOptionStruct getZoomMeetingSettingAudioOptionStruct() {
            return native_getZoomMeetingSettingAudioOptionStruct(this.nativeRef);
        }
        private native ZoomMeetingSettingAudioOptionStruct native_getZoomMeetingSettingAudioOptionStruct(long _nativeRef);

        @Override
        public ZoomMeetingSettingAutoRecordingStruct getZoomMeetingSettingAutoRecordingStruct() {
            return native_getZoomMeetingSettingAutoRecordingStruct(this.nativeRef);
        }
        private native ZoomMeetingSettingAutoRecordingStruct native_getZoomMeetingSettingAutoRecordingStruct(long _nativeRef);

        @Override
        public ZoomMeetingSettingPasswordStruct getZoomMeetingSettingPasswordStruct() {
            return native_getZoomMeetingSettingPasswordStruct(this.nativeRef);
        }
        private native ZoomMeetingSettingPasswordStruct native_getZoomMeetingSettingPasswordStruct(long _nativeRef);

        @Override
        public ZoomMeetingStringSettingStruct getZoomMeetingStringSettingStruct() {
            return native_getZoomMeetingStringSettingStruct(this.nativeRef);
        }
        private native ZoomMeetingStringSettingStruct native_getZoomMeetingStringSettingStruct(long _nativeRef);

        @Override
        public ZoomMeetingVectorSettingStruct getZoomMeetingVectorSettingStruct() {
            return native_getZoomMeetingVectorSettingStruct(this.nativeRef);
        }
        /**
         * Last struct getter; its contents are whatever native code filled in, with no validation
         * in Java.
         */
        private native ZoomMeetingVectorSettingStruct native_getZoomMeetingVectorSettingStruct(long _nativeRef);

        @Override
        public Object getMeetvendor() {
            // Untyped like getMedia, so the cast happens at the caller.
            return native_getMeetvendor(this.nativeRef);
        }
        private native Object native_getMeetvendor(long _nativeRef);

        @Override
        public long getTsId() {
            // The long comes back from native code unchanged; Java does no sign, range or zero
            // check on it.
            return native_getTsId(this.nativeRef);
        }
        private native long native_getTsId(long _nativeRef);
    }
}
