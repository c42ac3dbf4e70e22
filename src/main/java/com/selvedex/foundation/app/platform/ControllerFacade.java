/*
 * Hands out core UI controllers from static methods, each of which passes its arguments unchanged
 * to one UiControllerFactory held in a static final field. Callers never build the factory
 * themselves. Every creation method reaches it through getFactory, so every controller comes from
 * the same factory instance. Most methods take a delegate and a base.BaseView scope; some take
 * only a delegate or nothing, and a few take ids, handles, enums or flags first. A block at the
 * end adds alias methods with factory-style names that call the shorter methods, so both spellings
 * end in the same factory call.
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
import com.selvedex.core.video.IEventAttendeesDelegate;
import com.selvedex.core.video.IEventAttendeesUiController;
import com.selvedex.core.video.IIncomingZoomFenteNorUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomUiController;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate;
import com.selvedex.core.video.IZoomMeetingSettingsDelegate;
import com.selvedex.core.video.IZoomMeetingUiController;
import com.selvedex.core.video.IZoomScheduleUiController;
import com.selvedex.core.video.IZoomSettingsUiController;

/**
 * Static entry points that create core UI controllers through one shared factory.
 */
public class ControllerFacade {

    /**
     * Created once when the class is initialized and never reassigned, so every controller made
     * through this class comes from this one factory. This class offers no way to replace it, so a
     * different factory would mean changing this initializer or getFactory.
     */
    private static final UiControllerFactory factory = new UiControllerFactory();

    /**
     * Every creation method below calls this accessor rather than reading the field directly. That
     * makes it the single point to change if the factory must be obtained another way. Each call
     * returns the same instance.
     */
    public static UiControllerFactory getFactory() {
        return factory;
    }

    public static ISwitchOverUiController createSwitchOverUi(ISwitchOverDelegate switchOverDelegate, @Nullable base.BaseView scope) {
        return getFactory().createSwitchOverUiController(switchOverDelegate, scope);
    }

    /**
     * Takes no arguments, so the factory builds this controller without a delegate or scope from
     * the caller.
     */
    public static IRcIntegrationAuthUiController createRcIntegrationAuthUi() {
        return getFactory().createRcIntegrationAuthUiController();
    }

    /**
     * Like the other no-argument methods, this adds nothing beyond the factory call. Any defaults
     * come from the factory, not from this class.
     */
    public static IHandleSchemeUiController createHandleSchemeUi() {
        return getFactory().createHandleSchemeUiController();
    }

    /**
     * The alias createLegalTermsUiController near the end calls this method, so a change here
     * affects both names.
     */
    public static ILegalTermsUiController createLegalTermsUi() {
        return getFactory().createLegalTermsUiController();
    }

    /**
     * Also reached through the alias createSendTextMessageUiController, which forwards here with
     * no arguments.
     */
    public static ISendTextMessageUiController createSendTextMessageUi() {
        return getFactory().createSendTextMessageUiController();
    }

    /**
     * Needs no delegate or scope. Compare createAccountSetupCommonUi further down, which maps to a
     * separate factory method with the same empty argument list.
     */
    public static IAccountSetupUiController createAccountSetupUi() {
        return getFactory().createAccountSetupUiController();
    }

    /**
     * Takes only the device-list delegate and no scope, unlike the device-detail method, which
     * also takes only its delegate.
     */
    public static IDeviceListUiController createDeviceListUi(IDeviceListDelegate deviceListDelegate) {
        return getFactory().createDeviceListUiController(deviceListDelegate);
    }

    /**
     * Delegate first, then scope, in the same order the factory expects. The alias
     * createTextMessageUiController at the end forwards here.
     */
    public static ITextMessageUiController createTextMessageUi(ITextMessageViewModelDelegate viewDelegate, base.BaseView scope) {
        return getFactory().createTextMessageUiController(viewDelegate, scope);
    }

    /**
     * The delegate type is spelled ILifecyleViewModelDelegate as imported. Delegate and scope are
     * passed through without null checks.
     */
    public static ILifecycleUiController createLifecycleUi(ILifecyleViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createLifecycleUiController(delegate, scope);
    }

    /**
     * The factory method name spells UiController, while the returned interface spells
     * UIController. Both refer to the same call chain.
     */
    public static IAccountSignupWithEmailUIController createAccountSignupWithEmailUi() {
        return getFactory().createAccountSignupWithEmailUiController();
    }

    /**
     * Takes an ILoginViewModelDelegate plus scope. createSignupViaRcUi below accepts the same
     * delegate type but calls a different factory method.
     */
    public static ILoginUiController createLoginUi(ILoginViewModelDelegate viewDelegate, base.BaseView scope) {
        return getFactory().createLoginUiController(viewDelegate, scope);
    }

    /**
     * Shares its delegate type with createLoginUi. Which controller is built depends only on which
     * of the two methods is called, not on the delegate passed.
     */
    public static ISignupViaRcUiController createSignupViaRcUi(ILoginViewModelDelegate viewDelegate, base.BaseView scope) {
        return getFactory().createSignupViaRcUiController(viewDelegate, scope);
    }

    @NonNull
    public static IPropertyExpectAppAnalyticsController createPropertyExpectAppAnalyticsController(EExpectTraitsType expectTraitsType, IPropertyExpectAppAnalyticsDelegate propertyExpectAppAnalyticsDelegate, base.BaseView scope) {
        return getFactory().createPropertyExpectAppAnalyticsController(expectTraitsType, propertyExpectAppAnalyticsDelegate, scope);
    }

    /**
     * extensionId is a long passed unchanged as the first argument. No range check happens here,
     * so zero or negative ids reach the factory as given.
     */
    public static IProfileUiController createProfileUi(long extensionId, IProfileViewModelDelegate profileViewModelDelegate, base.BaseView scope) {
        return getFactory().createProfileUiController(extensionId, profileViewModelDelegate, scope);
    }

    /**
     * Takes no arguments; the shelf controller is built entirely from factory defaults.
     */
    public static IShelfUiController createShelfUi() {
        return getFactory().createShelfUiController();
    }

    /**
     * Takes only its delegate, with no scope, matching the factory method's single parameter.
     */
    public static ICallForwardingListUiController createCallForwardingListUi(ICallForwardingListDelegate callForwardingListDelegate) {
        return getFactory().createCallForwardingListUiController(callForwardingListDelegate);
    }

    /**
     * The name Flip2Glip is kept exactly as in the interface names. Delegate and scope pass
     * straight through.
     */
    public static IFlip2GlipUiController createFlip2GlipUi(IFlip2GlipViewModelDelegate flip2GlipDelegate, base.BaseView scope) {
        return getFactory().createFlip2GlipUiController(flip2GlipDelegate, scope);
    }

    /**
     * Delegate first, then scope. Neither is annotated, so nulls are not rejected here.
     */
    public static ISendFaxUiController createSendFaxUi(ISendFaxDelegate sendFaxDelegate, base.BaseView scope) {
        return getFactory().createSendFaxUiController(sendFaxDelegate, scope);
    }

    /**
     * The fax status delegate is forwarded with the scope. The related badge, list, detail and
     * search fax controllers each have their own factory method.
     */
    public static IFaxStatusNotificationUiController createFaxStatusNotificationUi(IFaxStatusNotificationDelegate faxStatusDelegate, base.BaseView scope) {
        return getFactory().createFaxStatusNotificationUiController(faxStatusDelegate, scope);
    }

    /**
     * Written on one line but behaves like the others: delegate, then scope, to the matching
     * factory method.
     */
    public static IChatGroupUiController createChatGroupUi(IChatGroupViewModelDelegate chatGroupDelegate, base.BaseView scope) { return getFactory().createChatGroupUiController(chatGroupDelegate, scope); }

    /**
     * The second parameter is named baseView rather than scope, but it sits in the same position
     * and is forwarded the same way.
     */
    public static IGroupUiController createGroupUi(IGroupViewModelDelegate groupViewModelDelegate, base.BaseView baseView) {
        return getFactory().createGroupUiController(groupViewModelDelegate, baseView);
    }

    /**
     * Also reached through the alias createPhoneSettingsUiController near the end, which forwards
     * both arguments here.
     */
    public static IPhoneSettingsUiController createPhoneSettingsUi(IPhoneSettingUiControllerDelegate phoneSettingUiControllerDelegate, base.BaseView scope) { return getFactory().createPhoneSettingsUiController(phoneSettingUiControllerDelegate, scope); }

    /**
     * Delegate plus scope, with no checks, to the voicemail setting factory method.
     */
    public static IVoicemailSettingUiController createVoicemailSettingUi(IVoicemailSettingDelegate delegate, base.BaseView scope) { return getFactory().createVoicemailSettingUiController(delegate, scope); }

    /**
     * The variant without scope calls createWebSettingsUiController. The next method, which takes
     * a scope, calls the factory's ...WithContext variant instead.
     */
    public static IWebSettingsUiController createWebSettingsUi(IWebSettingsViewModelDelegate moduleViewDelegate) { return getFactory().createWebSettingsUiController(moduleViewDelegate); }

    /**
     * The WithScope suffix here maps to the factory's WithContext suffix. The same pairing appears
     * for Zoom settings, huddle indicator, create team, invite person, join now and my profile.
     */
    public static IWebSettingsUiController createWebSettingsUiWithScope(IWebSettingsViewModelDelegate moduleViewDelegate, base.BaseView scope) { return getFactory().createWebSettingsUiControllerWithContext(moduleViewDelegate, scope); }

    /**
     * The parameter is named baseView but plays the scope role. The delegate type is
     * IPhoneCommonDelegate.
     */
    public static IPhoneCommonUiController createPhoneCommonUi(IPhoneCommonDelegate delegate, base.BaseView baseView) {
        return getFactory().createPhoneCommonUiController(delegate, baseView);
    }

    /**
     * Delegate and scope in factory order. This is a one-line form of the usual pass-through.
     */
    public static ICalendarUiController createCalendarUi(ICalendarViewModelDelegate delegate, base.BaseView scope) { return getFactory().createCalendarUiController(delegate, scope); }

    /**
     * Returns a phone parser wrapper rather than a UI controller, but it still comes from the
     * shared factory and takes no arguments.
     */
    public static IPhoneParserWrapper createPhoneParserWrapper() {
        return getFactory().createPhoneParserWrapper();
    }

    /**
     * Delegate and scope pass unchanged to the call-log list factory method.
     */
    public static ICallLogListUiController createCallLogListUi(ICallLogListViewModelDelegate delegate, base.BaseView scope) { return getFactory().createCallLogListUiController(delegate, scope); }

    /**
     * No arguments; the call flip controller takes nothing from the caller.
     */
    public static ICallFlipUiController createCallFlipUi() {
        return getFactory().createCallFlipUiController();
    }

    /**
     * Takes only its view-model delegate, with no scope parameter.
     */
    public static INotificationsSettingUiController createNotificationsSettingUi(INotificationsSettingViewModelDelegate delegate) {
        return getFactory().createNotificationsSettingUiController(delegate);
    }

    /**
     * No arguments, matching the factory's empty parameter list.
     */
    public static ICallbackCallerIdUiController createCallbackCallerIdUi() {
        return getFactory().createCallbackCallerIdUiController();
    }

    /**
     * No arguments; the ringtone setting controller is built from factory state only.
     */
    public static IRingtoneSettingUiController createRingtoneSettingUi() {
        return getFactory().createRingtoneSettingUiController();
    }

    /**
     * Also reached through the alias createCarrierNumberUiController at the end.
     */
    public static ICarrierNumberUiController createCarrierNumberUi() {
        return getFactory().createCarrierNumberUiController();
    }

    /**
     * No arguments; compare createCallForwardingListUi, which needs a delegate for the list form.
     */
    public static ICallForwardingDetailUiController createCallForwardingDetailUi() {
        return getFactory().createCallForwardingDetailUiController();
    }

    /**
     * Distinct from createPhoneParserWrapper: it returns a different interface, from the core
     * package rather than core.common, and calls a separate factory method.
     */
    public static ITelephonyParserWrapper createTelephonyParserWrapper() {
        return getFactory().createTelephonyParserWrapper();
    }

    /**
     * No arguments; a plain forward to the factory.
     */
    public static IPhoenixUpgradeUiController createPhoenixUpgradeUi() {
        return getFactory().createPhoenixUpgradeUiController();
    }

    /**
     * Reached directly or through the alias createCallSwitchUiController at the end.
     */
    public static ICallSwitchUiController createCallSwitchUi(ICallSwitchDelegate delegate, base.BaseView scope) { return getFactory().createCallSwitchUiController(delegate, scope); }

    /**
     * The handle is a long passed first, without validation, followed by the delegate. No scope is
     * accepted for this controller.
     */
    public static IEmergencyResponseLocationUiController createEmergencyResponseLocationUi(long a_Handle, IEmergencyResponseLocationUiControllerDelegate a_Delegate) { return getFactory().createEmergencyResponseLocationUiController(a_Handle, a_Delegate); }

    /**
     * Takes a location handle and an edit type, but no delegate or scope. Both values are passed
     * unchanged in that order.
     */
    public static IEditEmergencyAddressUiController createEditEmergencyAddressUi(long a_EmergencyResponseLocationHandle, EEAEditAddressType a_Type) { return getFactory().createEditEmergencyAddressUiController(a_EmergencyResponseLocationHandle, a_Type); }

    /**
     * Takes an ICallerIdDelegate, the same delegate type as createCallerIdUi below, so one
     * delegate type serves both the dialpad and caller id controllers.
     */
    public static IDialpadUiController createDialpadUi(ICallerIdDelegate callerIdDelegate, base.BaseView scope) {
        return getFactory().createDialpadUiController(callerIdDelegate, scope);
    }

    /**
     * Uses the same ICallerIdDelegate type as createDialpadUi, but calls the caller-id factory
     * method.
     */
    public static ICallerIdUiController createCallerIdUi(ICallerIdDelegate callerIdDelegate, base.BaseView scope) { return getFactory().createCallerIdUiController(callerIdDelegate, scope); }

    /**
     * No arguments; written on one line.
     */
    public static IE911UiController createE911Ui() { return getFactory().createE911UiController(); }

    /**
     * No arguments; team actions are built without a caller-supplied delegate.
     */
    public static ITeamActionsUiController createTeamActionsUi() {
        return getFactory().createTeamActionsUiController();
    }

    /**
     * The selector mode enum is the only argument and is forwarded as is. A null mode is not
     * rejected here.
     */
    public static IFileSelectorUiController createFileSelectorUi(EFileSelectorMode mode) {
        return getFactory().createFileSelectorUiController(mode);
    }

    /**
     * Despite the WithScope name, this calls the factory's plain createSearchUiController, which
     * builds a new controller. Contrast createSearchUi, which clones an existing one.
     */
    public static ISearchUiController createSearchUiWithScope(ISearchViewModelDelegate viewDelegate, base.BaseView scope) {
        return getFactory().createSearchUiController(viewDelegate, scope);
    }

    /**
     * The parameter is named baseView and passed in the scope position.
     */
    public static ICloudFavoriteUiController createCloudFavoriteUi(ICloudFavoriteViewModelDelegate cloudFavoriteViewModelDelegate, base.BaseView baseView) {
        return getFactory().createCloudFavoriteUiController(cloudFavoriteViewModelDelegate, baseView);
    }

    /**
     * Calls cloneLocalSearchUiController rather than a create method. The result comes from the
     * given source controller combined with a new search type, delegate and scope, and the source
     * is passed without a null check.
     */
    public static ILocalSearchUiController createLocalSearchUi(ILocalSearchUiController source, ELocalSearchType searchType,
                                                               ILocalSearchViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().cloneLocalSearchUiController(source, searchType, viewModelDelegate, scope);
    }

    /**
     * The counterpart that creates a fresh local search controller from a delegate and scope, with
     * no source to clone.
     */
    public static ILocalSearchUiController createLocalSearchUiWithScope(ILocalSearchViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().createLocalSearchUiController(viewModelDelegate, scope);
    }

    /**
     * Delegate and scope are forwarded to the index-data factory method.
     */
    public static IIndexDataUiController createIndexDataUi(IIndexDataUiControllerDelegate delegate, base.BaseView scope) {
        return getFactory().createIndexDataUiController(delegate, scope);
    }

    /**
     * No arguments; the huddle start controller needs nothing from the caller.
     */
    public static IStartHuddleUiController createStartHuddleUi() {
        return getFactory().createStartHuddleUiController();
    }

    /**
     * The delegate is passed with the baseView, which serves as the scope.
     */
    public static IPinnedPostListUiController createPinnedPostListUi(IPinnedPostViewModelDelegate pinnedPostViewModelDelegate, base.BaseView baseView) {
        return getFactory().createPinnedPostListUiController(pinnedPostViewModelDelegate, baseView);
    }

    /**
     * No arguments; a plain forward.
     */
    public static IMediaPlayerUiController createMediaPlayerUi() {
        return getFactory().createMediaPlayerUiController();
    }

    /**
     * Bookmarked posts follow the same delegate-then-baseView order as pinned and at-mentioning
     * posts.
     */
    public static IBookmarkedPostUiController createBookmarkedPostUi(IBookmarkedPostViewModelDelegate bookmarkedPostViewModelDelegate, base.BaseView baseView) {
        return getFactory().createBookmarkedPostUiController(bookmarkedPostViewModelDelegate, baseView);
    }

    /**
     * Delegate and baseView pass through unchanged.
     */
    public static IAtMentioningPostUiController createAtMentioningPostUi(IAtMentioningPostViewModelDelegate atMentioningPostViewModelDelegate, base.BaseView baseView) {
        return getFactory().createAtMentioningPostUiController(atMentioningPostViewModelDelegate, baseView);
    }

    /**
     * Clones from an existing search controller, like createLocalSearchUi does for local search.
     * The four-argument alias createSearchUiController at the end forwards here, while the
     * two-argument alias goes to the fresh path.
     */
    public static ISearchUiController createSearchUi(ISearchUiController source, ESearchType searchType,
                            ISearchViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().cloneSearchUiController(source, searchType, viewModelDelegate, scope);
    }

    /**
     * Delegate and baseView in factory order.
     */
    public static IAtMentionPeopleUiController createAtMentionPeopleUi(IAtMentionPeopleViewModelDelegate atMentionPeopleViewModelDelegate, base.BaseView baseView) {
        return getFactory().createAtMentionPeopleUiController(atMentionPeopleViewModelDelegate, baseView);
    }

    /**
     * No arguments; the incoming-call controller is built from factory state only.
     */
    public static IIncomingCallUiController createIncomingCallUi() {
        return getFactory().createIncomingCallUiController();
    }

    /**
     * Also reachable through the alias createVoipEmergencyCallUiController at the end.
     */
    public static IVoipEmergencyCallUiController createVoipEmergencyCallUi() { return getFactory().createVoipEmergencyCallUiController(); }

    /**
     * Delegate and scope for the active call controller, forwarded without checks.
     */
    public static IActiveCallUiController createActiveCallUi(IActiveCallViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().createActiveCallUiController(viewModelDelegate, scope);
    }

    /**
     * No arguments.
     */
    public static IPersonalMeetingUiController createPersonalMeetingUi() {
        return getFactory().createPersonalMeetingUiController();
    }

    @NonNull
    public static IInviteParticipantUiController createInviteParticipantUi(@NonNull String id,
                                                                           @Nullable IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate,
                                                                           @NonNull base.BaseView scope) {
        return getFactory().createInviteParticipantUiController(id, inviteParticipantViewModelDelegate, scope);
    }

    /**
     * The scope parameter is named provider here. The alias createPresenceUiController at the end
     * keeps the same name and forwards both arguments.
     */
    public static IPresenceUiController createPresenceUi(IPresenceDelegate presenceDelegate, base.BaseView provider) {
        return getFactory().createPresenceUiController(presenceDelegate, provider);
    }

    /**
     * Delegate and baseView forward to the shared message controller factory method.
     */
    public static IMessageCommonUiController createMessageCommonUi(IMessageCommonDelegate messageCommonDelegate, base.BaseView baseView) {
        return getFactory().createMessageCommonUiController(messageCommonDelegate, baseView);
    }

    /**
     * The schedule id string comes first. The delegate is named callback, and it is passed along
     * with the scope.
     */
    public static IInBralaNoListUiController createInBralaNoListUi(String scheduleId, IInBralaNoListDelegate callback, base.BaseView scope) {
        return getFactory().createInBralaNoListUiController(scheduleId, callback, scope);
    }

    /**
     * Takes only its delegate, with no scope.
     */
    public static IContactSettingUiController createContactSettingUi(IContactSettingDelegate delegate) {
        return getFactory().createContactSettingUiController(delegate);
    }

    /**
     * Also reached through the alias createExternalCalendarSettingUiController.
     */
    public static IExternalCalendarSettingUiController createExternalCalendarSettingUi(IExternalCalendarSettingDelegate delegate) {
        return getFactory().createExternalCalendarSettingUiController(delegate);
    }

    /**
     * Takes only the reorder-tab delegate.
     */
    public static IReorderTabUiController createReorderTabUi(IReorderTabDelegate delegate) {
        return getFactory().createReorderTabUiController(delegate);
    }

    /**
     * The variant without scope calls createZoomSettingsUiController, while
     * createZoomSettingsUiWithScope calls the factory's WithContext form.
     */
    public static IZoomSettingsUiController createZoomSettingsUi(IZoomMeetingSettingsDelegate delegate) {
        return getFactory().createZoomSettingsUiController(delegate);
    }

    /**
     * Pairs with the method above. Passing a scope selects the factory's ...WithContext method.
     */
    public static IZoomSettingsUiController createZoomSettingsUiWithScope(IZoomMeetingSettingsDelegate delegate, base.BaseView scope) {
        return getFactory().createZoomSettingsUiControllerWithContext(delegate, scope);
    }

    @NonNull
    public static IEventAttendeesUiController createEventAttendeesUi(@NonNull String name, @Nullable IEventAttendeesDelegate eventAttendeesDelegate, @Nullable base.BaseView scope) {
        return getFactory().createEventAttendeesUiController(name, eventAttendeesDelegate, scope);
    }

    /**
     * The id, delegate and scope are forwarded in order. Unlike createInviteParticipantUi, nothing
     * here carries nullability annotations.
     */
    public static IInviteParticipantWithZoomUiController createInviteParticipantWithZoomUi(String id, IInviteParticipantWithZoomViewModelDelegate inviteParticipantViewModelDelegate, base.BaseView scope) {
        return getFactory().createInviteParticipantWithZoomUiController(id, inviteParticipantViewModelDelegate, scope);
    }

    /**
     * leftInMilliseconds is a long forwarded without conversion or bounds check, so zero or
     * negative values reach the factory as given. The strings come before it and the delegate and
     * scope after it.
     */
    @NonNull
    public static IMeetingInfoUiController createMeetingInfoUi(@NonNull String name, @NonNull String description, long leftInMilliseconds,
                                                               @Nullable IMeetingInfoDelegate meetingInfoDelegate, @NonNull base.BaseView scope) {
        return getFactory().createMeetingInfoUiController(name, description, leftInMilliseconds, meetingInfoDelegate, scope);
    }

    /**
     * The controller interface is IInBralaNoBubbleUiController, but its delegate type is
     * IInMeetingBubbleDelegate. The id, delegate and scope go through in that order.
     */
    public static IInBralaNoBubbleUiController createInBralaNoBubbleUi(String id, IInMeetingBubbleDelegate delegate, base.BaseView scope) {
        return getFactory().createInBralaNoBubbleUiController(id, delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IClosedCaptionsConfigUiController createClosedCaptionsConfigUi() {
        return getFactory().createClosedCaptionsConfigUiController();
    }

    @NonNull
    public static IPlayTonesConfigureUiController createPlayTonesConfigureUi(@Nullable IPlayTonesConfigureDelegate delegate, @Nullable base.BaseView scope) {
        return getFactory().createPlayTonesConfigureUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IBackgroundNoiseUiController createBackgroundNoiseUi() {
        return getFactory().createBackgroundNoiseUiController();
    }

    /**
     * Takes a delegate plus a contact query type enum, but no scope. Both are forwarded in that
     * order.
     */
    public static ICompanyContactUiController createCompanyContactUi(ICompanyContactViewModelDelegate viewModelDelegate, EContactQueryType queryType) {
        return getFactory().createCompanyContactUiController(viewModelDelegate, queryType);
    }

    /**
     * No arguments; the interface name is kept as imported.
     */
    public static IIncomingZoomFenteNorUiController createIncomingZoomFenteNorUi() {
        return getFactory().createIncomingZoomFenteNorUiController();
    }

    /**
     * Badge controllers in this group take only a delegate, never a scope.
     */
    public static ICompanySetupBadgeUiController createCompanySetupBadgeUi(ICompanySetupBadgeDelegate delegate) {
        return getFactory().createCompanySetupBadgeUiController(delegate);
    }

    /**
     * Delegate-only, like the other badge methods.
     */
    public static IChatGroupBadgeUiController createChatGroupBadgeUi(IChatGroupBadgeDelegate delegate) {
        return getFactory().createChatGroupBadgeUiController(delegate);
    }

    /**
     * Unlike the badge methods around it, the federation filter takes a scope as well as its
     * delegate.
     */
    public static IFederationFilterUiController createFederationFilterUi(IFederationFilterViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createFederationFilterUiController(delegate, scope);
    }

    /**
     * createMissedCallBadgeUiAlt near the end calls this same factory method with the same
     * argument, so both names give identical results.
     */
    public static IMissedCallBadgeUiController createMissedCallBadgeUi(IMissedCallBadgeDelegate delegate) {
        return getFactory().createMissedCallBadgeUiController(delegate);
    }

    /**
     * No arguments.
     */
    public static IMissedCallNotificationUiController createMissedCallNotificationUi() {
        return getFactory().createMissedCallNotificationUiController();
    }

    /**
     * Delegate-only badge controller.
     */
    public static IFaxBadgeUiController createFaxBadgeUi(IFaxBadgeDelegate delegate) {
        return getFactory().createFaxBadgeUiController(delegate);
    }

    /**
     * Delegate-only badge controller for text messages.
     */
    public static ITextMessageBadgeUiController createTextMessageBadgeUi(ITextMessageBadgeDelegate delegate) {
        return getFactory().createTextMessageBadgeUiController(delegate);
    }

    /**
     * No arguments.
     */
    public static IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUi() {
        return getFactory().createMyScheduleDelegatorsUiController();
    }

    /**
     * Delegate-only.
     */
    public static ITextFilterBadgeUiController createTextFilterBadgeUi(ITextFilterBadgeDelegate delegate) {
        return getFactory().createTextFilterBadgeUiController(delegate);
    }

    /**
     * Delegate-only.
     */
    public static IResourceCenterBadgeUiController createResourceCenterBadgeUi(IResourceCenterBadgeDelegate delegate) {
        return getFactory().createResourceCenterBadgeUiController(delegate);
    }

    /**
     * Delegate-only.
     */
    public static IChatGroupFilterBadgeUiController createChatGroupFilterBadgeUi(IChatGroupFilterBadgeDelegate delegate) {
        return getFactory().createChatGroupFilterBadgeUiController(delegate);
    }

    /**
     * Delegate and scope pass through to the group text profile factory method.
     */
    public static IGroupTextProfileUiController createGroupTextProfileUi(IGroupTextProfileViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createGroupTextProfileUiController(delegate, scope);
    }

    /**
     * The WithScope form calls createHuddleIndicatorControllerWithContext. createHuddleIndicatorUi
     * further down takes no scope and calls createHuddleIndicatorController.
     */
    public static IHuddleIndicatorController createHuddleIndicatorUiWithScope(IHuddleIndicatorDelegate huddleIndicatorDelegate, base.BaseView baseView) {
        return getFactory().createHuddleIndicatorControllerWithContext(huddleIndicatorDelegate, baseView);
    }

    /**
     * No arguments.
     */
    public static IRegionSettingUiController createRegionSettingUi() {
        return getFactory().createRegionSettingUiController();
    }

    /**
     * Delegate-only, with no scope.
     */
    public static IVoicemailGreetingUiController createVoicemailGreetingUi(IVoicemailGreetingDelegate delegate) {
        return getFactory().createVoicemailGreetingUiController(delegate);
    }

    /**
     * Delegate-only. The recording controller has a delegate type separate from the greeting
     * controller above.
     */
    public static IVoicemailGreetingRecordingUiController createVoicemailGreetingRecordingUi(IVoicemailGreetingRecordingDelegate delegate) {
        return getFactory().createVoicemailGreetingRecordingUiController(delegate);
    }

    /**
     * Delegate and scope go to the factory under the same name as the interface.
     */
    public static IDalveZoUiController createDalveZoUi(IDalveZoViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createDalveZoUiController(delegate, scope);
    }

    /**
     * Calls createVoicemailBadgeUiController. createVoicemailBadgeUiByDelegate takes the same
     * delegate type but calls createVoicemailBadgeUiControllerCopy, a different factory method.
     */
    public static IVoicemailBadgeUiController createVoicemailBadgeUiAlt(IVoicemailBadgeDelegate delegate) {
        return getFactory().createVoicemailBadgeUiController(delegate);
    }

    /**
     * Delegate and scope for text conversations, forwarded unchanged.
     */
    public static ITextConversationsUiController createTextConversationsUi(ITextConversationsViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createTextConversationsUiController(delegate, scope);
    }

    /**
     * The search counterpart for text conversations, with its own delegate type.
     */
    public static ITextConversationSearchUiController createTextConversationSearchUi(ITextConversationSearchViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createTextConversationSearchUiController(delegate, scope);
    }

    /**
     * Delegate and scope are forwarded for file items.
     */
    public static IItemFileUiController createItemFileUi(IItemFileViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createItemFileUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IRcvUiController createRcvUi() {
        return getFactory().createRcvUiController();
    }

    /**
     * No arguments.
     */
    public static IRecentsUiController createRecentsUi() {
        return getFactory().createRecentsUiController();
    }

    /**
     * No arguments.
     */
    public static ISendFileUiController createSendFileUi() {
        return getFactory().createSendFileUiController();
    }

    /**
     * Routes to createVoicemailBadgeUiControllerCopy, not to the factory method used by
     * createVoicemailBadgeUiAlt. Which one a caller uses decides which factory method runs.
     */
    public static IVoicemailBadgeUiController createVoicemailBadgeUiByDelegate(IVoicemailBadgeDelegate delegate) {
        return getFactory().createVoicemailBadgeUiControllerCopy(delegate);
    }

    /**
     * Delegate and scope for event items.
     */
    public static IItemEventUiController createItemEventUi(IItemEventViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createItemEventUiController(delegate, scope);
    }

    /**
     * Delegate and scope for posts.
     */
    public static IPostUiController createPostUi(IPostViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createPostUiController(delegate, scope);
    }

    /**
     * Delegate and scope forward to the company call detail factory method.
     */
    public static ICompanyCallDetailInfoUiController createCompanyCallDetailInfoUi(ICompanyCallDetailInfoViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().createCompanyCallDetailInfoUiController(viewModelDelegate, scope);
    }

    /**
     * Delegate and scope forward to the company call log list factory method.
     */
    public static ICompanyCallLogListUiController createCompanyCallLogListUi(ICompanyCallLogListViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().createCompanyCallLogListUiController(viewModelDelegate, scope);
    }

    /**
     * Delegate and scope forward to the company call log search factory method.
     */
    public static ICompanyCallLogSearchUiController createCompanyCallLogSearchUi(ICompanyCallLogSearchViewModelDelegate viewModelDelegate, base.BaseView scope) {
        return getFactory().createCompanyCallLogSearchUiController(viewModelDelegate, scope);
    }

    /**
     * Delegate and scope pass through without checks.
     */
    public static IRcMessageRecipientsUiController createRcMessageRecipientsUi(IRcMessageRecipientsUiControllerDelegate rcMessageRecipientsUiControllerDelegate, base.BaseView scope) {
        return getFactory().createRcMessageRecipientsUiController(rcMessageRecipientsUiControllerDelegate, scope);
    }

    /**
     * Delegate and scope pass through to the connection notification factory method.
     */
    public static IConnectionNotificationUiController createConnectionNotificationUi(IConnectionNotificationUiControllerDelegate connectionNotificationUiControllerDelegate, base.BaseView scope) {
        return getFactory().createConnectionNotificationUiController(connectionNotificationUiControllerDelegate, scope);
    }

    /**
     * Takes only a delegate, while the neighbouring contact match, search selector and tabs
     * methods also take a scope.
     */
    public static IContactListUiController createContactListUi(IContactListViewModelDelegate contactListViewModelDelegate) {
        return getFactory().createContactListUiController(contactListViewModelDelegate);
    }

    /**
     * Delegate and scope are passed through.
     */
    public static IContactMatchUiController createContactMatchUi(IContactMatchDelegate contactMatchDelegate, base.BaseView scope) {
        return getFactory().createContactMatchUiController(contactMatchDelegate, scope);
    }

    /**
     * Delegate and scope are passed through.
     */
    public static IContactSearchSelectorUiController createContactSearchSelectorUi(IContactSearchSelectorViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createContactSearchSelectorUiController(delegate, scope);
    }

    /**
     * Delegate and scope are passed through.
     */
    public static IContactTabsUiController createContactTabsUi(IContactTabsViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createContactTabsUiController(delegate, scope);
    }

    /**
     * Delegate-only.
     */
    public static IConversationSettingUiController createConversationSettingUi(IConversationSettingViewModelDelegate delegate) {
        return getFactory().createConversationSettingUiController(delegate);
    }

    /**
     * No arguments.
     */
    public static ICheckAuthCodeUiController createCheckAuthCodeUi() {
        return getFactory().createCheckAuthCodeUiController();
    }

    /**
     * Also reached through the alias createRcItemAttachmentsDownloadUiController.
     */
    public static IRcItemAttachmentsDownloadUiController createRcItemAttachmentsDownloadUi(IRcItemAttachmentsDownloadDelegate delegate, base.BaseView scope) {
        return getFactory().createRcItemAttachmentsDownloadUiController(delegate, scope);
    }

    /**
     * One-line pass-through of delegate and scope.
     */
    public static IItemEventDetailUiController createItemEventDetailUi(IItemEventDetailDelegate delegate, base.BaseView scope) { return getFactory().createItemEventDetailUiController(delegate, scope); }

    /**
     * One-line pass-through.
     */
    public static IItemLinkUiController createItemLinkUi(IItemLinkViewModelDelegate delegate, base.BaseView scope) { return getFactory().createItemLinkUiController(delegate, scope); }

    /**
     * One-line pass-through.
     */
    public static IItemNoteUiController createItemNoteUi(IItemNoteViewModelDelegate delegate, base.BaseView scope) { return getFactory().createItemNoteUiController(delegate, scope); }

    /**
     * One-line pass-through.
     */
    public static IItemNoteDetailUiController createItemNoteDetailUi(IItemNoteDetailDelegate delegate, base.BaseView scope) { return getFactory().createItemNoteDetailUiController(delegate, scope); }

    /**
     * One-line pass-through.
     */
    public static IItemTaskUiController createItemTaskUi(IItemTaskViewModelDelegate delegate, base.BaseView scope) { return getFactory().createItemTaskUiController(delegate, scope); }

    /**
     * One-line pass-through.
     */
    public static IItemTaskDetailUiController createItemTaskDetailUi(IItemTaskDetailDelegate delegate, base.BaseView scope) { return getFactory().createItemTaskDetailUiController(delegate, scope); }

    /**
     * Delegate and scope for task replies.
     */
    public static ITaskRepliesUiController createTaskRepliesUi(ITaskRepliesViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createTaskRepliesUiController(delegate, scope);
    }

    /**
     * Delegate and scope for task completion updates.
     */
    public static ITaskUpdateCompletionUiController createTaskUpdateCompletionUi(ITaskUpdateCompletionViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createTaskUpdateCompletionUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IAtMentionSchemeUiController createAtMentionSchemeUi() {
        return getFactory().createAtMentionSchemeUiController();
    }

    /**
     * The parameter name starts with a capital letter but is an ordinary delegate argument, passed
     * on alone.
     */
    public static IDeviceDetailUiController createDeviceDetailUi(IDeviceDetailDelegate DeviceDetailDelegate) {
        return getFactory().createDeviceDetailUiController(DeviceDetailDelegate);
    }

    /**
     * Delegate-only. createMyProfileUiWithScope calls the factory's ...WithContext variant when a
     * scope is available.
     */
    public static IMyProfileUiController createMyProfileUi(IMyProfileViewModelDelegate myProfileViewModelDelegate) {
        return getFactory().createMyProfileUiController(myProfileViewModelDelegate);
    }

    /**
     * Delegate and baseView are passed through.
     */
    public static IProfileNumberUiController createProfileNumberUi(IProfileNumberDelegate profileNumberDelegate, base.BaseView baseView) {
        return getFactory().createProfileNumberUiController(profileNumberDelegate, baseView);
    }

    /**
     * No arguments.
     */
    public static IDialingPlanUiController createDialingPlanUi() {
        return getFactory().createDialingPlanUiController();
    }

    /**
     * No arguments.
     */
    public static IEditContactUiController createEditContactUi() {
        return getFactory().createEditContactUiController();
    }

    @NonNull
    public static IRcvSettingsUiController createRcvSettingsUi(@Nullable IRcvSettingsDelegate rcvSettingsDelegate, @Nullable base.BaseView baseView) {
        return getFactory().createRcvSettingsUiController(rcvSettingsDelegate, baseView);
    }

    /**
     * No arguments.
     */
    public static ISendingStateMonitorUiController createSendingStateMonitorUi() {
        return getFactory().createSendingStateMonitorUiController();
    }

    /**
     * Delegate and baseView for the contact controller.
     */
    public static IContactUiController createContactUi(IContactViewModelDelegate contactViewModelDelegate, base.BaseView baseView) {
        return getFactory().createContactUiController(contactViewModelDelegate, baseView);
    }

    /**
     * Two enums, the source type and then the label type, with no delegate or scope. Swapping them
     * would not compile because their types differ.
     */
    public static IContactLabelListUiController createContactLabelListUi(EContactSourceType contactSourceType, EContactLabelType contactLabelType) {
        return getFactory().createContactLabelListUiController(contactSourceType, contactLabelType);
    }

    /**
     * Returns a controller rather than a UI controller, but it is built the same way from delegate
     * and scope.
     */
    public static ILabFeatureController createLabFeatureController(ILabFeatureControllerDelegate delegate, base.BaseView scope) {
        return getFactory().createLabFeatureController(delegate, scope);
    }

    /**
     * Also reached through the alias createMeetingsUiController.
     */
    public static IMeetingsUiController createMeetingsUi() {
        return getFactory().createMeetingsUiController();
    }

    /**
     * No arguments; written on one line.
     */
    public static IDynamicBrandController createDynamicBrandController() { return getFactory().createDynamicBrandController(); }

    /**
     * The scenario enum comes first, then the list delegate and scope, all forwarded unchanged.
     */
    public static IMonitoredParkLocationListUiController createMonitoredParkLocationListUi(EParkLocationSenarioType senerioType, IMonitoredParkLocationListViewModelDelegate listViewModelDelegate, base.BaseView scope) {
        return getFactory().createMonitoredParkLocationListUiController(senerioType, listViewModelDelegate, scope);
    }

    /**
     * Delegate-only, unlike the list form above, which also needs a scenario and a scope.
     */
    public static IMonitoredParkLocationInfoUiController createMonitoredParkLocationInfoUi(IMonitoredParkLocationInfoDelegate viewModelDelegate) {
        return getFactory().createMonitoredParkLocationInfoUiController(viewModelDelegate);
    }

    /**
     * Delegate-only.
     */
    public static IRcCalllogSearchUiController createRcCalllogSearchUi(IRcCalllogSearchViewModelDelegate viewModelDelegate) {
        return getFactory().createRcCalllogSearchUiController(viewModelDelegate);
    }

    /**
     * Delegate and scope for headshot fetching.
     */
    public static IFetchHeadshotUiController createFetchHeadshotUi(IFetchHeadshotDelegate fetchHeadshotDelegate, base.BaseView scope) {
        return getFactory().createFetchHeadshotUiController(fetchHeadshotDelegate, scope);
    }

    /**
     * Delegate and scope, forwarded to a factory method of the same name.
     */
    public static ISubmitAdaptiveCardDataController createSubmitAdaptiveCardDataController(ISubmitAdaptiveCardDataDelegate delegate, base.BaseView scope) {
        return getFactory().createSubmitAdaptiveCardDataController(delegate, scope);
    }

    /**
     * Delegate and scope.
     */
    public static IAddPersonUiController createAddPersonUi(IAddPersonDelegate delegate, base.BaseView scope) {
        return getFactory().createAddPersonUiController(delegate, scope);
    }

    /**
     * Delegate and scope.
     */
    public static IGroupSettingUiController createGroupSettingUi(IGroupSettingDelegate delegate, base.BaseView scope) {
        return getFactory().createGroupSettingUiController(delegate, scope);
    }

    /**
     * The variant without scope calls createHuddleIndicatorController. Use
     * createHuddleIndicatorUiWithScope to pass a scope.
     */
    public static IHuddleIndicatorController createHuddleIndicatorUi(IHuddleIndicatorDelegate huddleIndicatorDelegate) {
        return getFactory().createHuddleIndicatorController(huddleIndicatorDelegate);
    }

    /**
     * No arguments.
     */
    public static IPresenceSettingUiController createPresenceSettingUi() {
        return getFactory().createPresenceSettingUiController();
    }

    /**
     * With a scope, this calls createCreateTeamUiControllerWithContext. createCreateTeamUi below
     * calls the variant without scope.
     */
    public static ICreateTeamUiController createCreateTeamUiWithScope(ICreateTeamViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createCreateTeamUiControllerWithContext(delegate, scope);
    }

    /**
     * Delegate and scope.
     */
    public static IStateUiController createStateUi(IStateDelegate delegate, base.BaseView scope) {
        return getFactory().createStateUiController(delegate, scope);
    }

    /**
     * The variant of team creation without scope.
     */
    public static ICreateTeamUiController createCreateTeamUi(ICreateTeamViewModelDelegate delegate) {
        return getFactory().createCreateTeamUiController(delegate);
    }

    /**
     * Delegate and scope.
     */
    public static IPersonSelectorUiController createPersonSelectorUi(IPersonSelectorViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createPersonSelectorUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static INotificationUiController createNotificationUi() {
        return getFactory().createNotificationUiController();
    }

    /**
     * Also reached through the alias createFaxListUiController.
     */
    public static IFaxListUiController createFaxListUi(IFaxListViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createFaxListUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IZoomScheduleUiController createZoomScheduleUi() {
        return getFactory().createZoomScheduleUiController();
    }

    /**
     * No arguments.
     */
    public static IZoomMeetingUiController createZoomMeetingUi() {
        return getFactory().createZoomMeetingUiController();
    }

    /**
     * Delegate and scope for VoIP calls.
     */
    public static IVoIPCallUiController createVoIPCallUi(IVoIPCallUiControllerDelegate delegate, base.BaseView scope) {
        return getFactory().createVoIPCallUiController(delegate, scope);
    }

    /**
     * The public name says FamilyCallHistory, while the factory method is
     * createCallHistoryUiController. The call id and history type come first and are passed
     * unchanged.
     */
    public static ICallHistoryUiController createFamilyCallHistoryUi(long a_CallId, ECallHistoryType a_FamilyType, ICallHistoryViewModelDelegate a_Delegate, base.BaseView a_Scope) {
        return getFactory().createCallHistoryUiController(a_CallId, a_FamilyType, a_Delegate, a_Scope);
    }

    /**
     * Also reached through the alias createDownloadProgressUiController.
     */
    public static IDownloadProgressUiController createDownloadProgressUi(IDownloadProgressDelegate delegate, base.BaseView scope) {
        return getFactory().createDownloadProgressUiController(delegate, scope);
    }

    /**
     * Delegate-only. The alias createRcIntegrationStatusUiController forwards here.
     */
    public static IRcIntegrationStatusUiController createRcIntegrationStatusUi(IRcIntegrationStatusDelegate delegate) {
        return getFactory().createRcIntegrationStatusUiController(delegate);
    }

    /**
     * The variant without scope. The alias createInvitePersonUiController with one argument
     * resolves here.
     */
    public static IInvitePersonUiController createInvitePersonUi(IInvitePersonDelegate delegate) {
        return getFactory().createInvitePersonUiController(delegate);
    }

    /**
     * Calls the factory's WithContext method. The two-argument overload of
     * createInvitePersonUiController resolves here.
     */
    public static IInvitePersonUiController createInvitePersonUiWithScope(IInvitePersonDelegate delegate, base.BaseView scope) {
        return getFactory().createInvitePersonUiControllerWithContext(delegate, scope);
    }

    /**
     * Delegate and scope for the voicemail list.
     */
    public static IVoiceMailListUiController createVoiceMailListUi(IVoiceMailListViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createVoiceMailListUiController(delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IApplicationJumpFlowUIController createApplicationJumpFlowUi() {
        return getFactory().createApplicationJumpFlowUiController();
    }

    /**
     * Delegate-only.
     */
    public static IMessageSettingUiController createMessageSettingUi(IMessageSettingDelegate delegate) {
        return getFactory().createMessageSettingUiController(delegate);
    }

    /**
     * Also reached through the alias createVoipCallingStatusNotificationUiController.
     */
    public static IVoipCallingStatusNotificationUiController createVoipCallingStatusNotificationUi(IVoipCallingStatusNotificationUiControllerDelegate delegate, base.BaseView scope) {
        return getFactory().createVoipCallingStatusNotificationUiController(delegate, scope);
    }

    /**
     * Delegate and scope for adding members.
     */
    public static IAddMembersUiController createAddMembersUi(IAddMembersDelegate delegate, base.BaseView scope) {
        return getFactory().createAddMembersUiController(delegate, scope);
    }

    /**
     * Passes the caller's delegate. The no-argument createJoinNowSettingsUi below calls the same
     * factory method with null.
     */
    public static IJoinNowSettingsUiController createJoinNowSettingsUiWithDelegate(IJoinNowSettingsDelegate delegate) {
        return getFactory().createJoinNowSettingsUiController(delegate);
    }

    public static IJoinNowSettingsUiController createJoinNowSettingsUi() {
        // Sends a literal null as the delegate, so the controller is created without one. Callers
        // that need to supply a delegate use createJoinNowSettingsUiWithDelegate.
        return getFactory().createJoinNowSettingsUiController(null);
    }

    /**
     * Also reached through the alias createPrivaLinStatusUiController.
     */
    public static IPrivaLinStatusUiController createPrivaLinStatusUi(IPrivaLinStatusDelegate delegate, base.BaseView scope) {
        return getFactory().createPrivaLinStatusUiController(delegate, scope);
    }

    /**
     * Delegate-only variant. Passing a scope instead selects createJoinNowUiWithScope.
     */
    public static IJoinNowUiController createJoinNowUi(IJoinNowViewModelDelegate delegate) {
        return getFactory().createJoinNowUiController(delegate);
    }

    /**
     * Calls createJoinNowUiControllerWithContext. The two-argument alias createJoinNowUiController
     * forwards here.
     */
    public static IJoinNowUiController createJoinNowUiWithScope(IJoinNowViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createJoinNowUiControllerWithContext(delegate, scope);
    }

    @NonNull
    public static IGroupExtensionListUiController createGroupExtensionListUi(@Nullable IGroupExtensionListViewModelDelegate delegate, @Nullable base.BaseView scope) {
        return getFactory().createGroupExtensionListUiController(delegate, scope);
    }

    /**
     * Both flags are booleans passed by position, so swapping showContact and showRemoveButton
     * still compiles but changes their meaning. For example, (true, false) means show contact and
     * hide the remove button.
     */
    public static IMemberUiController createMemberUi(boolean showContact, boolean showRemoveButton, IMemberViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createMemberUiController(showContact, showRemoveButton, delegate, scope);
    }

    /**
     * One-line pass-through of delegate and scope.
     */
    public static IGroupProfileUiController createGroupProfileUi(IGroupProfileDelegate delegate, base.BaseView scope) { return getFactory().createGroupProfileUiController(delegate, scope); }

    /**
     * Also reached through the alias createRcAdminSettingsUiController.
     */
    public static IRcAdminSettingsUiController createRcAdminSettingsUi(IRcAdminSettingsViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createRcAdminSettingsUiController(delegate, scope);
    }

    /**
     * Delegate and scope for the conference controller.
     */
    public static IRcConferenceUiController createRcConferenceUi(IRcConferenceInfoDelegate delegate, base.BaseView scope) {
        return getFactory().createRcConferenceUiController(delegate, scope);
    }

    /**
     * Delegate-only. The alias createContactSelectionListUiController forwards here.
     */
    public static IContactSelectionListUiController createContactSelectionListUi(IContactSelectionListViewModelDelegate delegate) {
        return getFactory().createContactSelectionListUiController(delegate);
    }

    /**
     * Delegate and scope for the debug controller.
     */
    public static IDebugUiController createDebugUi(IDebugDelegate delegate, base.BaseView scope) {
        return getFactory().createDebugUiController(delegate, scope);
    }

    /**
     * No arguments. This factory method is separate from the one used by createAccountSetupUi.
     */
    public static IAccountSetupCommonUIController createAccountSetupCommonUi() {
        return getFactory().createAccountSetupCommonUiController();
    }

    /**
     * No arguments.
     */
    public static IDocumentPreviewUiController createDocumentPreviewUi() {
        return getFactory().createDocumentPreviewUiController();
    }

    /**
     * The factory method name ends in WithDelegate. The id comes first, then the delegate and
     * scope.
     */
    public static IActiveMeetingUiController createActiveMeetingUi(String id, IActiveMeetingDelegate delegate, base.BaseView scope) {
        return getFactory().createActiveMeetingUiControllerWithDelegate(id, delegate, scope);
    }

    /**
     * No arguments.
     */
    public static IManageDelegatesUiController createManageDelegatesUi() {
        return getFactory().createManageDelegatesUiController();
    }

    /**
     * Delegate and scope for multi-party conferences.
     */
    public static IMultiPartyConferenceUiController createMultiPartyConferenceUi(IMultiPartyConferenceViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createMultiPartyConferenceUiController(delegate, scope);
    }

    /**
     * Also reached through the alias createFaxDetailUiController.
     */
    public static IFaxDetailUiController createFaxDetailUi(IFaxDetailDelegate delegate, base.BaseView scope) {
        return getFactory().createFaxDetailUiController(delegate, scope);
    }

    /**
     * Calls createMyProfileUiControllerWithContext. The two-argument alias
     * createMyProfileUiController forwards here.
     */
    public static IMyProfileUiController createMyProfileUiWithScope(IMyProfileViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createMyProfileUiControllerWithContext(delegate, scope);
    }

    /**
     * Delegate-only; fax search takes no scope.
     */
    public static IFaxSearchUiController createFaxSearchUi(IFaxSearchViewModelDelegate delegate) {
        return getFactory().createFaxSearchUiController(delegate);
    }

    /**
     * No arguments.
     */
    public static IVbgUiController createVbgUi() {
        return getFactory().createVbgUiController();
    }

    /**
     * No arguments.
     */
    public static ICallQueueSettingUiController createCallQueueSettingUi() {
        return getFactory().createCallQueueSettingUiController();
    }

    /**
     * The long id comes first and is not validated, followed by the delegate and scope.
     */
    public static IVoiceMailDatasourceUiController createVoiceMailDatasourceUi(long id, IVoiceMailDatasourceViewDelegate delegate, base.BaseView scope) {
        return getFactory().createVoiceMailDatasourceUiController(id, delegate, scope);
    }

    /**
     * Delegate and scope for voicemail detail.
     */
    public static IVoiceMailDetailUiController createVoiceMailDetailUi(IVoiceMailDetailViewModelDelegate delegate, base.BaseView scope) {
        return getFactory().createVoiceMailDetailUiController(delegate, scope);
    }

    /**
     * Calls the same factory method with the same argument as createMissedCallBadgeUi, so the two
     * methods behave identically.
     */
    public static IMissedCallBadgeUiController createMissedCallBadgeUiAlt(IMissedCallBadgeDelegate delegate) {
        return getFactory().createMissedCallBadgeUiController(delegate);
    }


    // The names that callers use for the factories above.
    public static ICallSwitchUiController createCallSwitchUiController(ICallSwitchDelegate delegate, base.BaseView scope) { return createCallSwitchUi(delegate, scope); }
    /**
     * Each alias calls a short-named method above, not the factory directly, so any change to that
     * method also changes the alias.
     */
    public static ICarrierNumberUiController createCarrierNumberUiController() { return createCarrierNumberUi(); }
    /**
     * Forwards to createDownloadProgressUi with delegate and scope.
     */
    public static IDownloadProgressUiController createDownloadProgressUiController(IDownloadProgressDelegate delegate, base.BaseView scope) { return createDownloadProgressUi(delegate, scope); }
    /**
     * Forwards to createExternalCalendarSettingUi.
     */
    public static IExternalCalendarSettingUiController createExternalCalendarSettingUiController(IExternalCalendarSettingDelegate delegate) { return createExternalCalendarSettingUi(delegate); }
    /**
     * Forwards to createFaxDetailUi.
     */
    public static IFaxDetailUiController createFaxDetailUiController(IFaxDetailDelegate delegate, base.BaseView scope) { return createFaxDetailUi(delegate, scope); }
    /**
     * Forwards to createFaxListUi.
     */
    public static IFaxListUiController createFaxListUiController(IFaxListViewModelDelegate delegate, base.BaseView scope) { return createFaxListUi(delegate, scope); }
    /**
     * The single-argument overload goes to the variant without scope.
     */
    public static IInvitePersonUiController createInvitePersonUiController(IInvitePersonDelegate delegate) { return createInvitePersonUi(delegate); }
    /**
     * The two-argument overload goes to the scoped variant. The argument count alone decides which
     * factory method runs.
     */
    public static IInvitePersonUiController createInvitePersonUiController(IInvitePersonDelegate delegate, base.BaseView scope) { return createInvitePersonUiWithScope(delegate, scope); }
    /**
     * The single-argument overload goes to createJoinNowUi.
     */
    public static IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate delegate) { return createJoinNowUi(delegate); }
    /**
     * The two-argument overload goes to createJoinNowUiWithScope and so to the factory's
     * WithContext method.
     */
    public static IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate delegate, base.BaseView scope) { return createJoinNowUiWithScope(delegate, scope); }
    /**
     * Forwards to createLegalTermsUi.
     */
    public static ILegalTermsUiController createLegalTermsUiController() { return createLegalTermsUi(); }
    /**
     * Forwards to createMeetingsUi.
     */
    public static IMeetingsUiController createMeetingsUiController() { return createMeetingsUi(); }
    /**
     * Keeps the provider parameter name from createPresenceUi.
     */
    public static IPresenceUiController createPresenceUiController(IPresenceDelegate presenceDelegate, base.BaseView provider) { return createPresenceUi(presenceDelegate, provider); }
    /**
     * Forwards to createPrivaLinStatusUi.
     */
    public static IPrivaLinStatusUiController createPrivaLinStatusUiController(IPrivaLinStatusDelegate delegate, base.BaseView scope) { return createPrivaLinStatusUi(delegate, scope); }
    /**
     * Forwards to createRcAdminSettingsUi.
     */
    public static IRcAdminSettingsUiController createRcAdminSettingsUiController(IRcAdminSettingsViewModelDelegate delegate, base.BaseView scope) { return createRcAdminSettingsUi(delegate, scope); }
    /**
     * Forwards to createRcIntegrationStatusUi.
     */
    public static IRcIntegrationStatusUiController createRcIntegrationStatusUiController(IRcIntegrationStatusDelegate delegate) { return createRcIntegrationStatusUi(delegate); }
    /**
     * Forwards to createRcItemAttachmentsDownloadUi.
     */
    public static IRcItemAttachmentsDownloadUiController createRcItemAttachmentsDownloadUiController(IRcItemAttachmentsDownloadDelegate delegate, base.BaseView scope) { return createRcItemAttachmentsDownloadUi(delegate, scope); }
    public static IRcvSettingsUiController createRcvSettingsUiController(@Nullable IRcvSettingsDelegate rcvSettingsDelegate, @Nullable base.BaseView baseView) { return createRcvSettingsUi(rcvSettingsDelegate, baseView); }
    /**
     * The four-argument overload goes to createSearchUi, which clones the given source controller.
     */
    public static ISearchUiController createSearchUiController(ISearchUiController source, ESearchType searchType,
                            ISearchViewModelDelegate viewModelDelegate, base.BaseView scope) { return createSearchUi(source, searchType, viewModelDelegate, scope); }
    /**
     * The two-argument overload goes to createSearchUiWithScope, which builds a fresh controller,
     * so adding or dropping the source argument switches between cloning and creating.
     */
    public static ISearchUiController createSearchUiController(ISearchViewModelDelegate viewDelegate, base.BaseView scope) { return createSearchUiWithScope(viewDelegate, scope); }
    /**
     * Forwards to createSendTextMessageUi.
     */
    public static ISendTextMessageUiController createSendTextMessageUiController() { return createSendTextMessageUi(); }
    /**
     * Forwards to createTextMessageUi.
     */
    public static ITextMessageUiController createTextMessageUiController(ITextMessageViewModelDelegate viewDelegate, base.BaseView scope) { return createTextMessageUi(viewDelegate, scope); }
    /**
     * Forwards to createVoipCallingStatusNotificationUi.
     */
    public static IVoipCallingStatusNotificationUiController createVoipCallingStatusNotificationUiController(IVoipCallingStatusNotificationUiControllerDelegate delegate, base.BaseView scope) { return createVoipCallingStatusNotificationUi(delegate, scope); }
    /**
     * Forwards to createContactSelectionListUi.
     */
    public static IContactSelectionListUiController createContactSelectionListUiController(IContactSelectionListViewModelDelegate delegate) { return createContactSelectionListUi(delegate); }
    /**
     * Forwards to createVoipEmergencyCallUi.
     */
    public static IVoipEmergencyCallUiController createVoipEmergencyCallUiController() { return createVoipEmergencyCallUi(); }
    /**
     * Forwards to createPhoneSettingsUi.
     */
    public static IPhoneSettingsUiController createPhoneSettingsUiController(IPhoneSettingUiControllerDelegate phoneSettingUiControllerDelegate, base.BaseView scope) { return createPhoneSettingsUi(phoneSettingUiControllerDelegate, scope); }
    /**
     * The single-argument overload goes to the variant of createMyProfileUi without scope.
     */
    public static IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate myProfileViewModelDelegate) { return createMyProfileUi(myProfileViewModelDelegate); }
    /**
     * The two-argument overload goes to createMyProfileUiWithScope and so to the factory's
     * WithContext method.
     */
    public static IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate delegate, base.BaseView scope) { return createMyProfileUiWithScope(delegate, scope); }
}
