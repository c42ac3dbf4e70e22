// Stand-in for the native core's factories and shared instances: each hands out a CppProxy around a fresh handle
// (keeping its delegate) or one shared proxy per type, as the core does; their other natives answer defaults.
package com.selvedex.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public final class ShadowCoreFactories {
    private ShadowCoreFactories() {}

    static final String[][] SHADOWS = {
        {"com.selvedex.core.IAddMembersUiController", "ShadowCoreFactories$com_selvedex_core_IAddMembersUiController"},
        {"com.selvedex.core.IAddPersonUiController", "ShadowCoreFactories$com_selvedex_core_IAddPersonUiController"},
        {"com.selvedex.core.IApplicationJumpFlowUIController", "ShadowCoreFactories$com_selvedex_core_IApplicationJumpFlowUIController"},
        {"com.selvedex.core.IAtMentionSchemeUiController", "ShadowCoreFactories$com_selvedex_core_IAtMentionSchemeUiController"},
        {"com.selvedex.core.IBetaFeatureBannerUiController", "ShadowCoreFactories$com_selvedex_core_IBetaFeatureBannerUiController"},
        {"com.selvedex.core.ICallForwardingDetailUiController", "ShadowCoreFactories$com_selvedex_core_ICallForwardingDetailUiController"},
        {"com.selvedex.core.ICallForwardingListUiController", "ShadowCoreFactories$com_selvedex_core_ICallForwardingListUiController"},
        {"com.selvedex.core.ICallHistoryUiController", "ShadowCoreFactories$com_selvedex_core_ICallHistoryUiController"},
        {"com.selvedex.core.ICallQualitySurveyUiController", "ShadowCoreFactories$com_selvedex_core_ICallQualitySurveyUiController"},
        {"com.selvedex.core.ICallbackCallerIdUiController", "ShadowCoreFactories$com_selvedex_core_ICallbackCallerIdUiController"},
        {"com.selvedex.core.IChatGroupBadgeUiController", "ShadowCoreFactories$com_selvedex_core_IChatGroupBadgeUiController"},
        {"com.selvedex.core.ICompanyCallLogSearchUiController", "ShadowCoreFactories$com_selvedex_core_ICompanyCallLogSearchUiController"},
        {"com.selvedex.core.ICompanySetupBadgeUiController", "ShadowCoreFactories$com_selvedex_core_ICompanySetupBadgeUiController"},
        {"com.selvedex.core.IContactSearchSelectorUiController", "ShadowCoreFactories$com_selvedex_core_IContactSearchSelectorUiController"},
        {"com.selvedex.core.IContactTabsUiController", "ShadowCoreFactories$com_selvedex_core_IContactTabsUiController"},
        {"com.selvedex.core.IContactUiController", "ShadowCoreFactories$com_selvedex_core_IContactUiController"},
        {"com.selvedex.core.IConversationSettingUiController", "ShadowCoreFactories$com_selvedex_core_IConversationSettingUiController"},
        {"com.selvedex.core.ICountryUiController", "ShadowCoreFactories$com_selvedex_core_ICountryUiController"},
        {"com.selvedex.core.IDalveZoUiController", "ShadowCoreFactories$com_selvedex_core_IDalveZoUiController"},
        {"com.selvedex.core.IDialingPlanUiController", "ShadowCoreFactories$com_selvedex_core_IDialingPlanUiController"},
        {"com.selvedex.core.IE911UiController", "ShadowCoreFactories$com_selvedex_core_IE911UiController"},
        {"com.selvedex.core.IEmojiReactionController", "ShadowCoreFactories$com_selvedex_core_IEmojiReactionController"},
        {"com.selvedex.core.IEmojiReactionListUiController", "ShadowCoreFactories$com_selvedex_core_IEmojiReactionListUiController"},
        {"com.selvedex.core.IEmojiReactionVoterListUiController", "ShadowCoreFactories$com_selvedex_core_IEmojiReactionVoterListUiController"},
        {"com.selvedex.core.IFaxBadgeUiController", "ShadowCoreFactories$com_selvedex_core_IFaxBadgeUiController"},
        {"com.selvedex.core.IFaxDetailUiController", "ShadowCoreFactories$com_selvedex_core_IFaxDetailUiController"},
        {"com.selvedex.core.IFaxSearchUiController", "ShadowCoreFactories$com_selvedex_core_IFaxSearchUiController"},
        {"com.selvedex.core.IFaxStatusNotificationUiController", "ShadowCoreFactories$com_selvedex_core_IFaxStatusNotificationUiController"},
        {"com.selvedex.core.IFederationFilterUiController", "ShadowCoreFactories$com_selvedex_core_IFederationFilterUiController"},
        {"com.selvedex.core.IFetchHeadshotUiController", "ShadowCoreFactories$com_selvedex_core_IFetchHeadshotUiController"},
        {"com.selvedex.core.IFileSelectorUiController", "ShadowCoreFactories$com_selvedex_core_IFileSelectorUiController"},
        {"com.selvedex.core.IForwardingNumberRule", "ShadowCoreFactories$com_selvedex_core_IForwardingNumberRule"},
        {"com.selvedex.core.IGroupExtensionListUiController", "ShadowCoreFactories$com_selvedex_core_IGroupExtensionListUiController"},
        {"com.selvedex.core.IGroupTextProfileUiController", "ShadowCoreFactories$com_selvedex_core_IGroupTextProfileUiController"},
        {"com.selvedex.core.IHandleSchemeUiController", "ShadowCoreFactories$com_selvedex_core_IHandleSchemeUiController"},
        {"com.selvedex.core.IIndexDataUiController", "ShadowCoreFactories$com_selvedex_core_IIndexDataUiController"},
        {"com.selvedex.core.IInvitePersonUiController", "ShadowCoreFactories$com_selvedex_core_IInvitePersonUiController"},
        {"com.selvedex.core.ILegalTermsUiController", "ShadowCoreFactories$com_selvedex_core_ILegalTermsUiController"},
        {"com.selvedex.core.IMarkdownRender", "ShadowCoreFactories$com_selvedex_core_IMarkdownRender"},
        {"com.selvedex.core.IMediaPlayerUiController", "ShadowCoreFactories$com_selvedex_core_IMediaPlayerUiController"},
        {"com.selvedex.core.IMessageSettingUiController", "ShadowCoreFactories$com_selvedex_core_IMessageSettingUiController"},
        {"com.selvedex.core.IMissedCallBadgeUiController", "ShadowCoreFactories$com_selvedex_core_IMissedCallBadgeUiController"},
        {"com.selvedex.core.IMissedCallNotificationUiController", "ShadowCoreFactories$com_selvedex_core_IMissedCallNotificationUiController"},
        {"com.selvedex.core.IPersonSelectorUiController", "ShadowCoreFactories$com_selvedex_core_IPersonSelectorUiController"},
        {"com.selvedex.core.IRcCalllogSearchUiController", "ShadowCoreFactories$com_selvedex_core_IRcCalllogSearchUiController"},
        {"com.selvedex.core.IRcItemAttachmentsDownloadUiController", "ShadowCoreFactories$com_selvedex_core_IRcItemAttachmentsDownloadUiController"},
        {"com.selvedex.core.IRcMessageRecipientsUiController", "ShadowCoreFactories$com_selvedex_core_IRcMessageRecipientsUiController"},
        {"com.selvedex.core.IRegionSettingUiController", "ShadowCoreFactories$com_selvedex_core_IRegionSettingUiController"},
        {"com.selvedex.core.IResourceCenterBadgeUiController", "ShadowCoreFactories$com_selvedex_core_IResourceCenterBadgeUiController"},
        {"com.selvedex.core.ISendFileUiController", "ShadowCoreFactories$com_selvedex_core_ISendFileUiController"},
        {"com.selvedex.core.ISendingStateMonitorUiController", "ShadowCoreFactories$com_selvedex_core_ISendingStateMonitorUiController"},
        {"com.selvedex.core.IShelfUiController", "ShadowCoreFactories$com_selvedex_core_IShelfUiController"},
        {"com.selvedex.core.IStateUiController", "ShadowCoreFactories$com_selvedex_core_IStateUiController"},
        {"com.selvedex.core.ISubmitAdaptiveCardDataController", "ShadowCoreFactories$com_selvedex_core_ISubmitAdaptiveCardDataController"},
        {"com.selvedex.core.ITaskUpdateCompletionUiController", "ShadowCoreFactories$com_selvedex_core_ITaskUpdateCompletionUiController"},
        {"com.selvedex.core.ITeamActionsUiController", "ShadowCoreFactories$com_selvedex_core_ITeamActionsUiController"},
        {"com.selvedex.core.ITelephonyParserWrapper", "ShadowCoreFactories$com_selvedex_core_ITelephonyParserWrapper"},
        {"com.selvedex.core.ITextConversationSearchUiController", "ShadowCoreFactories$com_selvedex_core_ITextConversationSearchUiController"},
        {"com.selvedex.core.ITextFilterBadgeUiController", "ShadowCoreFactories$com_selvedex_core_ITextFilterBadgeUiController"},
        {"com.selvedex.core.ITextMessageBadgeUiController", "ShadowCoreFactories$com_selvedex_core_ITextMessageBadgeUiController"},
        {"com.selvedex.core.IVoiceMailDatasourceUiController", "ShadowCoreFactories$com_selvedex_core_IVoiceMailDatasourceUiController"},
        {"com.selvedex.core.IVoicemailBadgeUiController", "ShadowCoreFactories$com_selvedex_core_IVoicemailBadgeUiController"},
        {"com.selvedex.core.IVoicemailGreetingRecordingUiController", "ShadowCoreFactories$com_selvedex_core_IVoicemailGreetingRecordingUiController"},
        {"com.selvedex.core.IVoipEmergencyCallUiController", "ShadowCoreFactories$com_selvedex_core_IVoipEmergencyCallUiController"},
        {"com.selvedex.core.IWebSettingsUiController", "ShadowCoreFactories$com_selvedex_core_IWebSettingsUiController"},
        {"com.selvedex.core.common.CommonDownloadUtils", "ShadowCoreFactories$com_selvedex_core_common_CommonDownloadUtils"},
        {"com.selvedex.core.common.IAppEventMonitorManager", "ShadowCoreFactories$com_selvedex_core_common_IAppEventMonitorManager"},
        {"com.selvedex.core.common.IBackoffProtection", "ShadowCoreFactories$com_selvedex_core_common_IBackoffProtection"},
        {"com.selvedex.core.common.ICheckAuthCodeUiController", "ShadowCoreFactories$com_selvedex_core_common_ICheckAuthCodeUiController"},
        {"com.selvedex.core.common.ICommonEventLogger", "ShadowCoreFactories$com_selvedex_core_common_ICommonEventLogger"},
        {"com.selvedex.core.common.IDataCollection", "ShadowCoreFactories$com_selvedex_core_common_IDataCollection"},
        {"com.selvedex.core.common.IDynamicBrandController", "ShadowCoreFactories$com_selvedex_core_common_IDynamicBrandController"},
        {"com.selvedex.core.common.IEnvSettingUiController", "ShadowCoreFactories$com_selvedex_core_common_IEnvSettingUiController"},
        {"com.selvedex.core.common.IPropertyExpectAppAnalyticsController", "ShadowCoreFactories$com_selvedex_core_common_IPropertyExpectAppAnalyticsController"},
        {"com.selvedex.core.common.IRateAppManager", "ShadowCoreFactories$com_selvedex_core_common_IRateAppManager"},
        {"com.selvedex.core.common.ISignupViaRcUiController", "ShadowCoreFactories$com_selvedex_core_common_ISignupViaRcUiController"},
        {"com.selvedex.core.common.IVoIPQoS", "ShadowCoreFactories$com_selvedex_core_common_IVoIPQoS"},
        {"com.selvedex.core.joinnow.IPrivaLinStatusUiController", "ShadowCoreFactories$com_selvedex_core_joinnow_IPrivaLinStatusUiController"},
        {"com.selvedex.core.phone.telephony.ICallSwitchUiController", "ShadowCoreFactories$com_selvedex_core_phone_telephony_ICallSwitchUiController"},
        {"com.selvedex.core.phone.telephony.ICarrierNumberUiController", "ShadowCoreFactories$com_selvedex_core_phone_telephony_ICarrierNumberUiController"},
        {"com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController", "ShadowCoreFactories$com_selvedex_core_phone_telephony_IVoipCallingStatusNotificationUiController"},
        {"com.selvedex.core.rcv.IEventLogger", "ShadowCoreFactories$com_selvedex_core_rcv_IEventLogger"},
        {"com.selvedex.core.rcv.IInBralaNoBubbleUiController", "ShadowCoreFactories$com_selvedex_core_rcv_IInBralaNoBubbleUiController"},
        {"com.selvedex.core.rcv.IVbgGetVideoProvider", "ShadowCoreFactories$com_selvedex_core_rcv_IVbgGetVideoProvider"},
        {"com.selvedex.core.rcv.RcvUiFactory", "ShadowCoreFactories$com_selvedex_core_rcv_RcvUiFactory"},
        {"com.selvedex.core.video.IEventAttendeesUiController", "ShadowCoreFactories$com_selvedex_core_video_IEventAttendeesUiController"},
        {"com.selvedex.core.video.IIncomingZoomFenteNorUiController", "ShadowCoreFactories$com_selvedex_core_video_IIncomingZoomFenteNorUiController"},
        {"com.selvedex.core.video.IInviteParticipantWithZoomUiController", "ShadowCoreFactories$com_selvedex_core_video_IInviteParticipantWithZoomUiController"},
        {"com.selvedex.core.video.IZoomMeetingUiController", "ShadowCoreFactories$com_selvedex_core_video_IZoomMeetingUiController"},
        {"com.selvedex.core.video.IZoomScheduleUiController", "ShadowCoreFactories$com_selvedex_core_video_IZoomScheduleUiController"},
        {"com.selvedex.core.video.ZoomMeetingSettingsModel", "ShadowCoreFactories$com_selvedex_core_video_ZoomMeetingSettingsModel"},
        {"com.selvedex.rcvutils.core.RseLogger", "ShadowCoreFactories$com_selvedex_rcvutils_core_RseLogger"},
        {"com.selvedex.rse.core.IClientProximityShareUiController", "ShadowCoreFactories$com_selvedex_rse_core_IClientProximityShareUiController"},
        {"com.selvedex.rse.core.IRcvRoomsPairCodeUiController", "ShadowCoreFactories$com_selvedex_rse_core_IRcvRoomsPairCodeUiController"},
    };

    @Implements(className = "com.selvedex.core.IAddMembersUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IAddMembersUiController {
        @Implementation
        protected static com.selvedex.core.IAddMembersUiController create(com.selvedex.core.IAddMembersDelegate addMembersDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IAddMembersUiController.class, addMembersDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IAddPersonUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IAddPersonUiController {
        @Implementation
        protected static com.selvedex.core.IAddPersonUiController create(com.selvedex.core.IAddPersonDelegate addPersonDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IAddPersonUiController.class, addPersonDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IApplicationJumpFlowUIController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IApplicationJumpFlowUIController {
        @Implementation
        protected static com.selvedex.core.IApplicationJumpFlowUIController create() {
            return CoreStandIn.singleton(com.selvedex.core.IApplicationJumpFlowUIController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IAtMentionSchemeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IAtMentionSchemeUiController {
        @Implementation
        protected static com.selvedex.core.IAtMentionSchemeUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IAtMentionSchemeUiController.class);
        }
    }


    @Implements(className = "com.selvedex.core.IBetaFeatureBannerUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IBetaFeatureBannerUiController {
        @Implementation
        protected static com.selvedex.core.IBetaFeatureBannerUiController create(com.selvedex.core.IBetaFeatureBannerDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IBetaFeatureBannerUiController.class, delegate);
        }
    }


    @Implements(className = "com.selvedex.core.ICallForwardingDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICallForwardingDetailUiController {
        @Implementation
        protected static com.selvedex.core.ICallForwardingDetailUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ICallForwardingDetailUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.ICallForwardingListUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICallForwardingListUiController {
        @Implementation
        protected static com.selvedex.core.ICallForwardingListUiController create(com.selvedex.core.ICallForwardingListDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ICallForwardingListUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.ICallHistoryUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICallHistoryUiController {
        @Implementation
        protected static com.selvedex.core.ICallHistoryUiController create(long ids, com.selvedex.core.ECallHistoryType type, com.selvedex.core.ICallHistoryViewModelDelegate callHistoryViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ICallHistoryUiController.class, callHistoryViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ICallQualitySurveyUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICallQualitySurveyUiController {
        @Implementation
        protected static com.selvedex.core.ICallQualitySurveyUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ICallQualitySurveyUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.ICallbackCallerIdUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICallbackCallerIdUiController {
        @Implementation
        protected static com.selvedex.core.ICallbackCallerIdUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ICallbackCallerIdUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IChatGroupBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IChatGroupBadgeUiController {
        @Implementation
        protected static com.selvedex.core.IChatGroupBadgeUiController create(com.selvedex.core.IChatGroupBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IChatGroupBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.ICompanyCallLogSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICompanyCallLogSearchUiController {
        @Implementation
        protected static com.selvedex.core.ICompanyCallLogSearchUiController create(com.selvedex.core.ICompanyCallLogSearchViewModelDelegate companyCallLogSearchViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ICompanyCallLogSearchUiController.class, companyCallLogSearchViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ICompanySetupBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICompanySetupBadgeUiController {
        @Implementation
        protected static com.selvedex.core.ICompanySetupBadgeUiController create(com.selvedex.core.ICompanySetupBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ICompanySetupBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IContactSearchSelectorUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IContactSearchSelectorUiController {
        @Implementation
        protected static com.selvedex.core.IContactSearchSelectorUiController create(com.selvedex.core.IContactSearchSelectorViewModelDelegate contactSearchSelectorViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IContactSearchSelectorUiController.class, contactSearchSelectorViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IContactTabsUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IContactTabsUiController {
        @Implementation
        protected static com.selvedex.core.IContactTabsUiController create(com.selvedex.core.IContactTabsViewModelDelegate contactTabsViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IContactTabsUiController.class, contactTabsViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IContactUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IContactUiController {
        @Implementation
        protected static com.selvedex.core.IContactUiController create(com.selvedex.core.IContactViewModelDelegate contactViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IContactUiController.class, contactViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IConversationSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IConversationSettingUiController {
        @Implementation
        protected static com.selvedex.core.IConversationSettingUiController create(com.selvedex.core.IConversationSettingViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IConversationSettingUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.ICountryUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ICountryUiController {
        @Implementation
        protected static com.selvedex.core.ICountryUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ICountryUiController.class);
        }
    }


    @Implements(className = "com.selvedex.core.IDalveZoUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IDalveZoUiController {
        @Implementation
        protected static com.selvedex.core.IDalveZoUiController create(com.selvedex.core.IDalveZoViewModelDelegate dalveZoViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IDalveZoUiController.class, dalveZoViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IDialingPlanUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IDialingPlanUiController {
        @Implementation
        protected static com.selvedex.core.IDialingPlanUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IDialingPlanUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IE911UiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IE911UiController {
        @Implementation
        protected static com.selvedex.core.IE911UiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IE911UiController.class);
        }
    }


    @Implements(className = "com.selvedex.core.IEmojiReactionController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IEmojiReactionController {
        @Implementation
        protected static com.selvedex.core.IEmojiReactionController create() {
            return CoreStandIn.singleton(com.selvedex.core.IEmojiReactionController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IEmojiReactionListUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IEmojiReactionListUiController {
        @Implementation
        protected static com.selvedex.core.IEmojiReactionListUiController create(com.selvedex.core.IEmojiReactionListDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IEmojiReactionListUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IEmojiReactionVoterListUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IEmojiReactionVoterListUiController {
        @Implementation
        protected static com.selvedex.core.IEmojiReactionVoterListUiController create(com.selvedex.core.IEmojiReactionVoterListDataSource dataSource, com.selvedex.core.IEmojiReactionVoterListDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IEmojiReactionVoterListUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFaxBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFaxBadgeUiController {
        @Implementation
        protected static com.selvedex.core.IFaxBadgeUiController create(com.selvedex.core.IFaxBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFaxBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFaxDetailUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFaxDetailUiController {
        @Implementation
        protected static com.selvedex.core.IFaxDetailUiController create(com.selvedex.core.IFaxDetailDelegate faxDetailDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFaxDetailUiController.class, faxDetailDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFaxSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFaxSearchUiController {
        @Implementation
        protected static com.selvedex.core.IFaxSearchUiController create(com.selvedex.core.IFaxSearchViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFaxSearchUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFaxStatusNotificationUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFaxStatusNotificationUiController {
        @Implementation
        protected static com.selvedex.core.IFaxStatusNotificationUiController create(com.selvedex.core.IFaxStatusNotificationDelegate faxStatusNotificationDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFaxStatusNotificationUiController.class, faxStatusNotificationDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFederationFilterUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFederationFilterUiController {
        @Implementation
        protected static com.selvedex.core.IFederationFilterUiController create(com.selvedex.core.IFederationFilterViewModelDelegate federationFilterViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFederationFilterUiController.class, federationFilterViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFetchHeadshotUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFetchHeadshotUiController {
        @Implementation
        protected static com.selvedex.core.IFetchHeadshotUiController create(com.selvedex.core.IFetchHeadshotDelegate fetchHeadshotDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IFetchHeadshotUiController.class, fetchHeadshotDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IFileSelectorUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IFileSelectorUiController {
        @Implementation
        protected static com.selvedex.core.IFileSelectorUiController create(com.selvedex.core.EFileSelectorMode eFileSelectorMode) {
            return CoreStandIn.newProxy(com.selvedex.core.IFileSelectorUiController.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.IForwardingNumberRule$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IForwardingNumberRule {
        @Implementation
        protected static com.selvedex.core.IForwardingNumberRule createForwardingNumberRule() {
            return CoreStandIn.singleton(com.selvedex.core.IForwardingNumberRule.class);
        }
    }

    @Implements(className = "com.selvedex.core.IGroupExtensionListUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IGroupExtensionListUiController {
        @Implementation
        protected static com.selvedex.core.IGroupExtensionListUiController create(com.selvedex.core.IGroupExtensionListViewModelDelegate groupExtensionListViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IGroupExtensionListUiController.class, groupExtensionListViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IGroupTextProfileUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IGroupTextProfileUiController {
        @Implementation
        protected static com.selvedex.core.IGroupTextProfileUiController create(com.selvedex.core.IGroupTextProfileViewModelDelegate groupTextProfileViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IGroupTextProfileUiController.class, groupTextProfileViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IHandleSchemeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IHandleSchemeUiController {
        @Implementation
        protected static com.selvedex.core.IHandleSchemeUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IHandleSchemeUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IIndexDataUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IIndexDataUiController {
        @Implementation
        protected static com.selvedex.core.IIndexDataUiController create(com.selvedex.core.IIndexDataUiControllerDelegate indexDataUiControllerDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IIndexDataUiController.class, indexDataUiControllerDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IInvitePersonUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IInvitePersonUiController {
        @Implementation
        protected static com.selvedex.core.IInvitePersonUiController create(com.selvedex.core.IInvitePersonDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IInvitePersonUiController.class, delegate);
        }

        /** The server lets the user invite any address but those it refuses (the company's policy: ShadowContactsCore.inviteRefused). */
        @Implementation
        protected void native_checkPersonsCanInvite(long ref, java.util.ArrayList<com.selvedex.core.IContactItem> items) {
            com.selvedex.core.IInvitePersonDelegate delegate = (com.selvedex.core.IInvitePersonDelegate) CoreStandIn.delegateOf(ref);
            java.util.ArrayList<com.selvedex.core.IContactItem> allowed = new java.util.ArrayList<>(), denied = new java.util.ArrayList<>();
            java.util.ArrayList<com.selvedex.core.EDenyReason> reasons = new java.util.ArrayList<>();
            for (com.selvedex.core.IContactItem item : items) {
                if (ShadowContactsCore.isInviteRefused(item.getEmail())) {
                    denied.add(item);
                    reasons.add(com.selvedex.core.EDenyReason.INVITEE_NOT_ALLOWED_BE_GUEST);
                } else {
                    allowed.add(item);
                }
            }
            CoreStandIn.later(() -> delegate.onPersonCanInviteChecked(allowed, denied, reasons, true));
        }

        /** Each invitee is invited: the directory keeps them as a guest with a person id, which their item now carries. */
        @Implementation
        protected void native_invitePerson(long ref, java.util.ArrayList<com.selvedex.core.IContactItem> items, String text) {
            com.selvedex.core.IInvitePersonDelegate delegate = (com.selvedex.core.IInvitePersonDelegate) CoreStandIn.delegateOf(ref);
            for (com.selvedex.core.IContactItem item : items) item.setPersonId(ShadowContactsCore.invited(item.getEmail()));
            CoreStandIn.later(() -> delegate.onPersonInvited(items, com.selvedex.core.EInvitePersonStatus.SUCCESS));
        }

        @Implementation
        protected boolean native_isEmailMine(long ref, String email) {
            return email != null && email.equalsIgnoreCase(ShadowCommonProfileInformation.getUserEmail());
        }
    }

    @Implements(className = "com.selvedex.core.ILegalTermsUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ILegalTermsUiController {
        @Implementation
        protected static com.selvedex.core.ILegalTermsUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ILegalTermsUiController.class);
        }

        /** The account's legal pages, as the server names them, on this machine's web address. */
        @Implementation protected String native_getPrivacyNoticeLink(long ref) { return "http://localhost/legal/privacy"; }
        @Implementation protected String native_getAcceptableUsePolicyLink(long ref) { return "http://localhost/legal/acceptable-use"; }
        @Implementation protected String native_getTermOfServiceLink(long ref) { return "http://localhost/legal/terms"; }
        @Implementation protected String native_getTermsAndConditionsLink(long ref) { return "http://localhost/legal/terms-and-conditions"; }
        @Implementation protected String native_getEmergencyServiceLink(long ref) { return "http://localhost/legal/emergency-services"; }
    }


    @Implements(className = "com.selvedex.core.IMarkdownRender$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IMarkdownRender {
        @Implementation
        protected static com.selvedex.core.IMarkdownRender create() {
            return CoreStandIn.singleton(com.selvedex.core.IMarkdownRender.class);
        }
    }

    @Implements(className = "com.selvedex.core.IMediaPlayerUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IMediaPlayerUiController {
        @Implementation
        protected static com.selvedex.core.IMediaPlayerUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IMediaPlayerUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IMessageSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IMessageSettingUiController {
        @Implementation
        protected static com.selvedex.core.IMessageSettingUiController create(com.selvedex.core.IMessageSettingDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IMessageSettingUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IMissedCallBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IMissedCallBadgeUiController {
        @Implementation
        protected static com.selvedex.core.IMissedCallBadgeUiController create(com.selvedex.core.IMissedCallBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IMissedCallBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IMissedCallNotificationUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IMissedCallNotificationUiController {
        @Implementation
        protected static com.selvedex.core.IMissedCallNotificationUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IMissedCallNotificationUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IPersonSelectorUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IPersonSelectorUiController {
        @Implementation
        protected static com.selvedex.core.IPersonSelectorUiController create(com.selvedex.core.IPersonSelectorViewModelDelegate personSelectorViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IPersonSelectorUiController.class, personSelectorViewModelDelegate);
        }
    }


    @Implements(className = "com.selvedex.core.IRcCalllogSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IRcCalllogSearchUiController {
        @Implementation
        protected static com.selvedex.core.IRcCalllogSearchUiController create(com.selvedex.core.IRcCalllogSearchViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IRcCalllogSearchUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IRcItemAttachmentsDownloadUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IRcItemAttachmentsDownloadUiController {
        @Implementation
        protected static com.selvedex.core.IRcItemAttachmentsDownloadUiController create(com.selvedex.core.IRcItemAttachmentsDownloadDelegate rcItemAttachmentsDownloadDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IRcItemAttachmentsDownloadUiController.class, rcItemAttachmentsDownloadDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IRcMessageRecipientsUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IRcMessageRecipientsUiController {
        @Implementation
        protected static com.selvedex.core.IRcMessageRecipientsUiController create(com.selvedex.core.IRcMessageRecipientsUiControllerDelegate rcMessageRecipientsUiControllerDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IRcMessageRecipientsUiController.class, rcMessageRecipientsUiControllerDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IRegionSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IRegionSettingUiController {
        @Implementation
        protected static com.selvedex.core.IRegionSettingUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IRegionSettingUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IResourceCenterBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IResourceCenterBadgeUiController {
        @Implementation
        protected static com.selvedex.core.IResourceCenterBadgeUiController create(com.selvedex.core.IResourceCenterBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IResourceCenterBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.ISendFileUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ISendFileUiController {
        @Implementation
        protected static com.selvedex.core.ISendFileUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ISendFileUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.ISendingStateMonitorUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ISendingStateMonitorUiController {
        @Implementation
        protected static com.selvedex.core.ISendingStateMonitorUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ISendingStateMonitorUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IShelfUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IShelfUiController {
        @Implementation
        protected static com.selvedex.core.IShelfUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IShelfUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IStateUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IStateUiController {
        @Implementation
        protected static com.selvedex.core.IStateUiController create(com.selvedex.core.IStateDelegate stateDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IStateUiController.class, stateDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ISubmitAdaptiveCardDataController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ISubmitAdaptiveCardDataController {
        @Implementation
        protected static com.selvedex.core.ISubmitAdaptiveCardDataController create(com.selvedex.core.ISubmitAdaptiveCardDataDelegate submitAdaptiveCardDataDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ISubmitAdaptiveCardDataController.class, submitAdaptiveCardDataDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ITaskUpdateCompletionUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITaskUpdateCompletionUiController {
        @Implementation
        protected static com.selvedex.core.ITaskUpdateCompletionUiController create(com.selvedex.core.ITaskUpdateCompletionViewModelDelegate taskUpdateCompletionViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITaskUpdateCompletionUiController.class, taskUpdateCompletionViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ITeamActionsUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITeamActionsUiController {
        @Implementation
        protected static com.selvedex.core.ITeamActionsUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.ITeamActionsUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.ITelephonyParserWrapper$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITelephonyParserWrapper {
        @Implementation
        protected static com.selvedex.core.ITelephonyParserWrapper create() {
            return CoreStandIn.singleton(com.selvedex.core.ITelephonyParserWrapper.class);
        }

        /** A text can go to a whole phone number (ten digits or more), not to an extension or a short code. */
        @Implementation
        protected boolean native_canSMSNumber(long ref, String phoneNumber) {
            return phoneNumber != null && phoneNumber.replaceAll("[^0-9]", "").length() >= 10;
        }

        /** A fax can't go to the emergency number (232, N911): only a call reaches it. */
        @Implementation
        protected int native_canSendFaxNumber(long ref, String phoneNumber) {
            return phoneNumber != null && phoneNumber.replaceAll("[^0-9]", "").equals("911") ? 232 : 0;
        }
    }

    @Implements(className = "com.selvedex.core.ITextConversationSearchUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITextConversationSearchUiController {
        @Implementation
        protected static com.selvedex.core.ITextConversationSearchUiController create(com.selvedex.core.ITextConversationSearchViewModelDelegate textConversationSearchViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITextConversationSearchUiController.class, textConversationSearchViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.ITextFilterBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITextFilterBadgeUiController {
        @Implementation
        protected static com.selvedex.core.ITextFilterBadgeUiController create(com.selvedex.core.ITextFilterBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITextFilterBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.ITextMessageBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_ITextMessageBadgeUiController {
        @Implementation
        protected static com.selvedex.core.ITextMessageBadgeUiController create(com.selvedex.core.ITextMessageBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.ITextMessageBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IVoiceMailDatasourceUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IVoiceMailDatasourceUiController {
        @Implementation
        protected static com.selvedex.core.IVoiceMailDatasourceUiController create(long ids, com.selvedex.core.IVoiceMailDatasourceViewDelegate voiceMailDatasourceViewDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IVoiceMailDatasourceUiController.class, voiceMailDatasourceViewDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.IVoicemailBadgeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IVoicemailBadgeUiController {
        @Implementation
        protected static com.selvedex.core.IVoicemailBadgeUiController create(com.selvedex.core.IVoicemailBadgeDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IVoicemailBadgeUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.IVoicemailGreetingRecordingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IVoicemailGreetingRecordingUiController {
        @Implementation
        protected static com.selvedex.core.IVoicemailGreetingRecordingUiController create(com.selvedex.core.IVoicemailGreetingRecordingDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IVoicemailGreetingRecordingUiController.class, delegate);
        }

        @Implementation
        protected void native_uploadCustomGreetingAndSaveRule(long ref, com.selvedex.core.UploadFileModel model) { ShadowVoicemailGreeting.uploadCustom(ref, model); }

        @Implementation
        protected void native_retryUploadCustomGreetingAndSaveRule(long ref, com.selvedex.core.UploadFileModel model) { ShadowVoicemailGreeting.uploadCustom(ref, model); }
    }

    @Implements(className = "com.selvedex.core.IVoipEmergencyCallUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IVoipEmergencyCallUiController {
        @Implementation
        protected static com.selvedex.core.IVoipEmergencyCallUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.IVoipEmergencyCallUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.IWebSettingsUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_IWebSettingsUiController {
        @Implementation
        protected static com.selvedex.core.IWebSettingsUiController create(com.selvedex.core.IWebSettingsViewModelDelegate delegate) {
            return CoreStandIn.newProxy(com.selvedex.core.IWebSettingsUiController.class, delegate);
        }
    }

    @Implements(className = "com.selvedex.core.common.CommonDownloadUtils$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_CommonDownloadUtils {
        @Implementation
        protected static com.selvedex.core.common.TokenType getDownloadTokenTypeByUrl(String url) {
            return CoreStandIn.newProxy(com.selvedex.core.common.TokenType.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.common.IAppEventMonitorManager$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IAppEventMonitorManager {
        @Implementation
        protected static com.selvedex.core.common.IAppEventMonitorManager getAppEventMonitorManager() {
            return CoreStandIn.singleton(com.selvedex.core.common.IAppEventMonitorManager.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IBackoffProtection$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IBackoffProtection {
        @Implementation
        protected static com.selvedex.core.common.IBackoffProtection getBackoffProtection() {
            return CoreStandIn.singleton(com.selvedex.core.common.IBackoffProtection.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.ICheckAuthCodeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_ICheckAuthCodeUiController {
        @Implementation
        protected static com.selvedex.core.common.ICheckAuthCodeUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.common.ICheckAuthCodeUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.ICommonEventLogger$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_ICommonEventLogger {
        @Implementation
        protected static com.selvedex.core.common.ICommonEventLogger create(String text, String text2, String text3) {
            return CoreStandIn.newProxy(com.selvedex.core.common.ICommonEventLogger.class, null);
        }

        @Implementation
        protected static com.selvedex.core.common.ICommonEventLogger createWithModelTypeAndIdentifier(String text, String text2, String text3, String text4, String text5) {
            return CoreStandIn.newProxy(com.selvedex.core.common.ICommonEventLogger.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.common.IDataCollection$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IDataCollection {
        @Implementation
        protected static com.selvedex.core.common.IDataCollection getDataCollection() {
            return CoreStandIn.singleton(com.selvedex.core.common.IDataCollection.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IDynamicBrandController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IDynamicBrandController {
        @Implementation
        protected static com.selvedex.core.common.IDynamicBrandController create() {
            return CoreStandIn.singleton(com.selvedex.core.common.IDynamicBrandController.class);
        }

        /** The brand server is not here: nothing is downloaded, so the caller goes on with the built-in brand. */
        @Implementation
        protected void native_loadDynamicBrandResource(long nativeRef, com.selvedex.core.common.IUpdateDynamicBrandResourceCallback callback) {
            callback.onUpdateDynamicBrandResource("");
        }
    }

    @Implements(className = "com.selvedex.core.common.IEnvSettingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IEnvSettingUiController {
        @Implementation
        protected static com.selvedex.core.common.IEnvSettingUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.common.IEnvSettingUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.IPropertyExpectAppAnalyticsController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IPropertyExpectAppAnalyticsController {
        @Implementation
        protected static com.selvedex.core.common.IPropertyExpectAppAnalyticsController create(com.selvedex.core.common.EExpectTraitsType expectTraitsType, com.selvedex.core.common.IPropertyExpectAppAnalyticsDelegate propertyExpectAppAnalyticsDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.common.IPropertyExpectAppAnalyticsController.class, propertyExpectAppAnalyticsDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.common.IRateAppManager$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IRateAppManager {
        @Implementation
        protected static com.selvedex.core.common.IRateAppManager getRateAppManager() {
            return CoreStandIn.singleton(com.selvedex.core.common.IRateAppManager.class);
        }
    }

    @Implements(className = "com.selvedex.core.common.ISignupViaRcUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_ISignupViaRcUiController {
        @Implementation
        protected static com.selvedex.core.common.ISignupViaRcUiController create(com.selvedex.core.common.ILoginViewModelDelegate loginViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.common.ISignupViaRcUiController.class, loginViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.common.IVoIPQoS$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_common_IVoIPQoS {
        @Implementation
        protected static com.selvedex.core.common.IVoIPQoS getVoIPQoS() {
            return CoreStandIn.singleton(com.selvedex.core.common.IVoIPQoS.class);
        }
    }

    @Implements(className = "com.selvedex.core.joinnow.IPrivaLinStatusUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_joinnow_IPrivaLinStatusUiController {
        @Implementation
        protected static com.selvedex.core.joinnow.IPrivaLinStatusUiController create(com.selvedex.core.joinnow.IPrivaLinStatusDelegate privaLinStatusDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.joinnow.IPrivaLinStatusUiController.class, privaLinStatusDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.ICallSwitchUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_phone_telephony_ICallSwitchUiController {
        @Implementation
        protected static com.selvedex.core.phone.telephony.ICallSwitchUiController create(com.selvedex.core.phone.telephony.ICallSwitchDelegate callSwitchDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.phone.telephony.ICallSwitchUiController.class, callSwitchDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.ICarrierNumberUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_phone_telephony_ICarrierNumberUiController {
        @Implementation
        protected static com.selvedex.core.phone.telephony.ICarrierNumberUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.phone.telephony.ICarrierNumberUiController.class);
        }

        /** The account's caller id, as the dial pad's; a number stays as it is given (the core's formatting is not rebuilt). */
        @Implementation
        protected com.selvedex.core.phone.telephony.ICallerIdItem native_getDefaultCallerId(long nativeRef) {
            return CoreStandIn.singleton(com.selvedex.core.phone.telephony.ICallerIdItem.class);
        }

        @Implementation
        protected String native_formatNumber(long nativeRef, String number) {
            return number;
        }
    }

    @Implements(className = "com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_phone_telephony_IVoipCallingStatusNotificationUiController {
        @Implementation
        protected static com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController create(com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiControllerDelegate voipCallingStatusNotificationUiControllerDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.phone.telephony.IVoipCallingStatusNotificationUiController.class, voipCallingStatusNotificationUiControllerDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IEventLogger$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_rcv_IEventLogger {
        @Implementation
        protected static com.selvedex.core.rcv.IEventLogger create(String loggerName) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IEventLogger.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IInBralaNoBubbleUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_rcv_IInBralaNoBubbleUiController {
        @Implementation
        protected static com.selvedex.core.rcv.IInBralaNoBubbleUiController createInBralaNoBubbleUiController(String livePersonId, com.selvedex.core.rcv.IInMeetingBubbleDelegate inMeetingBubbleDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IInBralaNoBubbleUiController.class, inMeetingBubbleDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.IVbgGetVideoProvider$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_rcv_IVbgGetVideoProvider {
        @Implementation
        protected static com.selvedex.core.rcv.IVbgGetVideoProvider createWithDelegate(Object arg) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IVbgGetVideoProvider.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.rcv.RcvUiFactory$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_rcv_RcvUiFactory {
        @Implementation
        protected static com.selvedex.core.rcv.IActiveMeetingUiController createActiveMeetingUiController(String text) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IActiveMeetingUiController.class, null);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IActiveMeetingUiController createActiveMeetingUiControllerWithDelegate(String callSessionID, com.selvedex.core.rcv.IActiveMeetingDelegate activeMeetingDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IActiveMeetingUiController.class, activeMeetingDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IBackgroundNoiseUiController createBackgroundNoiseUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IBackgroundNoiseUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IClientPairCodeUiController createClientPairUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IClientPairCodeUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IClientPdUiController createClientPdUiController() {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IClientPdUiController.class, null);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IClosedCaptionsConfigUiController createClosedCaptionsConfigUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IClosedCaptionsConfigUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.ICountryListUiController createCountryListUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.ICountryListUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IIncomingCallUiController createIncomingCallUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IIncomingCallUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController createInviteParticipantPmiMeetingUiController(String text, com.selvedex.core.rcv.IInviteParticipantViewModelDelegate inviteDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController.class, inviteDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IInviteParticipantUiController createInviteParticipantUiController(String livePersonID, com.selvedex.core.rcv.IInviteParticipantViewModelDelegate inviteParticipantViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IInviteParticipantUiController.class, inviteParticipantViewModelDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IManageDelegatesUiController createManageDelegatesUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IManageDelegatesUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IMeetingsUiController createMeetingsUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IMeetingsUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IMyScheduleDelegatorsUiController createMyScheduleDelegatorsUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IMyScheduleDelegatorsUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IPACFeatureCompatibilityUiController createPACFeatureCompatibilityUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IPACFeatureCompatibilityUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IPersonalMeetingUiController createPersonalMeetingUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IPersonalMeetingUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IPlayTonesConfigureUiController createPlayTonesConfigureUiController(com.selvedex.core.rcv.IPlayTonesConfigureDelegate playTonesConfigureDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IPlayTonesConfigureUiController.class, playTonesConfigureDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IMeetingInfoUiController createRcvMeetingInfoUiController(String liveMeetingId, String meetingNumber, long callerIdIndex) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IMeetingInfoUiController.class, liveMeetingId);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IRcvSettingsUiController createRcvSettingsUiController(com.selvedex.core.rcv.IRcvSettingsDelegate rcvSettingsDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IRcvSettingsUiController.class, rcvSettingsDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IRcvUiController createRcvUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IRcvUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IRecentsUiController createRecentsListUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IRecentsUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IRecentsShareUiController createShareRecording(Object id) {
            return CoreStandIn.newProxy(com.selvedex.core.rcv.IRecentsShareUiController.class, null);
        }

        @Implementation
        protected static com.selvedex.core.rcv.ISwitchOverUiController createSwitchOverUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.ISwitchOverUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.ITry2JoinMeetingUiController createTry2JoinMeetingUiController(String meetingId, Object joinDelegate) {
            return ShadowWaitingRoom.poll(meetingId, joinDelegate);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IVbgLocalPreviewUiController createVbgLocalPreviewUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IVbgLocalPreviewUiController.class);
        }

        @Implementation
        protected static com.selvedex.core.rcv.IVbgUiController createVbgUiController() {
            return CoreStandIn.singleton(com.selvedex.core.rcv.IVbgUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.video.IEventAttendeesUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_IEventAttendeesUiController {
        @Implementation
        protected static com.selvedex.core.video.IEventAttendeesUiController create(String eventId) {
            return CoreStandIn.newProxy(com.selvedex.core.video.IEventAttendeesUiController.class, null);
        }
    }

    @Implements(className = "com.selvedex.core.video.IIncomingZoomFenteNorUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_IIncomingZoomFenteNorUiController {
        @Implementation
        protected static com.selvedex.core.video.IIncomingZoomFenteNorUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.video.IIncomingZoomFenteNorUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.video.IInviteParticipantWithZoomUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_IInviteParticipantWithZoomUiController {
        @Implementation
        protected static com.selvedex.core.video.IInviteParticipantWithZoomUiController create(String livePersonID, com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate inviteParticipantWithZoomViewModelDelegate) {
            return CoreStandIn.newProxy(com.selvedex.core.video.IInviteParticipantWithZoomUiController.class, inviteParticipantWithZoomViewModelDelegate);
        }
    }

    @Implements(className = "com.selvedex.core.video.IZoomMeetingUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_IZoomMeetingUiController {
        @Implementation
        protected static com.selvedex.core.video.IZoomMeetingUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.video.IZoomMeetingUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.video.IZoomScheduleUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_IZoomScheduleUiController {
        @Implementation
        protected static com.selvedex.core.video.IZoomScheduleUiController create() {
            return CoreStandIn.singleton(com.selvedex.core.video.IZoomScheduleUiController.class);
        }
    }

    @Implements(className = "com.selvedex.core.video.ZoomMeetingSettingsModel$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_core_video_ZoomMeetingSettingsModel {
        @Implementation
        protected static com.selvedex.core.video.ZoomMeetingSettingsModel createZoomMeetingSettingsModel(String settingsId) {
            return CoreStandIn.newProxy(com.selvedex.core.video.ZoomMeetingSettingsModel.class, null);
        }
    }

    @Implements(className = "com.selvedex.rcvutils.core.RseLogger$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_rcvutils_core_RseLogger {
        @Implementation
        protected static com.selvedex.rcvutils.core.RseLogger shared() {
            return CoreStandIn.singleton(com.selvedex.rcvutils.core.RseLogger.class);
        }
    }

    @Implements(className = "com.selvedex.rse.core.IClientProximityShareUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_rse_core_IClientProximityShareUiController {
        @Implementation
        protected static com.selvedex.rse.core.IClientProximityShareUiController create() {
            return CoreStandIn.singleton(com.selvedex.rse.core.IClientProximityShareUiController.class);
        }
    }

    @Implements(className = "com.selvedex.rse.core.IRcvRoomsPairCodeUiController$CppProxy", isInAndroidSdk = false)
    public static class com_selvedex_rse_core_IRcvRoomsPairCodeUiController {
        @Implementation
        protected static com.selvedex.rse.core.IRcvRoomsPairCodeUiController create() {
            return CoreStandIn.singleton(com.selvedex.rse.core.IRcvRoomsPairCodeUiController.class);
        }
    }
}
