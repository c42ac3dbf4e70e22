package com.selvedex.foundation.app.platform;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EVoicemailGreetingType;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.ICalendarViewModelDelegate;
import com.selvedex.core.ICallHistoryViewModelDelegate;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.IChatGroupViewModelDelegate;
import com.selvedex.core.ICloudFavoriteViewModelDelegate;
import com.selvedex.core.ICompanyCallDetailInfoViewModelDelegate;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactSearchSelectorViewModelDelegate;
import com.selvedex.core.IContactTabsViewModelDelegate;
import com.selvedex.core.IContactViewModelDelegate;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IDownloadProgressDelegate;
import com.selvedex.core.IHuddleIndicatorDelegate;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMonitoredParkLocationInfoDelegate;
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate;
import com.selvedex.core.IPersonSelectorViewModelDelegate;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPinnedPostViewModelDelegate;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.IVoiceMailDatasourceViewDelegate;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.IDalveZoViewModelDelegate;
import com.selvedex.core.IVoicemailSettingDelegate;
import com.selvedex.core.IWebSettingsViewModelDelegate;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.phone.telephony.ECallStatusType;
import com.selvedex.core.phone.telephony.EVoIPCallingStatus;
import com.selvedex.core.phone.telephony.ICallSwitchDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchUiController;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.IMakeTwoLegCallDelegate;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate;
import com.selvedex.core.phone.telephony.IRcCallInfo;
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiControllerDelegate;
import com.selvedex.core.rcv.ICallPhoneDelegate;
import com.selvedex.core.rcv.ICallPhoneUiController;
import com.selvedex.core.rcv.IManageDelegatesDelegate;
import com.selvedex.core.rcv.IMeetingInfoDelegate;
import com.selvedex.core.rcv.IParticipantDelegate;
import com.selvedex.core.rcv.IParticipantListDelegate;
import com.selvedex.core.rcv.IPersonalMeetingDelegate;
import com.selvedex.core.rcv.IPlayTonesConfigureDelegate;
import com.selvedex.core.video.EZoomMeetingSettingType;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;

import java.util.ArrayList;

import base.BaseView;

/**
 * Factory for wrappers placed between core callbacks and UI delegates bound to a BaseView. Every
 * wrapper forwards a callback only if its guard reports valid and still yields a non-null target.
 * Otherwise the call is dropped with no queueing, retry or error, and this class never replays it.
 */
public final class DelegateProxies {

    /**
     * Forwards onMessageSent to the wrapped delegate when the guard allows it. The id and success
     * flag pass through unchanged.
     */
    private static class MessageCommonDelegateWrapper extends IMessageCommonDelegate {

        /**
         * Built once from the delegate and its owning view. Only the constructor assigns it, so
         * each wrapper serves exactly one delegate and owner pair for its whole life.
         */
        WeakGuard<IMessageCommonDelegate> delegateHolder;

        public MessageCommonDelegateWrapper(IMessageCommonDelegate delegate, BaseView owner) {
            delegateHolder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onMessageSent(long id, boolean success) {
            // The validity check comes first so an invalid guard returns before the target is
            // read. Dropping this check would let callbacks reach the delegate whenever getTarget
            // still returns it.
            if (!delegateHolder.isValid()) {
                return;
            }

            // getTarget is null-checked even after isValid passed, so a valid guard is not taken
            // to mean a present target. Both checks are needed before forwarding.
            IMessageCommonDelegate delegate = delegateHolder.getTarget();

            if (delegate != null) {
                delegate.onMessageSent(id, success);
            }
        }
    }

    /**
     * Forwards both ring-out callbacks. rcCallId and the three status values reach the delegate
     * exactly as received.
     */
    private static class MakeTwoLegCallDelegateWrapper extends IMakeTwoLegCallDelegate {

        WeakGuard<IMakeTwoLegCallDelegate> guardedDelegate;

        public MakeTwoLegCallDelegateWrapper(IMakeTwoLegCallDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onValdaRixCallEnd(int rcCallId) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            IMakeTwoLegCallDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onValdaRixCallEnd(rcCallId);
            }
        }

        /**
         * The overall, recipient and caller statuses are passed in that order, matching the
         * delegate's signature. Swapping two same-typed ECallStatusType arguments would still
         * compile, so the order must be kept by hand.
         */
        @Override
        public void onValdaRixTwoLegCall(int rcCallId, ECallStatusType callStatus, ECallStatusType recipientStatus, ECallStatusType callerStatus) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            IMakeTwoLegCallDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onValdaRixTwoLegCall(rcCallId, callStatus, recipientStatus, callerStatus);
            }
        }
    }

    /**
     * Forwards call-switch banner and call-info events. The ICallSwitchUiController argument goes
     * through as the same reference, not a copy.
     */
    private static class CallSwitchDelegateProxy extends ICallSwitchDelegate {

        WeakGuard<ICallSwitchDelegate> guardedDelegate;

        public CallSwitchDelegateProxy(ICallSwitchDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        /**
         * The visible flag is forwarded as given, so hide events are dropped under the same
         * conditions as show events.
         */
        @Override
        public void onCallSwitchBannerUpdated(boolean visible, ICallSwitchUiController presenter) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            ICallSwitchDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onCallSwitchBannerUpdated(visible, presenter);
            }
        }

        @Override
        public void onCallSwitchCallInfoLoaded(IRcCallInfo callInfo, ICallSwitchUiController presenter) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            ICallSwitchDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onCallSwitchCallInfoLoaded(callInfo, presenter);
            }
        }
    }

    /**
     * Forwards cancel and status-change events along with the ICallPhoneUiController reference
     * that raised them.
     */
    private static class CallPhoneDelegateProxy extends ICallPhoneDelegate {

        WeakGuard<ICallPhoneDelegate> guardedDelegate;

        public CallPhoneDelegateProxy(ICallPhoneDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onCallCanceled(boolean cancelSuccess, ICallPhoneUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            ICallPhoneDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onCallCanceled(cancelSuccess, controller);
            }
        }

        @Override
        public void onCallChangeStatus(ICallPhoneUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }

            ICallPhoneDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onCallChangeStatus(controller);
            }
        }
    }

    /**
     * Forwards the single no-argument load notification. A dropped call leaves the delegate with
     * no later signal from this class.
     */
    private static class CallHistoryDelegateProxy extends ICallHistoryViewModelDelegate {

        WeakGuard<ICallHistoryViewModelDelegate> guardedDelegate;

        public CallHistoryDelegateProxy(ICallHistoryViewModelDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onCallHistoryLoaded() {
            if (!guardedDelegate.isValid()) {
                return;
            }

            ICallHistoryViewModelDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onCallHistoryLoaded();
            }
        }
    }

    /**
     * Every wrap method builds a new wrapper on each call and never returns a cached one. Two
     * calls with the same delegate give two distinct objects, so keep the returned instance
     * wherever the same object is needed later.
     */
    public static IVoiceMailDatasourceViewDelegate wrapVoiceMailDatasourceViewDelegate(IVoiceMailDatasourceViewDelegate delegate, BaseView owner) {
        return new VoiceMailDatasourceDelegateProxy(delegate, owner);
    }

    public static ICalendarViewModelDelegate wrapCalendarViewModelDelegate(ICalendarViewModelDelegate delegate, BaseView owner) {
        return new CalendarDelegateProxy(delegate, owner);
    }

    /**
     * The result is typed as the core interface, so callers hand it to core code exactly as they
     * would the raw delegate.
     */
    public static IMakeTwoLegCallDelegate wrapMakeTwoLegCallDelegate(IMakeTwoLegCallDelegate delegate, BaseView owner) {
        return new MakeTwoLegCallDelegateWrapper(delegate, owner);
    }

    /**
     * Same pattern as the other factories. The parameter list is split across lines, but the
     * arguments are passed straight through.
     */
    public static IVoiceMailDetailViewModelDelegate wrapVoiceMailDetailViewModelDelegate(
            IVoiceMailDetailViewModelDelegate delegate, BaseView owner) {
        return new VoiceMailDetailDelegateProxy(delegate, owner);
    }

    public static ICallHistoryViewModelDelegate wrapCallHistoryViewModelDelegate(ICallHistoryViewModelDelegate delegate, BaseView owner) {
        return new CallHistoryDelegateProxy(delegate, owner);
    }

    public static IManageDelegatesDelegate wrapManageDelegatesDelegate(IManageDelegatesDelegate delegate, BaseView owner) {
        return new ManageDelegatesDelegateProxy(delegate, owner);
    }

    public static IVoiceMailListViewModelDelegate wrapVoiceMailListViewModelDelegate(IVoiceMailListViewModelDelegate delegate, BaseView owner) {
        return new VoiceMailListViewModelDelegateWrapper(delegate, owner);
    }

    public static ICallLogListViewModelDelegate wrapCallLogListViewModelDelegate(ICallLogListViewModelDelegate delegate, BaseView owner) {
        return new CallLogListDelegateProxy(delegate, owner);
    }

    public static IMeetingInfoDelegate wrapMeetingInfoDelegate(IMeetingInfoDelegate delegate, BaseView owner) {
        return new MeetingInfoDelegateProxy(delegate, owner);
    }

    public static IDalveZoViewModelDelegate wrapDalveZoViewModelDelegate(IDalveZoViewModelDelegate delegate, BaseView owner) {
        return new DalveZoViewModelDelegateWrapper(delegate, owner);
    }

    public static ICallPhoneDelegate wrapCallPhoneDelegate(ICallPhoneDelegate delegate, BaseView owner) {
        return new CallPhoneDelegateProxy(delegate, owner);
    }

    public static IMemberViewModelDelegate wrapMemberViewModelDelegate(IMemberViewModelDelegate delegate, BaseView owner) {
        return new MemberViewModelDelegateWrapper(delegate, owner);
    }

    public static IVoicemailSettingDelegate wrapVoicemailSettingDelegate(IVoicemailSettingDelegate delegate, BaseView owner) {
        return new VoicemailSettingDelegateWrapper(delegate, owner);
    }

    public static ICallSwitchDelegate wrapCallSwitchDelegate(ICallSwitchDelegate delegate, BaseView owner) {
        return new CallSwitchDelegateProxy(delegate, owner);
    }

    public static IMessageCommonDelegate wrapMessageCommonDelegate(IMessageCommonDelegate delegate, BaseView owner) {
        return new MessageCommonDelegateWrapper(delegate, owner);
    }

    public static IVoipCallingStatusNotificationUiControllerDelegate wrapVoipCallingStatusNotificationUiControllerDelegate(
            IVoipCallingStatusNotificationUiControllerDelegate delegate, BaseView owner) {
        return new VoipCallingStatusNotificationUiControllerDelegateWrapper(delegate, owner);
    }

    public static ICallerIdDelegate wrapCallerIdDelegate(ICallerIdDelegate delegate, BaseView owner) {
        return new CallerIdDelegateProxy(delegate, owner);
    }

    public static IMonitoredParkLocationInfoDelegate wrapMonitoredParkLocationInfoDelegate(
            IMonitoredParkLocationInfoDelegate delegate, BaseView owner) {
        return new MonitoredParkLocationInfoDelegateWrapper(delegate, owner);
    }

    public static IWebSettingsViewModelDelegate wrapWebSettingsViewModelDelegate(IWebSettingsViewModelDelegate delegate, BaseView owner) {
        return new WebSettingsViewModelDelegateWrapper(delegate, owner);
    }

    public static IChatGroupViewModelDelegate wrapChatGroupViewModelDelegate(IChatGroupViewModelDelegate delegate, BaseView owner) {
        return new ChatGroupDelegateProxy(delegate, owner);
    }

    public static IMonitoredParkLocationListViewModelDelegate wrapMonitoredParkLocationListViewModelDelegate(
            IMonitoredParkLocationListViewModelDelegate delegate, BaseView owner) {
        return new MonitoredParkLocationListViewModelDelegateWrapper(delegate, owner);
    }

    public static IZoomMeetingSettingsDelegate wrapZoomMeetingSettingsDelegate(IZoomMeetingSettingsDelegate delegate, BaseView owner) {
        return new ZoomMeetingSettingsDelegateWrapper(delegate, owner);
    }

    public static ICloudFavoriteViewModelDelegate wrapCloudFavoriteViewModelDelegate(ICloudFavoriteViewModelDelegate delegate, BaseView owner) {
        return new CloudFavoriteDelegateProxy(delegate, owner);
    }

    public static IMultiPartyConferenceViewModelDelegate wrapMultiPartyConferenceViewModelDelegate(IMultiPartyConferenceViewModelDelegate delegate, BaseView owner) {
        return new MultiPartyConferenceViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * The owner is passed through unchanged, as in every factory here. The wrapper never looks at
     * the view itself; only the guard receives it.
     */
    public static ICompanyCallDetailInfoViewModelDelegate wrapCompanyCallDetailInfoViewModelDelegate(ICompanyCallDetailInfoViewModelDelegate delegate,
                                                                                                     BaseView owner) {
        return new CompanyCallDetailDelegateProxy(delegate, owner);
    }

    public static IMyProfileViewModelDelegate wrapMyProfileViewModelDelegate(IMyProfileViewModelDelegate delegate, BaseView owner) {
        return new MyProfileViewModelDelegateWrapper(delegate, owner);
    }

    public static ICompanyCallLogListViewModelDelegate wrapCompanyCallLogListViewModelDelegate(ICompanyCallLogListViewModelDelegate delegate, BaseView owner) {
        return new CompanyCallLogListDelegateProxy(delegate, owner);
    }

    public static IParticipantDelegate wrapParticipantDelegate(IParticipantDelegate delegate, BaseView owner) {
        return new ParticipantDelegateWrapper(delegate, owner);
    }

    public static ICompanyCallLogSearchViewModelDelegate wrapCompanyCallLogSearchViewModelDelegate(ICompanyCallLogSearchViewModelDelegate delegate, BaseView owner) {
        return new CompanyCallLogSearchDelegateProxy(delegate, owner);
    }

    public static IParticipantListDelegate wrapParticipantListDelegate(IParticipantListDelegate delegate, BaseView owner) {
        return new ParticipantListDelegateWrapper(delegate, owner);
    }

    public static IConnectionNotificationUiControllerDelegate wrapConnectionNotificationUiControllerDelegate(
            IConnectionNotificationUiControllerDelegate delegate, BaseView owner) {
        return new ConnectionNotificationDelegateProxy(delegate, owner);
    }

    public static IPersonSelectorViewModelDelegate wrapPersonSelectorViewModelDelegate(IPersonSelectorViewModelDelegate delegate, BaseView owner) {
        return new PersonSelectorViewModelDelegateWrapper(delegate, owner);
    }

    public static IContactMatchDelegate wrapContactMatchDelegate(IContactMatchDelegate delegate, BaseView owner) {
        return new ContactMatchDelegateProxy(delegate, owner);
    }

    public static IPersonalMeetingDelegate wrapPersonalMeetingDelegate(IPersonalMeetingDelegate delegate, BaseView owner) {
        return new PersonalMeetingDelegateWrapper(delegate, owner);
    }

    public static IContactSearchSelectorViewModelDelegate wrapContactSearchSelectorViewModelDelegate(
            IContactSearchSelectorViewModelDelegate delegate, BaseView owner) {
        return new ContactSearchSelectorDelegateProxy(delegate, owner);
    }

    public static IPhoneCommonDelegate wrapPhoneCommonDelegate(IPhoneCommonDelegate delegate, BaseView owner) {
        return new PhoneCommonDelegateWrapper(delegate, owner);
    }

    public static IContactTabsViewModelDelegate wrapContactTabsViewModelDelegate(IContactTabsViewModelDelegate delegate, BaseView owner) {
        return new ContactTabsDelegateProxy(delegate, owner);
    }

    public static IPhoneSettingUiControllerDelegate wrapPhoneSettingUiControllerDelegate(IPhoneSettingUiControllerDelegate delegate, BaseView owner) {
        return new PhoneSettingUiControllerDelegateWrapper(delegate, owner);
    }

    public static IContactViewModelDelegate wrapContactViewModelDelegate(IContactViewModelDelegate delegate, BaseView owner) {
        return new ContactDelegateProxy(delegate, owner);
    }

    public static IPinnedPostViewModelDelegate wrapPinnedPostViewModelDelegate(IPinnedPostViewModelDelegate delegate, BaseView owner) {
        return new PinnedPostViewModelDelegateWrapper(delegate, owner);
    }

    public static ICreateTeamViewModelDelegate wrapCreateTeamViewModelDelegate(ICreateTeamViewModelDelegate delegate, BaseView owner) {
        return new CreateTeamDelegateProxy(delegate, owner);
    }

    public static IPlayTonesConfigureDelegate wrapPlayTonesConfigureDelegate(IPlayTonesConfigureDelegate delegate, BaseView owner) {
        return new PlayTonesConfigureDelegateWrapper(delegate, owner);
    }

    public static IDebugDelegate wrapDebugDelegate(IDebugDelegate delegate, BaseView owner) {
        return new DebugDelegateProxy(delegate, owner);
    }

    public static IPostViewModelDelegate wrapPostViewModelDelegate(IPostViewModelDelegate delegate, BaseView owner) {
        return new PostViewModelDelegateWrapper(delegate, owner);
    }

    public static IDownloadProgressDelegate wrapDownloadProgressDelegate(IDownloadProgressDelegate delegate, BaseView owner) {
        return new DownloadProgressDelegateProxy(delegate, owner);
    }

    public static IHuddleIndicatorDelegate wrapHuddleIndicatorDelegate(IHuddleIndicatorDelegate delegate, BaseView owner) {
        return new HuddleIndicatorDelegateProxy(delegate, owner);
    }

    /**
     * Forwards Zoom meeting URI, PMI and settings-list updates through a single guard shared by
     * all three callbacks.
     */
    private static class ZoomMeetingSettingsDelegateWrapper extends IZoomMeetingSettingsDelegate {

        WeakGuard<IZoomMeetingSettingsDelegate> holder;

        public ZoomMeetingSettingsDelegateWrapper(IZoomMeetingSettingsDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onUpdateZoomJoinUri(String zoomJoinUri) {
            if (!holder.isValid()) {
                return;
            }

            IZoomMeetingSettingsDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onUpdateZoomJoinUri(zoomJoinUri);
            }
        }

        @Override
        public void onUpdateZoomPMI(long number) {
            if (!holder.isValid()) {
                return;
            }

            IZoomMeetingSettingsDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onUpdateZoomPMI(number);
            }
        }

        @Override
        public void onUpdateZoomSettingsList(ArrayList<EZoomMeetingSettingType> list) {
            if (!holder.isValid()) {
                return;
            }

            IZoomMeetingSettingsDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onUpdateZoomSettingsList(list);
            }
        }
    }

    /**
     * Forwards ready web-settings URIs. uriType and uri are passed together, so the delegate
     * receives them as one pair.
     */
    private static class WebSettingsViewModelDelegateWrapper extends IWebSettingsViewModelDelegate {

        WeakGuard<IWebSettingsViewModelDelegate> holder;

        public WebSettingsViewModelDelegateWrapper(IWebSettingsViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onWebSettingsUriReady(EWebSettingsUri uriType, String uri) {
            if (!holder.isValid()) {
                return;
            }

            IWebSettingsViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onWebSettingsUriReady(uriType, uri);
            }
        }
    }

    /**
     * Forwards VoIP calling status changes. When the guard is invalid, a status change is lost and
     * the delegate keeps whatever status it last received.
     */
    private static class VoipCallingStatusNotificationUiControllerDelegateWrapper extends IVoipCallingStatusNotificationUiControllerDelegate {

        WeakGuard<IVoipCallingStatusNotificationUiControllerDelegate> holder;

        public VoipCallingStatusNotificationUiControllerDelegateWrapper(IVoipCallingStatusNotificationUiControllerDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onVoipCallingStatusChanged(EVoIPCallingStatus status) {
            if (!holder.isValid()) {
                return;
            }

            IVoipCallingStatusNotificationUiControllerDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onVoipCallingStatusChanged(status);
            }
        }
    }

    /**
     * Forwards greeting-type and load results for voicemail settings. All three callbacks share
     * one guard, so they stop together.
     */
    private static class VoicemailSettingDelegateWrapper extends IVoicemailSettingDelegate {

        WeakGuard<IVoicemailSettingDelegate> holder;

        public VoicemailSettingDelegateWrapper(IVoicemailSettingDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onGreetingTypeSettingSuccess(boolean success) {
            if (!holder.isValid()) {
                return;
            }

            IVoicemailSettingDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onGreetingTypeSettingSuccess(success);
            }
        }

        @Override
        public void onGreetingTypeUpdated(EVoicemailGreetingType type) {
            if (!holder.isValid()) {
                return;
            }

            IVoicemailSettingDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onGreetingTypeUpdated(type);
            }
        }

        @Override
        public void onLoadSuccess(boolean success) {
            if (!holder.isValid()) {
                return;
            }

            IVoicemailSettingDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onLoadSuccess(success);
            }
        }
    }

    /**
     * Forwards the no-argument search-result notification to the search delegate.
     */
    private static class DalveZoViewModelDelegateWrapper extends IDalveZoViewModelDelegate {

        WeakGuard<IDalveZoViewModelDelegate> holder;

        public DalveZoViewModelDelegateWrapper(IDalveZoViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onDalveZoResultUpdated() {
            if (!holder.isValid()) {
                return;
            }

            IDalveZoViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onDalveZoResultUpdated();
            }
        }
    }

    /**
     * Forwards voicemail list paging, deletion, read-state and clear events. Index arguments are
     * neither checked nor adjusted here.
     */
    private static class VoiceMailListViewModelDelegateWrapper extends IVoiceMailListViewModelDelegate {

        WeakGuard<IVoiceMailListViewModelDelegate> holder;

        public VoiceMailListViewModelDelegateWrapper(IVoiceMailListViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        @Override
        public void onLoadMoreVoiceMailCompleled(EDataDirection direction) {
            if (!holder.isValid()) {
                return;
            }

            IVoiceMailListViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreVoiceMailCompleled(direction);
            }
        }

        @Override
        public void onVoiceMailDeleted(IVoicemail deletedVoiceMail, int listIndex, int listSize) {
            if (!holder.isValid()) {
                return;
            }

            IVoiceMailListViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailDeleted(deletedVoiceMail, listIndex, listSize);
            }
        }

        @Override
        public void onVoiceMailListDataUpdate() {
            if (!holder.isValid()) {
                return;
            }

            IVoiceMailListViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailListDataUpdate();
            }
        }

        @Override
        public void onVoiceMailReadStatusUpdated(int index, int startIndex, boolean isRead) {
            if (!holder.isValid()) {
                return;
            }

            IVoiceMailListViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailReadStatusUpdated(index, startIndex, isRead);
            }
        }

        @Override
        public void onVoiceMailsCleared(int startIndex) {
            if (!holder.isValid()) {
                return;
            }

            IVoiceMailListViewModelDelegate delegate = holder.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailsCleared(startIndex);
            }
        }
    }
}
