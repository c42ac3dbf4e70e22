/*
 * Builds UI controller objects by forwarding each request to a controller interface's static
 * create or clone method, or to RcvUiFactory for the controllers that factory supplies. Each
 * method here that takes a BaseView first passes the caller's delegate and that view to a
 * DelegateProxies wrap or guard method, and the controller is given the returned proxy instead of
 * the caller's own delegate. Methods without a BaseView hand the delegate straight to create.
 * Several controllers come in pairs: a delegate-only method and a WithContext variant that adds
 * the proxy step. The class has no fields, so its methods share no state and can be called in any
 * order. A few methods create the controller first and attach the delegate afterwards through
 * setDelegate.
 */
package com.selvedex.foundation.app.platform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.EContactQueryType;
import com.selvedex.core.EFileSelectorMode;
import com.selvedex.core.ELocalSearchType;
import com.selvedex.core.EParkLocationSenarioType;
import com.selvedex.core.ESearchType;
import com.selvedex.core.IAccountSetupCommonUIController;
import com.selvedex.core.IAccountSetupUiController;
import com.selvedex.core.IAccountSignupWithEmailUIController;
import com.selvedex.core.IAddMembersDelegate;
import com.selvedex.core.IAddMembersUiController;
import com.selvedex.core.IAddPersonDelegate;
import com.selvedex.core.IAddPersonUiController;
import com.selvedex.core.IApplicationJumpFlowUIController;
import com.selvedex.core.IAtMentionPeopleUiController;
import com.selvedex.core.IAtMentionPeopleViewModelDelegate;
import com.selvedex.core.IAtMentionSchemeUiController;
import com.selvedex.core.IAtMentioningPostUiController;
import com.selvedex.core.IAtMentioningPostViewModelDelegate;
import com.selvedex.core.IBookmarkedPostUiController;
import com.selvedex.core.IBookmarkedPostViewModelDelegate;
import com.selvedex.core.ICalendarUiController;
import com.selvedex.core.ICalendarViewModelDelegate;
import com.selvedex.core.ICallFlipUiController;
import com.selvedex.core.ICallForwardingDetailUiController;
import com.selvedex.core.ICallForwardingListDelegate;
import com.selvedex.core.ICallForwardingListUiController;
import com.selvedex.core.ICallHistoryUiController;
import com.selvedex.core.ICallHistoryViewModelDelegate;
import com.selvedex.core.ICallLogListUiController;
import com.selvedex.core.ICallLogListViewModelDelegate;
import com.selvedex.core.ICallQueueSettingUiController;
import com.selvedex.core.ICallbackCallerIdUiController;
import com.selvedex.core.IChatGroupBadgeDelegate;
import com.selvedex.core.IChatGroupBadgeUiController;
import com.selvedex.core.IChatGroupFilterBadgeDelegate;
import com.selvedex.core.IChatGroupFilterBadgeUiController;
import com.selvedex.core.IChatGroupUiController;
import com.selvedex.core.IChatGroupViewModelDelegate;
import com.selvedex.core.ICloudFavoriteUiController;
import com.selvedex.core.ICloudFavoriteViewModelDelegate;
import com.selvedex.core.ICompanyCallDetailInfoUiController;
import com.selvedex.core.ICompanyCallDetailInfoViewModelDelegate;
import com.selvedex.core.ICompanyCallLogListUiController;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import com.selvedex.core.ICompanyCallLogSearchUiController;
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate;
import com.selvedex.core.ICompanyContactUiController;
import com.selvedex.core.ICompanyContactViewModelDelegate;
import com.selvedex.core.ICompanySetupBadgeDelegate;
import com.selvedex.core.ICompanySetupBadgeUiController;
import com.selvedex.core.IContactListUiController;
import com.selvedex.core.IContactListViewModelDelegate;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactMatchUiController;
import com.selvedex.core.IContactSearchSelectorUiController;
import com.selvedex.core.IContactSearchSelectorViewModelDelegate;
import com.selvedex.core.IContactSelectionListUiController;
import com.selvedex.core.IContactSelectionListViewModelDelegate;
import com.selvedex.core.IContactTabsUiController;
import com.selvedex.core.IContactTabsViewModelDelegate;
import com.selvedex.core.IContactUiController;
import com.selvedex.core.IContactViewModelDelegate;
import com.selvedex.core.IConversationSettingUiController;
import com.selvedex.core.IConversationSettingViewModelDelegate;
import com.selvedex.core.ICreateTeamUiController;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IDialingPlanUiController;
import com.selvedex.core.IDocumentPreviewUiController;
import com.selvedex.core.IDownloadProgressDelegate;
import com.selvedex.core.IDownloadProgressUiController;
import com.selvedex.core.IE911UiController;
import com.selvedex.core.IEditContactUiController;
import com.selvedex.core.IFaxBadgeDelegate;
import com.selvedex.core.IFaxBadgeUiController;
import com.selvedex.core.IFaxDetailDelegate;
import com.selvedex.core.IFaxDetailUiController;
import com.selvedex.core.IFaxListUiController;
import com.selvedex.core.IFaxListViewModelDelegate;
import com.selvedex.core.IFaxSearchUiController;
import com.selvedex.core.IFaxSearchViewModelDelegate;
import com.selvedex.core.IFaxStatusNotificationDelegate;
import com.selvedex.core.IFaxStatusNotificationUiController;
import com.selvedex.core.IFederationFilterUiController;
import com.selvedex.core.IFederationFilterViewModelDelegate;
import com.selvedex.core.IFetchHeadshotDelegate;
import com.selvedex.core.IFetchHeadshotUiController;
import com.selvedex.core.IFileSelectorUiController;
import com.selvedex.core.IFlip2GlipUiController;
import com.selvedex.core.IFlip2GlipViewModelDelegate;
import com.selvedex.core.IGroupExtensionListUiController;
import com.selvedex.core.IGroupExtensionListViewModelDelegate;
import com.selvedex.core.IGroupProfileDelegate;
import com.selvedex.core.IGroupProfileUiController;
import com.selvedex.core.IGroupSettingDelegate;
import com.selvedex.core.IGroupSettingUiController;
import com.selvedex.core.IGroupTextProfileUiController;
import com.selvedex.core.IGroupTextProfileViewModelDelegate;
import com.selvedex.core.IGroupUiController;
import com.selvedex.core.IGroupViewModelDelegate;
import com.selvedex.core.IHandleSchemeUiController;
import com.selvedex.core.IHuddleIndicatorController;
import com.selvedex.core.IHuddleIndicatorDelegate;
import com.selvedex.core.IIndexDataUiController;
import com.selvedex.core.IIndexDataUiControllerDelegate;
import com.selvedex.core.IInvitePersonDelegate;
import com.selvedex.core.IInvitePersonUiController;
import com.selvedex.core.IItemEventDetailDelegate;
import com.selvedex.core.IItemEventDetailUiController;
import com.selvedex.core.IItemEventUiController;
import com.selvedex.core.IItemEventViewModelDelegate;
import com.selvedex.core.IItemFileUiController;
import com.selvedex.core.IItemFileViewModelDelegate;
import com.selvedex.core.IItemLinkUiController;
import com.selvedex.core.IItemLinkViewModelDelegate;
import com.selvedex.core.IItemNoteDetailDelegate;
import com.selvedex.core.IItemNoteDetailUiController;
import com.selvedex.core.IItemNoteUiController;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskDetailUiController;
import com.selvedex.core.IItemTaskUiController;
import com.selvedex.core.IItemTaskViewModelDelegate;
import com.selvedex.core.ILabFeatureController;
import com.selvedex.core.ILabFeatureControllerDelegate;
import com.selvedex.core.ILegalTermsUiController;
import com.selvedex.core.ILocalSearchUiController;
import com.selvedex.core.ILocalSearchViewModelDelegate;
import com.selvedex.core.IMediaPlayerUiController;
import com.selvedex.core.IMemberUiController;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMessageCommonUiController;
import com.selvedex.core.IMessageSettingDelegate;
import com.selvedex.core.IMessageSettingUiController;
import com.selvedex.core.IMissedCallBadgeDelegate;
import com.selvedex.core.IMissedCallBadgeUiController;
import com.selvedex.core.IMissedCallNotificationUiController;
import com.selvedex.core.IMonitoredParkLocationInfoDelegate;
import com.selvedex.core.IMonitoredParkLocationInfoUiController;
import com.selvedex.core.IMonitoredParkLocationListUiController;
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate;
import com.selvedex.core.INotificationUiController;
import com.selvedex.core.INotificationsSettingUiController;
import com.selvedex.core.INotificationsSettingViewModelDelegate;
import com.selvedex.core.IPersonSelectorUiController;
import com.selvedex.core.IPersonSelectorViewModelDelegate;
import com.selvedex.core.IPhoenixUpgradeUiController;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneCommonUiController;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPhoneSettingsUiController;
import com.selvedex.core.IPinnedPostListUiController;
import com.selvedex.core.IPinnedPostViewModelDelegate;
import com.selvedex.core.IPostUiController;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.IProfileNumberDelegate;
import com.selvedex.core.IProfileNumberUiController;
import com.selvedex.core.IProfileUiController;
import com.selvedex.core.IProfileViewModelDelegate;
import com.selvedex.core.IRcAdminSettingsUiController;
import com.selvedex.core.IRcAdminSettingsViewModelDelegate;
import com.selvedex.core.IRcCalllogSearchUiController;
import com.selvedex.core.IRcCalllogSearchViewModelDelegate;
import com.selvedex.core.IRcConferenceInfoDelegate;
import com.selvedex.core.IRcConferenceUiController;
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate;
import com.selvedex.core.IRcItemAttachmentsDownloadUiController;
import com.selvedex.core.IRcMessageRecipientsUiController;
import com.selvedex.core.IRcMessageRecipientsUiControllerDelegate;
import com.selvedex.core.IRegionSettingUiController;
import com.selvedex.core.IReorderTabDelegate;
import com.selvedex.core.IReorderTabUiController;
import com.selvedex.core.IResourceCenterBadgeDelegate;
import com.selvedex.core.IResourceCenterBadgeUiController;
import com.selvedex.core.IRingtoneSettingUiController;
import com.selvedex.core.ISearchUiController;
import com.selvedex.core.ISearchViewModelDelegate;
import com.selvedex.core.ISendFaxDelegate;
import com.selvedex.core.ISendFaxUiController;
import com.selvedex.core.ISendFileUiController;
import com.selvedex.core.ISendTextMessageUiController;
import com.selvedex.core.ISendingStateMonitorUiController;
import com.selvedex.core.IShelfUiController;
import com.selvedex.core.IStartHuddleUiController;
import com.selvedex.core.IStateDelegate;
import com.selvedex.core.IStateUiController;
import com.selvedex.core.ISubmitAdaptiveCardDataController;
import com.selvedex.core.ISubmitAdaptiveCardDataDelegate;
import com.selvedex.core.ITaskRepliesUiController;
import com.selvedex.core.ITaskRepliesViewModelDelegate;
import com.selvedex.core.ITaskUpdateCompletionUiController;
import com.selvedex.core.ITaskUpdateCompletionViewModelDelegate;
import com.selvedex.core.ITeamActionsUiController;
import com.selvedex.core.ITelephonyParserWrapper;
import com.selvedex.core.ITextConversationSearchUiController;
import com.selvedex.core.ITextConversationSearchViewModelDelegate;
import com.selvedex.core.ITextConversationsUiController;
import com.selvedex.core.ITextConversationsViewModelDelegate;
import com.selvedex.core.ITextFilterBadgeDelegate;
import com.selvedex.core.ITextFilterBadgeUiController;
import com.selvedex.core.ITextMessageBadgeDelegate;
import com.selvedex.core.ITextMessageBadgeUiController;
import com.selvedex.core.ITextMessageUiController;
import com.selvedex.core.ITextMessageViewModelDelegate;
import com.selvedex.core.IVoiceMailDatasourceUiController;
import com.selvedex.core.IVoiceMailDatasourceViewDelegate;
import com.selvedex.core.IVoiceMailDetailUiController;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoiceMailListUiController;
import com.selvedex.core.IVoiceMailListViewModelDelegate;
import com.selvedex.core.IVoicemailBadgeDelegate;
import com.selvedex.core.IVoicemailBadgeUiController;
import com.selvedex.core.IVoicemailGreetingDelegate;
import com.selvedex.core.IVoicemailGreetingRecordingDelegate;
import com.selvedex.core.IVoicemailGreetingRecordingUiController;
import com.selvedex.core.IVoicemailGreetingUiController;
import com.selvedex.core.IDalveZoUiController;
import com.selvedex.core.IDalveZoViewModelDelegate;
import com.selvedex.core.IVoicemailSettingDelegate;
import com.selvedex.core.IVoicemailSettingUiController;
import com.selvedex.core.IVoipEmergencyCallUiController;
import com.selvedex.core.IWebSettingsUiController;
import com.selvedex.core.IWebSettingsViewModelDelegate;
import com.selvedex.core.common.EContactLabelType;
import com.selvedex.core.common.EContactSourceType;
import com.selvedex.core.common.EExpectTraitsType;
import com.selvedex.core.common.ICheckAuthCodeUiController;
import com.selvedex.core.common.IConnectionNotificationUiController;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IContactLabelListUiController;
import com.selvedex.core.common.IContactSettingDelegate;
import com.selvedex.core.common.IContactSettingUiController;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.IDebugUiController;
import com.selvedex.core.common.IDynamicBrandController;
import com.selvedex.core.common.IExternalCalendarSettingDelegate;
import com.selvedex.core.common.IExternalCalendarSettingUiController;
import com.selvedex.core.common.ILifecycleUiController;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.ILoginUiController;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.IMyProfileUiController;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.common.IPhoneParserWrapper;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IPresenceSettingUiController;
import com.selvedex.core.common.IPresenceUiController;
import com.selvedex.core.common.IPropertyExpectAppAnalyticsController;
import com.selvedex.core.common.IPropertyExpectAppAnalyticsDelegate;
import com.selvedex.core.common.IRcIntegrationAuthUiController;
import com.selvedex.core.common.IRcIntegrationStatusDelegate;
import com.selvedex.core.common.IRcIntegrationStatusUiController;
import com.selvedex.core.common.ISignupViaRcUiController;
import com.selvedex.core.joinnow.IJoinNowSettingsDelegate;
import com.selvedex.core.joinnow.IJoinNowSettingsUiController;
import com.selvedex.core.joinnow.IJoinNowUiController;
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate;
import com.selvedex.core.joinnow.IPrivaLinStatusDelegate;
import com.selvedex.core.joinnow.IPrivaLinStatusUiController;
import com.selvedex.core.phone.telephony.EEAEditAddressType;
import com.selvedex.core.phone.telephony.IActiveCallUiController;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchUiController;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.ICallerIdUiController;
import com.selvedex.core.phone.telephony.ICarrierNumberUiController;
import com.selvedex.core.phone.telephony.IDeviceDetailDelegate;
import com.selvedex.core.phone.telephony.IDeviceDetailUiController;
import com.selvedex.core.phone.telephony.IDeviceListDelegate;
import com.selvedex.core.phone.telephony.IDeviceListUiController;
import com.selvedex.core.phone.telephony.IDialpadUiController;
import com.selvedex.core.phone.telephony.IEditEmergencyAddressUiController;
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiController;
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiControllerDelegate;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceUiController;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate;
import com.selvedex.core.phone.telephony.IVoIPCallUiController;
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate;
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController;
import com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiControllerDelegate;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.IBackgroundNoiseUiController;
import com.selvedex.core.rcv.IClosedCaptionsConfigUiController;
import com.selvedex.core.rcv.IInMeetingBubbleDelegate;
import com.selvedex.core.rcv.IInBralaNoBubbleUiController;
import com.selvedex.core.rcv.IInBralaNoListDelegate;
import com.selvedex.core.rcv.IInBralaNoListUiController;
import com.selvedex.core.rcv.IIncomingCallUiController;
import com.selvedex.core.rcv.IInviteParticipantUiController;
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate;
import com.selvedex.core.rcv.IManageDelegatesUiController;
import com.selvedex.core.rcv.IMeetingInfoDelegate;
import com.selvedex.core.rcv.IMeetingInfoUiController;
import com.selvedex.core.rcv.IMeetingsUiController;
import com.selvedex.core.rcv.IMyScheduleDelegatorsUiController;
import com.selvedex.core.rcv.IPersonalMeetingUiController;
import com.selvedex.core.rcv.IPlayTonesConfigureDelegate;
import com.selvedex.core.rcv.IPlayTonesConfigureUiController;
import com.selvedex.core.rcv.IRcvSettingsDelegate;
import com.selvedex.core.rcv.IRcvSettingsUiController;
import com.selvedex.core.rcv.IRcvUiController;
import com.selvedex.core.rcv.IRecentsUiController;
import com.selvedex.core.rcv.ISwitchOverDelegate;
import com.selvedex.core.rcv.ISwitchOverUiController;
import com.selvedex.core.rcv.IVbgUiController;
import com.selvedex.core.rcv.RcvUiFactory;
import com.selvedex.core.video.IEventAttendeesDelegate;
import com.selvedex.core.video.IEventAttendeesUiController;
import com.selvedex.core.video.IIncomingZoomFenteNorUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;
import com.selvedex.core.video.IZoomMeetingUiController;
import com.selvedex.core.video.IZoomScheduleUiController;
import com.selvedex.core.video.IZoomSettingsUiController;
import base.BaseView;

/**
 * With no fields and no constructor, one instance can be shared or new ones made freely, since
 * none of them stores anything. Each method returns exactly what its single create, clone or
 * RcvUiFactory call returns.
 */
public class UiControllerFactory {

    /**
     * The chat group delegate and baseView go through
     * DelegateProxies.wrapChatGroupViewModelDelegate, and only the returned proxy reaches create.
     * The controller's callbacks therefore go to that proxy and not straight to the caller's
     * delegate object.
     */
    public IChatGroupUiController createChatGroupUiController(IChatGroupViewModelDelegate delegate, BaseView baseView) {
        return IChatGroupUiController.create(DelegateProxies.wrapChatGroupViewModelDelegate(delegate, baseView));
    }

    /**
     * Takes no delegate and no view, so the controller depends only on the no-argument create
     * call.
     */
    public IHandleSchemeUiController createHandleSchemeUiController() {
        return IHandleSchemeUiController.create();
    }

    /**
     * The return is marked NonNull while both parameters are marked Nullable, so a null delegate
     * or view may reach wrapPlayTonesConfigureDelegate. The controller is built by RcvUiFactory,
     * not by the interface's own create.
     */
    @NonNull
    public IPlayTonesConfigureUiController createPlayTonesConfigureUiController(@Nullable IPlayTonesConfigureDelegate delegate, @Nullable BaseView baseView) {
        return RcvUiFactory.createPlayTonesConfigureUiController(DelegateProxies.wrapPlayTonesConfigureDelegate(delegate, baseView));
    }

    /**
     * Nothing from the caller reaches this controller at creation time; any later setup has to go
     * through the returned object.
     */
    public IVoipEmergencyCallUiController createVoipEmergencyCallUiController() {
        return IVoipEmergencyCallUiController.create();
    }

    /**
     * A plain pass-through to the interface's no-argument create; this factory adds nothing of its
     * own.
     */
    public ICheckAuthCodeUiController createCheckAuthCodeUiController() {
        return ICheckAuthCodeUiController.create();
    }

    /**
     * Hands the caller's delegate to create unchanged. createHuddleIndicatorControllerWithContext
     * is the variant that builds a view-bound proxy first; both end in the same create method.
     */
    public IHuddleIndicatorController createHuddleIndicatorController(IHuddleIndicatorDelegate delegate) {
        return IHuddleIndicatorController.create(delegate);
    }

    /**
     * wrapPostViewModelDelegate combines the post delegate with baseView, and create receives only
     * the result.
     */
    public IPostUiController createPostUiController(IPostViewModelDelegate delegate, BaseView baseView) {
        return IPostUiController.create(DelegateProxies.wrapPostViewModelDelegate(delegate, baseView));
    }

    /**
     * Uses the guard-named proxy guardVoIPCallUiControllerDelegate, where other methods use
     * wrap-named ones. The view parameter is called context here but has the same BaseView type as
     * baseView elsewhere.
     */
    public IVoIPCallUiController createVoIPCallUiController(IVoIPCallUiControllerDelegate delegate, BaseView context) {
        return IVoIPCallUiController.create(DelegateProxies.guardVoIPCallUiControllerDelegate(delegate, context));
    }

    /**
     * Derives a controller from an existing one through clone instead of create. The source
     * controller and the requested search type are passed first, then the guarded delegate, so the
     * new controller receives a fresh proxy built from the delegate and context given here.
     */
    public ILocalSearchUiController cloneLocalSearchUiController(ILocalSearchUiController iLocalSearchUiController, ELocalSearchType eLocalSearchType, ILocalSearchViewModelDelegate delegate, BaseView context) {
        return ILocalSearchUiController.clone(iLocalSearchUiController, eLocalSearchType, DelegateProxies.guardLocalSearchViewModelDelegate(delegate, context));
    }

    /**
     * Same create call as createHuddleIndicatorController, but the delegate is first passed with
     * context to wrapHuddleIndicatorDelegate. Which of the two a caller uses decides whether the
     * controller talks to the proxy or to the raw delegate.
     */
    public IHuddleIndicatorController createHuddleIndicatorControllerWithContext(IHuddleIndicatorDelegate delegate, BaseView context) {
        return IHuddleIndicatorController.create(DelegateProxies.wrapHuddleIndicatorDelegate(delegate, context));
    }

    /**
     * No-argument create; the controller receives no delegate or view from this factory.
     */
    public IPresenceSettingUiController createPresenceSettingUiController() {
        return IPresenceSettingUiController.create();
    }

    /**
     * Passes the delegate through untouched. createWebSettingsUiControllerWithContext is the
     * counterpart that wraps it with a BaseView first.
     */
    public IWebSettingsUiController createWebSettingsUiController(IWebSettingsViewModelDelegate delegate) {
        return IWebSettingsUiController.create(delegate);
    }

    /**
     * Search counterpart of cloneLocalSearchUiController. The given controller and eSearchType
     * feed clone, and the delegate is passed through guardSearchViewModelDelegate with context,
     * the same guard that createSearchUiController uses.
     */
    public ISearchUiController cloneSearchUiController(ISearchUiController iSearchUiController, ESearchType eSearchType, ISearchViewModelDelegate delegate, BaseView context) {
        return ISearchUiController.clone(iSearchUiController, eSearchType, DelegateProxies.guardSearchViewModelDelegate(delegate, context));
    }

    /**
     * The livePersonId string is forwarded as the first argument, unchanged and unchecked. The
     * bubble delegate is passed through guardInMeetingBubbleDelegate before it reaches the
     * interface's named static factory.
     */
    public IInBralaNoBubbleUiController createInBralaNoBubbleUiController(String livePersonId, IInMeetingBubbleDelegate delegate, BaseView context) {
        return IInBralaNoBubbleUiController.createInBralaNoBubbleUiController(livePersonId, DelegateProxies.guardInMeetingBubbleDelegate(delegate, context));
    }

    /**
     * guardPresenceDelegate receives the presence delegate and context, and create receives only
     * the guard's result.
     */
    public IPresenceUiController createPresenceUiController(IPresenceDelegate delegate, BaseView context) {
        return IPresenceUiController.create(DelegateProxies.guardPresenceDelegate(delegate, context));
    }

    /**
     * View-bound twin of createWebSettingsUiController: the same create, with the delegate
     * replaced by wrapWebSettingsViewModelDelegate's result for baseView.
     */
    public IWebSettingsUiController createWebSettingsUiControllerWithContext(IWebSettingsViewModelDelegate delegate, BaseView baseView) {
        return IWebSettingsUiController.create(DelegateProxies.wrapWebSettingsViewModelDelegate(delegate, baseView));
    }

    /**
     * Delegated entirely to RcvUiFactory, with no arguments from the caller.
     */
    public IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController() {
        return RcvUiFactory.createClosedCaptionsConfigUiController();
    }

    /**
     * List counterpart of the bubble factory above: livePersonId is forwarded as is, and the list
     * delegate is guarded with context before create.
     */
    public IInBralaNoListUiController createInBralaNoListUiController(String livePersonId, IInBralaNoListDelegate delegate, BaseView context) {
        return IInBralaNoListUiController.createInBralaNoListUiController(livePersonId, DelegateProxies.guardInBralaNoListDelegate(delegate, context));
    }

    /**
     * The profile number delegate and context are passed to guardProfileNumberDelegate, and its
     * return value is what the controller keeps.
     */
    public IProfileNumberUiController createProfileNumberUiController(IProfileNumberDelegate profileNumberDelegate, BaseView context) {
        return IProfileNumberUiController.create(DelegateProxies.guardProfileNumberDelegate(profileNumberDelegate, context));
    }

    /**
     * Single-line no-argument factory; no delegate is involved at creation.
     */
    public IZoomMeetingUiController createZoomMeetingUiController() { return IZoomMeetingUiController.create();}

    /**
     * wrapCloudFavoriteViewModelDelegate pairs the favorites delegate with context before create
     * sees it.
     */
    public ICloudFavoriteUiController createCloudFavoriteUiController(ICloudFavoriteViewModelDelegate delegate, BaseView context) {
        return ICloudFavoriteUiController.create(DelegateProxies.wrapCloudFavoriteViewModelDelegate(delegate, context));
    }

    /**
     * Supplied by RcvUiFactory with no caller input.
     */
    public IIncomingCallUiController createIncomingCallUiController() {
        return RcvUiFactory.createIncomingCallUiController();
    }

    /**
     * lPersonID is forwarded as given, with no range check, ahead of the delegate. The delegate is
     * guarded with baseView through guardProfileViewModelDelegate.
     */
    public IProfileUiController createProfileUiController(long lPersonID, IProfileViewModelDelegate delegate, BaseView baseView) {
        return IProfileUiController.create(lPersonID, DelegateProxies.guardProfileViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create; scheduling input, if any, must be given to the returned controller
     * later.
     */
    public IZoomScheduleUiController createZoomScheduleUiController() {
        return IZoomScheduleUiController.create();
    }

    /**
     * Call detail delegate plus context go through wrapCompanyCallDetailInfoViewModelDelegate;
     * create receives the proxy only.
     */
    public ICompanyCallDetailInfoUiController createCompanyCallDetailInfoUiController(ICompanyCallDetailInfoViewModelDelegate delegate, BaseView context) {
        return ICompanyCallDetailInfoUiController.create(DelegateProxies.wrapCompanyCallDetailInfoViewModelDelegate(delegate, context));
    }

    /**
     * No-argument create with no delegate or view supplied.
     */
    public IIncomingZoomFenteNorUiController createIncomingZoomFenteNorUiController() {
        return IIncomingZoomFenteNorUiController.create();
    }

    /**
     * The return is marked NonNull. expectTraitsType is forwarded as the first create argument,
     * and the delegate reaches create only after guardPropertyExpectAppAnalyticsDelegate has
     * paired it with context.
     */
    @NonNull
    public IPropertyExpectAppAnalyticsController createPropertyExpectAppAnalyticsController(EExpectTraitsType expectTraitsType,
                                                               IPropertyExpectAppAnalyticsDelegate delegate,
                                                               BaseView context) {
        return IPropertyExpectAppAnalyticsController.create(expectTraitsType,
                DelegateProxies.guardPropertyExpectAppAnalyticsDelegate(delegate, context));
    }

    /**
     * Delegate-only form: the settings delegate reaches create directly.
     * createZoomSettingsUiControllerWithContext is the form that adds a BaseView-bound proxy.
     */
    public IZoomSettingsUiController createZoomSettingsUiController(IZoomMeetingSettingsDelegate delegate) {
        return IZoomSettingsUiController.create(delegate);
    }

    /**
     * Same pattern as the other company call log factories:
     * wrapCompanyCallLogListViewModelDelegate with context, then create.
     */
    public ICompanyCallLogListUiController createCompanyCallLogListUiController(ICompanyCallLogListViewModelDelegate delegate, BaseView context) {
        return ICompanyCallLogListUiController.create(DelegateProxies.wrapCompanyCallLogListViewModelDelegate(delegate, context));
    }

    /**
     * guardIndexDataUiControllerDelegate takes the index delegate and baseView, and create
     * receives its result.
     */
    public IIndexDataUiController createIndexDataUiController(IIndexDataUiControllerDelegate delegate, BaseView baseView) {
        return IIndexDataUiController.create(DelegateProxies.guardIndexDataUiControllerDelegate(delegate, baseView));
    }

    /**
     * The admin settings delegate is guarded with context before the controller is created.
     */
    public IRcAdminSettingsUiController createRcAdminSettingsUiController(IRcAdminSettingsViewModelDelegate delegate, BaseView context) {
        return IRcAdminSettingsUiController.create(DelegateProxies.guardRcAdminSettingsViewModelDelegate(delegate, context));
    }

    /**
     * View-bound twin of createZoomSettingsUiController; only the extra wrapMeetingSettings proxy
     * step differs.
     */
    public IZoomSettingsUiController createZoomSettingsUiControllerWithContext(IZoomMeetingSettingsDelegate delegate, BaseView context) {
        return IZoomSettingsUiController.create(DelegateProxies.wrapZoomMeetingSettingsDelegate(delegate, context));
    }

    /**
     * The search delegate is wrapped with context by wrapCompanyCallLogSearchViewModelDelegate
     * before create.
     */
    public ICompanyCallLogSearchUiController createCompanyCallLogSearchUiController(ICompanyCallLogSearchViewModelDelegate delegate, BaseView context) {
        return ICompanyCallLogSearchUiController.create(DelegateProxies.wrapCompanyCallLogSearchViewModelDelegate(delegate, context));
    }

    /**
     * The annotations require a non-null livePersonID and baseView but allow a null delegate, so
     * guardInviteParticipantViewModelDelegate may receive null. The controller comes from
     * RcvUiFactory.
     */
    @NonNull
    public IInviteParticipantUiController createInviteParticipantUiController(@NonNull String livePersonID, @Nullable IInviteParticipantViewModelDelegate delegate, @NonNull BaseView baseView) {
        return RcvUiFactory.createInviteParticipantUiController(livePersonID, DelegateProxies.guardInviteParticipantViewModelDelegate(delegate, baseView));
    }

    /**
     * Delegate is passed to create with no proxy, since this method takes no BaseView.
     */
    public IRcCalllogSearchUiController createRcCalllogSearchUiController(IRcCalllogSearchViewModelDelegate delegate) {
        return IRcCalllogSearchUiController.create(delegate);
    }

    /**
     * Unlike most methods, the delegate comes first and an extra query type second, both passed to
     * create unchanged and unwrapped.
     */
    public ICompanyContactUiController createCompanyContactUiController(ICompanyContactViewModelDelegate delegate, EContactQueryType eContactQueryType) {
        return ICompanyContactUiController.create(delegate, eContactQueryType);
    }

    /**
     * livePersonID is forwarded unchanged, and the delegate is passed with context to
     * guardInviteParticipantWithZoomViewModelDelegate before create.
     */
    public  IInviteParticipantWithZoomUiController createInviteParticipantWithZoomUiController(String livePersonID, IInviteParticipantWithZoomViewModelDelegate delegate, BaseView context){
        return IInviteParticipantWithZoomUiController.create(livePersonID, DelegateProxies.guardInviteParticipantWithZoomViewModelDelegate(delegate, context));
    }

    /**
     * guardRcConferenceInfoDelegate pairs the conference delegate with context before create.
     */
    public IRcConferenceUiController createRcConferenceUiController(IRcConferenceInfoDelegate delegate, BaseView context) {
        return IRcConferenceUiController.create(DelegateProxies.guardRcConferenceInfoDelegate(delegate, context));
    }

    /**
     * Badge delegate handed to create as is; no view is involved.
     */
    public ICompanySetupBadgeUiController createCompanySetupBadgeUiController(ICompanySetupBadgeDelegate delegate) {
        return  ICompanySetupBadgeUiController.create(delegate);
    }

    /**
     * Delegate-only form. createInvitePersonUiControllerWithContext calls the same create with a
     * guarded proxy instead.
     */
    public IInvitePersonUiController createInvitePersonUiController(IInvitePersonDelegate delegate) {
        return IInvitePersonUiController.create(delegate);
    }

    /**
     * The attachments delegate is guarded with baseView, and create receives the guard's return
     * value.
     */
    public IRcItemAttachmentsDownloadUiController createRcItemAttachmentsDownloadUiController(IRcItemAttachmentsDownloadDelegate delegate, BaseView baseView) {
        return  IRcItemAttachmentsDownloadUiController.create(DelegateProxies.guardRcItemAttachmentsDownloadDelegate(delegate, baseView));
    }

    /**
     * wrapConnectionNotificationUiControllerDelegate binds the notification delegate to baseView
     * before create.
     */
    public IConnectionNotificationUiController createConnectionNotificationUiController(IConnectionNotificationUiControllerDelegate delegate, BaseView baseView) {
        return  IConnectionNotificationUiController.create(DelegateProxies.wrapConnectionNotificationUiControllerDelegate(delegate, baseView));
    }

    /**
     * View-bound twin of createInvitePersonUiController, using guardInvitePersonDelegate rather
     * than passing the delegate straight through.
     */
    public IInvitePersonUiController createInvitePersonUiControllerWithContext(IInvitePersonDelegate delegate, BaseView baseView) {
        return IInvitePersonUiController.create(DelegateProxies.guardInvitePersonDelegate(delegate, baseView));
    }

    /**
     * The recipients delegate and baseView go through
     * guardRcMessageRecipientsUiControllerDelegate, then create.
     */
    public IRcMessageRecipientsUiController createRcMessageRecipientsUiController(IRcMessageRecipientsUiControllerDelegate delegate, BaseView baseView) {
        return IRcMessageRecipientsUiController.create(DelegateProxies.guardRcMessageRecipientsUiControllerDelegate(delegate, baseView));
    }

    /**
     * Takes no delegate: the contact source type and label type are forwarded to create in that
     * order.
     */
    public IContactLabelListUiController createContactLabelListUiController(EContactSourceType sourceType, EContactLabelType labelType) {
        return  IContactLabelListUiController.create(sourceType, labelType);
    }

    /**
     * guardItemEventDetailDelegate receives the detail delegate and baseView, and create receives
     * only its result.
     */
    public IItemEventDetailUiController createItemEventDetailUiController(IItemEventDetailDelegate delegate, BaseView baseView) {
        return IItemEventDetailUiController.create(DelegateProxies.guardItemEventDetailDelegate(delegate, baseView));
    }

    /**
     * Built by RcvUiFactory with no caller arguments.
     */
    public IPersonalMeetingUiController createPersonalMeetingUiController() {
        return RcvUiFactory.createPersonalMeetingUiController();
    }

    /**
     * List delegate passed straight to create, with no proxy since no BaseView is given.
     */
    public IContactListUiController createContactListUiController(IContactListViewModelDelegate delegate) {
        return  IContactListUiController.create(delegate);
    }

    /**
     * The event delegate is guarded with baseView before the controller is created.
     */
    public IItemEventUiController createItemEventUiController(IItemEventViewModelDelegate delegate, BaseView baseView) {
        return IItemEventUiController.create(DelegateProxies.guardItemEventViewModelDelegate(delegate, baseView));
    }

    /**
     * The return is marked NonNull and both inputs Nullable, so guardRcvSettingsDelegate may
     * receive null for either. RcvUiFactory builds the controller.
     */
    @NonNull
    public IRcvSettingsUiController createRcvSettingsUiController(@Nullable IRcvSettingsDelegate delegate, @Nullable BaseView baseView) {
        return RcvUiFactory.createRcvSettingsUiController(DelegateProxies.guardRcvSettingsDelegate(delegate, baseView));
    }

    /**
     * wrapContactMatchDelegate pairs the match delegate with baseView, and create receives the
     * proxy.
     */
    public IContactMatchUiController createContactMatchUiController(IContactMatchDelegate delegate, BaseView baseView) {
        return  IContactMatchUiController.create(DelegateProxies.wrapContactMatchDelegate(delegate, baseView));
    }

    /**
     * The file delegate is passed through guardItemFileViewModelDelegate with baseView before
     * create.
     */
    public IItemFileUiController createItemFileUiController(IItemFileViewModelDelegate delegate, BaseView baseView) {
        return IItemFileUiController.create(DelegateProxies.guardItemFileViewModelDelegate(delegate, baseView));
    }

    /**
     * Returned directly from RcvUiFactory with no arguments.
     */
    public IRcvUiController createRcvUiController() {
        return  RcvUiFactory.createRcvUiController();
    }

    /**
     * The selector delegate is wrapped with baseView by wrapContactSearchSelectorViewModelDelegate
     * before create.
     */
    public IContactSearchSelectorUiController createContactSearchSelectorUiController(IContactSearchSelectorViewModelDelegate delegate, BaseView baseView) {
        return IContactSearchSelectorUiController.create(DelegateProxies.wrapContactSearchSelectorViewModelDelegate(delegate, baseView));
    }

    /**
     * guardItemLinkViewModelDelegate binds the link delegate to baseView; create receives its
     * result.
     */
    public IItemLinkUiController createItemLinkUiController(IItemLinkViewModelDelegate delegate, BaseView baseView) {
        return  IItemLinkUiController.create(DelegateProxies.guardItemLinkViewModelDelegate(delegate, baseView));
    }

    /**
     * The method is named for recents, but the RcvUiFactory call it makes is
     * createRecentsListUiController.
     */
    public IRecentsUiController createRecentsUiController() {
        return RcvUiFactory.createRecentsListUiController();
    }

    /**
     * Selection list delegate handed to create without a proxy.
     */
    public IContactSelectionListUiController createContactSelectionListUiController(IContactSelectionListViewModelDelegate delegate) {
        return  IContactSelectionListUiController.create(delegate);
    }

    /**
     * The note delegate is guarded with baseView before create.
     */
    public IItemNoteUiController createItemNoteUiController(IItemNoteViewModelDelegate delegate, BaseView baseView) {
        return IItemNoteUiController.create(DelegateProxies.guardItemNoteViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create; the controller takes no delegate here.
     */
    public IRegionSettingUiController createRegionSettingUiController() {
        return IRegionSettingUiController.create();
    }

    /**
     * Setting delegate passed through as is, since no view is supplied.
     */
    public IContactSettingUiController createContactSettingUiController(IContactSettingDelegate delegate) {
        return  IContactSettingUiController.create(delegate);
    }

    /**
     * guardItemTaskDetailDelegate receives the task detail delegate and baseView ahead of create.
     */
    public IItemTaskDetailUiController createItemTaskDetailUiController(IItemTaskDetailDelegate delegate, BaseView baseView) {
        return IItemTaskDetailUiController.create(DelegateProxies.guardItemTaskDetailDelegate(delegate, baseView));
    }

    /**
     * Reorder delegate goes straight to create.
     */
    public IReorderTabUiController createReorderTabUiController(IReorderTabDelegate delegate) {
        return IReorderTabUiController.create(delegate);
    }

    /**
     * The tabs delegate is wrapped with baseView through wrapContactTabsViewModelDelegate, then
     * create.
     */
    public IContactTabsUiController createContactTabsUiController(IContactTabsViewModelDelegate delegate, BaseView baseView) {
        return  IContactTabsUiController.create(DelegateProxies.wrapContactTabsViewModelDelegate(delegate, baseView));
    }

    /**
     * guardItemTaskViewModelDelegate pairs the task delegate with baseView; create receives only
     * the proxy.
     */
    public IItemTaskUiController createItemTaskUiController(IItemTaskViewModelDelegate delegate, BaseView baseView) {
        return IItemTaskUiController.create(DelegateProxies.guardItemTaskViewModelDelegate(delegate, baseView));
    }

    /**
     * Badge delegate forwarded to create unchanged.
     */
    public IResourceCenterBadgeUiController createResourceCenterBadgeUiController(IResourceCenterBadgeDelegate delegate) {
        return IResourceCenterBadgeUiController.create(delegate);
    }

    /**
     * wrapContactViewModelDelegate binds the contact delegate to baseView before create.
     */
    public IContactUiController createContactUiController(IContactViewModelDelegate delegate, BaseView baseView) {
        return  IContactUiController.create(DelegateProxies.wrapContactViewModelDelegate(delegate, baseView));
    }

    /**
     * Settings delegate passed straight to create; no view-bound variant of this method exists in
     * this class.
     */
    public IJoinNowSettingsUiController createJoinNowSettingsUiController(IJoinNowSettingsDelegate delegate) {
        return IJoinNowSettingsUiController.create(delegate);
    }

    /**
     * No-argument create.
     */
    public IRingtoneSettingUiController createRingtoneSettingUiController() {
        return IRingtoneSettingUiController.create();
    }

    /**
     * Conversation setting delegate handed to create without a proxy.
     */
    public IConversationSettingUiController createConversationSettingUiController(IConversationSettingViewModelDelegate delegate) {
        return IConversationSettingUiController.create(delegate);
    }

    /**
     * Delegate-only form; createJoinNowUiControllerWithContext calls the same create after
     * guarding the delegate with a BaseView.
     */
    public IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate delegate) {
        return IJoinNowUiController.create(delegate);
    }

    /**
     * Fresh controller from create, unlike cloneSearchUiController which copies an existing one.
     * Both use guardSearchViewModelDelegate for their delegate.
     */
    public ISearchUiController createSearchUiController(ISearchViewModelDelegate delegate, BaseView baseView) {
        return  ISearchUiController.create(DelegateProxies.guardSearchViewModelDelegate(delegate, baseView));
    }

    /**
     * Delegate-only form; createCreateTeamUiControllerWithContext is the proxied counterpart.
     */
    public ICreateTeamUiController createCreateTeamUiController(ICreateTeamViewModelDelegate delegate) {
        return  ICreateTeamUiController.create(delegate);
    }

    /**
     * View-bound twin of createJoinNowUiController, using guardJoinNowViewModelDelegate with
     * baseView.
     */
    public IJoinNowUiController createJoinNowUiControllerWithContext(IJoinNowViewModelDelegate delegate, BaseView baseView) {
        return IJoinNowUiController.create(DelegateProxies.guardJoinNowViewModelDelegate(delegate, baseView));
    }

    /**
     * The fax send delegate is guarded with baseView before create.
     */
    public ISendFaxUiController createSendFaxUiController(ISendFaxDelegate delegate, BaseView baseView) {
        return  ISendFaxUiController.create(DelegateProxies.guardSendFaxDelegate(delegate, baseView));
    }

    /**
     * Same create as createCreateTeamUiController, but the delegate is first wrapped with baseView
     * by wrapCreateTeamViewModelDelegate.
     */
    public ICreateTeamUiController createCreateTeamUiControllerWithContext(ICreateTeamViewModelDelegate delegate, BaseView baseView) {
        return  ICreateTeamUiController.create(DelegateProxies.wrapCreateTeamViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create; the method name says Ui where the type says UI.
     */
    public IApplicationJumpFlowUIController createApplicationJumpFlowUiController() {
        return IApplicationJumpFlowUIController.create();
    }

    /**
     * No-argument create with no delegate.
     */
    public ISendFileUiController createSendFileUiController() {
        return  ISendFileUiController.create();
    }

    /**
     * wrapDebugDelegate binds the debug delegate to baseView, and create receives the result.
     */
    public IDebugUiController createDebugUiController(IDebugDelegate delegate, BaseView baseView) {
        return IDebugUiController.create(DelegateProxies.wrapDebugDelegate(delegate, baseView));
    }

    /**
     * guardLabFeatureControllerDelegate pairs the lab feature delegate with baseView ahead of
     * create.
     */
    public ILabFeatureController createLabFeatureController(ILabFeatureControllerDelegate delegate, BaseView baseView) {
        return ILabFeatureController.create(DelegateProxies.guardLabFeatureControllerDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public ISendTextMessageUiController createSendTextMessageUiController() {
        return ISendTextMessageUiController.create();
    }

    /**
     * Device detail delegate forwarded to create without a proxy.
     */
    public IDeviceDetailUiController createDeviceDetailUiController(IDeviceDetailDelegate delegate) {
        return  IDeviceDetailUiController.create(delegate);
    }

    /**
     * No-argument create.
     */
    public ILegalTermsUiController createLegalTermsUiController() {
        return ILegalTermsUiController.create();
    }

    /**
     * No-argument create.
     */
    public ISendingStateMonitorUiController createSendingStateMonitorUiController() {
        return  ISendingStateMonitorUiController.create();
    }

    /**
     * Device list delegate handed to create unchanged.
     */
    public IDeviceListUiController createDeviceListUiController(IDeviceListDelegate delegate) {
        return IDeviceListUiController.create(delegate);
    }

    /**
     * The lifecycle delegate is guarded with baseView. The guard method's name keeps the same
     * spelling as the delegate type.
     */
    public ILifecycleUiController createLifecycleUiController(ILifecyleViewModelDelegate delegate, BaseView baseView) {
        return ILifecycleUiController.create(DelegateProxies.guardLifecyleViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public IShelfUiController createShelfUiController() {
        return  IShelfUiController.create();
    }

    /**
     * No-argument create.
     */
    public IAccountSetupUiController createAccountSetupUiController() {
        return IAccountSetupUiController.create();
    }

    /**
     * No-argument create.
     */
    public IDialingPlanUiController createDialingPlanUiController() {
        return IDialingPlanUiController.create();
    }

    /**
     * Fresh controller through create, in contrast to cloneLocalSearchUiController. Both pass the
     * delegate through guardLocalSearchViewModelDelegate.
     */
    public ILocalSearchUiController createLocalSearchUiController(ILocalSearchViewModelDelegate delegate, BaseView baseView) {
        return  ILocalSearchUiController.create(DelegateProxies.guardLocalSearchViewModelDelegate(delegate, baseView));
    }

    /**
     * Takes a login delegate, not a signup-specific one, and guards it with
     * guardLoginViewModelDelegate exactly as createLoginUiController does.
     */
    public ISignupViaRcUiController createSignupViaRcUiController(ILoginViewModelDelegate delegate, BaseView baseView) {
        return ISignupViaRcUiController.create(DelegateProxies.guardLoginViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create; the method name says Ui where the type says UI.
     */
    public IAccountSetupCommonUIController createAccountSetupCommonUiController() {
        return IAccountSetupCommonUIController.create();
    }

    /**
     * Uses wrapCallerIdDelegate, the same proxy method as createCallerIdUiController, so a dialpad
     * controller is fed a caller ID delegate.
     */
    public IDialpadUiController createDialpadUiController(ICallerIdDelegate delegate, BaseView baseView) {
        return IDialpadUiController.create(DelegateProxies.wrapCallerIdDelegate(delegate, baseView));
    }

    /**
     * The login delegate is guarded with baseView; createSignupViaRcUiController goes through the
     * same guard.
     */
    public ILoginUiController createLoginUiController(ILoginViewModelDelegate delegate, BaseView baseView) {
        return  ILoginUiController.create(DelegateProxies.guardLoginViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public IStartHuddleUiController createStartHuddleUiController() {
        return IStartHuddleUiController.create();
    }

    /**
     * No-argument create; the method name says Ui where the type says UI.
     */
    public IAccountSignupWithEmailUIController createAccountSignupWithEmailUiController() {
        return IAccountSignupWithEmailUIController.create();
    }

    /**
     * No-argument create.
     */
    public IDocumentPreviewUiController createDocumentPreviewUiController() {
        return IDocumentPreviewUiController.create();
    }

    /**
     * Supplied by RcvUiFactory without arguments.
     */
    public IManageDelegatesUiController createManageDelegatesUiController() {
        return RcvUiFactory.createManageDelegatesUiController();
    }

    /**
     * guardStateDelegate pairs the state delegate with baseView before create.
     */
    public IStateUiController createStateUiController(IStateDelegate delegate, BaseView baseView) {
        return IStateUiController.create(DelegateProxies.guardStateDelegate(delegate, baseView));
    }

    /**
     * The active call delegate is guarded with baseView, then handed to create.
     */
    public IActiveCallUiController createActiveCallUiController(IActiveCallViewModelDelegate delegate, BaseView baseView) {
        return IActiveCallUiController.create(DelegateProxies.guardActiveCallViewModelDelegate(delegate, baseView));
    }

    /**
     * wrapDownloadProgressDelegate binds the progress delegate to baseView before create.
     */
    public IDownloadProgressUiController createDownloadProgressUiController(IDownloadProgressDelegate delegate, BaseView baseView) {
        return IDownloadProgressUiController.create(DelegateProxies.wrapDownloadProgressDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public IMediaPlayerUiController createMediaPlayerUiController() {
        return  IMediaPlayerUiController.create();
    }

    /**
     * The adaptive card delegate is guarded with baseView before the controller is built.
     */
    public ISubmitAdaptiveCardDataController createSubmitAdaptiveCardDataController(ISubmitAdaptiveCardDataDelegate delegate, BaseView baseView) {
        return ISubmitAdaptiveCardDataController.create(DelegateProxies.guardSubmitAdaptiveCardDataDelegate(delegate, baseView));
    }

    /**
     * callSessionID is forwarded unchanged as the first argument, and the delegate is guarded with
     * baseView. RcvUiFactory builds the controller with both at once.
     */
    public IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, IActiveMeetingDelegate delegate, BaseView baseView) {
        return  RcvUiFactory.createActiveMeetingUiControllerWithDelegate(callSessionID, DelegateProxies.guardActiveMeetingDelegate(delegate, baseView));
    }

    public IDynamicBrandController createDynamicBrandController() {
        return IDynamicBrandController.create();
    }

    /**
     * Builds in two steps, unlike most methods here. RcvUiFactory creates the controller from the
     * meeting id, meeting number and callerIdIndex, and the proxied delegate is attached
     * afterwards with setDelegate. Because that call comes before the return, the caller always
     * gets the controller with its delegate already set.
     */
    @NonNull
    public IMeetingInfoUiController createMeetingInfoUiController(@NonNull String liveMeetingId, @NonNull String meetingNumber, long callerIdIndex, @Nullable IMeetingInfoDelegate delegate, @NonNull BaseView baseView) {
        final IMeetingInfoUiController controller = RcvUiFactory.createRcvMeetingInfoUiController(liveMeetingId, meetingNumber, callerIdIndex);
        // The proxy is attached even when delegate is null, since the annotation allows null and
        // nothing here checks it.
        controller.setDelegate(DelegateProxies.wrapMeetingInfoDelegate(delegate, baseView));
        return controller;
    }

    /**
     * Same two-step pattern as createMeetingInfoUiController: the controller comes from
     * RcvUiFactory with no arguments, then setDelegate receives guardSwitchOverDelegate's result.
     * baseView is marked Nullable here.
     */
    public ISwitchOverUiController createSwitchOverUiController(ISwitchOverDelegate delegate, @Nullable BaseView baseView) {
        final ISwitchOverUiController controller = RcvUiFactory.createSwitchOverUiController();
        controller.setDelegate(DelegateProxies.guardSwitchOverDelegate(delegate, baseView));
        return controller;
    }

    /**
     * guardAddMembersDelegate pairs the members delegate with baseView before create.
     */
    public IAddMembersUiController createAddMembersUiController(IAddMembersDelegate delegate, BaseView baseView) {
        return IAddMembersUiController.create(DelegateProxies.guardAddMembersDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public IE911UiController createE911UiController() {
        return IE911UiController.create();
    }

    /**
     * Returned directly by RcvUiFactory.
     */
    public IMeetingsUiController createMeetingsUiController() {
        return RcvUiFactory.createMeetingsUiController();
    }

    /**
     * The replies delegate is guarded with context before create.
     */
    public ITaskRepliesUiController createTaskRepliesUiController(ITaskRepliesViewModelDelegate delegate, BaseView context) {
        return ITaskRepliesUiController.create(DelegateProxies.guardTaskRepliesViewModelDelegate(delegate, context));
    }

    /**
     * guardAddPersonDelegate binds the add-person delegate to baseView ahead of create.
     */
    public IAddPersonUiController createAddPersonUiController(IAddPersonDelegate delegate, BaseView baseView) {
        return IAddPersonUiController.create(DelegateProxies.guardAddPersonDelegate(delegate, baseView));
    }

    /**
     * No-argument create; any contact to edit must be supplied to the returned controller.
     */
    public IEditContactUiController createEditContactUiController() {
        return IEditContactUiController.create();
    }

    /**
     * The two caller flags are forwarded in order, and a third boolean argument is fixed to false,
     * so callers of this factory cannot set it. The delegate is wrapped with context.
     */
    public IMemberUiController createMemberUiController(boolean isCompanyContact, boolean containMyself, IMemberViewModelDelegate delegate, BaseView context) {
        return IMemberUiController.create(isCompanyContact, containMyself, false, DelegateProxies.wrapMemberViewModelDelegate(delegate, context));
    }

    /**
     * The completion delegate is guarded with baseView before create.
     */
    public ITaskUpdateCompletionUiController createTaskUpdateCompletionUiController(ITaskUpdateCompletionViewModelDelegate delegate, BaseView baseView) {
        return  ITaskUpdateCompletionUiController.create(DelegateProxies.guardTaskUpdateCompletionViewModelDelegate(delegate, baseView));
    }

    /**
     * guardAtMentionPeopleViewModelDelegate pairs the mention delegate with baseView; create
     * receives only the proxy.
     */
    public IAtMentionPeopleUiController createAtMentionPeopleUiController(IAtMentionPeopleViewModelDelegate delegate, BaseView baseView) {
        return IAtMentionPeopleUiController.create(DelegateProxies.guardAtMentionPeopleViewModelDelegate(delegate,baseView));
    }

    /**
     * Takes no delegate: activeLocationID and the address type are forwarded to create as given,
     * with no range check on the id.
     */
    public IEditEmergencyAddressUiController createEditEmergencyAddressUiController(long activeLocationID, EEAEditAddressType addressType) {
        return IEditEmergencyAddressUiController.create(activeLocationID, addressType);
    }

    /**
     * wrapMessageCommonDelegate binds the delegate to baseView before create.
     */
    public IMessageCommonUiController createMessageCommonUiController(IMessageCommonDelegate delegate, BaseView baseView) {
        return IMessageCommonUiController.create(DelegateProxies.wrapMessageCommonDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public ITeamActionsUiController createTeamActionsUiController() {
        return  ITeamActionsUiController.create();
    }

    /**
     * No-argument create.
     */
    public IAtMentionSchemeUiController createAtMentionSchemeUiController() {
        return  IAtMentionSchemeUiController.create();
    }

    /**
     * activeLocationID and the delegate go to create together. No BaseView is taken, so the
     * delegate is not proxied.
     */
    public IEmergencyResponseLocationUiController createEmergencyResponseLocationUiController(long activeLocationID, IEmergencyResponseLocationUiControllerDelegate delegate) {
        return IEmergencyResponseLocationUiController.create(activeLocationID, delegate);
    }

    /**
     * Message setting delegate passed straight to create.
     */
    public IMessageSettingUiController createMessageSettingUiController(IMessageSettingDelegate delegate) {
        return  IMessageSettingUiController.create(delegate);
    }

    /**
     * guardPrivaLinStatusDelegate receives the status delegate and baseView, then create receives
     * its result.
     */
    public IPrivaLinStatusUiController createPrivaLinStatusUiController(IPrivaLinStatusDelegate delegate, BaseView baseView) {
        return IPrivaLinStatusUiController.create(DelegateProxies.guardPrivaLinStatusDelegate(delegate, baseView));
    }

    /**
     * The mentioning-post delegate is guarded with baseView before create.
     */
    public IAtMentioningPostUiController createAtMentioningPostUiController(IAtMentioningPostViewModelDelegate delegate, BaseView baseView) {
        return IAtMentioningPostUiController.create(DelegateProxies.guardAtMentioningPostViewModelDelegate(delegate,baseView));
    }

    /**
     * eventId is required, but delegate and baseView may be null. The controller is created from
     * eventId alone, then given the guarded delegate with setDelegate before it is returned.
     */
    @NonNull
    public IEventAttendeesUiController createEventAttendeesUiController(@NonNull String eventId, @Nullable IEventAttendeesDelegate delegate, @Nullable BaseView baseView) {
        final IEventAttendeesUiController controller = IEventAttendeesUiController.create(eventId);
        controller.setDelegate(DelegateProxies.guardEventAttendeesDelegate(delegate, baseView));
        return controller;
    }

    /**
     * Badge delegate forwarded to create unchanged.
     */
    public IMissedCallBadgeUiController createMissedCallBadgeUiController(IMissedCallBadgeDelegate delegate) {
        return  IMissedCallBadgeUiController.create(delegate);
    }

    /**
     * No-argument create for a parser wrapper rather than a UI controller.
     */
    public ITelephonyParserWrapper createTelephonyParserWrapper() {
        return ITelephonyParserWrapper.create();
    }

    /**
     * Status delegate passed through without a proxy.
     */
    public IRcIntegrationStatusUiController createRcIntegrationStatusUiController(IRcIntegrationStatusDelegate delegate) {
        return   IRcIntegrationStatusUiController.create(delegate);
    }

    /**
     * No-argument create.
     */
    public IRcIntegrationAuthUiController createRcIntegrationAuthUiController() {
        return IRcIntegrationAuthUiController.create();
    }

    /**
     * No-argument create.
     */
    public IMissedCallNotificationUiController createMissedCallNotificationUiController() {
        return  IMissedCallNotificationUiController.create();
    }

    /**
     * The search delegate is guarded with context before create.
     */
    public ITextConversationSearchUiController createTextConversationSearchUiController(ITextConversationSearchViewModelDelegate delegate, BaseView context) {
        return ITextConversationSearchUiController.create(DelegateProxies.guardTextConversationSearchViewModelDelegate(delegate, context));
    }

    /**
     * Supplied by RcvUiFactory with no caller input.
     */
    public IBackgroundNoiseUiController createBackgroundNoiseUiController() {
        return RcvUiFactory.createBackgroundNoiseUiController();
    }

    /**
     * Calendar setting delegate handed to create unchanged.
     */
    public IExternalCalendarSettingUiController createExternalCalendarSettingUiController(IExternalCalendarSettingDelegate delegate) {
        return IExternalCalendarSettingUiController.create(delegate);
    }

    /**
     * wrapMultiPartyConferenceViewModelDelegate binds the conference delegate to baseView ahead of
     * create.
     */
    public IMultiPartyConferenceUiController createMultiPartyConferenceUiController(IMultiPartyConferenceViewModelDelegate delegate, BaseView baseView) {
        return IMultiPartyConferenceUiController.create(DelegateProxies.wrapMultiPartyConferenceViewModelDelegate(delegate, baseView));
    }

    /**
     * guardTextConversationsViewModelDelegate pairs the delegate with baseView before create.
     */
    public ITextConversationsUiController createTextConversationsUiController(ITextConversationsViewModelDelegate delegate, BaseView baseView) {
        return ITextConversationsUiController.create( DelegateProxies.guardTextConversationsViewModelDelegate(delegate,baseView));
    }

    /**
     * The bookmarked post delegate is guarded with baseView, and create receives the result.
     */
    public IBookmarkedPostUiController createBookmarkedPostUiController(IBookmarkedPostViewModelDelegate delegate, BaseView baseView) {
        return  IBookmarkedPostUiController.create(DelegateProxies.guardBookmarkedPostViewModelDelegate(delegate,baseView));
    }

    /**
     * Badge delegate passed straight to create.
     */
    public IFaxBadgeUiController createFaxBadgeUiController(IFaxBadgeDelegate delegate) {
        return  IFaxBadgeUiController.create(delegate);
    }

    /**
     * Delegate-only form; createMyProfileUiControllerWithContext calls the same create with a
     * wrapped delegate.
     */
    public IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate delegate) {
        return  IMyProfileUiController.create(delegate);
    }

    /**
     * Filter badge delegate forwarded without a proxy.
     */
    public ITextFilterBadgeUiController createTextFilterBadgeUiController(ITextFilterBadgeDelegate delegate) {
        return  ITextFilterBadgeUiController.create(delegate);
    }

    /**
     * wrapCalendarViewModelDelegate binds the calendar delegate to baseView before create.
     */
    public ICalendarUiController createCalendarUiController(ICalendarViewModelDelegate delegate, BaseView baseView) {
        return  ICalendarUiController.create(DelegateProxies.wrapCalendarViewModelDelegate(delegate, baseView));
    }

    /**
     * The fax detail delegate is guarded with baseView ahead of create.
     */
    public IFaxDetailUiController createFaxDetailUiController(IFaxDetailDelegate delegate, BaseView baseView) {
        return IFaxDetailUiController.create(DelegateProxies.guardFaxDetailDelegate(delegate, baseView));
    }

    /**
     * View-bound twin of createMyProfileUiController, wrapping the delegate with baseView through
     * wrapMyProfileViewModelDelegate.
     */
    public IMyProfileUiController createMyProfileUiControllerWithContext(IMyProfileViewModelDelegate delegate, BaseView baseView) {
        return IMyProfileUiController.create(DelegateProxies.wrapMyProfileViewModelDelegate(delegate, baseView));
    }

    /**
     * Badge delegate handed to create unchanged.
     */
    public ITextMessageBadgeUiController createTextMessageBadgeUiController(ITextMessageBadgeDelegate delegate) {
        return ITextMessageBadgeUiController.create(delegate);
    }

    /**
     * No-argument create.
     */
    public ICallFlipUiController createCallFlipUiController() {
        return ICallFlipUiController.create();
    }

    /**
     * guardFaxListViewModelDelegate pairs the list delegate with baseView, and create receives its
     * result.
     */
    public IFaxListUiController createFaxListUiController(IFaxListViewModelDelegate delegate, BaseView baseView) {
        return  IFaxListUiController.create(DelegateProxies.guardFaxListViewModelDelegate(delegate, baseView));
    }

    /**
     * Returned directly by RcvUiFactory.
     */
    public IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController() {
        return  RcvUiFactory.createMyScheduleDelegatorsUiController();
    }

    /**
     * The text message delegate is guarded with baseView before create.
     */
    public ITextMessageUiController createTextMessageUiController(ITextMessageViewModelDelegate delegate, BaseView baseView) {
        return  ITextMessageUiController.create(DelegateProxies.guardTextMessageViewModelDelegate(delegate,baseView));
    }

    /**
     * No-argument create.
     */
    public ICallForwardingDetailUiController createCallForwardingDetailUiController() {
        return ICallForwardingDetailUiController.create();
    }

    /**
     * Takes only the delegate, so it reaches create without a proxy, unlike the other fax list and
     * detail factories, which take a BaseView.
     */
    public IFaxSearchUiController createFaxSearchUiController(IFaxSearchViewModelDelegate delegate) {
        return IFaxSearchUiController.create(delegate);
    }

    /**
     * guardItemNoteDetailDelegate binds the note detail delegate to baseView before create.
     */
    public IItemNoteDetailUiController createItemNoteDetailUiController(IItemNoteDetailDelegate delegate, BaseView baseView) {
        return IItemNoteDetailUiController.create(DelegateProxies.guardItemNoteDetailDelegate(delegate, baseView));
    }

    /**
     * Supplied by RcvUiFactory with no arguments.
     */
    public IVbgUiController createVbgUiController() {
        return  RcvUiFactory.createVbgUiController();
    }

    /**
     * Forwarding list delegate passed straight to create.
     */
    public ICallForwardingListUiController createCallForwardingListUiController(ICallForwardingListDelegate delegate) {
        return ICallForwardingListUiController.create(delegate);
    }

    /**
     * The fax status delegate is guarded with baseView ahead of create.
     */
    public IFaxStatusNotificationUiController createFaxStatusNotificationUiController(IFaxStatusNotificationDelegate delegate, BaseView baseView) {
        return IFaxStatusNotificationUiController.create(DelegateProxies.guardFaxStatusNotificationDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public INotificationUiController createNotificationUiController() {
        return INotificationUiController.create();
    }

    /**
     * Badge delegate forwarded unchanged; createVoicemailBadgeUiControllerCopy makes the identical
     * call.
     */
    public IVoicemailBadgeUiController createVoicemailBadgeUiController(IVoicemailBadgeDelegate delegate) {
        return IVoicemailBadgeUiController.create(delegate);
    }

    /**
     * The ids value and history type are forwarded first, unchanged. The delegate is wrapped with
     * baseView by wrapCallHistoryViewModelDelegate.
     */
    public ICallHistoryUiController createCallHistoryUiController(long ids, ECallHistoryType type, ICallHistoryViewModelDelegate delegate, BaseView baseView) {
        return ICallHistoryUiController.create(ids, type, DelegateProxies.wrapCallHistoryViewModelDelegate(delegate, baseView));
    }

    /**
     * guardFederationFilterViewModelDelegate pairs the filter delegate with baseView before
     * create.
     */
    public IFederationFilterUiController createFederationFilterUiController(IFederationFilterViewModelDelegate delegate, BaseView baseView) {
        return  IFederationFilterUiController.create(DelegateProxies.guardFederationFilterViewModelDelegate(delegate,baseView));
    }

    /**
     * Notification settings delegate handed to create as is.
     */
    public INotificationsSettingUiController createNotificationsSettingUiController(INotificationsSettingViewModelDelegate delegate) {
        return INotificationsSettingUiController.create(delegate);
    }

    /**
     * The ids value is forwarded as given, and the data source delegate is wrapped with baseView
     * before create.
     */
    public IVoiceMailDatasourceUiController createVoiceMailDatasourceUiController(long ids, IVoiceMailDatasourceViewDelegate delegate, BaseView baseView) {
        return IVoiceMailDatasourceUiController.create(ids, DelegateProxies.wrapVoiceMailDatasourceViewDelegate(delegate, baseView));
    }

    /**
     * wrapCallLogListViewModelDelegate binds the call log delegate to baseView, then create.
     */
    public ICallLogListUiController createCallLogListUiController(ICallLogListViewModelDelegate delegate, BaseView baseView) {
        return ICallLogListUiController.create( DelegateProxies.wrapCallLogListViewModelDelegate(delegate, baseView));
    }

    /**
     * The headshot delegate is guarded with baseView before create.
     */
    public IFetchHeadshotUiController createFetchHeadshotUiController(IFetchHeadshotDelegate delegate, BaseView baseView) {
        return IFetchHeadshotUiController.create(DelegateProxies.guardFetchHeadshotDelegate(delegate,baseView));
    }

    /**
     * Park location info delegate passed straight to create.
     */
    public IMonitoredParkLocationInfoUiController createMonitoredParkLocationInfoUiController(IMonitoredParkLocationInfoDelegate delegate) {
        return  IMonitoredParkLocationInfoUiController.create(delegate);
    }

    /**
     * wrapVoiceMailDetailViewModelDelegate pairs the detail delegate with baseView ahead of
     * create.
     */
    public IVoiceMailDetailUiController createVoiceMailDetailUiController(IVoiceMailDetailViewModelDelegate delegate, BaseView baseView) {
        return IVoiceMailDetailUiController.create( DelegateProxies.wrapVoiceMailDetailViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public ICallQueueSettingUiController createCallQueueSettingUiController() {
        return  ICallQueueSettingUiController.create();
    }

    /**
     * Only the selector mode is supplied; it reaches create unchanged.
     */
    public IFileSelectorUiController createFileSelectorUiController(EFileSelectorMode eFileSelectorMode) {
        return IFileSelectorUiController.create(eFileSelectorMode);
    }

    /**
     * The scenario type is forwarded first, and the list delegate is wrapped with baseView by
     * wrapMonitoredParkLocationListViewModelDelegate.
     */
    public IMonitoredParkLocationListUiController createMonitoredParkLocationListUiController(EParkLocationSenarioType senarioType,IMonitoredParkLocationListViewModelDelegate delegate,BaseView baseView) {
        return  IMonitoredParkLocationListUiController.create(senarioType,DelegateProxies.wrapMonitoredParkLocationListViewModelDelegate(delegate,baseView));
    }

    /**
     * Makes the same call as createVoicemailBadgeUiController, with the same argument, so the two
     * methods behave alike.
     */
    public IVoicemailBadgeUiController createVoicemailBadgeUiControllerCopy(IVoicemailBadgeDelegate delegate) {
        return IVoicemailBadgeUiController.create(delegate);
    }

    /**
     * wrapCallSwitchDelegate binds the switch delegate to baseView before create.
     */
    public ICallSwitchUiController createCallSwitchUiController(ICallSwitchDelegate delegate, BaseView baseView) {
        return ICallSwitchUiController.create(DelegateProxies.wrapCallSwitchDelegate(delegate, baseView));
    }

    /**
     * The delegate is guarded with baseView through guardFlip2GlipViewModelDelegate before create.
     */
    public IFlip2GlipUiController createFlip2GlipUiController(IFlip2GlipViewModelDelegate delegate, BaseView baseView) {
        return  IFlip2GlipUiController.create(DelegateProxies.guardFlip2GlipViewModelDelegate(delegate,baseView));
    }

    /**
     * wrapPersonSelectorViewModelDelegate pairs the selector delegate with baseView; create
     * receives the proxy.
     */
    public IPersonSelectorUiController createPersonSelectorUiController(IPersonSelectorViewModelDelegate delegate, BaseView baseView) {
        return  IPersonSelectorUiController.create(DelegateProxies.wrapPersonSelectorViewModelDelegate(delegate,baseView));
    }

    /**
     * The voicemail list delegate is wrapped with baseView before create.
     */
    public IVoiceMailListUiController createVoiceMailListUiController(IVoiceMailListViewModelDelegate delegate, BaseView baseView) {
        return IVoiceMailListUiController.create(DelegateProxies.wrapVoiceMailListViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public ICallbackCallerIdUiController createCallbackCallerIdUiController() {
        return ICallbackCallerIdUiController.create();
    }

    /**
     * The return is marked NonNull while delegate and baseView are Nullable, so
     * guardGroupExtensionListViewModelDelegate may be handed nulls before create.
     */
    @NonNull
    public IGroupExtensionListUiController createGroupExtensionListUiController(@Nullable IGroupExtensionListViewModelDelegate delegate, @Nullable BaseView baseView) {
        return IGroupExtensionListUiController.create(DelegateProxies.guardGroupExtensionListViewModelDelegate(delegate, baseView));
    }

    /**
     * No-argument create.
     */
    public IPhoenixUpgradeUiController createPhoenixUpgradeUiController() {
        return IPhoenixUpgradeUiController.create();
    }

    /**
     * Recording delegate passed straight to create.
     */
    public IVoicemailGreetingRecordingUiController createVoicemailGreetingRecordingUiController(IVoicemailGreetingRecordingDelegate delegate) {
        return IVoicemailGreetingRecordingUiController.create(delegate);
    }

    /**
     * wrapCallerIdDelegate binds the caller ID delegate to baseView; createDialpadUiController
     * uses the same proxy method.
     */
    public ICallerIdUiController createCallerIdUiController(ICallerIdDelegate delegate, BaseView baseView) {
        return  ICallerIdUiController.create(DelegateProxies.wrapCallerIdDelegate(delegate,baseView));
    }

    /**
     * guardGroupProfileDelegate pairs the profile delegate with baseView before create.
     */
    public IGroupProfileUiController createGroupProfileUiController(IGroupProfileDelegate delegate, BaseView baseView) {
        return  IGroupProfileUiController.create(DelegateProxies.guardGroupProfileDelegate(delegate,baseView));
    }

    /**
     * wrapPhoneCommonDelegate binds the phone delegate to baseView ahead of create.
     */
    public IPhoneCommonUiController createPhoneCommonUiController(IPhoneCommonDelegate delegate, BaseView baseView) {
        return  IPhoneCommonUiController.create(DelegateProxies.wrapPhoneCommonDelegate(delegate,baseView));
    }

    /**
     * Greeting delegate handed to create unchanged.
     */
    public IVoicemailGreetingUiController createVoicemailGreetingUiController(IVoicemailGreetingDelegate delegate) {
        return  IVoicemailGreetingUiController.create(delegate);
    }

    /**
     * No-argument create.
     */
    public ICarrierNumberUiController createCarrierNumberUiController() {
        return ICarrierNumberUiController.create();
    }

    /**
     * The group setting delegate is guarded with baseView before create.
     */
    public IGroupSettingUiController createGroupSettingUiController(IGroupSettingDelegate delegate, BaseView baseView) {
        return  IGroupSettingUiController.create(DelegateProxies.guardGroupSettingDelegate(delegate,baseView));
    }

    /**
     * No-argument create for a parser wrapper, alongside createTelephonyParserWrapper.
     */
    public IPhoneParserWrapper createPhoneParserWrapper() {
        return IPhoneParserWrapper.create();
    }

    /**
     * wrapDalveZoViewModelDelegate binds the delegate to baseView, and create receives its result.
     */
    public IDalveZoUiController createDalveZoUiController(IDalveZoViewModelDelegate delegate, BaseView baseView) {
        return IDalveZoUiController.create(DelegateProxies.wrapDalveZoViewModelDelegate(delegate,baseView));
    }

    /**
     * Badge delegate forwarded to create without a proxy.
     */
    public IChatGroupBadgeUiController createChatGroupBadgeUiController(IChatGroupBadgeDelegate delegate) {
        return  IChatGroupBadgeUiController.create(delegate);
    }

    /**
     * guardGroupTextProfileViewModelDelegate pairs the delegate with baseView before create.
     */
    public IGroupTextProfileUiController createGroupTextProfileUiController(IGroupTextProfileViewModelDelegate delegate, BaseView baseView) {
        return   IGroupTextProfileUiController.create(DelegateProxies.guardGroupTextProfileViewModelDelegate(delegate, baseView));
    }

    /**
     * wrapPhoneSettingUiControllerDelegate binds the settings delegate to baseView ahead of
     * create.
     */
    public IPhoneSettingsUiController createPhoneSettingsUiController(IPhoneSettingUiControllerDelegate delegate, BaseView baseView) {
        return   IPhoneSettingsUiController.create(DelegateProxies.wrapPhoneSettingUiControllerDelegate(delegate, baseView));
    }

    /**
     * The voicemail setting delegate is wrapped with baseView before create.
     */
    public IVoicemailSettingUiController createVoicemailSettingUiController(IVoicemailSettingDelegate delegate, BaseView baseView) {
        return  IVoicemailSettingUiController.create(DelegateProxies.wrapVoicemailSettingDelegate(delegate, baseView));
    }

    /**
     * Filter badge delegate handed to create unchanged.
     */
    public IChatGroupFilterBadgeUiController createChatGroupFilterBadgeUiController(IChatGroupFilterBadgeDelegate delegate) {
        return   IChatGroupFilterBadgeUiController.create(delegate);
    }

    /**
     * guardGroupViewModelDelegate pairs the group delegate with baseView; create receives the
     * proxy.
     */
    public IGroupUiController createGroupUiController(IGroupViewModelDelegate delegate, BaseView baseView) {
        return   IGroupUiController.create(DelegateProxies.guardGroupViewModelDelegate(delegate,baseView));
    }

    /**
     * wrapPinnedPostViewModelDelegate binds the pinned post delegate to baseView before create.
     */
    public IPinnedPostListUiController createPinnedPostListUiController(IPinnedPostViewModelDelegate delegate, BaseView baseView) {
        return  IPinnedPostListUiController.create(DelegateProxies.wrapPinnedPostViewModelDelegate(delegate,baseView));
    }

    /**
     * The status notification delegate is wrapped with baseView, and create receives only that
     * proxy.
     */
    public IVoipCallingStatusNotificationUiController createVoipCallingStatusNotificationUiController(IVoipCallingStatusNotificationUiControllerDelegate delegate, BaseView baseView){
        return IVoipCallingStatusNotificationUiController.create(DelegateProxies.wrapVoipCallingStatusNotificationUiControllerDelegate(delegate,baseView));
    }

}
