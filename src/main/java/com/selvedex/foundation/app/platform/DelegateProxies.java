/*
 * Wraps callback delegates so that each callback reaches its UI-side implementation only while a
 * guard built from that delegate and an owning BaseView reports valid. Every public static factory
 * allocates a new private subclass of the requested delegate type and returns it as that type. The
 * subclass's constructor puts the delegate and owner into a WeakGuard. Each overridden callback
 * asks isValid(), reads getTarget() once, skips a null target and otherwise passes its arguments
 * through unchanged. A call that fails either check is dropped with no queuing, retry or error,
 * and the single callback with a result, isInVisibleRange, answers false in those cases. Proxies
 * share no state with one another; each holds only its own guard.
 */
package com.selvedex.foundation.app.platform;

import base.BaseView;
import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.ESearchState;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.EStartFlip2GlipResult;
import com.selvedex.core.ESubmitAdaptiveCardDataStatus;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.EToggleState;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.EVoicemailGreetingType;
import com.selvedex.core.EWebSettingsUri;
import com.selvedex.core.IActiveCallInfoModel;
import com.selvedex.core.IAddMembersDelegate;
import com.selvedex.core.IAddPersonDelegate;
import com.selvedex.core.IAtMentionPeopleViewModelDelegate;
import com.selvedex.core.IAtMentioningPostViewModelDelegate;
import com.selvedex.core.IBookmarkedPostViewModelDelegate;
import com.selvedex.core.ICalendarViewModelDelegate;
import com.selvedex.core.ICallHistoryViewModelDelegate;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.ICallRecord;
import com.selvedex.core.IChatGroupViewModelDelegate;
import com.selvedex.core.ICloudFavoriteViewModelDelegate;
import com.selvedex.core.ICompanyCallDetailInfoViewModelDelegate;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactSearchSelectorViewModelDelegate;
import com.selvedex.core.IContactTabsViewModelDelegate;
import com.selvedex.core.IContactViewModelDelegate;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IDalveZoViewModelDelegate;
import com.selvedex.core.IDownloadProgressDelegate;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IEmailContact;
import com.selvedex.core.IEmailContactMatchedModel;
import com.selvedex.core.IFax;
import com.selvedex.core.IFaxDetailDelegate;
import com.selvedex.core.IFaxDetailUiController;
import com.selvedex.core.IFaxListUiController;
import com.selvedex.core.IFaxListViewModelDelegate;
import com.selvedex.core.IFaxStatusNotificationDelegate;
import com.selvedex.core.IFaxStatusNotificationUiController;
import com.selvedex.core.IFederationFilterViewModelDelegate;
import com.selvedex.core.IFetchHeadshotDelegate;
import com.selvedex.core.IFlip2GlipModel;
import com.selvedex.core.IFlip2GlipViewModelDelegate;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupExtensionListViewModelDelegate;
import com.selvedex.core.IGroupProfileDelegate;
import com.selvedex.core.IGroupSettingDelegate;
import com.selvedex.core.IGroupState;
import com.selvedex.core.IGroupTextProfileViewModelDelegate;
import com.selvedex.core.IGroupViewModelDelegate;
import com.selvedex.core.IHuddleIndicatorDelegate;
import com.selvedex.core.IIndexDataUiControllerDelegate;
import com.selvedex.core.IInvitePersonDelegate;
import com.selvedex.core.IItemEvent;
import com.selvedex.core.IItemEventDetailDelegate;
import com.selvedex.core.IItemEventViewModelDelegate;
import com.selvedex.core.IItemFileViewModelDelegate;
import com.selvedex.core.IItemHuddle;
import com.selvedex.core.IItemLinkViewModelDelegate;
import com.selvedex.core.IItemNote;
import com.selvedex.core.IItemNoteDetailDelegate;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskViewModelDelegate;
import com.selvedex.core.ILabFeatureControllerDelegate;
import com.selvedex.core.ILocalSearchViewModelDelegate;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMonitoredParkLocationInfoDelegate;
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPersonSelectorViewModelDelegate;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneContactMatchedModel;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPhoneSettingsUiController;
import com.selvedex.core.IPinnedPostViewModelDelegate;
import com.selvedex.core.IPost;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.IProfileNumberDelegate;
import com.selvedex.core.IProfileViewModelDelegate;
import com.selvedex.core.IRcAdminSettingsViewModelDelegate;
import com.selvedex.core.IRcConferenceInfo;
import com.selvedex.core.IRcConferenceInfoDelegate;
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate;
import com.selvedex.core.IRcItemAttachmentsDownloadUiController;
import com.selvedex.core.IRcMessageRecipientsUiController;
import com.selvedex.core.IRcMessageRecipientsUiControllerDelegate;
import com.selvedex.core.ISearchViewModelDelegate;
import com.selvedex.core.ISendFaxDelegate;
import com.selvedex.core.ISendFaxUiController;
import com.selvedex.core.ISendingStateMonitorDelegate;
import com.selvedex.core.IStateDelegate;
import com.selvedex.core.ISubmitAdaptiveCardDataDelegate;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.ITableDataSourceUpdatePrecheckDelegate;
import com.selvedex.core.ITaskRepliesViewModelDelegate;
import com.selvedex.core.ITaskUpdateCompletionViewModelDelegate;
import com.selvedex.core.ITextConversationSearchViewModelDelegate;
import com.selvedex.core.ITextConversationsViewModelDelegate;
import com.selvedex.core.ITextMessage;
import com.selvedex.core.ITextMessageViewModelDelegate;
import com.selvedex.core.IVoiceMailDatasourceViewDelegate;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.IVoicemailSettingDelegate;
import com.selvedex.core.IWebSettingsViewModelDelegate;
import com.selvedex.core.PermissionType;
import com.selvedex.core.RcActionType;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.core.UploadCompleteStatus;
import com.selvedex.core.common.DrpStatus;
import com.selvedex.core.common.EConnectionNotificationStatus;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.EExpectTraitsType;
import com.selvedex.core.common.EPrensenceState;
import com.selvedex.core.common.ETokenRemovedStatus;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IPropertyExpectAppAnalyticsDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.NetworkStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.common.ReconnectGlipStatus;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate;
import com.selvedex.core.joinnow.IPrivaLinStatusDelegate;
import com.selvedex.core.phone.telephony.ConflictCallModel;
import com.selvedex.core.phone.telephony.ECallStatusType;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.EVoIPCallingStatus;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchUiController;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.IMakeTwoLegCallDelegate;
import com.selvedex.core.phone.telephony.IMakeValdarixCallDelegate;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate;
import com.selvedex.core.phone.telephony.IRcCallInfo;
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate;
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiControllerDelegate;
import com.selvedex.core.rcv.ActiveMeetingStatus;
import com.selvedex.core.rcv.ChatMessage;
import com.selvedex.core.rcv.DataChangeType;
import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.EEmailNotificationEvent;
import com.selvedex.core.rcv.EPlayTonesEvent;
import com.selvedex.core.rcv.ERcvModelChangeType;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.ICallPhoneDelegate;
import com.selvedex.core.rcv.ICallPhoneUiController;
import com.selvedex.core.rcv.IEmailNotificationDelegate;
import com.selvedex.core.rcv.IInBralaNoListDelegate;
import com.selvedex.core.rcv.IInMeetingBubbleDelegate;
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate;
import com.selvedex.core.rcv.IManageDelegatesDelegate;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingInfoDelegate;
import com.selvedex.core.rcv.IMeetingInfoUiController;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IParticipantDelegate;
import com.selvedex.core.rcv.IParticipantListDelegate;
import com.selvedex.core.rcv.IPersonalMeetingDelegate;
import com.selvedex.core.rcv.IPersonalMeetingUiController;
import com.selvedex.core.rcv.IPlayTonesConfigureDelegate;
import com.selvedex.core.rcv.IRcvEventDelegate;
import com.selvedex.core.rcv.IRcvReactionBubbleModel;
import com.selvedex.core.rcv.IRcvSettingsDelegate;
import com.selvedex.core.rcv.IRcvTableDataSourceChangeNotificationDelegate;
import com.selvedex.core.rcv.IReactionDelegate;
import com.selvedex.core.rcv.IRecentsListViewModel;
import com.selvedex.core.rcv.IRecentsMeetingModel;
import com.selvedex.core.rcv.IRecentsMeetingModelDelegate;
import com.selvedex.core.rcv.IRecentsParticipantModel;
import com.selvedex.core.rcv.IRecentsShareDelegate;
import com.selvedex.core.rcv.IRecentsViewModelDelegate;
import com.selvedex.core.rcv.ISpeakerPinningDelegate;
import com.selvedex.core.rcv.ISwitchOverDelegate;
import com.selvedex.core.rcv.IVbgUiControllerDelegate;
import com.selvedex.core.rcv.MeetSwitchInfo;
import com.selvedex.core.rcv.PinListUpdateReason;
import com.selvedex.core.rcv.RcvEvent;
import com.selvedex.core.rcv.RecentsMeetingErrorType;
import com.selvedex.core.video.EZoomMeetingSettingType;
import com.selvedex.core.video.IEventAttendeesDelegate;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds only static factories and private nested proxies; the class itself has no fields, so each
 * proxy's whole state is the one guard field it fills in its constructor. Supporting a new
 * delegate type means adding a nested subclass of that type that overrides every callback with the
 * same check-then-forward body, plus a factory that returns it. A callback a proxy does not
 * override runs the base type's own method on the proxy and never reaches the wrapped target.
 */
public final class DelegateProxies {
    /**
     * Proxy for message-send results. Because it subclasses the delegate type it wraps, it can be
     * registered wherever that type is expected, while the real delegate is reached only through
     * the guard.
     */
    private static class MessageCommonDelegateWrapper extends IMessageCommonDelegate {

        /**
         * Guard combining the wrapped delegate with its owning view; it is assigned once in the
         * constructor and not reassigned anywhere in the shown code, so the proxy stays bound to
         * the same pair for its whole life.
         */
        WeakGuard<IMessageCommonDelegate> delegateHolder;

        /**
         * Stores nothing but the guard: neither argument is kept in a field of its own, so every
         * later access to the delegate has to go through isValid() and getTarget().
         */
        public MessageCommonDelegateWrapper(IMessageCommonDelegate delegate, BaseView owner) {
            delegateHolder = new WeakGuard<>(delegate, owner);
        }

        /**
         * Forwards the id and success flag unchanged. The method is void, so the sender learns
         * nothing when the call is dropped; a failed-send result that arrives after the guard
         * turns invalid is simply lost.
         */
        @Override
        public void onMessageSent(long id, boolean success) {
            // Validity is tested before the target is fetched, so no delegate method runs once the
            // guard reports invalid, whatever getTarget() would have returned.
            if (!delegateHolder.isValid()) {
                return;
            }

            // The target is read into a local exactly once; the null test and the call then use
            // that same reference instead of asking the guard twice, which could give two
            // different answers.
            IMessageCommonDelegate delegate = delegateHolder.getTarget();

            // Second gate: a guard that reports valid can still yield null, and then the call ends
            // with no effect. Trace: valid guard, null target, onMessageSent(7, true) returns
            // having done nothing.
            if (delegate != null) {
                delegate.onMessageSent(id, success);
            }
        }
    }

    /**
     * Proxy for two-leg call progress; both callbacks follow one pattern of guard check, single
     * fetch of the target and forwarding of the exact arguments.
     */
    private static class MakeTwoLegCallDelegateWrapper extends IMakeTwoLegCallDelegate {

        /**
         * Same role as every guard field in this file: the only path from this proxy to the real
         * delegate.
         */
        WeakGuard<IMakeTwoLegCallDelegate> guardedDelegate;

        /**
         * Hands the delegate and owner straight to a new guard; a second proxy built for the same
         * delegate gets its own, independent guard.
         */
        public MakeTwoLegCallDelegateWrapper(IMakeTwoLegCallDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        /**
         * Forwards the end event for the given call id. If it is dropped while the guard is
         * invalid, nothing replays it later, so a target that becomes reachable again will not see
         * this end event.
         */
        @Override
        public void onValdaRixCallEnd(int rcCallId) {
            // Early exit on an invalid guard, before getTarget() is ever called.
            if (!guardedDelegate.isValid()) {
                return;
            }

            IMakeTwoLegCallDelegate delegate = guardedDelegate.getTarget();

            if (delegate != null) {
                delegate.onValdaRixCallEnd(rcCallId);
            }
        }

        /**
         * The three status arguments share one enum type, so the compiler cannot catch them being
         * passed in the wrong order; they must stay callStatus, recipientStatus, callerStatus to
         * match the target's signature.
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
     * Proxy for the call-switch banner and its call info. Both callbacks carry the controller that
     * raised them, passed through untouched so the target receives the same object.
     */
    private static class CallSwitchDelegateProxy extends ICallSwitchDelegate {

        WeakGuard<ICallSwitchDelegate> guardedDelegate;

        /**
         * Owner and delegate go only into the guard; this proxy keeps no direct link to the
         * controller objects it forwards.
         */
        public CallSwitchDelegateProxy(ICallSwitchDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        /**
         * Forwards the banner visibility together with the controller. A dropped update leaves the
         * target's last-known visibility as it was, since no later call re-sends it automatically.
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

        /**
         * Forwards the loaded call info and its controller as the same object references; the
         * proxy neither reads nor copies them.
         */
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
     * Proxy for phone-call UI events; every callback carries its controller, passed through as is.
     */
    private static class CallPhoneDelegateProxy extends ICallPhoneDelegate {

        WeakGuard<ICallPhoneDelegate> guardedDelegate;

        public CallPhoneDelegateProxy(ICallPhoneDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        /**
         * Forwards whether cancelling succeeded. When the call is dropped, the target sees neither
         * the success nor the failure of the cancel.
         */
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

        /**
         * Carries only the controller; any status the target needs must come from that object,
         * since this callback passes no other value.
         */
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
     * Proxy with a single no-argument callback for call history loading.
     */
    private static class CallHistoryDelegateProxy extends ICallHistoryViewModelDelegate {

        WeakGuard<ICallHistoryViewModelDelegate> guardedDelegate;

        /**
         * Builds the guard the same way as every other proxy; nothing else is initialised.
         */
        public CallHistoryDelegateProxy(ICallHistoryViewModelDelegate delegate, BaseView owner) {
            guardedDelegate = new WeakGuard<>(delegate, owner);
        }

        /**
         * With no arguments there is nothing to forward but the event itself; a load notice
         * dropped here is not reported again by this proxy.
         */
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
     * Builds a new proxy on every call, so two calls with the same delegate give two distinct
     * objects, each with its own guard.
     */
    public static IVoiceMailDatasourceViewDelegate wrapVoiceMailDatasourceViewDelegate(IVoiceMailDatasourceViewDelegate delegate, BaseView owner) {
        return new VoiceMailDatasourceDelegateProxy(delegate, owner);
    }

    /**
     * Returns the proxy typed as the delegate base type; callers cannot reach its guard field,
     * only the overridden callbacks.
     */
    public static ICalendarViewModelDelegate wrapCalendarViewModelDelegate(ICalendarViewModelDelegate delegate, BaseView owner) {
        return new CalendarDelegateProxy(delegate, owner);
    }

    /**
     * The result forwards both two-leg call events only while the guard built from delegate and
     * owner reports valid.
     */
    public static IMakeTwoLegCallDelegate wrapMakeTwoLegCallDelegate(IMakeTwoLegCallDelegate delegate, BaseView owner) {
        return new MakeTwoLegCallDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a voicemail-detail delegate; the owner is stored only inside the new proxy's guard.
     */
    public static IVoiceMailDetailViewModelDelegate wrapVoiceMailDetailViewModelDelegate(
            IVoiceMailDetailViewModelDelegate delegate, BaseView owner) {
        return new VoiceMailDetailDelegateProxy(delegate, owner);
    }

    /**
     * Nothing is cached between calls, so each call allocates a fresh proxy around the given
     * delegate.
     */
    public static ICallHistoryViewModelDelegate wrapCallHistoryViewModelDelegate(ICallHistoryViewModelDelegate delegate, BaseView owner) {
        return new CallHistoryDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a delegate whose callbacks carry an error object; the proxy passes that object through
     * without reading it.
     */
    public static IManageDelegatesDelegate wrapManageDelegatesDelegate(IManageDelegatesDelegate delegate, BaseView owner) {
        return new ManageDelegatesDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a voicemail-list delegate whose callbacks report positions and counts as plain ints.
     */
    public static IVoiceMailListViewModelDelegate wrapVoiceMailListViewModelDelegate(IVoiceMailListViewModelDelegate delegate, BaseView owner) {
        return new VoiceMailListViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a call-log-list delegate; paging, clearing and deletion callbacks are all guarded the
     * same way.
     */
    public static ICallLogListViewModelDelegate wrapCallLogListViewModelDelegate(ICallLogListViewModelDelegate delegate, BaseView owner) {
        return new CallLogListDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a meeting-info delegate; each of its callbacks passes the controller and an error
     * through.
     */
    public static IMeetingInfoDelegate wrapMeetingInfoDelegate(IMeetingInfoDelegate delegate, BaseView owner) {
        return new MeetingInfoDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the delegate in the proxy of matching name; its one callback takes no arguments.
     */
    public static IDalveZoViewModelDelegate wrapDalveZoViewModelDelegate(IDalveZoViewModelDelegate delegate, BaseView owner) {
        return new DalveZoViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a phone-call delegate; the controller arguments of its callbacks are forwarded as
     * given.
     */
    public static ICallPhoneDelegate wrapCallPhoneDelegate(ICallPhoneDelegate delegate, BaseView owner) {
        return new CallPhoneDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a member-list delegate, covering counts, list updates, additions, removal and admin
     * results.
     */
    public static IMemberViewModelDelegate wrapMemberViewModelDelegate(IMemberViewModelDelegate delegate, BaseView owner) {
        return new MemberViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a voicemail-setting delegate whose callbacks report a greeting type and two boolean
     * results.
     */
    public static IVoicemailSettingDelegate wrapVoicemailSettingDelegate(IVoicemailSettingDelegate delegate, BaseView owner) {
        return new VoicemailSettingDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a call-switch delegate; the returned proxy is a new object each time.
     */
    public static ICallSwitchDelegate wrapCallSwitchDelegate(ICallSwitchDelegate delegate, BaseView owner) {
        return new CallSwitchDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a message-send delegate; the returned object is typed as that delegate type.
     */
    public static IMessageCommonDelegate wrapMessageCommonDelegate(IMessageCommonDelegate delegate, BaseView owner) {
        return new MessageCommonDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a delegate that receives calling-status changes as an enum value.
     */
    public static IVoipCallingStatusNotificationUiControllerDelegate wrapVoipCallingStatusNotificationUiControllerDelegate(
            IVoipCallingStatusNotificationUiControllerDelegate delegate, BaseView owner) {
        return new VoipCallingStatusNotificationUiControllerDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a caller-id delegate whose single callback carries no arguments.
     */
    public static ICallerIdDelegate wrapCallerIdDelegate(ICallerIdDelegate delegate, BaseView owner) {
        return new CallerIdDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a park-location info delegate; availability, alert settings and counts are forwarded
     * unchanged.
     */
    public static IMonitoredParkLocationInfoDelegate wrapMonitoredParkLocationInfoDelegate(
            IMonitoredParkLocationInfoDelegate delegate, BaseView owner) {
        return new MonitoredParkLocationInfoDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a web-settings delegate whose callback carries a URI type and string.
     */
    public static IWebSettingsViewModelDelegate wrapWebSettingsViewModelDelegate(IWebSettingsViewModelDelegate delegate, BaseView owner) {
        return new WebSettingsViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a chat-group delegate with the largest set of list callbacks among the early-return
     * proxies.
     */
    public static IChatGroupViewModelDelegate wrapChatGroupViewModelDelegate(IChatGroupViewModelDelegate delegate, BaseView owner) {
        return new ChatGroupDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a park-location list delegate whose button callbacks pass a count and a permission
     * flag.
     */
    public static IMonitoredParkLocationListViewModelDelegate wrapMonitoredParkLocationListViewModelDelegate(
            IMonitoredParkLocationListViewModelDelegate delegate, BaseView owner) {
        return new MonitoredParkLocationListViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a meeting-settings delegate whose callbacks carry a URI, a long number and a list.
     */
    public static IZoomMeetingSettingsDelegate wrapZoomMeetingSettingsDelegate(IZoomMeetingSettingsDelegate delegate, BaseView owner) {
        return new ZoomMeetingSettingsDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a cloud-favorite delegate with one no-argument callback.
     */
    public static ICloudFavoriteViewModelDelegate wrapCloudFavoriteViewModelDelegate(ICloudFavoriteViewModelDelegate delegate, BaseView owner) {
        return new CloudFavoriteDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a conference delegate with one no-argument callback for party updates.
     */
    public static IMultiPartyConferenceViewModelDelegate wrapMultiPartyConferenceViewModelDelegate(IMultiPartyConferenceViewModelDelegate delegate, BaseView owner) {
        return new MultiPartyConferenceViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a call-detail delegate; both of its load callbacks carry a success flag.
     */
    public static ICompanyCallDetailInfoViewModelDelegate wrapCompanyCallDetailInfoViewModelDelegate(ICompanyCallDetailInfoViewModelDelegate delegate,
                                                                                                     BaseView owner) {
        return new CompanyCallDetailDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the current user's profile delegate; its three callbacks are each guarded on their
     * own.
     */
    public static IMyProfileViewModelDelegate wrapMyProfileViewModelDelegate(IMyProfileViewModelDelegate delegate, BaseView owner) {
        return new MyProfileViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a company call-log list delegate with an update notice and a paging callback.
     */
    public static ICompanyCallLogListViewModelDelegate wrapCompanyCallLogListViewModelDelegate(ICompanyCallLogListViewModelDelegate delegate, BaseView owner) {
        return new CompanyCallLogListDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a single-participant delegate; the participant object is forwarded by reference.
     */
    public static IParticipantDelegate wrapParticipantDelegate(IParticipantDelegate delegate, BaseView owner) {
        return new ParticipantDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a company call-log search delegate with an update notice and a load-more result.
     */
    public static ICompanyCallLogSearchViewModelDelegate wrapCompanyCallLogSearchViewModelDelegate(ICompanyCallLogSearchViewModelDelegate delegate, BaseView owner) {
        return new CompanyCallLogSearchDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a participant-list delegate, including its will/did/end change callbacks.
     */
    public static IParticipantListDelegate wrapParticipantListDelegate(IParticipantListDelegate delegate, BaseView owner) {
        return new ParticipantListDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a connection-notification delegate that receives network and connection status enums.
     */
    public static IConnectionNotificationUiControllerDelegate wrapConnectionNotificationUiControllerDelegate(
            IConnectionNotificationUiControllerDelegate delegate, BaseView owner) {
        return new ConnectionNotificationDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a person-selector delegate with a single list-update callback.
     */
    public static IPersonSelectorViewModelDelegate wrapPersonSelectorViewModelDelegate(IPersonSelectorViewModelDelegate delegate, BaseView owner) {
        return new PersonSelectorViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a contact-match delegate; phone and email batch results arrive as lists.
     */
    public static IContactMatchDelegate wrapContactMatchDelegate(IContactMatchDelegate delegate, BaseView owner) {
        return new ContactMatchDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a personal-meeting delegate whose callbacks carry a controller, an error or a string.
     */
    public static IPersonalMeetingDelegate wrapPersonalMeetingDelegate(IPersonalMeetingDelegate delegate, BaseView owner) {
        return new PersonalMeetingDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a contact search selector delegate with one no-argument callback.
     */
    public static IContactSearchSelectorViewModelDelegate wrapContactSearchSelectorViewModelDelegate(
            IContactSearchSelectorViewModelDelegate delegate, BaseView owner) {
        return new ContactSearchSelectorDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a phone-common delegate; its incoming-call list is passed through as the same object.
     */
    public static IPhoneCommonDelegate wrapPhoneCommonDelegate(IPhoneCommonDelegate delegate, BaseView owner) {
        return new PhoneCommonDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a contact-tabs delegate with a single boolean callback.
     */
    public static IContactTabsViewModelDelegate wrapContactTabsViewModelDelegate(IContactTabsViewModelDelegate delegate, BaseView owner) {
        return new ContactTabsDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a phone-setting delegate whose callbacks mostly carry the settings controller.
     */
    public static IPhoneSettingUiControllerDelegate wrapPhoneSettingUiControllerDelegate(IPhoneSettingUiControllerDelegate delegate, BaseView owner) {
        return new PhoneSettingUiControllerDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a contact delegate; its selection callback carries two lists of the same element type.
     */
    public static IContactViewModelDelegate wrapContactViewModelDelegate(IContactViewModelDelegate delegate, BaseView owner) {
        return new ContactDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a pinned-post delegate covering list updates, per-post data and paging.
     */
    public static IPinnedPostViewModelDelegate wrapPinnedPostViewModelDelegate(IPinnedPostViewModelDelegate delegate, BaseView owner) {
        return new PinnedPostViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a team-creation delegate with eight guarded callbacks.
     */
    public static ICreateTeamViewModelDelegate wrapCreateTeamViewModelDelegate(ICreateTeamViewModelDelegate delegate, BaseView owner) {
        return new CreateTeamDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a tone-configuration delegate whose event callback carries two booleans after the
     * event.
     */
    public static IPlayTonesConfigureDelegate wrapPlayTonesConfigureDelegate(IPlayTonesConfigureDelegate delegate, BaseView owner) {
        return new PlayTonesConfigureDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a debug delegate whose callback reports a token removal status.
     */
    public static IDebugDelegate wrapDebugDelegate(IDebugDelegate delegate, BaseView owner) {
        return new DebugDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a post-list delegate; this proxy forwards eleven callbacks, the most among the
     * wrapper-style classes.
     */
    public static IPostViewModelDelegate wrapPostViewModelDelegate(IPostViewModelDelegate delegate, BaseView owner) {
        return new PostViewModelDelegateWrapper(delegate, owner);
    }

    /**
     * Wraps a download-progress delegate; progress and completion are checked independently
     * against the guard.
     */
    public static IDownloadProgressDelegate wrapDownloadProgressDelegate(IDownloadProgressDelegate delegate, BaseView owner) {
        return new DownloadProgressDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a huddle-indicator delegate whose callback passes a flag and a huddle item.
     */
    public static IHuddleIndicatorDelegate wrapHuddleIndicatorDelegate(IHuddleIndicatorDelegate delegate, BaseView owner) {
        return new HuddleIndicatorDelegateProxy(delegate, owner);
    }

    /**
     * Named with a create prefix, yet it returns the same proxy type as
     * guardTableDataSourceChangeNotificationDelegate further down, so either factory gives
     * identical behaviour.
     */
    public static ITableDataSourceChangeNotificationDelegate createTableDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate, BaseView owner) {
        return new TableDataSourceChangeDelegateProxy(delegate, owner);
    }

    /**
     * Starts the guard-prefixed factories; these wrap exactly like the wrap-prefixed ones above.
     */
    public static IActiveCallViewModelDelegate guardActiveCallViewModelDelegate(IActiveCallViewModelDelegate delegate, BaseView owner) {
        return new ActiveCallDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an active-meeting delegate; errors and controllers from its seven callbacks are
     * forwarded unchanged.
     */
    public static IActiveMeetingDelegate guardActiveMeetingDelegate(IActiveMeetingDelegate delegate, BaseView owner) {
        return new ActiveMeetingDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an add-members delegate; list arguments of its callbacks are forwarded by reference.
     */
    public static IAddMembersDelegate guardAddMembersDelegate(IAddMembersDelegate delegate, BaseView owner) {
        return new AddMembersDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an add-person delegate with one status callback.
     */
    public static IAddPersonDelegate guardAddPersonDelegate(IAddPersonDelegate delegate, BaseView owner) {
        return new AddPersonDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a mention-people delegate with one no-argument callback.
     */
    public static IAtMentionPeopleViewModelDelegate guardAtMentionPeopleViewModelDelegate(IAtMentionPeopleViewModelDelegate delegate, BaseView owner) {
        return new AtMentionPeopleDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a mentioning-post delegate; its callbacks match those of the bookmarked-post delegate
     * in shape.
     */
    public static IAtMentioningPostViewModelDelegate guardAtMentioningPostViewModelDelegate(IAtMentioningPostViewModelDelegate delegate, BaseView owner) {
        return new AtMentioningPostDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a bookmarked-post delegate; each returned proxy has its own guard, separate from any
     * mention-post proxy.
     */
    public static IBookmarkedPostViewModelDelegate guardBookmarkedPostViewModelDelegate(IBookmarkedPostViewModelDelegate delegate, BaseView owner) {
        return new BookmarkedPostDelegateProxy(delegate, owner);
    }

    /**
     * Returns a class whose name ends in Guard; it works exactly like the Proxy-named classes.
     */
    public static IEventAttendeesDelegate guardEventAttendeesDelegate(IEventAttendeesDelegate delegate, BaseView owner) {
        return new EventAttendeesDelegateGuard(delegate, owner);
    }

    /**
     * Wraps a fax-detail delegate whose callbacks carry an index or status code and a controller.
     */
    public static IFaxDetailDelegate guardFaxDetailDelegate(IFaxDetailDelegate delegate, BaseView owner) {
        return new FaxDetailDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a fax-list delegate whose callbacks locate faxes by group index and index.
     */
    public static IFaxListViewModelDelegate guardFaxListViewModelDelegate(IFaxListViewModelDelegate delegate, BaseView owner) {
        return new FaxListDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a fax status notification delegate with a notification callback and an unread-count
     * callback.
     */
    public static IFaxStatusNotificationDelegate guardFaxStatusNotificationDelegate(IFaxStatusNotificationDelegate delegate, BaseView owner) {
        return new FaxStatusNotificationDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a federation-filter delegate with one boolean callback.
     */
    public static IFederationFilterViewModelDelegate guardFederationFilterViewModelDelegate(IFederationFilterViewModelDelegate delegate, BaseView owner) {
        return new FederationFilterDelegateGuard(delegate, owner);
    }

    /**
     * Wraps a headshot-fetch delegate whose callback passes a flag and a URL.
     */
    public static IFetchHeadshotDelegate guardFetchHeadshotDelegate(IFetchHeadshotDelegate delegate, BaseView owner) {
        return new FetchHeadshotDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the delegate type of the two-step model flow with a ready result and a finished
     * result.
     */
    public static IFlip2GlipViewModelDelegate guardFlip2GlipViewModelDelegate(IFlip2GlipViewModelDelegate delegate, BaseView owner) {
        return new FlipToGlipDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a group-extension list delegate with one no-argument callback.
     */
    public static IGroupExtensionListViewModelDelegate guardGroupExtensionListViewModelDelegate(IGroupExtensionListViewModelDelegate delegate, BaseView owner) {
        return new GroupExtensionListDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a group-profile delegate; its result map is forwarded as the same HashMap object.
     */
    public static IGroupProfileDelegate guardGroupProfileDelegate(IGroupProfileDelegate delegate, BaseView owner) {
        return new GroupProfileDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a group-setting delegate with fourteen guarded callbacks.
     */
    public static IGroupSettingDelegate guardGroupSettingDelegate(IGroupSettingDelegate delegate, BaseView owner) {
        return new GroupSettingDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a text-profile delegate with one load callback.
     */
    public static IGroupTextProfileViewModelDelegate guardGroupTextProfileViewModelDelegate(IGroupTextProfileViewModelDelegate delegate, BaseView owner) {
        return new GroupTextProfileViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a group-list delegate with one update callback.
     */
    public static IGroupViewModelDelegate guardGroupViewModelDelegate(IGroupViewModelDelegate delegate, BaseView owner) {
        return new GroupViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the list delegate of matching name; both of its callbacks take no arguments.
     */
    public static IInBralaNoListDelegate guardInBralaNoListDelegate(IInBralaNoListDelegate delegate, BaseView owner) {
        return new InBralaNoListDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an in-meeting bubble delegate for chat, reaction and waiting-room bubbles.
     */
    public static IInMeetingBubbleDelegate guardInMeetingBubbleDelegate(IInMeetingBubbleDelegate delegate, BaseView owner) {
        return new InMeetingBubbleDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an index-data delegate with start and finish notices.
     */
    public static IIndexDataUiControllerDelegate guardIndexDataUiControllerDelegate(IIndexDataUiControllerDelegate delegate, BaseView owner) {
        return new IndexDataUiControllerDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an invite-participant delegate with one list-update callback.
     */
    public static IInviteParticipantViewModelDelegate guardInviteParticipantViewModelDelegate(IInviteParticipantViewModelDelegate delegate, BaseView owner) {
        return new InviteParticipantViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the second invite-participant delegate type, also with one list-update callback.
     */
    public static IInviteParticipantWithZoomViewModelDelegate guardInviteParticipantWithZoomViewModelDelegate(IInviteParticipantWithZoomViewModelDelegate delegate, BaseView owner) {
        return new InviteParticipantWithZoomViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an invite-person delegate; its invite checks carry several lists of the same type.
     */
    public static IInvitePersonDelegate guardInvitePersonDelegate(IInvitePersonDelegate delegate, BaseView owner) {
        return new InvitePersonDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an event-detail delegate; data, delete, edit, permission and names callbacks are each
     * guarded.
     */
    public static IItemEventDetailDelegate guardItemEventDetailDelegate(IItemEventDetailDelegate delegate, BaseView owner) {
        return new ItemEventDetailDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an event-list delegate with create and edit status callbacks.
     */
    public static IItemEventViewModelDelegate guardItemEventViewModelDelegate(IItemEventViewModelDelegate delegate, BaseView owner) {
        return new ItemEventViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a file-list delegate with one no-argument update callback.
     */
    public static IItemFileViewModelDelegate guardItemFileViewModelDelegate(IItemFileViewModelDelegate delegate, BaseView owner) {
        return new ItemFileViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a link-list delegate with one no-argument update callback.
     */
    public static IItemLinkViewModelDelegate guardItemLinkViewModelDelegate(IItemLinkViewModelDelegate delegate, BaseView owner) {
        return new ItemLinkViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a note-detail delegate; update success and failure arrive as separate callbacks.
     */
    public static IItemNoteDetailDelegate guardItemNoteDetailDelegate(IItemNoteDetailDelegate delegate, BaseView owner) {
        return new ItemNoteDetailDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a note-list delegate covering create, update, delete, lock and unlock results.
     */
    public static IItemNoteViewModelDelegate guardItemNoteViewModelDelegate(IItemNoteViewModelDelegate delegate, BaseView owner) {
        return new ItemNoteViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a task-detail delegate whose assignee callback passes a list of persons.
     */
    public static IItemTaskDetailDelegate guardItemTaskDetailDelegate(IItemTaskDetailDelegate delegate, BaseView owner) {
        return new ItemTaskDetailDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a task-list delegate whose assignee callback matches the task-detail one in shape.
     */
    public static IItemTaskViewModelDelegate guardItemTaskViewModelDelegate(IItemTaskViewModelDelegate delegate, BaseView owner) {
        return new ItemTaskViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an event-join delegate with event load and two data-ready callbacks.
     */
    public static IJoinNowViewModelDelegate guardJoinNowViewModelDelegate(IJoinNowViewModelDelegate delegate, BaseView owner) {
        return new JoinNowViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a lab-feature delegate whose callback carries the feature as a string.
     */
    public static ILabFeatureControllerDelegate guardLabFeatureControllerDelegate(ILabFeatureControllerDelegate delegate, BaseView owner) {
        return new LabFeatureControllerDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a lifecycle delegate; the returned proxy covers eighteen app-level notices.
     */
    public static ILifecyleViewModelDelegate guardLifecyleViewModelDelegate(ILifecyleViewModelDelegate delegate, BaseView owner) {
        return new LifecycleViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a local search delegate with one result callback.
     */
    public static ILocalSearchViewModelDelegate guardLocalSearchViewModelDelegate(ILocalSearchViewModelDelegate delegate, BaseView owner) {
        return new LocalSearchViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a login delegate with a status callback and a logout-failure callback.
     */
    public static ILoginViewModelDelegate guardLoginViewModelDelegate(ILoginViewModelDelegate delegate, BaseView owner) {
        return new LoginViewModelDelegateProxy(delegate, owner);
    }

    /**
     * Wraps the one-leg call delegate whose callback takes three strings and a code.
     */
    public static IMakeValdarixCallDelegate guardMakeValdarixCallDelegate(IMakeValdarixCallDelegate delegate, BaseView owner) {
        return new ValdarixCallDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a presence delegate whose callback carries the new presence state.
     */
    public static IPresenceDelegate guardPresenceDelegate(IPresenceDelegate delegate, BaseView owner) {
        return new PresenceDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps the status delegate of matching name whose callback takes a team name and id.
     */
    public static IPrivaLinStatusDelegate guardPrivaLinStatusDelegate(IPrivaLinStatusDelegate delegate, BaseView owner) {
        return new PrivaLinStatusDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a profile-number delegate with one no-argument callback.
     */
    public static IProfileNumberDelegate guardProfileNumberDelegate(IProfileNumberDelegate delegate, BaseView owner) {
        return new ProfileNumberDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a profile delegate; email lists and profile change notices are forwarded.
     */
    public static IProfileViewModelDelegate guardProfileViewModelDelegate(IProfileViewModelDelegate delegate, BaseView owner) {
        return new ProfileViewModelDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps an analytics delegate whose callback carries two string maps by reference.
     */
    public static IPropertyExpectAppAnalyticsDelegate guardPropertyExpectAppAnalyticsDelegate(IPropertyExpectAppAnalyticsDelegate delegate, BaseView owner) {
        return new PropertyExpectAnalyticsDelegateGuard(delegate, owner);
    }

    /**
     * Wraps an admin-settings delegate with one no-argument callback.
     */
    public static IRcAdminSettingsViewModelDelegate guardRcAdminSettingsViewModelDelegate(IRcAdminSettingsViewModelDelegate delegate, BaseView owner) {
        return new RcAdminSettingsDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a conference-info delegate whose callbacks carry info, an id and flags.
     */
    public static IRcConferenceInfoDelegate guardRcConferenceInfoDelegate(IRcConferenceInfoDelegate delegate, BaseView owner) {
        return new RcConferenceInfoDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps an attachment download delegate with progress and completion callbacks.
     */
    public static IRcItemAttachmentsDownloadDelegate guardRcItemAttachmentsDownloadDelegate(IRcItemAttachmentsDownloadDelegate delegate, BaseView owner) {
        return new RcItemAttachmentsDownloadDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a recipients delegate whose callback carries its controller.
     */
    public static IRcMessageRecipientsUiControllerDelegate guardRcMessageRecipientsUiControllerDelegate(IRcMessageRecipientsUiControllerDelegate delegate, BaseView owner) {
        return new RcMessageRecipientsDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps an event delegate that shows or hides banners, toasts and alerts.
     */
    public static IRcvEventDelegate guardRcvEventDelegate(IRcvEventDelegate delegate, BaseView owner) {
        return new RcvEventDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a settings delegate with loaded and updated result callbacks.
     */
    public static IRcvSettingsDelegate guardRcvSettingsDelegate(IRcvSettingsDelegate delegate, BaseView owner) {
        return new RcvSettingsDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a reaction delegate whose callback carries a raised-hand count.
     */
    public static IReactionDelegate guardReactionDelegate(IReactionDelegate delegate, BaseView owner) {
        return new ReactionDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a recents list delegate, including its will/did/end change callbacks.
     */
    public static IRecentsViewModelDelegate guardRecentsViewModelDelegate(IRecentsViewModelDelegate delegate, BaseView owner) {
        return new RecentsViewModelDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a search delegate with five callbacks for content search and paging.
     */
    public static ISearchViewModelDelegate guardSearchViewModelDelegate(ISearchViewModelDelegate delegate, BaseView owner) {
        return new SearchDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a fax-sending delegate whose callbacks carry the sending controller.
     */
    public static ISendFaxDelegate guardSendFaxDelegate(ISendFaxDelegate delegate, BaseView owner) {
        return new SendFaxDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a sending-state delegate; start, progress, state and completion are guarded
     * independently.
     */
    public static ISendingStateMonitorDelegate guardSendingStateMonitorDelegate(ISendingStateMonitorDelegate delegate, BaseView owner) {
        return new SendingStateMonitorDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a speaker-pinning delegate whose callback passes the pinned list and a reason.
     */
    public static ISpeakerPinningDelegate guardSpeakerPinningDelegate(ISpeakerPinningDelegate delegate, BaseView owner) {
        return new SpeakerPinningDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a state delegate whose callback carries the previous group state.
     */
    public static IStateDelegate guardStateDelegate(IStateDelegate delegate, BaseView owner) {
        return new StateDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a card-submission delegate whose callback carries three long ids and a status.
     */
    public static ISubmitAdaptiveCardDataDelegate guardSubmitAdaptiveCardDataDelegate(ISubmitAdaptiveCardDataDelegate delegate, BaseView owner) {
        return new SubmitAdaptiveCardDataDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a switch-over delegate whose callback carries a support flag and switch info.
     */
    public static ISwitchOverDelegate guardSwitchOverDelegate(ISwitchOverDelegate delegate, BaseView owner) {
        return new SwitchOverDelegateProxy(delegate, owner);
    }

    /**
     * Wraps an email-notification delegate; the returned class uses the Guard suffix but the same
     * rules.
     */
    public static IEmailNotificationDelegate guardEmailNotificationDelegate(IEmailNotificationDelegate delegate, BaseView owner) {
        return new EmailNotificationDelegateGuard(delegate, owner);
    }

    /**
     * Wraps a recents meeting-model delegate with finish and participant-update callbacks.
     */
    public static IRecentsMeetingModelDelegate guardRecentsMeetingModelDelegate(IRecentsMeetingModelDelegate delegate, BaseView owner) {
        return new RecentsMeetingModelDelegateForwarder(delegate, owner);
    }

    /**
     * Wraps a recents share delegate whose callbacks carry errors and participant models.
     */
    public static IRecentsShareDelegate guardRecentsShareDelegate(IRecentsShareDelegate delegate, BaseView owner) {
        return new RecentsShareDelegateForwarder(delegate, owner);
    }

    /**
     * Builds exactly the same proxy type as createTableDataSourceChangeNotificationDelegate; the
     * two factories differ only in name.
     */
    public static ITableDataSourceChangeNotificationDelegate guardTableDataSourceChangeNotificationDelegate(ITableDataSourceChangeNotificationDelegate delegate, BaseView owner) {
        return new TableDataSourceChangeDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a task-replies delegate covering group updates, paging and per-post data.
     */
    public static ITaskRepliesViewModelDelegate guardTaskRepliesViewModelDelegate(ITaskRepliesViewModelDelegate delegate, BaseView owner) {
        return new TaskRepliesDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a task-completion delegate with one no-argument callback.
     */
    public static ITaskUpdateCompletionViewModelDelegate guardTaskUpdateCompletionViewModelDelegate(ITaskUpdateCompletionViewModelDelegate delegate, BaseView owner) {
        return new TaskUpdateCompletionDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a text conversation search delegate with one result callback.
     */
    public static ITextConversationSearchViewModelDelegate guardTextConversationSearchViewModelDelegate(ITextConversationSearchViewModelDelegate delegate, BaseView owner) {
        return new TextConversationSearchDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a conversation-list delegate covering clear, update, delete, paging and read status.
     */
    public static ITextConversationsViewModelDelegate guardTextConversationsViewModelDelegate(ITextConversationsViewModelDelegate delegate, BaseView owner) {
        return new TextConversationsDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a text-message delegate covering clear, update, paging, delete and per-message data.
     */
    public static ITextMessageViewModelDelegate guardTextMessageViewModelDelegate(ITextMessageViewModelDelegate delegate, BaseView owner) {
        return new TextMessageDelegateProxy(delegate, owner);
    }

    /**
     * Wraps a virtual-background delegate whose callback carries three booleans.
     */
    public static IVbgUiControllerDelegate guardVbgUiControllerDelegate(IVbgUiControllerDelegate delegate, BaseView owner) {
        return new VbgUiDelegateProxy(delegate, owner);
    }

    /**
     * Last factory; wraps a call UI delegate covering conflicts, provisioning and feature changes.
     */
    public static IVoIPCallUiControllerDelegate guardVoIPCallUiControllerDelegate(IVoIPCallUiControllerDelegate delegate, BaseView owner) {
        return new VoIPCallUiDelegateProxy(delegate, owner);
    }

    /**
     * Proxy for meeting-settings updates: a join URI string, a numeric value and a list of setting
     * types, each forwarded through the guard.
     */
    private static class ZoomMeetingSettingsDelegateWrapper extends IZoomMeetingSettingsDelegate {

        WeakGuard<IZoomMeetingSettingsDelegate> holder;

        /**
         * Guard creation only; the proxy holds no copy of any setting value between callbacks.
         */
        public ZoomMeetingSettingsDelegateWrapper(IZoomMeetingSettingsDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * The URI string is forwarded as given, null or empty included, since the proxy does no
         * checks on it.
         */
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

        /**
         * The number is a long and is forwarded unchecked, so zero or negative values reach the
         * target exactly as sent.
         */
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

        /**
         * The list is passed by reference, not copied, so the target receives the very ArrayList
         * the sender built and any change either side makes to it is visible to the other.
         */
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
     * Proxy for a web-settings view whose one callback reports a ready URI together with its type.
     */
    private static class WebSettingsViewModelDelegateWrapper extends IWebSettingsViewModelDelegate {

        WeakGuard<IWebSettingsViewModelDelegate> holder;

        public WebSettingsViewModelDelegateWrapper(IWebSettingsViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * Type and URI are forwarded as a pair in signature order; the proxy does not relate one
         * to the other.
         */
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
     * Proxy for calling-status notices carrying a single enum.
     */
    private static class VoipCallingStatusNotificationUiControllerDelegateWrapper extends IVoipCallingStatusNotificationUiControllerDelegate {

        WeakGuard<IVoipCallingStatusNotificationUiControllerDelegate> holder;

        public VoipCallingStatusNotificationUiControllerDelegateWrapper(IVoipCallingStatusNotificationUiControllerDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * Every status value is forwarded as is; repeated identical statuses are not filtered out
         * here.
         */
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
     * Proxy for voicemail greeting settings: a setting result, a type update and a load result.
     */
    private static class VoicemailSettingDelegateWrapper extends IVoicemailSettingDelegate {

        WeakGuard<IVoicemailSettingDelegate> holder;

        public VoicemailSettingDelegateWrapper(IVoicemailSettingDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * A false value means the setting did not succeed, yet it is dropped just like true when
         * the guard is invalid, so the target may never see the failure.
         */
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

        /**
         * Forwards the new greeting type enum unchanged.
         */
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

        /**
         * Load result flag, forwarded in the same guarded way as the other two callbacks.
         */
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
     * Proxy with a single no-argument result-updated callback.
     */
    private static class DalveZoViewModelDelegateWrapper extends IDalveZoViewModelDelegate {

        WeakGuard<IDalveZoViewModelDelegate> holder;

        public DalveZoViewModelDelegateWrapper(IDalveZoViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * Nothing to forward but the event; if dropped, the target keeps whatever result it showed
         * before.
         */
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
     * Proxy for a voicemail list: paging, deletion, list refresh, read status and clearing,
     * several of which report positions as ints.
     */
    private static class VoiceMailListViewModelDelegateWrapper extends IVoiceMailListViewModelDelegate {

        WeakGuard<IVoiceMailListViewModelDelegate> holder;

        public VoiceMailListViewModelDelegateWrapper(IVoiceMailListViewModelDelegate delegate, BaseView owner) {
            holder = new WeakGuard<>(delegate, owner);
        }

        /**
         * Forwards the direction of the finished page load; the target's own paging state is not
         * touched here.
         */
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

        /**
         * Forwards the deleted item with its list index and list size; both are ints, so their
         * order must match the target's signature or they would be swapped silently.
         */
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

        /**
         * No-argument refresh notice for the whole list.
         */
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

        /**
         * index and startIndex are both ints followed by the read flag; keep the order, as a swap
         * still compiles. Example: (3, 0, true) must arrive as index 3, startIndex 0.
         */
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

        /**
         * Forwards the start index for the clear; no bounds check is made against any list here.
         */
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

    /**
     * Proxy for active-call view updates. It exits early on each failed check instead of nesting
     * the call in an if, but the rule is the same: forward only with a valid guard and a non-null
     * target.
     */
    private static class ActiveCallDelegateProxy extends IActiveCallViewModelDelegate {
        WeakGuard<IActiveCallViewModelDelegate> guardedDelegate;

        /**
         * The owner parameter is named page here; it is still the BaseView passed to the guard.
         */
        public ActiveCallDelegateProxy(IActiveCallViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Forwards whether the paging group exists; a dropped update leaves the target with its
         * previous answer.
         */
        @Override
        public void onPagingGroupExistStatusUpdate(boolean isExist) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            // Declared final so the reference tested on the next line is the one that gets called.
            final IActiveCallViewModelDelegate delegate = guardedDelegate.getTarget();
            // Explicit early return on a null target, the inverse of the nested if used in other
            // proxies.
            if (delegate == null) {
                return;
            }
            delegate.onPagingGroupExistStatusUpdate(isExist);
        }

        /**
         * The state arrives as a String and is forwarded without parsing.
         */
        @Override
        public void onButtonStateUpdate(String state) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveCallViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onButtonStateUpdate(state);
        }

        /**
         * Three String parameters in a row: passing them in another order would compile yet give
         * the target the wrong recording id, state or message, so the order must stay identical to
         * the target signature.
         */
        @Override
        public void onRecordingStatusUpdate(String recordingId, String state, String msg, boolean needToast) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveCallViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onRecordingStatusUpdate(recordingId, state, msg, needToast);
        }
    }

    /**
     * Proxy for meeting lifecycle callbacks, several of which carry an error object and the
     * controller that raised them.
     */
    private static class ActiveMeetingDelegateProxy extends IActiveMeetingDelegate {

        WeakGuard<IActiveMeetingDelegate> guardedDelegate;

        /**
         * The owner parameter is called view here; only the guard keeps it.
         */
        public ActiveMeetingDelegateProxy(IActiveMeetingDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Forwards the breakout-room event type with its error object; a null error is passed on
         * as null, as the proxy makes no decision based on it.
         */
        @Override
        public void onBreakoutRoomsEventChange(EBreakoutRoomsEventType event, IMeetingError error) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onBreakoutRoomsEventChange(event, error);
        }

        /**
         * No-argument notice, dropped like any other when the guard is invalid.
         */
        @Override
        public void onEndPlayWelcomePrompt() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onEndPlayWelcomePrompt();
        }

        /**
         * Error and controller are passed through in that order; neither is examined to decide
         * whether to forward.
         */
        @Override
        public void onError(IMeetingError error, IActiveMeetingUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onError(error, controller);
        }

        /**
         * This path delivers the meeting-ended notice once; if the guard is invalid at that
         * moment, the target never hears that the meeting ended.
         */
        @Override
        public void onMeetingEnded(IMeetingError error, IActiveMeetingUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onMeetingEnded(error, controller);
        }

        /**
         * Two boolean flags side by side, so swapping isHost and showToast would compile
         * unnoticed; order must match the target.
         */
        @Override
        public void onMeetingRequirePassword(boolean isHost, boolean showToast) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onMeetingRequirePassword(isHost, showToast);
        }

        /**
         * Forwards the new status as given; no comparison with a previous status is made, so
         * repeated identical statuses all reach the target.
         */
        @Override
        public void onMeetingStatusChange(ActiveMeetingStatus status) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onMeetingStatusChange(status);
        }

        /**
         * Generic update carrying only the controller; anything the target needs must be read from
         * that object.
         */
        @Override
        public void onUpdate(IActiveMeetingUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IActiveMeetingDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onUpdate(controller);
        }
    }

    /**
     * Proxy for the add-members flow: loading group members, adding them to a team or group, and
     * invitation checks. List arguments are forwarded by reference.
     */
    private static class AddMembersDelegateProxy extends IAddMembersDelegate {
        WeakGuard<IAddMembersDelegate> guardedDelegate;

        public AddMembersDelegateProxy(IAddMembersDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Forwards the loaded group object itself; the proxy does not copy or inspect it.
         */
        @Override
        public void onGroupMembersLoaded(IGroup group) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onGroupMembersLoaded(group);
        }

        /**
         * Forwards status, team and a count as an int; the count is not checked, so any value,
         * zero or negative included, reaches the target.
         */
        @Override
        public void onMembersAddedToTeam(EAddMemberStatus status, IGroup team, int addMemNum) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onMembersAddedToTeam(status, team, addMemNum);
        }

        /**
         * The contact list is handed over as the same ArrayList instance, followed by the invite
         * status.
         */
        @Override
        public void onPersonInvited(ArrayList<IContactItem> unregisteredPerson, EInvitePersonStatus status) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPersonInvited(unregisteredPerson, status);
        }

        /**
         * Same shape as the team variant above but with a team-create status type; the two are
         * separate callbacks, each guarded on its own.
         */
        @Override
        public void onMembersAddedToGroup(ETeamCreateStatus status, IGroup createdTeam, int addedMemNum) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onMembersAddedToGroup(status, createdTeam, addedMemNum);
        }

        /**
         * Two parameters share the type ArrayList of contact items, so the compiler would accept
         * them swapped; personInvited must stay before denyPerson. The deny reasons list is a
         * third object, and no length check against the contact lists is made here.
         */
        @Override
        public void onPersonCanInviteChecked(
            ArrayList<IContactItem> personInvited,
            ArrayList<IContactItem> denyPerson,
            ArrayList<EDenyReason> denyReasons,
            boolean checkInviteTypeOnly
        ) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPersonCanInviteChecked(personInvited, denyPerson, denyReasons, checkInviteTypeOnly);
        }

        /**
         * Two booleans follow the contact list; their order must match the target, since a swap
         * would still compile.
         */
        @Override
        public void onPersonTypeChecked(
            ArrayList<IContactItem> unregisteredPerson,
            boolean denyInvitePhone,
            boolean invalidPhoneCount
        ) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddMembersDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPersonTypeChecked(unregisteredPerson, denyInvitePhone, invalidPhoneCount);
        }
    }

    /**
     * Proxy with one callback reporting the status of a re-invite.
     */
    private static class AddPersonDelegateProxy extends IAddPersonDelegate {
        WeakGuard<IAddPersonDelegate> guardedDelegate;

        public AddPersonDelegateProxy(IAddPersonDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Forwards the invite status; when dropped, the target never learns whether the re-invite
         * succeeded.
         */
        @Override
        public void onPersonReinvited(EInvitePersonStatus status) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAddPersonDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPersonReinvited(status);
        }
    }

    /**
     * Proxy with a single data-changed notice for a people list.
     */
    private static class AtMentionPeopleDelegateProxy extends IAtMentionPeopleViewModelDelegate {
        WeakGuard<IAtMentionPeopleViewModelDelegate> guardedDelegate;

        public AtMentionPeopleDelegateProxy(IAtMentionPeopleViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * No arguments, and no flag is kept to replay a dropped notice later.
         */
        @Override
        public void onPeopleListDataUpdate() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAtMentionPeopleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPeopleListDataUpdate();
        }
    }

    /**
     * Proxy for a post list loaded in pages; the same three callbacks appear in the
     * bookmarked-post proxy below, each proxy with its own guard.
     */
    private static class AtMentioningPostDelegateProxy extends IAtMentioningPostViewModelDelegate {
        WeakGuard<IAtMentioningPostViewModelDelegate> guardedDelegate;

        public AtMentioningPostDelegateProxy(IAtMentioningPostViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Forwards a direction and offset; the offset passes without any bounds check.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int offset) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAtMentioningPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPostsDataUpdate(direction, offset);
        }

        /**
         * Two String parameters after the post; phone and realPhone must keep this order because a
         * swap would still compile.
         */
        @Override
        public void onPrehandleData(IPost post, String phone, String realPhone) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAtMentioningPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPrehandleData(post, phone, realPhone);
        }

        /**
         * Four values for a finished page load; stillHasMore and logic are forwarded without
         * interpretation.
         */
        @Override
        public void onLoadMoreDataComplete(
            EDataDirection direction,
            int offset,
            boolean stillHasMore,
            long logic
        ) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IAtMentioningPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onLoadMoreDataComplete(direction, offset, stillHasMore, logic);
        }
    }

    /**
     * Same three callbacks and shapes as the mention-post proxy, but wrapping the bookmarked-post
     * delegate type.
     */
    private static class BookmarkedPostDelegateProxy extends IBookmarkedPostViewModelDelegate {
        WeakGuard<IBookmarkedPostViewModelDelegate> guardedDelegate;

        public BookmarkedPostDelegateProxy(IBookmarkedPostViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Direction and offset forwarded unchanged.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int offset) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IBookmarkedPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPostsDataUpdate(direction, offset);
        }

        /**
         * The post and the two strings go through in signature order.
         */
        @Override
        public void onPrehandleData(IPost post, String phone, String realPhone) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IBookmarkedPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPrehandleData(post, phone, realPhone);
        }

        /**
         * Load completion with its stillHasMore flag; when dropped, the target keeps whatever
         * paging state it had.
         */
        @Override
        public void onLoadMoreDataComplete(
            EDataDirection direction,
            int offset,
            boolean stillHasMore,
            long logic
        ) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IBookmarkedPostViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onLoadMoreDataComplete(direction, offset, stillHasMore, logic);
        }
    }

    /**
     * Proxy for calendar events and tasks: an edit result, a general update notice and per-item
     * data.
     */
    private static class CalendarDelegateProxy extends ICalendarViewModelDelegate {
        WeakGuard<ICalendarViewModelDelegate> guardedDelegate;

        public CalendarDelegateProxy(ICalendarViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Forwards the task action status; a failure status is dropped just like a success if the
         * guard is invalid.
         */
        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICalendarViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onItemTaskEditCallback(status);
        }

        /**
         * No-argument update for events or tasks.
         */
        @Override
        public void onEventOrTaskUpdate() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICalendarViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onEventOrTaskUpdate();
        }

        /**
         * Hands the reminder item to the target as the same object.
         */
        @Override
        public void onPrehandleData(IItemReminder data) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICalendarViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPrehandleData(data);
        }
    }


    /**
     * Proxy for a call log list: data updates, paging, clearing and single deletions.
     */
    private static class CallLogListDelegateProxy extends ICallLogListViewModelDelegate {
        WeakGuard<ICallLogListViewModelDelegate> guardedDelegate;

        public CallLogListDelegateProxy(ICallLogListViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * No-argument refresh notice.
         */
        @Override
        public void onCallLogListDataUpdate() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallLogListViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallLogListDataUpdate();
        }

        /**
         * Page-load completion forwarded in signature order.
         */
        @Override
        public void onLoadMoreDataComplete(
            EDataDirection direction,
            int offset,
            boolean stillHasMore,
            long logic
        ) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallLogListViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onLoadMoreDataComplete(direction, offset, stillHasMore, logic);
        }

        /**
         * The cleared count is an int passed as given, zero included.
         */
        @Override
        public void onRcCallLogsCleared(int count) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallLogListViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onRcCallLogsCleared(count);
        }

        /**
         * leftCount and index are both ints, so keeping this order matters; a swap compiles.
         * Example: a deletion reported as (record, 4, 2) must reach the target as leftCount 4 and
         * index 2.
         */
        @Override
        public void onRcCallDeleted(ICallRecord pendingDeleteRecord, int leftCount, int index) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallLogListViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onRcCallDeleted(pendingDeleteRecord, leftCount, index);
        }
    }



    /**
     * Proxy with one no-argument notice for caller-id changes. The phone-setting wrapper further
     * down has a callback of the same name, but it belongs to another delegate type and another
     * guard.
     */
    private static class CallerIdDelegateProxy extends ICallerIdDelegate {
        WeakGuard<ICallerIdDelegate> guardedDelegate;

        public CallerIdDelegateProxy(ICallerIdDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Nothing is passed, so the target must fetch any new caller id itself.
         */
        @Override
        public void onCallerIdChanged() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallerIdDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallerIdChanged();
        }
    }

    /**
     * Proxy for chat group list events: pin, mute, favorite, unread, close, list update and
     * per-item data.
     */
    private static class ChatGroupDelegateProxy extends IChatGroupViewModelDelegate {
        WeakGuard<IChatGroupViewModelDelegate> guardedDelegate;

        public ChatGroupDelegateProxy(IChatGroupViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Two booleans, isNeedUpdateCount then isPin; the order must match because a swap
         * compiles.
         */
        @Override
        public void onGroupPinStatusUpdated(boolean isNeedUpdateCount, boolean isPin) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onGroupPinStatusUpdated(isNeedUpdateCount, isPin);
        }

        /**
         * Forwards the party id with the mute flag.
         */
        @Override
        public void onGroupMuteStatusUpdated(int partyId, boolean isMuted) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onGroupMuteStatusUpdated(partyId, isMuted);
        }

        /**
         * status is a plain int here, not an enum; the proxy forwards it without mapping.
         */
        @Override
        public void onGroupMarkAsFavoriteUpdate(int status, IGroup group, boolean isMarkAsFavorite) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onGroupMarkAsFavoriteUpdate(status, group, isMarkAsFavorite);
        }

        /**
         * Takes a group state object rather than a group, forwarded with the unread flag.
         */
        @Override
        public void onGroupSetMarkasUnreadFail(IGroupState group, boolean isSetAsUnread) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onGroupSetMarkasUnreadFail(group, isSetAsUnread);
        }

        /**
         * The id of the closed conversation is passed on unchanged.
         */
        @Override
        public void onConversationClosed(int pendingDeleteId) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onConversationClosed(pendingDeleteId);
        }

        /**
         * Forwards the filter type that accompanies the list update.
         */
        @Override
        public void onChatGroupListDataUpdate(EGroupFilterType filterType) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onChatGroupListDataUpdate(filterType);
        }

        /**
         * Per-item data handed over as the same group object.
         */
        @Override
        public void onPrehandleData(IGroup data) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final IChatGroupViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onPrehandleData(data);
        }
    }

    /**
     * Proxy with one no-argument update callback.
     */
    private static class CloudFavoriteDelegateProxy extends ICloudFavoriteViewModelDelegate {
        WeakGuard<ICloudFavoriteViewModelDelegate> guardedDelegate;

        public CloudFavoriteDelegateProxy(ICloudFavoriteViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * A dropped update is not remembered by the proxy.
         */
        @Override
        public void onCloudFavoriteUpdate() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICloudFavoriteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCloudFavoriteUpdate();
        }
    }

    /**
     * Proxy for two load results, cached and detailed. Each is guarded separately, so one may
     * reach the target while the other is dropped.
     */
    private static class CompanyCallDetailDelegateProxy extends ICompanyCallDetailInfoViewModelDelegate {
        WeakGuard<ICompanyCallDetailInfoViewModelDelegate> guardedDelegate;

        public CompanyCallDetailDelegateProxy(ICompanyCallDetailInfoViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        /**
         * Cached-load flag, forwarded as is.
         */
        @Override
        public void onCachedCallLoaded(boolean isSuccess) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICompanyCallDetailInfoViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCachedCallLoaded(isSuccess);
        }

        /**
         * Detail-load flag, forwarded independently of the cached one.
         */
        @Override
        public void onCallDetailLoaded(boolean isSuccess) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICompanyCallDetailInfoViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallDetailLoaded(isSuccess);
        }
    }

    /**
     * Proxy written in a compact style: the validity check is a one-line early return, but the
     * forwarding rule is the same as elsewhere.
     */
    private static class GroupExtensionListDelegateProxy extends IGroupExtensionListViewModelDelegate {
        WeakGuard<IGroupExtensionListViewModelDelegate> delegateHolder;

        /**
         * The owner parameter is named context here; it is still the BaseView handed to the guard.
         */
        public GroupExtensionListDelegateProxy(IGroupExtensionListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * No-argument load notice.
         */
        @Override
        public void onGroupExtensionLoaded() {
            // One-line form of the validity gate used from here on in several proxies; it behaves
            // the same as the braced form.
            if (!delegateHolder.isValid()) return;

            IGroupExtensionListViewModelDelegate delegate = delegateHolder.getTarget();
            // Null test written with the constant first; equivalent to delegate != null.
            if (null != delegate) {
                delegate.onGroupExtensionLoaded();
            }
        }
    };

    /**
     * Proxy for a two-step flow: a model-ready result and a finished result, each with its own
     * result enum and object.
     */
    private static class FlipToGlipDelegateProxy extends IFlip2GlipViewModelDelegate {
        WeakGuard<IFlip2GlipViewModelDelegate> delegateHolder;

        public FlipToGlipDelegateProxy(IFlip2GlipViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Forwards the start result and model; the model is not tested, so whatever the sender
         * passed, null included, reaches the target.
         */
        @Override
        public void onFlip2GlipModelReady(EStartFlip2GlipResult in_result, IFlip2GlipModel in_model) {
            if (!delegateHolder.isValid()) return;

            IFlip2GlipViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFlip2GlipModelReady(in_result, in_model);
            }
        }

        /**
         * Forwards the finished result and the resulting group object.
         */
        @Override
        public void onPostFlip2GlipFinished(EPostFlip2GlipResult in_result, IGroup in_group) {
            if (!delegateHolder.isValid()) return;

            IFlip2GlipViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPostFlip2GlipFinished(in_result, in_group);
            }
        }
    }

    /**
     * Proxy for a headshot fetch result: a success flag and a URL string.
     */
    private static class FetchHeadshotDelegateProxy extends IFetchHeadshotDelegate {
        WeakGuard<IFetchHeadshotDelegate> delegateHolder;

        public FetchHeadshotDelegateProxy(IFetchHeadshotDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * The URL is forwarded even when the success flag is false; reading the pair is left to
         * the target.
         */
        @Override
        public void onFetchedHeadshot(boolean in_requestSucceed, String in_url) {
            if (!delegateHolder.isValid()) return;

            IFetchHeadshotDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFetchedHeadshot(in_requestSucceed, in_url);
            }
        }
    }

    /**
     * Proxy whose name ends in Guard rather than Proxy; it behaves the same way as the others.
     */
    private static class FederationFilterDelegateGuard extends IFederationFilterViewModelDelegate {
        WeakGuard<IFederationFilterViewModelDelegate> delegateHolder;

        public FederationFilterDelegateGuard(IFederationFilterViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Filter flag forwarded unchanged.
         */
        @Override
        public void onFederationFilterStatusUpdated(boolean isFilterEnabled) {
            if (!delegateHolder.isValid()) return;

            IFederationFilterViewModelDelegate delegate = delegateHolder.getTarget();
            if (delegate != null) {
                delegate.onFederationFilterStatusUpdated(isFilterEnabled);
            }
        }
    }

    /**
     * Proxy for fax status notifications and the unread failed-fax count.
     */
    private static class FaxStatusNotificationDelegateProxy extends IFaxStatusNotificationDelegate {
        WeakGuard<IFaxStatusNotificationDelegate> delegateHolder;

        public FaxStatusNotificationDelegateProxy(IFaxStatusNotificationDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Four arguments, including a title key string and a notification type, all passed through
         * in order.
         */
        @Override
        public void onShowNotification(IGroup in_group, IPost in_post, String in_titleKey, ENotificationType in_notificationType) {
            if (!delegateHolder.isValid()) return;

            IFaxStatusNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onShowNotification(in_group, in_post, in_titleKey, in_notificationType);
            }
        }

        /**
         * The unread count arrives as a long and is forwarded with its controller, unchecked.
         */
        @Override
        public void onUnreadFailedFaxCountChanged(long in_unreadCount, IFaxStatusNotificationUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxStatusNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onUnreadFailedFaxCountChanged(in_unreadCount, in_controller);
            }
        }
    }

    /**
     * Proxy for a grouped fax list whose callbacks locate items by a group index and an index
     * inside that group.
     */
    private static class FaxListDelegateProxy extends IFaxListViewModelDelegate {
        WeakGuard<IFaxListViewModelDelegate> delegateHolder;

        public FaxListDelegateProxy(IFaxListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * in_groupIndex and in_index are both ints; their order must be kept, since a swap would
         * point the target at the wrong position without a compile error.
         */
        @Override
        public void onFaxDeleted(IFax in_fax, int in_groupIndex, int in_index, IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDeleted(in_fax, in_groupIndex, in_index, in_controller);
            }
        }

        /**
         * Update notice carrying only the controller.
         */
        @Override
        public void onFaxListDataUpdated(IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxListDataUpdated(in_controller);
            }
        }

        /**
         * Forwards the loaded fax with its group index and controller.
         */
        @Override
        public void onFaxLoaded(IFax in_fax, int in_groupIndex, IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxLoaded(in_fax, in_groupIndex, in_controller);
            }
        }

        /**
         * Two int positions, then the read flag; position order matters as in the delete callback.
         */
        @Override
        public void onFaxReadStatusChanged(int in_groupIndex, int in_index, boolean in_readStatus) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxReadStatusChanged(in_groupIndex, in_index, in_readStatus);
            }
        }

        /**
         * Single index for a clear, passed unchecked.
         */
        @Override
        public void onFaxesCleared(int in_index) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxesCleared(in_index);
            }
        }

        /**
         * Forwards the direction of the finished page load.
         */
        @Override
        public void onLoadMoreFaxCompleted(EDataDirection in_direction) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onLoadMoreFaxCompleted(in_direction);
            }
        }

    }

    /**
     * Proxy for one fax's detail view; every callback carries its controller.
     */
    private static class FaxDetailDelegateProxy extends IFaxDetailDelegate{
        WeakGuard<IFaxDetailDelegate> delegateHolder;

        public FaxDetailDelegateProxy(IFaxDetailDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Index and controller forwarded in order.
         */
        @Override
        public void onFaxDeleted(int in_index, IFaxDetailUiController controller) {
            if (!delegateHolder.isValid()) return;

            IFaxDetailDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDeleted(in_index, controller);
            }
        }

        /**
         * The status code is a plain int and is forwarded without mapping.
         */
        @Override
        public void onFaxDetailUpdated(int in_statusCode, IFaxDetailUiController controller) {
            if (!delegateHolder.isValid()) return;

            IFaxDetailDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDetailUpdated(in_statusCode, controller);
            }
        }

        /**
         * Read-status change forwarded with the index and controller.
         */
        @Override
        public void onFaxReadStatusChanged(int in_index, IFaxDetailUiController controller) {
            if (!delegateHolder.isValid()) return;

            IFaxDetailDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxReadStatusChanged(in_index, controller);
            }
        }
    }

    /**
     * Proxy for attendee updates and the result of sending invitations.
     */
    private static class EventAttendeesDelegateGuard extends IEventAttendeesDelegate {
        WeakGuard<IEventAttendeesDelegate> delegateHolder;

        public EventAttendeesDelegateGuard(IEventAttendeesDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * No-argument attendee update.
         */
        @Override
        public void onAttendeesUpdate() {
            if (!delegateHolder.isValid()) return;

            IEventAttendeesDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onAttendeesUpdate();
            }
        }

        /**
         * When dropped, the target does not learn whether the send reported success.
         */
        @Override
        public void onInvitationSent(boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IEventAttendeesDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onInvitationSent(in_result);
            }
        }
    }

    /**
     * Proxy for email notification settings: a load result and per-type update results.
     */
    private static class EmailNotificationDelegateGuard extends IEmailNotificationDelegate {

        WeakGuard<IEmailNotificationDelegate> delegateHolder;

        public EmailNotificationDelegateGuard(IEmailNotificationDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Load result flag, forwarded as is.
         */
        @Override
        public void onEmailNotificationSettingsLoaded(boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IEmailNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onEmailNotificationSettingsLoaded(in_result);
            }
        }

        /**
         * in_targetValue and in_result are both booleans; a swap would compile, so the order must
         * match the target.
         */
        @Override
        public void onEmailNotificationUpdated(EEmailNotificationEvent in_type, boolean in_targetValue, boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IEmailNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onEmailNotificationUpdated(in_type, in_targetValue, in_result);
            }
        }
    }

    /**
     * Proxy for download progress, then completion. Each callback checks the guard itself, so if
     * the guard turns invalid mid-download the target may see progress updates but never
     * onComplete.
     */
    private static class DownloadProgressDelegateProxy extends IDownloadProgressDelegate {

        WeakGuard<IDownloadProgressDelegate> delegateHolder;

        public DownloadProgressDelegateProxy(IDownloadProgressDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Completion flag; dropped completions are not repeated.
         */
        @Override
        public void onComplete(boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IDownloadProgressDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onComplete(in_result);
            }
        }

        /**
         * Partial then total size, both long; e.g. (512, 2048) must not become (2048, 512), which
         * would still compile. No division happens here, so a total of zero is passed on as is.
         */
        @Override
        public void onProgressChanged(long in_partialSize, long in_totalSize) {
            if (!delegateHolder.isValid()) return;

            IDownloadProgressDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onProgressChanged(in_partialSize, in_totalSize);
            }
        }
    }

    /**
     * Proxy with one callback reporting a token removal status.
     */
    private static class DebugDelegateProxy extends IDebugDelegate {
        WeakGuard<IDebugDelegate> delegateHolder;

        public DebugDelegateProxy(IDebugDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Forwards the status enum unchanged.
         */
        @Override
        public void onTokenRemoved(ETokenRemovedStatus in_status) {
            if (!delegateHolder.isValid()) return;

            IDebugDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onTokenRemoved(in_status);
            }
        }

    }

    /**
     * Proxy with the widest team-creation surface: group query, team create, members added,
     * invites, conversion and invite checks. Several callbacks mirror ones in the add-members
     * proxy but belong to this delegate type.
     */
    private static class CreateTeamDelegateProxy extends ICreateTeamViewModelDelegate {
        WeakGuard<ICreateTeamViewModelDelegate> delegateHolder;

        public CreateTeamDelegateProxy(ICreateTeamViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * The request id is forwarded untouched; the proxy does no matching of queries to answers.
         */
        @Override
        public void onGroupQueryFinished(EGroupExistStatus in_existStatus, IGroup in_group, long in_requestId) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onGroupQueryFinished(in_existStatus, in_group, in_requestId);
            }
        }

        /**
         * Create status and group, in signature order.
         */
        @Override
        public void onTeamCreateFinished(ETeamCreateStatus in_status, IGroup in_group) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onTeamCreateFinished(in_status, in_group);
            }
        }

        /**
         * Result enum and group for the converted-team path.
         */
        @Override
        public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult in_status, IGroup in_group) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFlip2GlipTeamCreateFinished(in_status, in_group);
            }
        }

        /**
         * The int count is forwarded as given, with no check.
         */
        @Override
        public void onMembersAddedToTeam(EAddMemberStatus in_status, IGroup in_group, int in_numberOfFailedAddedMembers) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onMembersAddedToTeam(in_status, in_group, in_numberOfFailedAddedMembers);
            }
        }

        /**
         * The contact list is forwarded as the same ArrayList instance.
         */
        @Override
        public void onPersonInvited(ArrayList<IContactItem> in_unInvited, EInvitePersonStatus in_status) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPersonInvited(in_unInvited, in_status);
            }
        }

        /**
         * Here the group comes first and the status is a plain int, the reverse of the order in
         * the create callback above.
         */
        @Override
        public void onTeamConvertFinished(IGroup in_group, int in_status) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onTeamConvertFinished(in_group, in_status);
            }
        }

        /**
         * Two booleans after the list; order must match the target, since a swap compiles.
         */
        @Override
        public void onPersonTypeChecked(ArrayList<IContactItem> in_contactItems, boolean in_containInternalMember, boolean in_containGuest) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPersonTypeChecked(in_contactItems, in_containInternalMember, in_containGuest);
            }
        }

        /**
         * Two lists share the contact-item type and would compile swapped, so in_canInviteContacts
         * must stay before in_forbiddenContacts; the reasons list and flag follow.
         */
        @Override
        public void onPersonCanInviteChecked(ArrayList<IContactItem> in_canInviteContacts, ArrayList<IContactItem> in_forbiddenContacts, ArrayList<EDenyReason> in_denyReasons, boolean in_isFederated) {
            if(!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPersonCanInviteChecked(in_canInviteContacts, in_forbiddenContacts, in_denyReasons, in_isFederated);
            }
        }
    }

    /**
     * Proxy for loading contacts and finishing a selection.
     */
    private static class ContactDelegateProxy extends IContactViewModelDelegate {
        WeakGuard<IContactViewModelDelegate> delegateHolder;

        public ContactDelegateProxy(IContactViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * No-argument load notice.
         */
        @Override
        public void onContactsLoaded()
        {
            if (!delegateHolder.isValid()) return;

            IContactViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactsLoaded();
            }
        }

        /**
         * Both list parameters have the same element type, so their order is not checked by the
         * compiler; resultArray must stay first.
         */
        @Override
        public void onContactsSelectedFinished(ArrayList<IEmailContact> resultArray, ArrayList<IEmailContact> InputArray) {
            if (!delegateHolder.isValid()) return;

            IContactViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactsSelectedFinished(resultArray, InputArray);
            }
        }
    }

    /**
     * Proxy with a single boolean callback.
     */
    private static class ContactTabsDelegateProxy extends IContactTabsViewModelDelegate {
        WeakGuard<IContactTabsViewModelDelegate> delegateHolder;

        public ContactTabsDelegateProxy(IContactTabsViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Flag forwarded unchanged.
         */
        @Override
        public void onShowOthersTab(boolean in_option) {
            if (!delegateHolder.isValid()) return;

            IContactTabsViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onShowOthersTab(in_option);
            }
        }
    }

    /**
     * Proxy with one no-argument load callback for a search selector.
     */
    private static class ContactSearchSelectorDelegateProxy extends IContactSearchSelectorViewModelDelegate {
        WeakGuard<IContactSearchSelectorViewModelDelegate> delegateHolder;

        public ContactSearchSelectorDelegateProxy(IContactSearchSelectorViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * A dropped load notice is not replayed.
         */
        @Override
        public void onContactsLoaded() {
            if (!delegateHolder.isValid()) return;

            IContactSearchSelectorViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactsLoaded();
            }
        }
    }

    /**
     * Proxy for matching numbers and emails to contacts: single-number success and failure plus
     * batch results.
     */
    private static class ContactMatchDelegateProxy extends IContactMatchDelegate {
        WeakGuard<IContactMatchDelegate> delegateHolder;

        public ContactMatchDelegateProxy(IContactMatchDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Forwards the number with the matched contact object.
         */
        @Override
        public void onContactMatchedSuccess(String in_phoneNumber, IContact in_contact) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactMatchedSuccess(in_phoneNumber, in_contact);
            }
        }

        /**
         * Failure carries only the number; if dropped, no answer for that number reaches the
         * target.
         */
        @Override
        public void onContactMatchedFailed(String in_phoneNumber) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactMatchedFailed(in_phoneNumber);
            }
        }

        /**
         * Batch phone results forwarded as the same list.
         */
        @Override
        public void onPhoneContactsMatchedResult(ArrayList<IPhoneContactMatchedModel> in_models) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPhoneContactsMatchedResult(in_models);
            }
        }

        /**
         * Batch email results forwarded as the same list.
         */
        @Override
        public void onEmailContactsMatchedResult(ArrayList<IEmailContactMatchedModel> in_models) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onEmailContactsMatchedResult(in_models);
            }
        }
    }

    /**
     * Proxy for network and connection status changes.
     */
    private static class ConnectionNotificationDelegateProxy extends IConnectionNotificationUiControllerDelegate {
        WeakGuard<IConnectionNotificationUiControllerDelegate> delegateHolder;

        public ConnectionNotificationDelegateProxy(IConnectionNotificationUiControllerDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * Network status enum forwarded as is.
         */
        @Override
        public void onNetworkStatusChanged(NetworkStatus in_status) {
            if (!delegateHolder.isValid()) return;

            IConnectionNotificationUiControllerDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onNetworkStatusChanged(in_status);
            }
        }

        /**
         * Connection status enum forwarded as is, independently of the network one.
         */
        @Override
        public void onConnectionStatusChanged(EConnectionNotificationStatus in_status) {
            if (!delegateHolder.isValid()) return;

            IConnectionNotificationUiControllerDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onConnectionStatusChanged(in_status);
            }
        }
    }

    /**
     * Proxy for a company call-log search: result updates and load-more completion.
     */
    private static class CompanyCallLogSearchDelegateProxy extends ICompanyCallLogSearchViewModelDelegate {
        WeakGuard<ICompanyCallLogSearchViewModelDelegate> delegateHolder;

        public CompanyCallLogSearchDelegateProxy(ICompanyCallLogSearchViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * No-argument result update.
         */
        @Override
        public void onCallLogSearchDataUpdate() {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogSearchViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onCallLogSearchDataUpdate();
            }
        }

        /**
         * has-more flag and search offset forwarded in order; the offset is a long and is not
         * checked.
         */
        @Override
        public void onLoadMoreCompleted(boolean in_hasMore, long in_searchOffset) {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogSearchViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onLoadMoreCompleted(in_hasMore, in_searchOffset);
            }
        }
    }

    /**
     * Proxy for a company call-log list: updates and paging.
     */
    private static class CompanyCallLogListDelegateProxy extends ICompanyCallLogListViewModelDelegate {
        WeakGuard<ICompanyCallLogListViewModelDelegate> delegateHolder;

        public CompanyCallLogListDelegateProxy(ICompanyCallLogListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        /**
         * No-argument refresh notice.
         */
        @Override
        public void onCallLogListDataUpdate() {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onCallLogListDataUpdate();
            }
        }

        /**
         * Direction, added position, has-more flag and offset, forwarded in signature order.
         */
        @Override
        public void onLoadMoreDataCompleted(EDataDirection in_direction, int in_addedItemPosition, boolean in_hasMore, long in_searchOffset) {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onLoadMoreDataCompleted(in_direction, in_addedItemPosition, in_hasMore, in_searchOffset);
            }
        }
    }

    /**
     * Forwards callbacks to the wrapped delegate only while its holder is still valid.
     */
    private static class GroupViewModelDelegateProxy extends IGroupViewModelDelegate {

        /**
         * The guard is stored in an m-prefixed field in this group of proxies; the name differs
         * but the role is the same.
         */
        WeakGuard<IGroupViewModelDelegate> mDelegateHolder;

        /**
         * The second parameter is named delegateHolder here, yet it is the owning view that goes
         * into the guard.
         */
        public GroupViewModelDelegateProxy(IGroupViewModelDelegate delegate,
                                            BaseView delegateHolder) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onGroupsListDataUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IGroupViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupsListDataUpdate();
            }
        }
    }

    /**
     * Proxy for group profile results: a group update, favorite status, an email lookup, action
     * results and team name and type codes.
     */
    private static class GroupProfileDelegateProxy extends IGroupProfileDelegate {
        WeakGuard<IGroupProfileDelegate> mDelegateHolder;

        public GroupProfileDelegateProxy(
                IGroupProfileDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        /**
         * Code and favorite flag forwarded in order.
         */
        @Override
        public void onFavoriteStatusUpdated(int code, boolean favorite) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onFavoriteStatusUpdated(code, favorite);
            }
        }

        /**
         * Error code and email string; the email is forwarded whatever the code says.
         */
        @Override
        public void onPostEmailGot(EUIControllerCommonErrorCode errorCode, String email) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPostEmailGot(errorCode, email);
            }
        }

        /**
         * The result map is passed as the same HashMap, so entries added or removed by either side
         * are visible to the other.
         */
        @Override
        public void onGroupRCActionResult(HashMap<RcActionType, Boolean> results) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupRCActionResult(results);
            }
        }

        /**
         * Int code forwarded without mapping.
         */
        @Override
        public void onTeamNameUpdated(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamNameUpdated(code);
            }
        }

        /**
         * Same shape as the name update; each is guarded separately.
         */
        @Override
        public void onTeamTypeUpdated(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupProfileDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamTypeUpdated(code);
            }
        }
    }

    /**
     * Proxy for group settings; many callbacks report an int code and several share names with the
     * group-profile proxy, but this proxy wraps a different delegate type with its own guard.
     */
    private static class GroupSettingDelegateProxy extends IGroupSettingDelegate {
        WeakGuard<IGroupSettingDelegate> mDelegateHolder;

        /**
         * Only the guard is built; no setting values are stored.
         */
        public GroupSettingDelegateProxy(
                IGroupSettingDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * Description-update code forwarded as given.
         */
        @Override
        public void onTeamDescriptionUpdated(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamDescriptionUpdated(code);
            }
        }

        /**
         * Name-update code, independent of the profile proxy's callback of the same name.
         */
        @Override
        public void onTeamNameUpdated(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamNameUpdated(code);
            }
        }

        /**
         * Type-update code forwarded as given.
         */
        @Override
        public void onTeamTypeUpdated(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamTypeUpdated(code);
            }
        }

        /**
         * Forwards the removal status enum unchanged.
         */
        @Override
        public void onLeaveTeam(RemoveTeamMembersStatus status) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onLeaveTeam(status);
            }
        }

        /**
         * No-argument permission-editable notice.
         */
        @Override
        public void onPermissionEditableStatusUpdated() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPermissionEditableStatusUpdated();
            }
        }

        /**
         * Two booleans, pinned then success; a swap would compile, so the order must match.
         */
        @Override
        public void onPinnedStatusUpdated(boolean pinned, boolean success) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPinnedStatusUpdated(pinned, success);
            }
        }

        /**
         * Code and favorite flag forwarded in order.
         */
        @Override
        public void onFavoriteStatusUpdated(int code, boolean favorite) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onFavoriteStatusUpdated(code, favorite);
            }
        }

        /**
         * Close code forwarded as an int.
         */
        @Override
        public void onConversationClosed(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onConversationClosed(code);
            }
        }

        /**
         * Delete code forwarded as an int.
         */
        @Override
        public void onTeamDeleted(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamDeleted(code);
            }
        }

        /**
         * Archive code forwarded as an int.
         */
        @Override
        public void onTeamArchived(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamArchived(code);
            }
        }

        /**
         * Restore code forwarded as an int.
         */
        @Override
        public void onTeamRestored(int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTeamRestored(code);
            }
        }

        /**
         * The permissions map is passed by reference with the result code after it.
         */
        @Override
        public void onPermissionsUpdated(HashMap<PermissionType, Boolean> permissions, int code) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPermissionsUpdated(permissions, code);
            }
        }

        /**
         * Email notification flag forwarded unchanged.
         */
        @Override
        public void onEmailNotificationTypeUpdated(boolean enabled) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onEmailNotificationTypeUpdated(enabled);
            }
        }

        /**
         * Mobile notification flag forwarded unchanged.
         */
        @Override
        public void onMobileNotificationTypeUpdated(boolean enabled) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onMobileNotificationTypeUpdated(enabled);
            }
        }

        /**
         * Code and mute flag forwarded in order.
         */
        @Override
        public void onGroupMuteStatusUpdated(int code, boolean muted) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IGroupSettingDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupMuteStatusUpdated(code, muted);
            }
        }
    }

    /**
     * Proxy with one load callback for a text profile.
     */
    private static class GroupTextProfileViewModelDelegateProxy extends IGroupTextProfileViewModelDelegate {
        WeakGuard<IGroupTextProfileViewModelDelegate> mDelegateHolder;

        public GroupTextProfileViewModelDelegateProxy(
                IGroupTextProfileViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * A dropped load notice is not replayed.
         */
        @Override
        public void onGroupTextProfileLoaded() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IGroupTextProfileViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupTextProfileLoaded();
            }
        }
    }

    /**
     * Proxy for huddle status changes.
     */
    private static class HuddleIndicatorDelegateProxy extends IHuddleIndicatorDelegate {
        WeakGuard<IHuddleIndicatorDelegate> mDelegateHolder;

        public HuddleIndicatorDelegateProxy(
                IHuddleIndicatorDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * The flag and the huddle item are forwarded without inspection.
         */
        @Override
        public void onHuddleStatusChanged(boolean b, IItemHuddle h) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IHuddleIndicatorDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onHuddleStatusChanged(b, h);
            }
        }
    }

    /**
     * Proxy for start and finish notices of data indexing. Each is guarded separately, so a target
     * may receive start and miss finish if the guard turns invalid in between.
     */
    private static class IndexDataUiControllerDelegateProxy extends IIndexDataUiControllerDelegate {
        WeakGuard<IIndexDataUiControllerDelegate> mDelegateHolder;

        public IndexDataUiControllerDelegateProxy(
                IIndexDataUiControllerDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * Start notice with no arguments.
         */
        @Override
        public void onStartIndexData() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IIndexDataUiControllerDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onStartIndexData();
            }
        }

        /**
         * Finish notice with no arguments.
         */
        @Override
        public void onFinishIndexData() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IIndexDataUiControllerDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onFinishIndexData();
            }
        }
    }

    /**
     * Proxy for in-meeting bubbles: chat messages, reactions and waiting-room state.
     */
    private static class InMeetingBubbleDelegateProxy extends IInMeetingBubbleDelegate {

        WeakGuard<IInMeetingBubbleDelegate> mDelegateHolder;

        public InMeetingBubbleDelegateProxy(
                IInMeetingBubbleDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * The chat message object is forwarded as is.
         */
        @Override
        public void onMessage(ChatMessage message) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInMeetingBubbleDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onMessage(message);
            }
        }

        /**
         * Reaction model forwarded by reference.
         */
        @Override
        public void onReactionBubble(IRcvReactionBubbleModel reactionTimeModel) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInMeetingBubbleDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onReactionBubble(reactionTimeModel);
            }
        }

        /**
         * Int state and text forwarded in order.
         */
        @Override
        public void onWaitingRoomBubble(int state, String text) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInMeetingBubbleDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onWaitingRoomBubble(state, text);
            }
        }
    }

    /**
     * Proxy for a list whose load completion and updates are both no-argument notices.
     */
    private static class InBralaNoListDelegateProxy extends IInBralaNoListDelegate {

        WeakGuard<IInBralaNoListDelegate> mDelegateHolder;

        public InBralaNoListDelegateProxy(
                IInBralaNoListDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * Load completion notice.
         */
        @Override
        public void onLoadInBralaNoListComplete() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInBralaNoListDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onLoadInBralaNoListComplete();
            }
        }

        /**
         * Update notice, guarded independently of the load one.
         */
        @Override
        public void onInBralaNoListUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInBralaNoListDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onInBralaNoListUpdate();
            }
        }
    }

    /**
     * Proxy with one list-update callback for participant invites.
     */
    private static class InviteParticipantViewModelDelegateProxy extends IInviteParticipantViewModelDelegate {
        WeakGuard<IInviteParticipantViewModelDelegate> mDelegateHolder;

        public InviteParticipantViewModelDelegateProxy(
                IInviteParticipantViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onRcvListUpdated() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInviteParticipantViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onRcvListUpdated();
            }
        }
    }

    /**
     * Proxy with one list-update callback for the second invite delegate type.
     */
    private static class InviteParticipantWithZoomViewModelDelegateProxy extends IInviteParticipantWithZoomViewModelDelegate {
        WeakGuard<IInviteParticipantWithZoomViewModelDelegate> mDelegateHolder;

        public InviteParticipantWithZoomViewModelDelegateProxy(
                IInviteParticipantWithZoomViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onListUpdated() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInviteParticipantWithZoomViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onListUpdated();
            }
        }
    }

    /**
     * Proxy for person invite checks, text invites, invite results, group creation and type
     * checks.
     */
    private static class InvitePersonDelegateProxy extends IInvitePersonDelegate {
        WeakGuard<IInvitePersonDelegate> mDelegateHolder;

        public InvitePersonDelegateProxy(
                IInvitePersonDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * invited and conflict share the contact-item list type, so their order is not enforced by
         * the compiler; the reasons list and result flag follow.
         */
        @Override
        public void onPersonCanInviteChecked(
                ArrayList<IContactItem> invited,
                ArrayList<IContactItem> conflict,
                ArrayList<EDenyReason> deny,
                boolean result
        ) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInvitePersonDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPersonCanInviteChecked(
                    invited,
                    conflict,
                    deny,
                    result
                );
            }
        }

        /**
         * info and detail are both Strings after the status; keep them in this order.
         */
        @Override
        public void onTextPersonInvited(
                ArrayList<IContactItem> invitedList,
                EInvitePersonStatus status,
                String info,
                String detail
        ) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInvitePersonDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onTextPersonInvited(invitedList, status, info, detail);
            }
        }

        /**
         * List and status forwarded in order.
         */
        @Override
        public void onPersonInvited(
                ArrayList<IContactItem> invited,
                EInvitePersonStatus status
        ) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInvitePersonDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPersonInvited(invited, status);
            }
        }

        /**
         * Create status and group forwarded unchanged.
         */
        @Override
        public void onGroupCreateFinished(ETeamCreateStatus status, IGroup group) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInvitePersonDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupCreateFinished(status, group);
            }
        }

        /**
         * Two contact lists, then two booleans; both pairs compile if swapped, so each pair must
         * keep its order.
         */
        @Override
        public void onPersonTypeChecked(ArrayList<IContactItem> contacts, ArrayList<IContactItem> otherContacts, boolean checked, boolean result) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IInvitePersonDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onPersonTypeChecked(contacts, otherContacts, checked, result);
            }
        }
    }

    /**
     * Proxy for an event detail view: data, delete, edit, permission and group names.
     */
    private static class ItemEventDetailDelegateProxy extends IItemEventDetailDelegate {
        WeakGuard<IItemEventDetailDelegate> mDelegateHolder;

        public ItemEventDetailDelegateProxy(
                IItemEventDetailDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * Forwards the event object itself.
         */
        @Override
        public void onItemEventDataUpdate(IItemEvent iItemEvent) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IItemEventDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventDataUpdate(iItemEvent);
            }
        }

        /**
         * Delete status forwarded unchanged.
         */
        @Override
        public void onItemEventDeleteCallback(EEventActionStatus eEventActionStatus) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IItemEventDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventDeleteCallback(eEventActionStatus);
            }
        }

        /**
         * No-argument edit notice, unlike the list proxy's edit callback, which carries a status.
         */
        @Override
        public void onItemEventEditCallback() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventEditCallback();
            }
        }

        /**
         * Permission flag forwarded as is.
         */
        @Override
        public void onItemPermissionQueried(boolean b) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemPermissionQueried(b);
            }
        }

        /**
         * The names arrive as one string and are forwarded without splitting.
         */
        @Override
        public void onGroupNamesGot(String s) {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IItemEventDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupNamesGot(s);
            }
        }
    }

    /**
     * Proxy for an event list: group updates, create and edit results and list refresh.
     */
    private static class ItemEventViewModelDelegateProxy extends IItemEventViewModelDelegate {

        WeakGuard<IItemEventViewModelDelegate> mDelegateHolder;

        public ItemEventViewModelDelegateProxy(
                IItemEventViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        /**
         * Edit status forwarded unchanged.
         */
        @Override
        public void onItemEventEditCallback(EEventActionStatus eEventActionStatus) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventEditCallback(eEventActionStatus);
            }
        }

        /**
         * No-argument list refresh.
         */
        @Override
        public void onItemEventsListDataUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventsListDataUpdate();
            }
        }

        /**
         * Create status forwarded unchanged.
         */
        @Override
        public void onItemEventCreateCallback(EEventActionStatus eEventActionStatus) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemEventViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemEventCreateCallback(eEventActionStatus);
            }
        }
    }

    /**
     * Proxy with one list-update callback for files.
     */
    private static class ItemFileViewModelDelegateProxy extends IItemFileViewModelDelegate {
        WeakGuard<IItemFileViewModelDelegate> mDelegateHolder;

        public ItemFileViewModelDelegateProxy(
                IItemFileViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onItemFileListDataUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IItemFileViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemFileListDataUpdate();
            }
        }
    }

    /**
     * Proxy with one list-update callback for links.
     */
    private static class ItemLinkViewModelDelegateProxy extends IItemLinkViewModelDelegate {

        WeakGuard<IItemLinkViewModelDelegate> mDelegateHolder;

        public ItemLinkViewModelDelegateProxy(
                IItemLinkViewModelDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onItemLinksListDataUpdate() {
            if (!mDelegateHolder.isValid()) {
                return;
            }
            IItemLinkViewModelDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemLinksListDataUpdate();
            }
        }
    }

    /**
     * Proxy for note detail: update notices, success and failure, edit and permission.
     */
    private static class ItemNoteDetailDelegateProxy extends IItemNoteDetailDelegate {
        WeakGuard<IItemNoteDetailDelegate> mDelegateHolder;

        public ItemNoteDetailDelegateProxy(
                IItemNoteDetailDelegate delegate,
                BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * The long value is forwarded unchanged.
         */
        @Override
        public void onItemNoteDataHasUpdate(long l) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemNoteDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemNoteDataHasUpdate(l);
            }
        }

        /**
         * Forwards the updated note object.
         */
        @Override
        public void onItemNoteDataUpdateSuccess(IItemNote iItemNote) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemNoteDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemNoteDataUpdateSuccess(iItemNote);
            }
        }

        /**
         * No-argument edit notice.
         */
        @Override
        public void onItemNoteEditCallback() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemNoteDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemNoteEditCallback();
            }
        }

        /**
         * Permission flag forwarded as is.
         */
        @Override
        public void onItemPermissionQueried(boolean b) {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemNoteDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemPermissionQueried(b);
            }
        }

        /**
         * Failure is a separate callback from success; each is guarded on its own, so a dropped
         * failure leaves the target with no result at all.
         */
        @Override
        public void onItemNoteDataUpdateFail() {
            if (!mDelegateHolder.isValid()) {
                return;
            }

            IItemNoteDetailDelegate delegate = mDelegateHolder.getTarget();
            if (delegate != null) {
                delegate.onItemNoteDataUpdateFail();
            }
        }
    }

    /**
     * Proxy for meeting info: load, save, init, delete and calendar-load failure, each with its
     * controller.
     */
    private static class MeetingInfoDelegateProxy extends IMeetingInfoDelegate {

        WeakGuard<IMeetingInfoDelegate> guardedDelegate;

        public MeetingInfoDelegateProxy(IMeetingInfoDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Controller first, then error; this order is the reverse of the active-meeting proxy's
         * error callbacks.
         */
        @Override
        public void onLoad(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoad(controller, error);
            }
        }

        /**
         * Save result with controller and error.
         */
        @Override
        public void onSaveMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSaveMeeting(controller, error);
            }
        }

        /**
         * Init result with controller and error.
         */
        @Override
        public void onInitMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onInitMeeting(controller, error);
            }
        }

        /**
         * Delete result with controller and error.
         */
        @Override
        public void onDeleteMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDeleteMeeting(controller, error);
            }
        }

        /**
         * Calendar failure carries only the controller.
         */
        @Override
        public void onLoadCalendarFail(IMeetingInfoUiController controller) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadCalendarFail(controller);
            }
        }

    }

    /**
     * Proxy for managing delegates: load, add, delete and per-delegate updates.
     */
    private static class ManageDelegatesDelegateProxy extends IManageDelegatesDelegate {

        WeakGuard<IManageDelegatesDelegate> guardedDelegate;

        public ManageDelegatesDelegateProxy(IManageDelegatesDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Load result as an error object, possibly null, forwarded as is.
         */
        @Override
        public void onLoad(IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoad(error);
            }
        }

        /**
         * The id here is a long with a string value and error after it.
         */
        @Override
        public void onAdd(long id, String value, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAdd(id, value, error);
            }
        }

        /**
         * The id here is a String, unlike the long id in the add callback.
         */
        @Override
        public void onDelete(String id, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDelete(id, error);
            }
        }

        /**
         * Participant model and int value forwarded in order.
         */
        @Override
        public void onDelegateUpdate(IRecentsParticipantModel model, int value) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDelegateUpdate(model, value);
            }
        }
    }


    /**
     * Proxy for a one-leg call result.
     */
    private static class ValdarixCallDelegateProxy extends IMakeValdarixCallDelegate {

        WeakGuard<IMakeValdarixCallDelegate> guardedDelegate;

        public ValdarixCallDelegateProxy(IMakeValdarixCallDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Three String parameters around an int code; their order must match the target, since
         * swapping strings compiles.
         */
        @Override
        public void onValdaRixOneLegCall(String first, int code, String second, String third) {
            if (!guardedDelegate.isValid()) return;
            IMakeValdarixCallDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onValdaRixOneLegCall(first, code, second, third);
            }
        }
    }

    /**
     * Proxy for login status updates and logout failures.
     */
    private static class LoginViewModelDelegateProxy extends ILoginViewModelDelegate {

        WeakGuard<ILoginViewModelDelegate> guardedDelegate;

        public LoginViewModelDelegateProxy(ILoginViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Status and error code forwarded as a pair.
         */
        @Override
        public void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILoginViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoginStatusUpdated(status, errorCode);
            }
        }

        /**
         * Error code for the failed logout.
         */
        @Override
        public void onLogoutFailed(EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILoginViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLogoutFailed(errorCode);
            }
        }
    }

    /**
     * Proxy with one search-result callback.
     */
    private static class LocalSearchViewModelDelegateProxy extends ILocalSearchViewModelDelegate {

        WeakGuard<ILocalSearchViewModelDelegate> guardedDelegate;

        public LocalSearchViewModelDelegateProxy(ILocalSearchViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument result notice.
         */
        @Override
        public void onSearchResultReady() {
            if (!guardedDelegate.isValid()) return;

            ILocalSearchViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSearchResultReady();
            }
        }
    }

    /**
     * Proxy for app lifecycle notices, the largest single proxy here. Any callback of the delegate
     * type that is not overridden below never reaches the wrapped target.
     */
    private static class LifecycleViewModelDelegateProxy extends
        ILifecyleViewModelDelegate {

        WeakGuard<ILifecyleViewModelDelegate> guardedDelegate;

        /**
         * Guard construction only; no lifecycle state is stored by the proxy.
         */
        public LifecycleViewModelDelegateProxy(ILifecyleViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument upgrade notice; dropped if the guard is invalid, with no replay.
         */
        @Override
        public void onAppForceUpgradeReceived() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAppForceUpgradeReceived();
            }
        }

        /**
         * The version string is forwarded as given.
         */
        @Override
        public void onAppSoftUpgradeReceived(String version) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAppSoftUpgradeReceived(version);
            }
        }

        /**
         * No-argument notice.
         */
        @Override
        public void onCallerIdInfoArrived() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onCallerIdInfoArrived();
            }
        }

        /**
         * No-argument token notice.
         */
        @Override
        public void onDeviceTokenInvalid() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDeviceTokenInvalid();
            }
        }

        /**
         * No-argument line notice.
         */
        @Override
        public void onDigitalLineAssigned() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDigitalLineAssigned();
            }
        }

        /**
         * Init success flag forwarded as is.
         */
        @Override
        public void onFeatureManagerInitFinished(boolean success) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFeatureManagerInitFinished(success);
            }
        }

        /**
         * Flag forwarded unchanged.
         */
        @Override
        public void onForceUpdateIncomingCallAnswerInRc(boolean enabled) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onForceUpdateIncomingCallAnswerInRc(enabled);
            }
        }

        /**
         * The assets arrive as a single string and are not parsed here.
         */
        @Override
        public void onMobileAssetsUpdate(String assets) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMobileAssetsUpdate(assets);
            }
        }

        /**
         * Second assets string, forwarded separately from the first.
         */
        @Override
        public void onMobileVideoConfigAssetsUpdate(String assets) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMobileVideoConfigAssetsUpdate(assets);
            }
        }

        /**
         * Status enum forwarded unchanged.
         */
        @Override
        public void onPerformDrpStatusUpdated(DrpStatus status) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPerformDrpStatusUpdated(status);
            }
        }

        /**
         * No-argument account notice.
         */
        @Override
        public void onPhoenixAccountUpgrade() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPhoenixAccountUpgrade();
            }
        }

        /**
         * Connected flag forwarded as is.
         */
        @Override
        public void onPrimaryCalendarsConnected(boolean connected) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrimaryCalendarsConnected(connected);
            }
        }

        /**
         * Prompt flag forwarded as is.
         */
        @Override
        public void onPromptForceLogout(boolean prompt) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPromptForceLogout(prompt);
            }
        }

        /**
         * Permission enum and enabled flag forwarded in order.
         */
        @Override
        public void onRcFeaturePermissonChanged(RcServiceFeaturePermission permission, boolean enabled) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onRcFeaturePermissonChanged(permission, enabled);
            }
        }

        /**
         * Status enum forwarded unchanged.
         */
        @Override
        public void onReconnectGlipStatusUpdated(ReconnectGlipStatus status) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onReconnectGlipStatusUpdated(status);
            }
        }

        /**
         * No-argument alert notice.
         */
        @Override
        public void onShowE911Alert() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onShowE911Alert();
            }
        }

        /**
         * Same status and error pair as the login proxy's callback, but on the lifecycle delegate.
         */
        @Override
        public void onStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onStatusUpdated(status, errorCode);
            }
        }

        /**
         * No-argument tab-order notice.
         */
        @Override
        public void onTabOrderChanged() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTabOrderChanged();
            }
        }

        /**
         * No-argument logout notice.
         */
        @Override
        public void onZoomLogout() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onZoomLogout();
            }
        }
    }

    /**
     * Proxy for lab feature changes.
     */
    private static class LabFeatureControllerDelegateProxy
        extends ILabFeatureControllerDelegate {

        WeakGuard<ILabFeatureControllerDelegate> guardedDelegate;

        public LabFeatureControllerDelegateProxy(ILabFeatureControllerDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * The feature arrives as a string and is forwarded without lookup.
         */
        @Override
        public void onFeatureChanged(String feature) {
            if (!guardedDelegate.isValid()) return;

            ILabFeatureControllerDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFeatureChanged(feature);
            }
        }
    }

    /**
     * Proxy for joinable events: a single event load and two data-ready notices.
     */
    private static class JoinNowViewModelDelegateProxy extends
        IJoinNowViewModelDelegate {

        WeakGuard<IJoinNowViewModelDelegate> guardedDelegate;

        public JoinNowViewModelDelegateProxy(IJoinNowViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Forwards the event object.
         */
        @Override
        public void onLoadEvent(IJoinNowEvent event) {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadEvent(event);
            }
        }

        /**
         * First data-ready notice.
         */
        @Override
        public void onEventsDataReady() {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onEventsDataReady();
            }
        }

        /**
         * Refresh data-ready notice, guarded separately from the first.
         */
        @Override
        public void onRefreshEventsDataReady() {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onRefreshEventsDataReady();
            }
        }
    }

    /**
     * Proxy for a task list: group updates, assignees, create, edit and list refresh.
     */
    private static class ItemTaskViewModelDelegateProxy extends
            IItemTaskViewModelDelegate {

        WeakGuard<IItemTaskViewModelDelegate> guardedDelegate;

        public ItemTaskViewModelDelegateProxy(IItemTaskViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        /**
         * Task and assignee list forwarded by reference.
         */
        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskAssigneesLoadFinished(task, assignees);
            }
        }

        /**
         * Create status forwarded unchanged.
         */
        @Override
        public void onItemTaskCreateCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskCreateCallback(status);
            }
        }

        /**
         * Edit status forwarded unchanged.
         */
        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskEditCallback(status);
            }
        }

        /**
         * No-argument list refresh.
         */
        @Override
        public void onItemTasksListDataUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTasksListDataUpdate();
            }
        }
    }

    /**
     * Proxy for task detail: assignees, edit, delete, data and permission.
     */
    private static class ItemTaskDetailDelegateProxy extends
            IItemTaskDetailDelegate {

        WeakGuard<IItemTaskDetailDelegate> guardedDelegate;

        public ItemTaskDetailDelegateProxy(IItemTaskDetailDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * Same shape as the list proxy's assignee callback; the list is not copied.
         */
        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskAssigneesLoadFinished(task, assignees);
            }
        }

        /**
         * Edit status forwarded unchanged.
         */
        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskEditCallback(status);
            }
        }

        /**
         * Delete status forwarded unchanged.
         */
        @Override
        public void onItemTaskDeleteCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskDeleteCallback(status);
            }
        }

        /**
         * Forwards the task object.
         */
        @Override
        public void onItemTaskDataUpdate(IItemTask task) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskDataUpdate(task);
            }
        }

        /**
         * Permission flag forwarded as is.
         */
        @Override
        public void onItemPermissionQueried(boolean permitted) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemPermissionQueried(permitted);
            }
        }
    }

    /**
     * Proxy for a note list: group updates, create, update, delete, lock, unlock and list refresh.
     */
    private static class ItemNoteViewModelDelegateProxy extends IItemNoteViewModelDelegate {

        WeakGuard<IItemNoteViewModelDelegate> guardedDelegate;

        public ItemNoteViewModelDelegateProxy(IItemNoteViewModelDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        /**
         * Create status forwarded unchanged.
         */
        @Override
        public void onItemNoteCreateCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteCreateCallback(status);
            }
        }

        /**
         * Update status forwarded unchanged.
         */
        @Override
        public void onItemNoteUpdateCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteUpdateCallback(status);
            }
        }

        /**
         * Delete status and the note id string, in order.
         */
        @Override
        public void onItemNoteDeleteCallback(ENoteDeleteStatus status, String id) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteDeleteCallback(status, id);
            }
        }

        /**
         * Status and locked flag forwarded in order.
         */
        @Override
        public void onItemNoteLockCallback(ENoteActionStatus status, boolean locked) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteLockCallback(status, locked);
            }
        }

        /**
         * Unlock status forwarded unchanged.
         */
        @Override
        public void onItemNoteUnlockCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteUnlockCallback(status);
            }
        }

        /**
         * No-argument list refresh.
         */
        @Override
        public void onItemNotesListDataUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNotesListDataUpdate();
            }
        }
    }

    /**
     * MemberViewModelDelegate wrapper
     */
    private static class MemberViewModelDelegateWrapper extends IMemberViewModelDelegate {

        /**
         * The guard sits in a field named delegateHolder in this group of wrappers; the local that
         * receives the target is named tmp.
         */
        WeakGuard<IMemberViewModelDelegate> delegateHolder;

        /**
         * Assigned through this. but otherwise identical to the other constructors.
         */
        public MemberViewModelDelegateWrapper(IMemberViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * The guest count is a long and is forwarded unchecked.
         */
        @Override
        public void onGuestCountsUpdate(long count) {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onGuestCountsUpdate(count);
            }
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onMembersListDataUpdate() {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMembersListDataUpdate();
            }
        }

        /**
         * No-argument count update.
         */
        @Override
        public void onMembersCountUpdate() {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMembersCountUpdate();
            }
        }

        /**
         * Status, group and an int forwarded in order.
         */
        @Override
        public void onMembersAddedToTeamFinished(EAddMemberStatus status, IGroup data, int param) {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMembersAddedToTeamFinished(status, data, param);
            }
        }

        /**
         * Same shape as the previous callback but with a team-create status type.
         */
        @Override
        public void onGroupCreateFinished(ETeamCreateStatus status, IGroup data, int param) {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onGroupCreateFinished(status, data, param);
            }
        }

        /**
         * Removal status forwarded unchanged.
         */
        @Override
        public void onMemberRemoved(RemoveTeamMembersStatus status) {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMemberRemoved(status);
            }
        }

        /**
         * The int is forwarded as given.
         */
        @Override
        public void onAdminsSetted(int error) {
            if (!delegateHolder.isValid()) return;
            IMemberViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onAdminsSetted(error);
            }
        }
    }

    /**
     * PostViewModelDelegate wrapper
     */
    private static class PostViewModelDelegateWrapper extends IPostViewModelDelegate {

        /**
         * Guard for the post-list delegate; every one of the eleven callbacks below goes through
         * it.
         */
        WeakGuard<IPostViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PostViewModelDelegateWrapper(IPostViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Direction, index and inserted flag forwarded in order.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int index, boolean inserted) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPostsDataUpdate(direction, index, inserted);
            }
        }

        /**
         * Three strings: phone number, country code, then the third value; the order must match,
         * since a swap compiles.
         */
        @Override
        public void onMakeCallTo(String phoneNumber, String countryCode, String nounce) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMakeCallTo(phoneNumber, countryCode, nounce);
            }
        }

        /**
         * Post, then two strings; keep itemLink before linkMessage.
         */
        @Override
        public void onPrehandleData(IPost post, String itemLink, String linkMessage) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPrehandleData(post, itemLink, linkMessage);
            }
        }

        /**
         * Guest count forwarded unchecked.
         */
        @Override
        public void onGuestCountsUpdate(long guestNums) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onGuestCountsUpdate(guestNums);
            }
        }

        /**
         * Result map passed as the same HashMap.
         */
        @Override
        public void onGroupRCActionResult(HashMap<RcActionType, Boolean> results) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onGroupRCActionResult(results);
            }
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onGroupUpdate();
            }
        }

        /**
         * Registered flag forwarded unchanged.
         */
        @Override
        public void onIndividualPersonRegisteredStatusUpdate(boolean isRegistered) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onIndividualPersonRegisteredStatusUpdate(isRegistered);
            }
        }

        /**
         * Re-invite flag forwarded unchanged.
         */
        @Override
        public void onIndividualPersonCanReinviteStatusUpdate(boolean result) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onIndividualPersonCanReinviteStatusUpdate(result);
            }
        }

        /**
         * Direction, index, refresh flag and long value forwarded in order.
         */
        @Override
        public void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long delay) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onLoadMoreDataComplete(direction, index, needRefresh, delay);
            }
        }

        /**
         * Two longs in a row; swapping them would compile, so indicatorTime must stay first.
         */
        @Override
        public void onNewMessageIndicatorChanged(long indicatorTime, long messageId) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onNewMessageIndicatorChanged(indicatorTime, messageId);
            }
        }

        /**
         * Typing text and display flag forwarded in order.
         */
        @Override
        public void onTypingMessage(String typing, boolean displayNeeded) {
            if (!delegateHolder.isValid()) return;
            IPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onTypingMessage(typing, displayNeeded);
            }
        }

    }

    /**
     * PinnedPostViewModelDelegate wrapper
     */
    private static class PinnedPostViewModelDelegateWrapper extends IPinnedPostViewModelDelegate {



        /**
         * Guard for the pinned-post delegate, used by all five callbacks below.
         */
        WeakGuard<IPinnedPostViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PinnedPostViewModelDelegateWrapper(IPinnedPostViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Direction and index forwarded unchanged.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int index) {
            if (!delegateHolder.isValid()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPostsDataUpdate(direction, index);
            }
        }

        /**
         * Only the post is passed here, unlike the two-string form in the post-list proxy.
         */
        @Override
        public void onPrehandleData(IPost post) {
            if (!delegateHolder.isValid()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPrehandleData(post);
            }
        }

        /**
         * No-argument readiness notice.
         */
        @Override
        public void onUiControllerReady() {
            if (!delegateHolder.isValid()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onUiControllerReady();
            }
        }

        /**
         * Direction, index, refresh flag and long index forwarded in order.
         */
        @Override
        public void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long insertItemIndex) {
            if (!delegateHolder.isValid()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onLoadMoreDataComplete(direction, index, needRefresh, insertItemIndex);
            }
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onPinnedPostListUpdated() {
            if (!delegateHolder.isValid()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPinnedPostListUpdated();
            }
        }
    }

    /**
     * PhoneSettingUiControllerDelegate wrapper
     */
    private static class PhoneSettingUiControllerDelegateWrapper extends IPhoneSettingUiControllerDelegate {

        /**
         * Guard for the phone-setting delegate, used by all four callbacks below.
         */
        WeakGuard<IPhoneSettingUiControllerDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PhoneSettingUiControllerDelegateWrapper(IPhoneSettingUiControllerDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Toggle state and controller forwarded in order.
         */
        @Override
        public void onAcceptQueueCallStatusChanged(EToggleState accept_queue_call, IPhoneSettingsUiController controller) {
            if (!delegateHolder.isValid()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onAcceptQueueCallStatusChanged(accept_queue_call, controller);
            }
        }

        /**
         * Flag and controller forwarded in order.
         */
        @Override
        public void onBlockIncomingCallStatusChanged(boolean block_incoming_call, IPhoneSettingsUiController controller) {
            if (!delegateHolder.isValid()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onBlockIncomingCallStatusChanged(block_incoming_call, controller);
            }
        }

        /**
         * Carries only the controller.
         */
        @Override
        public void onCallQueueListEntryChanged(IPhoneSettingsUiController controller) {
            if (!delegateHolder.isValid()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onCallQueueListEntryChanged(controller);
            }
        }

        /**
         * No-argument notice, separate from the caller-id proxy's callback of the same name.
         */
        @Override
        public void onCallerIdChanged() {
            if (!delegateHolder.isValid()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onCallerIdChanged();
            }
        }
    }

    /**
     * PhoneCommonDelegate wrapper
     */
    private static class PhoneCommonDelegateWrapper extends IPhoneCommonDelegate {

        /**
         * Guard for the phone-common delegate.
         */
        WeakGuard<IPhoneCommonDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PhoneCommonDelegateWrapper(IPhoneCommonDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument failure notice; if dropped, the target gets no sign of the failure.
         */
        @Override
        public void onDeviceInfoFailed() {
            if (!delegateHolder.isValid()) return;
            IPhoneCommonDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onDeviceInfoFailed();
            }
        }

        /**
         * The ringing-call list is forwarded as the same ArrayList object.
         */
        @Override
        public void onMonitoredExtensionIncomingCallArrived(ArrayList<IActiveCallInfoModel> onRingingCallList) {
            if (!delegateHolder.isValid()) return;
            IPhoneCommonDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMonitoredExtensionIncomingCallArrived(onRingingCallList);
            }
        }
    }

    /**
     * PersonalMeetingDelegate wrapper
     */
    private static class PersonalMeetingDelegateWrapper extends IPersonalMeetingDelegate {

        /**
         * Guard for the personal-meeting delegate.
         */
        WeakGuard<IPersonalMeetingDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PersonalMeetingDelegateWrapper(IPersonalMeetingDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Controller and error forwarded for the load-error path.
         */
        @Override
        public void onLoadHandleError(IPersonalMeetingUiController controller, IMeetingError error) {
            if (!delegateHolder.isValid()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onLoadHandleError(controller, error);
            }
        }

        /**
         * Load notice carrying only the controller.
         */
        @Override
        public void onLoad(IPersonalMeetingUiController controller) {
            if (!delegateHolder.isValid()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onLoad(controller);
            }
        }

        /**
         * Controller and error forwarded for the general error path.
         */
        @Override
        public void onHandleError(IPersonalMeetingUiController controller, IMeetingError error) {
            if (!delegateHolder.isValid()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onHandleError(controller, error);
            }
        }

        /**
         * URI string forwarded as given.
         */
        @Override
        public void onUpdateRcvJoinUri(String rcvUri) {
            if (!delegateHolder.isValid()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onUpdateRcvJoinUri(rcvUri);
            }
        }

        /**
         * The value is a String here, not a number.
         */
        @Override
        public void onUpdateRcvPMI(String rcvPmi) {
            if (!delegateHolder.isValid()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onUpdateRcvPMI(rcvPmi);
            }
        }
    }

    /**
     * PersonSelectorViewModelDelegate wrapper
     */
    private static class PersonSelectorViewModelDelegateWrapper extends IPersonSelectorViewModelDelegate {

        /**
         * Guard for the person-selector delegate.
         */
        WeakGuard<IPersonSelectorViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PersonSelectorViewModelDelegateWrapper(IPersonSelectorViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onPersonsListDataUpdate() {
            if (!delegateHolder.isValid()) return;
            IPersonSelectorViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPersonsListDataUpdate();
            }
        }
    }

    /**
     * ParticipantListDelegate wrapper
     */
    private static class ParticipantListDelegateWrapper extends IParticipantListDelegate {

        /**
         * Guard for the participant-list delegate. Its will, did and end change callbacks are each
         * guarded separately, so a target may get willChangeData and miss endChangeData if the
         * guard turns invalid in between.
         */
        WeakGuard<IParticipantListDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public ParticipantListDelegateWrapper(IParticipantListDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onListUpdate() {
            if (!delegateHolder.isValid()) return;
            IParticipantListDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onListUpdate();
            }
        }

        /**
         * Active count forwarded as an int.
         */
        @Override
        public void onActiveCountChange(int count) {
            if (!delegateHolder.isValid()) return;
            IParticipantListDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onActiveCountChange(count);
            }
        }

        /**
         * Two longs around the change type; joinTime must stay before mute, since a swap compiles.
         */
        @Override
        public void didChangeData(IParticipant participant, long joinTime, DataChangeType changeType, long mute) {
            if (!delegateHolder.isValid()) return;
            IParticipantListDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.didChangeData(participant, joinTime, changeType, mute);
            }
        }

        /**
         * End of a change batch.
         */
        @Override
        public void endChangeData() {
            if (!delegateHolder.isValid()) return;
            IParticipantListDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.endChangeData();
            }
        }

        /**
         * Start of a change batch.
         */
        @Override
        public void willChangeData() {
            if (!delegateHolder.isValid()) return;
            IParticipantListDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.willChangeData();
            }
        }
    }

    /**
     * ParticipantDelegate wrapper
     */
    private static class ParticipantDelegateWrapper extends IParticipantDelegate {

        /**
         * Guard for the single-participant delegate.
         */
        WeakGuard<IParticipantDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public ParticipantDelegateWrapper(IParticipantDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Participant forwarded by reference.
         */
        @Override
        public void onParticipantUpdate(IParticipant participant) {
            if (!delegateHolder.isValid()) return;
            IParticipantDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onParticipantUpdate(participant);
            }
        }
    }

    /**
     * MyProfileViewModelDelegate wrapper
     */
    private static class MyProfileViewModelDelegateWrapper extends IMyProfileViewModelDelegate {

        /**
         * Guard for the current user's profile delegate.
         */
        WeakGuard<IMyProfileViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public MyProfileViewModelDelegateWrapper(IMyProfileViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Success flag forwarded as is.
         */
        @Override
        public void onProfileUpdated(boolean success) {
            if (!delegateHolder.isValid()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onProfileUpdated(success);
            }
        }

        /**
         * No-argument error notice; dropped silently when the guard is invalid.
         */
        @Override
        public void onCustomStatusUpdateError() {
            if (!delegateHolder.isValid()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onCustomStatusUpdateError();
            }
        }

        /**
         * No-argument provider update.
         */
        @Override
        public void onVideoProviderUpdated() {
            if (!delegateHolder.isValid()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onVideoProviderUpdated();
            }
        }
    }

    /**
     * MultiPartyConferenceViewModelDelegate wrapper
     */
    private static class MultiPartyConferenceViewModelDelegateWrapper extends IMultiPartyConferenceViewModelDelegate {

        /**
         * Guard for the conference delegate.
         */
        WeakGuard<IMultiPartyConferenceViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public MultiPartyConferenceViewModelDelegateWrapper(IMultiPartyConferenceViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * No-argument party update.
         */
        @Override
        public void onConferencePartiesUpdate() {
            if (!delegateHolder.isValid()) return;
            IMultiPartyConferenceViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onConferencePartiesUpdate();
            }
        }
    }

    /**
     * MonitoredParkLocationListViewModelDelegate wrapper
     */
    private static class MonitoredParkLocationListViewModelDelegateWrapper extends IMonitoredParkLocationListViewModelDelegate {

        /**
         * Guard for the park-location list delegate.
         */
        WeakGuard<IMonitoredParkLocationListViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public MonitoredParkLocationListViewModelDelegateWrapper(IMonitoredParkLocationListViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Count and permission flag forwarded in order.
         */
        @Override
        public void onPickUpButtonStatusUpdate(int parkedCallCount, boolean limitPermission) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPickUpButtonStatusUpdate(parkedCallCount, limitPermission);
            }
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onListDataUpdate() {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onListDataUpdate();
            }
        }

        /**
         * Visibility flag forwarded unchanged.
         */
        @Override
        public void onHidePresenceStatusUpdate(boolean visible) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onHidePresenceStatusUpdate(visible);
            }
        }

        /**
         * Same shape as the pick-up callback; each is guarded separately.
         */
        @Override
        public void onParkButtonStatusUpdate(int parkedCallCount, boolean limitPermission) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onParkButtonStatusUpdate(parkedCallCount, limitPermission);
            }
        }
    }

    /**
     * MonitoredParkLocationInfoDelegate wrapper
     */
    private static class MonitoredParkLocationInfoDelegateWrapper extends IMonitoredParkLocationInfoDelegate {

        /**
         * Guard for the park-location info delegate.
         */
        WeakGuard<IMonitoredParkLocationInfoDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public MonitoredParkLocationInfoDelegateWrapper(IMonitoredParkLocationInfoDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Availability flag forwarded unchanged.
         */
        @Override
        public void onMonitoredParkLocationListAvailableUpdate(boolean available) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onMonitoredParkLocationListAvailableUpdate(available);
            }
        }

        /**
         * Two booleans; enabled must stay before useExtensionBase, since a swap compiles.
         */
        @Override
        public void onParkedCallAlertsSettingUpdated(boolean enabled, boolean useExtensionBase) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onParkedCallAlertsSettingUpdated(enabled, useExtensionBase);
            }
        }

        /**
         * Count forwarded as an int, unchecked.
         */
        @Override
        public void onParkedCallCountUpdate(int parkedCallCount) {
            if (!delegateHolder.isValid()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onParkedCallCountUpdate(parkedCallCount);
            }
        }
    }
    /**
     * PlayTonesConfigureDelegate wrapper
     */
    private static class PlayTonesConfigureDelegateWrapper extends IPlayTonesConfigureDelegate {

        /**
         * Guard for the tone-configuration delegate.
         */
        WeakGuard<IPlayTonesConfigureDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PlayTonesConfigureDelegateWrapper(IPlayTonesConfigureDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Event, then two booleans; keep useIcon before startAnimation.
         */
        @Override
        public void onPlayTonesEventUpdated(EPlayTonesEvent plainTonesEvent, boolean useIcon, boolean startAnimation) {
            if (!delegateHolder.isValid()) return;
            IPlayTonesConfigureDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPlayTonesEventUpdated(plainTonesEvent, useIcon, startAnimation);
            }
        }

        /**
         * Flag forwarded unchanged.
         */
        @Override
        public void onPlayTonesConfigLoaded(boolean entererInternal) {
            if (!delegateHolder.isValid()) return;
            IPlayTonesConfigureDelegate tmp = delegateHolder.getTarget();
            if (tmp != null) {
                tmp.onPlayTonesConfigLoaded(entererInternal);
            }
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class SearchDelegateForwarder extends ISearchViewModelDelegate {
        /**
         * In this group of forwarders the local receiving the target is named strong and the call
         * sits on the same line as the null test.
         */
        WeakGuard<ISearchViewModelDelegate> delegateHolder;

        /**
         * The delegate parameter is declared final, which only stops reassignment inside the
         * constructor.
         */
        public SearchDelegateForwarder(final ISearchViewModelDelegate originalDelegate,
                                       BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Completion flag forwarded as is.
         */
        @Override
        public void onContentSearchComplete(boolean b) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onContentSearchComplete(b);
        }

        /**
         * Search state and long value forwarded in order.
         */
        @Override
        public void onContentSearchStateChange(ESearchState eSearchState, long l) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onContentSearchStateChange(eSearchState, l);
        }

        /**
         * Flag and long value forwarded in order.
         */
        @Override
        public void onLoadMoreComplete(boolean b, long l) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadMoreComplete(b, l);
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onSearchListDataUpdate() {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSearchListDataUpdate();
        }

        /**
         * Post and search key string forwarded in order.
         */
        @Override
        public void prehandlePostDataWithSearchKey(IPost iPost, String s) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.prehandlePostDataWithSearchKey(iPost, s);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsViewModelDelegateForwarder extends IRecentsViewModelDelegate {
        /**
         * Guard for the recents list delegate; its will, did and end callbacks are checked one by
         * one, so a batch can reach the target only in part.
         */
        WeakGuard<IRecentsViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RecentsViewModelDelegateForwarder(final IRecentsViewModelDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }


        /**
         * Five arguments, with two longs, index and count, around the change type; their order
         * must match the target.
         */
        @Override
        public void didChangeData(IRecentsListViewModel sender,
                                  IRecentsMeetingModel recentModel, long index,
                                  DataChangeType changeType, long count) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null)
                strong.didChangeData(sender, recentModel, index, changeType, count);
        }

        /**
         * End of a change batch, with its sender.
         */
        @Override
        public void endChangeData(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.endChangeData(sender);
        }

        /**
         * Sender and active count forwarded in order.
         */
        @Override
        public void onActiveCountChange(IRecentsListViewModel arg0, int arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onActiveCountChange(arg0, arg1);
        }

        /**
         * Sender and error type forwarded in order.
         */
        @Override
        public void onHandleError(IRecentsListViewModel sender, RecentsMeetingErrorType errorType) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onHandleError(sender, errorType);
        }

        /**
         * List update with its sender.
         */
        @Override
        public void onListUpdate(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onListUpdate(sender);
        }

        /**
         * Start of a change batch, with its sender.
         */
        @Override
        public void willChangeData(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.willChangeData(sender);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsShareDelegateForwarder extends IRecentsShareDelegate {
        /**
         * Guard for the recents share delegate.
         */
        WeakGuard<IRecentsShareDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RecentsShareDelegateForwarder(final IRecentsShareDelegate originalDelegate,
                                             BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Error object forwarded as is, null included.
         */
        @Override
        public void didLoad(IMeetingError arg0) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didLoad(arg0);
        }

        /**
         * Two longs then the error; swapping the longs would compile, so their order must be kept.
         */
        @Override
        public void didShare(long arg0, long arg1, IMeetingError arg2) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didShare(arg0, arg1, arg2);
        }

        /**
         * Participant model and long forwarded in order.
         */
        @Override
        public void onCompanyParticipantUpdate(IRecentsParticipantModel arg0, long arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onCompanyParticipantUpdate(arg0, arg1);
        }

        /**
         * Same shape as the company variant, guarded separately.
         */
        @Override
        public void onParticipantUpdate(IRecentsParticipantModel arg0, long arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onParticipantUpdate(arg0, arg1);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsMeetingModelDelegateForwarder extends IRecentsMeetingModelDelegate {
        /**
         * Guard for the recents meeting-model delegate.
         */
        WeakGuard<IRecentsMeetingModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RecentsMeetingModelDelegateForwarder(final IRecentsMeetingModelDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Forwards the finished model.
         */
        @Override
        public void onFinishUpdate(IRecentsMeetingModel arg0) {
            if (!delegateHolder.isValid()) return;
            IRecentsMeetingModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onFinishUpdate(arg0);
        }

        /**
         * Model, participant and long forwarded in order.
         */
        @Override
        public void onParticipantUpdate(IRecentsMeetingModel arg0, IRecentsParticipantModel arg1, long arg2) {
            if (!delegateHolder.isValid()) return;
            IRecentsMeetingModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onParticipantUpdate(arg0, arg1, arg2);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ReactionDelegateForwarder extends IReactionDelegate {
        /**
         * Guard for the reaction delegate.
         */
        WeakGuard<IReactionDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public ReactionDelegateForwarder(final IReactionDelegate originalDelegate,
                                         BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Count forwarded as an int, unchecked.
         */
        @Override
        public void onRaiseHandCountChanged(int raiseHandCount) {
            if (!delegateHolder.isValid()) return;
            IReactionDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRaiseHandCountChanged(raiseHandCount);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvTableDataSourceDelegateForwarder extends IRcvTableDataSourceChangeNotificationDelegate {
        /**
         * Guard for the table data-source delegate of this proxy.
         */
        WeakGuard<IRcvTableDataSourceChangeNotificationDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcvTableDataSourceDelegateForwarder(final IRcvTableDataSourceChangeNotificationDelegate originalDelegate,
                                                   BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Three longs around the change type; their positions must match the target, since swaps
         * compile.
         */
        @Override
        public void didChangeDataModel(long arg0, long arg1, ERcvModelChangeType arg2, long arg3) {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didChangeDataModel(arg0, arg1, arg2, arg3);
        }

        /**
         * End of a data-source change.
         */
        @Override
        public void didChangeDataSource() {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didChangeDataSource();
        }

        /**
         * Start of a data-source change, guarded separately from its end.
         */
        @Override
        public void willChangeDataSource() {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.willChangeDataSource();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvSettingsDelegateForwarder extends IRcvSettingsDelegate {
        /**
         * Guard for the settings delegate.
         */
        WeakGuard<IRcvSettingsDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcvSettingsDelegateForwarder(final IRcvSettingsDelegate originalDelegate,
                                            BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Loaded flag forwarded as is.
         */
        @Override
        public void onSettingsLoaded(boolean b) {
            if (!delegateHolder.isValid()) return;
            IRcvSettingsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSettingsLoaded(b);
        }

        /**
         * Updated flag forwarded as is.
         */
        @Override
        public void onSettingsUpdated(boolean b) {
            if (!delegateHolder.isValid()) return;
            IRcvSettingsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSettingsUpdated(b);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvEventDelegateForwarder extends IRcvEventDelegate {
        /**
         * Guard for the event delegate that drives banners, toasts and alerts.
         */
        WeakGuard<IRcvEventDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcvEventDelegateForwarder(final IRcvEventDelegate originalDelegate,
                                         BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * No-argument hide request; a dropped hide leaves any banner the target shows in place.
         */
        @Override
        public void hideBanner() {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.hideBanner();
        }

        /**
         * No-argument hide request for toasts.
         */
        @Override
        public void hideToast() {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.hideToast();
        }

        /**
         * Event object forwarded for an alert.
         */
        @Override
        public void showAlert(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showAlert(arg0);
        }

        /**
         * Event object forwarded for a banner.
         */
        @Override
        public void showBanner(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showBanner(arg0);
        }

        /**
         * The event list is forwarded as the same ArrayList.
         */
        @Override
        public void showBannerList(ArrayList<RcvEvent> arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showBannerList(arg0);
        }

        /**
         * Event object forwarded for a toast.
         */
        @Override
        public void showToast(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showToast(arg0);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcMessageRecipientsDelegateForwarder extends IRcMessageRecipientsUiControllerDelegate {
        /**
         * Guard for the recipients delegate.
         */
        WeakGuard<IRcMessageRecipientsUiControllerDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcMessageRecipientsDelegateForwarder(final IRcMessageRecipientsUiControllerDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Carries only the controller.
         */
        @Override
        public void onRecipientsLoaded(IRcMessageRecipientsUiController arg0) {
            if (!delegateHolder.isValid()) return;
            IRcMessageRecipientsUiControllerDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRecipientsLoaded(arg0);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcItemAttachmentsDownloadDelegateForwarder extends IRcItemAttachmentsDownloadDelegate {
        /**
         * Guard for the attachment download delegate; progress and completion are checked
         * separately.
         */
        WeakGuard<IRcItemAttachmentsDownloadDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcItemAttachmentsDownloadDelegateForwarder(final IRcItemAttachmentsDownloadDelegate originalDelegate,
                                                          BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Long, string and flag forwarded in order.
         */
        @Override
        public void onDownloaded(long arg0, String arg1, boolean arg2) {
            if (!delegateHolder.isValid()) return;
            IRcItemAttachmentsDownloadDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onDownloaded(arg0, arg1, arg2);
        }

        /**
         * Two longs follow the id and string; their order must be kept since a swap compiles.
         */
        @Override
        public void onProgress(long arg0, String arg1, long arg2, long arg3, IRcItemAttachmentsDownloadUiController arg4) {
            if (!delegateHolder.isValid()) return;
            IRcItemAttachmentsDownloadDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProgress(arg0, arg1, arg2, arg3, arg4);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcConferenceInfoDelegateForwarder extends IRcConferenceInfoDelegate {
        /**
         * Guard for the conference-info delegate.
         */
        WeakGuard<IRcConferenceInfoDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcConferenceInfoDelegateForwarder(final IRcConferenceInfoDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Conference info forwarded by reference.
         */
        @Override
        public void onConferenceInfoUpdated(IRcConferenceInfo conferenceInfo) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onConferenceInfoUpdated(conferenceInfo);
        }

        /**
         * Id string and flag forwarded in order.
         */
        @Override
        public void onDefaultIxvaLorNumberUpdated(String conferenceId, boolean personalMeeting) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onDefaultIxvaLorNumberUpdated(conferenceId, personalMeeting);
        }

        /**
         * Two booleans; enable must stay before personalMeeting.
         */
        @Override
        public void onJoinBeforeHostUpdated(boolean enable, boolean personalMeeting) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onJoinBeforeHostUpdated(enable, personalMeeting);
        }
    }


    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcAdminSettingsDelegateForwarder extends IRcAdminSettingsViewModelDelegate {
        /**
         * Guard for the admin-settings delegate.
         */
        WeakGuard<IRcAdminSettingsViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public RcAdminSettingsDelegateForwarder(final IRcAdminSettingsViewModelDelegate originalDelegate,
                                                BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * No-argument readiness notice.
         */
        @Override
        public void onRcAdminItemReady() {
            if (!delegateHolder.isValid()) return;
            IRcAdminSettingsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRcAdminItemReady();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class PropertyExpectAnalyticsDelegateGuard extends IPropertyExpectAppAnalyticsDelegate {
        /**
         * Guard for the analytics delegate.
         */
        WeakGuard<IPropertyExpectAppAnalyticsDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PropertyExpectAnalyticsDelegateGuard(final IPropertyExpectAppAnalyticsDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Two maps of the same type follow the traits type; both are passed by reference and must
         * keep their order.
         */
        @Override
        public void onExpectedPropertyReady(EExpectTraitsType arg1, HashMap<String, String> arg2, HashMap<String, String> arg3) {
            if (!delegateHolder.isValid()) return;
            IPropertyExpectAppAnalyticsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onExpectedPropertyReady(arg1, arg2, arg3);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ProfileViewModelDelegateForwarder extends IProfileViewModelDelegate {
        /**
         * Guard for the profile delegate.
         */
        WeakGuard<IProfileViewModelDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public ProfileViewModelDelegateForwarder(final IProfileViewModelDelegate originalDelegate,
                                                        BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Email list, person and flag forwarded in order.
         */
        @Override
        public void onLoadRegisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, IPerson iPerson, boolean b) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadRegisteredEmailsFinished(iEmailAddresses, iPerson, b);
        }

        /**
         * Email list and flag forwarded in order.
         */
        @Override
        public void onLoadUnregisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, boolean b) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadUnregisteredEmailsFinished(iEmailAddresses, b);
        }

        /**
         * Flag and int forwarded in order.
         */
        @Override
        public void onPhoneNumberBlocked(boolean b, int i) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onPhoneNumberBlocked(b, i);
        }

        /**
         * No-argument change notice.
         */
        @Override
        public void onProfileChanged() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileChanged();
        }

        /**
         * No-argument delete notice.
         */
        @Override
        public void onProfileDeleted() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileDeleted();
        }

        /**
         * No-argument duplicate notice.
         */
        @Override
        public void onProfileDuplicated() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileDuplicated();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ProfileNumberDelegateForwarder extends IProfileNumberDelegate {
        /**
         * Guard for the profile-number delegate.
         */
        WeakGuard<IProfileNumberDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public ProfileNumberDelegateForwarder(final IProfileNumberDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * No-argument change notice.
         */
        @Override
        public void onProfileNumberChanged() {
            if (!delegateHolder.isValid()) return;
            IProfileNumberDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileNumberChanged();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class PresenceDelegateForwarder extends IPresenceDelegate {
        /**
         * Guard for the presence delegate.
         */
        WeakGuard<IPresenceDelegate> delegateHolder;

        /**
         * Builds only the guard.
         */
        public PresenceDelegateForwarder(final IPresenceDelegate originalDelegate,
                                            BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Presence state forwarded unchanged.
         */
        @Override
        public void onPresenceChanged(EPrensenceState ePrensenceState) {
            if (!delegateHolder.isValid()) return;
            IPresenceDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onPresenceChanged(ePrensenceState);
        }
    }

    /**
     * Proxy for one voicemail's detail view: deletion, load, read status, transcription download
     * and updates. Fields are accessed through this. here, with no change in behaviour.
     */
    private static class VoiceMailDetailDelegateProxy extends IVoiceMailDetailViewModelDelegate {

        WeakGuard<IVoiceMailDetailViewModelDelegate> guardedDelegate;

        /**
         * The owner is written base.BaseView, the same type imported at the top, so it takes the
         * same owners as the other constructors.
         */
        public VoiceMailDetailDelegateProxy(IVoiceMailDetailViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Voicemail and index forwarded in order.
         */
        @Override
        public void onVoiceMailDeleted(IVoicemail voicemail, int index) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailDeleted(voicemail, index);
            }
        }

        /**
         * No-argument load notice.
         */
        @Override
        public void onVoiceMailDetailLoaded() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailDetailLoaded();
            }
        }

        /**
         * Same shape as the delete callback, guarded separately.
         */
        @Override
        public void onVoiceMailReadStatusUpdated(IVoicemail voicemail, int index) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailReadStatusUpdated(voicemail, index);
            }
        }

        /**
         * Download success flag forwarded as is.
         */
        @Override
        public void onVoiceMailTranscriptionDownload(boolean success) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailTranscriptionDownload(success);
            }
        }

        /**
         * No-argument update notice.
         */
        @Override
        public void onVoiceMailUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailUpdated();
            }
        }
    }

    /**
     * Proxy for a voicemail data source: index, total count and load results.
     */
    private static class VoiceMailDatasourceDelegateProxy extends IVoiceMailDatasourceViewDelegate {

        WeakGuard<IVoiceMailDatasourceViewDelegate> guardedDelegate;

        public VoiceMailDatasourceDelegateProxy(IVoiceMailDatasourceViewDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Index forwarded as an int, unchecked.
         */
        @Override
        public void onIndexUpdated(int index) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onIndexUpdated(index);
            }
        }

        /**
         * Count forwarded as an int, unchecked.
         */
        @Override
        public void onTotalTountChanged(int count) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTotalTountChanged(count);
            }
        }

        /**
         * has-more flag forwarded as is.
         */
        @Override
        public void onVoiceMailLoaded(boolean hasMore) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailLoaded(hasMore);
            }
        }
    }

    /**
     * Proxy for call UI events: call conflicts, provisioning and feature or subscription changes.
     */
    private static class VoIPCallUiDelegateProxy extends IVoIPCallUiControllerDelegate {

        WeakGuard<IVoIPCallUiControllerDelegate> guardedDelegate;

        public VoIPCallUiDelegateProxy(IVoIPCallUiControllerDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The conflict list is passed by reference along with the current call type.
         */
        @Override
        public void onConflictCallCallback(
                ArrayList<ConflictCallModel> conflictCallList,
                ECallType currentCallType
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConflictCallCallback(conflictCallList, currentCallType);
            }
        }

        /**
         * Success flag forwarded as is.
         */
        @Override
        public void onFinishRequestSipProvision(boolean isSuccess) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFinishRequestSipProvision(isSuccess);
            }
        }

        /**
         * The provisioning string is forwarded without parsing.
         */
        @Override
        public void onSipProvisionUpdate(String updatedSipProvision) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSipProvisionUpdate(updatedSipProvision);
            }
        }

        /**
         * Feature flag forwarded as is.
         */
        @Override
        public void onVoipFeaturePermissionChanged(boolean hasVoipFeature) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoipFeaturePermissionChanged(hasVoipFeature);
            }
        }

        /**
         * Subscription flag forwarded as is.
         */
        @Override
        public void onVoipSubscriptionUpdate(boolean isDefaultCarrierInFilpAu) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoipSubscriptionUpdate(isDefaultCarrierInFilpAu);
            }
        }
    }

    /**
     * Proxy for a virtual-background configuration result.
     */
    private static class VbgUiDelegateProxy extends IVbgUiControllerDelegate {

        WeakGuard<IVbgUiControllerDelegate> guardedDelegate;

        public VbgUiDelegateProxy(IVbgUiControllerDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Three booleans in a row; any reordering would compile, so they must stay feature, admin,
         * user as in the target signature.
         */
        @Override
        public void onLoadVbgConfig(
                boolean isVbgFeatureEnabled,
                boolean isVbgAdminSettingEnabled,
                boolean isVbgUserSettingEnabled
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVbgUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadVbgConfig(
                        isVbgFeatureEnabled,
                        isVbgAdminSettingEnabled,
                        isVbgUserSettingEnabled
                );
            }
        }
    }

    /**
     * Proxy for a text message list: clearing, updates, paging, deletion and per-message data.
     */
    private static class TextMessageDelegateProxy extends ITextMessageViewModelDelegate {

        WeakGuard<ITextMessageViewModelDelegate> guardedDelegate;

        public TextMessageDelegateProxy(ITextMessageViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The int is forwarded as given.
         */
        @Override
        public void onAllMessagesCleared(int message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAllMessagesCleared(message);
            }
        }

        /**
         * No-argument update notice.
         */
        @Override
        public void onConversationUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationUpdated();
            }
        }

        /**
         * Direction of the finished page load.
         */
        @Override
        public void onLoadMoreMessageCompleted(EDataDirection direction) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreMessageCompleted(direction);
            }
        }

        /**
         * startIndex and itemCount are both ints followed by the empty flag. Example: (5, 2,
         * false) must reach the target in that order.
         */
        @Override
        public void onMessageDeleted(int startIndex, int itemCount, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMessageDeleted(startIndex, itemCount, isEmpty);
            }
        }

        /**
         * Direction, start index and empty flag forwarded in order.
         */
        @Override
        public void onMessageListUpdated(EDataDirection direction, int startIndex, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMessageListUpdated(direction, startIndex, isEmpty);
            }
        }

        /**
         * Forwards the message object.
         */
        @Override
        public void onPrehandleData(ITextMessage message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrehandleData(message);
            }
        }
    }

    /**
     * Proxy for a conversation list: clearing, updates, deletion, paging and read status.
     */
    private static class TextConversationsDelegateProxy extends ITextConversationsViewModelDelegate {

        WeakGuard<ITextConversationsViewModelDelegate> guardedDelegate;

        public TextConversationsDelegateProxy(ITextConversationsViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The int is forwarded as given.
         */
        @Override
        public void onAllConversationsClear(int message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAllConversationsClear(message);
            }
        }

        /**
         * No-argument list update.
         */
        @Override
        public void onConversationListUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationListUpdate();
            }
        }

        /**
         * Two ints, changeType then startIndex; a swap would compile.
         */
        @Override
        public void onConversationsDelete(int changeType, int startIndex) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationsDelete(changeType, startIndex);
            }
        }

        /**
         * Direction, position, reset flag and long value forwarded in order.
         */
        @Override
        public void onLoadMoreDataComplete(
                EDataDirection direction,
                int position,
                boolean isReset,
                long extra
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreDataComplete(direction, position, isReset, extra);
            }
        }

        /**
         * Two ints then a flag; browsingIndex must stay before itemCount.
         */
        @Override
        public void onTextConversationReadStatus(
                int browsingIndex,
                int itemCount,
                boolean isEmpty
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTextConversationReadStatus(browsingIndex, itemCount, isEmpty);
            }
        }
    }

    /**
     * Proxy with one search-result callback for conversations.
     */
    private static class TextConversationSearchDelegateProxy extends ITextConversationSearchViewModelDelegate {

        WeakGuard<ITextConversationSearchViewModelDelegate> guardedDelegate;

        public TextConversationSearchDelegateProxy(ITextConversationSearchViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * No-argument result notice.
         */
        @Override
        public void onTextConversationSearchResultUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationSearchViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTextConversationSearchResultUpdated();
            }
        }
    }

    /**
     * Proxy for a status change that names a team.
     */
    private static class PrivaLinStatusDelegateProxy extends IPrivaLinStatusDelegate {

        WeakGuard<IPrivaLinStatusDelegate> guardedDelegate;

        public PrivaLinStatusDelegateProxy(IPrivaLinStatusDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Team name and id forwarded in order.
         */
        @Override
        public void onPrivaLinStatusChange(
                String teamNameIn,
                long teamIdIn
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IPrivaLinStatusDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrivaLinStatusChange(teamNameIn, teamIdIn);
            }
        }
    }

    /**
     * Proxy with one completion-info callback.
     */
    private static class TaskUpdateCompletionDelegateProxy extends ITaskUpdateCompletionViewModelDelegate {

        WeakGuard<ITaskUpdateCompletionViewModelDelegate> guardedDelegate;

        public TaskUpdateCompletionDelegateProxy(ITaskUpdateCompletionViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * No-argument update notice.
         */
        @Override
        public void onTaskCompletionInfoUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskUpdateCompletionViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTaskCompletionInfoUpdate();
            }
        }
    }

    /**
     * Proxy for task replies: group updates, paging, post updates, per-post data and readiness.
     */
    private static class TaskRepliesDelegateProxy extends ITaskRepliesViewModelDelegate {

        WeakGuard<ITaskRepliesViewModelDelegate> guardedDelegate;

        public TaskRepliesDelegateProxy(ITaskRepliesViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * No-argument group update.
         */
        @Override
        public void onGroupUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        /**
         * Direction, position, reset flag and long value forwarded in order.
         */
        @Override
        public void onLoadMoreDataComplete(
                EDataDirection direction,
                int position,
                boolean isReset,
                long extra
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreDataComplete(direction, position, isReset, extra);
            }
        }

        /**
         * Direction, start index and empty flag forwarded in order.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int startIndex, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPostsDataUpdate(direction, startIndex, isEmpty);
            }
        }

        /**
         * Post, then two strings; keep draft before draftAttachId.
         */
        @Override
        public void onPrehandleData(IPost prehandlePost, String draft, String draftAttachId) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrehandleData(prehandlePost, draft, draftAttachId);
            }
        }

        /**
         * No-argument readiness notice.
         */
        @Override
        public void onUiControllerReady() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onUiControllerReady();
            }
        }
    }

    /**
     * Proxy for the one callback in this file that returns a value; it answers false whenever the
     * call cannot be forwarded.
     */
    private static class TableDataSourceUpdatePrecheckDelegateProxy extends ITableDataSourceUpdatePrecheckDelegate {

        WeakGuard<ITableDataSourceUpdatePrecheckDelegate> guardedDelegate;

        /**
         * Builds only the guard.
         */
        public TableDataSourceUpdatePrecheckDelegateProxy(ITableDataSourceUpdatePrecheckDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Trace: guard invalid gives false; guard valid with null target gives false; guard valid
         * with a target gives that target's own answer for the same id, e.g. true for an id it
         * reports visible.
         */
        @Override
        public boolean isInVisibleRange(long persistenceId) {
            // Default answer used on both fallback paths.
            boolean result = false;
            // Same validity gate as elsewhere, but it must return a value instead of just exiting.
            if (!this.guardedDelegate.isValid()) {
                return result;
            }
            // Target read once, as in the void callbacks.
            ITableDataSourceUpdatePrecheckDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                // The target's answer is returned directly, without change.
                return delegate.isInVisibleRange(persistenceId);
            }
            // Reached only with a valid guard and a null target.
            return result;
        }
    }

    /**
     * Proxy for table data-source changes: a change batch start, model changes and the batch end.
     * Each is guarded separately, so a batch can reach the target only in part.
     */
    private static class TableDataSourceChangeDelegateProxy extends ITableDataSourceChangeNotificationDelegate {

        WeakGuard<ITableDataSourceChangeNotificationDelegate> guardedDelegate;

        /**
         * Builds only the guard.
         */
        public TableDataSourceChangeDelegateProxy(ITableDataSourceChangeNotificationDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * End of a data change.
         */
        @Override
        public void didChangeData() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.didChangeData();
            }
        }

        /**
         * Three longs around the change type; tableRevision, tableId and persistenceId must keep
         * their positions since swaps compile.
         */
        @Override
        public void didChangeModel(
                long tableRevision,
                long tableId,
                EModelChangeType changeType,
                long persistenceId
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.didChangeModel(tableRevision, tableId, changeType, persistenceId);
            }
        }

        /**
         * Start of a data change.
         */
        @Override
        public void willChangeData() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.willChangeData();
            }
        }
    }

    /**
     * Proxy for switch-over support status.
     */
    private static class SwitchOverDelegateProxy extends ISwitchOverDelegate {

        WeakGuard<ISwitchOverDelegate> guardedDelegate;

        public SwitchOverDelegateProxy(ISwitchOverDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Support flag and switch info forwarded in order.
         */
        @Override
        public void onSwitchOverStatusChanged(boolean isSupported, MeetSwitchInfo currentInfo) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISwitchOverDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSwitchOverStatusChanged(isSupported, currentInfo);
            }
        }
    }

    /**
     * Proxy for an adaptive card submission result.
     */
    private static class SubmitAdaptiveCardDataDelegateProxy extends ISubmitAdaptiveCardDataDelegate {

        WeakGuard<ISubmitAdaptiveCardDataDelegate> guardedDelegate;

        public SubmitAdaptiveCardDataDelegateProxy(ISubmitAdaptiveCardDataDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Three long ids in a row; conversationId, cardId and requestId must keep their order,
         * since any swap compiles.
         */
        @Override
        public void onSubmitAdaptiveCardData(
                long conversationId,
                long cardId,
                long requestId,
                ESubmitAdaptiveCardDataStatus state
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISubmitAdaptiveCardDataDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSubmitAdaptiveCardData(conversationId, cardId, requestId, state);
            }
        }
    }

    /**
     * Proxy for group state changes.
     */
    private static class StateDelegateProxy extends IStateDelegate {

        WeakGuard<IStateDelegate> guardedDelegate;

        public StateDelegateProxy(IStateDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The previous state object is forwarded as is.
         */
        @Override
        public void onGroupStateChanged(IGroupState prevState) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IStateDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupStateChanged(prevState);
            }
        }
    }

    /**
     * Proxy for the pinned speaker list.
     */
    private static class SpeakerPinningDelegateProxy extends ISpeakerPinningDelegate {

        WeakGuard<ISpeakerPinningDelegate> guardedDelegate;

        public SpeakerPinningDelegateProxy(ISpeakerPinningDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The pinned list is passed by reference along with the reason and an int count; the count
         * is not compared with the list size.
         */
        @Override
        public void onListUpdate(
                ArrayList<IParticipant> updatedPinList,
                PinListUpdateReason updatedReason,
                int updatedCount
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISpeakerPinningDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onListUpdate(updatedPinList, updatedReason, updatedCount);
            }
        }
    }

    /**
     * Proxy for sending state: start, progress, state change and completion. Each is checked on
     * its own, so a target may see start and progress but never completion if the guard turns
     * invalid.
     */
    private static class SendingStateMonitorDelegateProxy extends ISendingStateMonitorDelegate {

        WeakGuard<ISendingStateMonitorDelegate> guardedDelegate;

        public SendingStateMonitorDelegateProxy(ISendingStateMonitorDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Id and completion status forwarded in order.
         */
        @Override
        public void onComplete(long updatedUniqueId, UploadCompleteStatus completeStatus) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onComplete(updatedUniqueId, completeStatus);
            }
        }

        /**
         * Three longs, the id then totalSize then loadedSize; keep this order, because any swap
         * compiles. Example: (9, 1000, 250) must not arrive as loaded 1000 of 250.
         */
        @Override
        public void onProgressChanged(long updatedUniqueId, long totalSize, long loadedSize) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onProgressChanged(updatedUniqueId, totalSize, loadedSize);
            }
        }

        /**
         * Id and send status forwarded in order.
         */
        @Override
        public void onSendingStateChanged(long updatedUniqueId, ESendStatus status) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSendingStateChanged(updatedUniqueId, status);
            }
        }

        /**
         * Start notice with its id.
         */
        @Override
        public void onStart(long updatedUniqueId) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onStart(updatedUniqueId);
            }
        }
    }

    /**
     * Proxy for fax sending: draft saved, sent and controller ready, each with the sending
     * controller.
     */
    private static class SendFaxDelegateProxy extends ISendFaxDelegate {

        WeakGuard<ISendFaxDelegate> guardedDelegate;

        public SendFaxDelegateProxy(ISendFaxDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Carries only the controller.
         */
        @Override
        public void onFaxDraftSaved(ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFaxDraftSaved(uiController);
            }
        }

        /**
         * Message id and controller forwarded in order.
         */
        @Override
        public void onFaxSent(int messageId, ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFaxSent(messageId, uiController);
            }
        }

        /**
         * Readiness notice with its controller.
         */
        @Override
        public void onUiControllerReady(ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onUiControllerReady(uiController);
            }
        }
    }
}
