// Stand-in for the native core library (not shipped): registers the CppProxy shadows for every Robolectric run.
package com.selvedex.stubs;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Names the core packages, so Robolectric instruments them and a native method without a shadow
 * answers its default value. Keys are canonical names (dots), values binary names ($).
 */
public class CoreShadowProvider implements ShadowProvider {
    private static final String[][] SHADOWS = {
        {"com.selvedex.core.ICore", "ShadowCoreModules$Core"},
        {"com.selvedex.core.video.IXVideoModule", "ShadowCoreModules$XVideo"},
        {"com.selvedex.core.rcv.IRcvModule", "ShadowCoreModules$Rcv"},
        {"com.selvedex.core.common.IXplatformApplication", "ShadowCoreModules$Xplatform"},
        {"com.selvedex.core.common.IOutputWritter", "ShadowCoreModules$OutputWritter"},
        {"com.selvedex.core.rcv.IRcvEventController", "ShadowCoreModules$RcvEventController"},
        {"com.selvedex.core.rcv.IRcvEventSource", "ShadowCoreModules$RcvEventSource"},
        {"com.selvedex.core.common.ILoginInitialController", "ShadowCoreModules$LoginInitialController"},
        {"com.selvedex.core.common.IMultiInstanceBetaHelper", "ShadowCoreModules$MultiInstanceBetaHelper"},
        {"com.selvedex.core.common.IVoIPCallCommand", "ShadowCoreModules$VoIPCallCommand"},
        {"com.selvedex.core.common.ICurrentEnvConfiguration", "ShadowCoreModules$CurrentEnvConfiguration"},
        {"com.selvedex.core.common.ILifecycleUiController", "ShadowLifecycleUiController"},
        {"com.selvedex.core.IAccountSetupCommonUIController", "ShadowAccountSetupCommonUIController"},
        {"com.selvedex.core.IAccountSignupWithEmailUIController", "ShadowSignUp$EmailSignup"},
        {"com.selvedex.core.IAccountSetupViewModel", "ShadowSignUp$SetupForm"},
        {"com.selvedex.core.IAccountSetupUiController", "ShadowSignUp$Setup"},
        {"com.selvedex.core.common.RcAccountUtils", "ShadowPhoenixAccount$Account"},
        {"com.selvedex.core.IPhoenixUpgradeUiController", "ShadowPhoenixAccount$Upgrade"},
        {"com.selvedex.core.IMessageCommonUiController", "ShadowCommonUiControllers$MessageCommon"},
        {"com.selvedex.core.IPhoneCommonUiController", "ShadowCommonUiControllers$PhoneCommon"},
        {"com.selvedex.core.common.ILoginUiController", "ShadowLoginUiController"},
        {"com.selvedex.core.common.IAccount", "ShadowAccount"},
        {"com.selvedex.core.common.CommonProfileInformation", "ShadowCommonProfileInformation"},
        {"com.selvedex.core.TabOrderUtil", "ShadowTabOrder$Util"},
        {"com.selvedex.core.IReorderTabViewModel", "ShadowTabOrder$ViewModel"},
        {"com.selvedex.core.IReorderTabUiController", "ShadowTabOrder$Controller"},
        {"com.selvedex.core.common.IRcIntegrationStatusUiController", "ShadowIntegrationStatus"},
        {"com.selvedex.core.common.IPhoneParserWrapper", "ShadowPhoneParser"},
        {"com.selvedex.core.common.ITracerController", "ShadowTracerController"},
        {"com.selvedex.core.rcv.IEmailNotificationUiController", "ShadowEmailNotificationUiController"},
        {"com.selvedex.core.ICompanyContactUiController", "ShadowContactsCore$CompanyContacts"},
        {"com.selvedex.core.IContact", "ShadowCloudContacts$Contact"},
        {"com.selvedex.core.IEditContactUiController", "ShadowCloudContacts$EditContact"},
        {"com.selvedex.core.common.ContactSourceUtil", "ShadowCloudContacts$SourceUtil"},
        {"com.selvedex.core.IContactListUiController", "ShadowCloudContacts$ContactList"},
        {"com.selvedex.core.IContactListViewModel", "ShadowCloudContacts$ContactListModel"},
        {"com.selvedex.core.IPhoneNumber", "ShadowCloudContacts$Number"},
        {"com.selvedex.core.IEmailAddress", "ShadowCloudContacts$Email"},
        {"com.selvedex.core.IContactAddress", "ShadowCloudContacts$Address"},
        {"com.selvedex.core.common.IContactLabelListUiController", "ShadowCloudContacts$Labels"},
        {"com.selvedex.core.ICallLogListUiController", "ShadowPhoneCore$CallLogList"},
        {"com.selvedex.core.IVoiceMailListUiController", "ShadowPhoneCore$VoiceMailList"},
        {"com.selvedex.core.IMonitoredParkLocationListUiController", "ShadowParkLocations$ListController"},
        {"com.selvedex.core.IMonitoredParkLocationListViewModel", "ShadowParkLocations$ListViewModel"},
        {"com.selvedex.core.IMonitoredParkLocation", "ShadowParkLocations$Location"},
        {"com.selvedex.core.IMonitoredParkLocationInfoUiController", "ShadowParkLocations$Info"},
        {"com.selvedex.core.IRcConferenceUiController", "ShadowRcConference$Controller"},
        {"com.selvedex.core.IRcConferenceViewModel", "ShadowRcConference$ViewModel"},
        {"com.selvedex.core.IRcConferenceInfo", "ShadowRcConference$Info"},
        {"com.selvedex.core.IRcConferencePhoneNumber", "ShadowRcConference$PhoneNumber"},
        {"com.selvedex.core.IMonitoredUserExtensionListUiController", "ShadowHud$Controller"},
        {"com.selvedex.core.IMonitoredUserExtensionListViewModel", "ShadowHud$ViewModel"},
        {"com.selvedex.core.IRcMessageNotificationInfo", "ShadowVoicemails$NotificationInfo"},
        {"com.selvedex.core.IVoicemail", "ShadowVoicemails$Voicemail"},
        {"com.selvedex.core.IVoiceMailDetailUiController", "ShadowVoicemails$DetailController"},
        {"com.selvedex.core.IVoiceMailDetailViewModel", "ShadowVoicemails$DetailViewModel"},
        {"com.selvedex.core.IVoiceMailListViewModel", "ShadowVoicemails$ListViewModel"},
        {"com.selvedex.core.ICompanyCallLogListUiController", "ShadowCompanyCallLogs$Controller"},
        {"com.selvedex.core.ICompanyCallLogListViewModel", "ShadowCompanyCallLogs$ViewModel"},
        {"com.selvedex.core.ICompanyCallDetailInfoUiController", "ShadowCompanyCallLogs$Detail"},
        {"com.selvedex.core.IItemRcCompanyCall", "ShadowCompanyCallLogs$Item"},
        {"com.selvedex.core.IProfileNumberUiController", "ShadowPhoneCore$ProfileNumber"},
        {"com.selvedex.core.phone.telephony.IDialpadUiController", "ShadowPhoneCore$Dialpad"},
        {"com.selvedex.core.phone.telephony.ICallerIdItem", "ShadowPhoneCore$BlockedCallerId"},
        {"com.selvedex.core.phone.telephony.IVoIPCallUiController", "ShadowPhoneCore$VoipCall"},
        {"com.ixlevan.rtc.Engine", "ShadowVoipEngine$EngineShadow"},
        {"com.ixlevan.rtc.Account", "ShadowVoipEngine$AccountShadow"},
        {"com.ixlevan.rtc.Call", "ShadowVoipEngine$CallShadow"},
        {"com.selvedex.core.phone.telephony.IActiveCallUiController", "ShadowActiveCall$Controller"},
        {"com.selvedex.core.phone.telephony.IActiveCallViewModel", "ShadowActiveCall$ViewModel"},
        {"com.selvedex.core.common.RcPermissionUtil", "ShadowRcPermissionUtil"},
        {"com.selvedex.core.IChatGroupUiController", "ShadowMessageStore$ChatGroups"},
        {"com.selvedex.core.IChatGroupViewModel", "ShadowMessageStore$ChatGroupList"},
        {"com.selvedex.core.IGroup", "ShadowMessageStore$GroupRecord"},
        {"com.selvedex.core.ISearchUiController", "ShadowGlobalSearch$Controller"},
        {"com.selvedex.core.IChatGroupFilterBadgeUiController", "ShadowChatFilterBadges$Controller"},
        {"com.selvedex.core.IChatGroupFilterBadgeViewModel", "ShadowChatFilterBadges$ViewModel"},
        {"com.selvedex.core.common.IPresenceUiController", "ShadowPresence$Presence"},
        {"com.selvedex.core.common.IPresenceSettingUiController", "ShadowPresence$Setting"},
        {"com.selvedex.core.ISearchViewModel", "ShadowGlobalSearch$ViewModel"},
        {"com.selvedex.core.ISearchDataSource", "ShadowGlobalSearch$DataSource"},
        {"com.selvedex.core.TaskDataModel", "ShadowMessageStore$TaskModel"},
        {"com.selvedex.core.IItemTaskUiController", "ShadowMessageStore$ItemTasks"},
        {"com.selvedex.core.IItemNoteUiController", "ShadowMessageStore$ItemNotes"},
        {"com.selvedex.core.EventDataModel", "ShadowEvents$EventModel"},
        {"com.selvedex.core.IItemEventUiController", "ShadowEvents$ItemEvents"},
        {"com.selvedex.core.IItemTask", "ShadowItemDetails$Task"},
        {"com.selvedex.core.IItemTaskDetailUiController", "ShadowItemDetails$TaskDetail"},
        {"com.selvedex.core.ITaskRepliesUiController", "ShadowItemDetails$TaskReplies"},
        {"com.selvedex.core.ICreateTeamUiController", "ShadowMessageStore$CreateTeam"},
        {"com.selvedex.core.IPostUiController", "ShadowMessageStore$Posts"},
        {"com.selvedex.core.IPostViewModel", "ShadowMessageStore$PostRows"},
        {"com.selvedex.core.IPost", "ShadowMessageStore$PostRecord"},
        {"com.selvedex.core.IPerson", "ShadowMessageStore$Person"},
        {"com.selvedex.core.IEmojiPickerController", "ShadowMessageStore$EmojiPicker"},
        {"com.selvedex.core.rcv.AvUtils", "ShadowMeetingCore$Utils"},
        {"com.selvedex.core.rcv.IRcvUiController", "ShadowMeetingCore$RcvUi"},
        {"com.selvedex.core.rcv.MeetingSettingsModel", "ShadowScheduleCore$SettingsModel"},
        {"com.selvedex.core.MyProfileInformation", "ShadowMeetingSettings$Profile"},
        {"com.selvedex.core.common.IMyProfileUiController", "ShadowMeetingSettings$ProfileController"},
        {"com.selvedex.core.common.IMyProfileViewModel", "ShadowMeetingSettings$ProfileViewModel"},
        {"com.selvedex.core.rcv.IClosedCaptionsConfigUiController", "ShadowMeetingSettings$ClosedCaptions"},
        {"com.selvedex.core.video.IZoomSettingsUiController", "ShadowMeetingSettings$ZoomSettings"},
        {"com.selvedex.core.rcv.IMeetingItemInfo", "ShadowScheduleCore$ItemInfo"},
        {"com.selvedex.core.rcv.IMyScheduleDelegatorsUiController", "ShadowScheduleCore$Delegators"},
        {"com.selvedex.core.rcv.IMyDelegator", "ShadowScheduleCore$MyDelegator"},
        {"com.selvedex.core.rcv.IScheduleRcvSettingsUiController", "ShadowScheduleCore$ScheduleSettings"},
        {"com.selvedex.core.IPhoneSettingsUiController", "ShadowPhoneSettings"},
        {"com.selvedex.core.IRingtoneSettingUiController", "ShadowSettingsCore$Ringtones"},
        {"com.selvedex.core.INotificationsSettingUiController", "ShadowSettingsCore$NotificationsController"},
        {"com.selvedex.core.INotificationsSettingViewModel", "ShadowSettingsCore$NotificationsViewModel"},
        {"com.selvedex.core.common.IContactSettingUiController", "ShadowSettingsCore$ContactSetting"},
        {"com.selvedex.core.INotificationUiController", "ShadowNotificationUiController"},
        {"com.selvedex.core.ILabFeatureController", "ShadowMyProfile$LabFeatures"},
        {"com.selvedex.core.rcv.IJoinMeetingOptions", "ShadowMeetingCore$JoinOptions"},
        {"com.selvedex.core.rcv.IMeetingItemWrapper", "ShadowMeetingCore$MeetingItem"},
        {"com.selvedex.core.rcv.IMeetingError", "ShadowMeetingCore$MeetingError"},
        {"com.selvedex.core.rcv.IActiveMeetingUiController", "ShadowInMeeting$ActiveMeeting"},
        {"com.selvedex.core.rcv.IParticipantUiController", "ShadowInMeeting$ParticipantController"},
        {"com.selvedex.core.rcv.IMeetingOperationUiController", "ShadowInMeeting$MeetingOperation"},
        {"com.selvedex.core.rcv.IParticipant", "ShadowInMeeting$Participant"},
        {"com.selvedex.core.rcv.IParticipantListUiController", "ShadowInMeeting$ParticipantList"},
        {"com.selvedex.core.rcv.IParticipantListViewModel", "ShadowInMeeting$ParticipantListModel"},
        {"com.selvedex.core.joinnow.IJoinNowUiController", "ShadowJoinNow$UiController"},
        {"com.selvedex.core.joinnow.IJoinNowSettingsUiController", "ShadowJoinNow$SettingsUiController"},
        {"com.selvedex.core.joinnow.IJoinNowEvent", "ShadowJoinNow$Event"},
        {"com.selvedex.core.joinnow.IJoinNowEventAction", "ShadowJoinNow$EventAction"},
        {"com.selvedex.core.joinnow.IJoinNowViewModel", "ShadowJoinNow$ViewModel"},
        {"com.selvedex.core.rcv.IRecentsUiController", "ShadowRecents$UiController"},
        {"com.selvedex.core.rcv.IRecentsListViewModel", "ShadowRecents$ListViewModel"},
        {"com.selvedex.core.rcv.IRecentsMeetingModel", "ShadowRecents$MeetingModel"},
        {"com.selvedex.core.rcv.IIncomingCallUiController", "ShadowIncomingVideoCall"},
        {"com.selvedex.core.common.MeetingCommonUtils", "ShadowWebinar$Links"},
        {"com.selvedex.core.video.IRcWebinarAudienceController", "ShadowWebinar$Audience"},
        {"com.selvedex.core.rcv.IMeetingInfoUiController", "ShadowMeetingInfo$Controller"},
        {"com.selvedex.core.rcv.IMeetingInfoModel", "ShadowMeetingInfo$Model"},
        {"com.selvedex.core.ISendFaxUiController", "ShadowFax$Controller"},
        {"com.selvedex.core.ISendFaxViewModel", "ShadowFax$ViewModel"},
        {"com.selvedex.core.ISendTextMessageUiController", "ShadowTextMessages$Sender"},
        {"com.selvedex.core.ITextConversationsUiController", "ShadowTextMessages$Conversations"},
        {"com.selvedex.core.ITextConversationsViewModel", "ShadowTextMessages$ConversationsViewModel"},
        {"com.selvedex.core.IRcConversation", "ShadowTextMessages$RcConversation"},
        {"com.selvedex.core.phone.telephony.ICallerIdUiController", "ShadowCallerIds"},
        {"com.selvedex.core.IContactMatchUiController", "ShadowContactMatch$Controller"},
        {"com.selvedex.core.IPhoneContactMatchedModel", "ShadowContactMatch$Matched"},
        {"com.selvedex.core.IContactSelectionListUiController", "ShadowContactSelection$Controller"},
        {"com.selvedex.core.IContactSelectionListViewModel", "ShadowContactSelection$ListViewModel"},
        {"com.selvedex.core.IMergedContact", "ShadowContactSelection$Person"},
        {"com.selvedex.core.ISelectedContact", "ShadowContactSelection$Picked"},
        {"com.selvedex.core.common.IConnectionNotificationUiController", "ShadowConnectionNotification"},
        {"com.selvedex.core.common.RegexUtils", "ShadowValidation$Rules"},
        {"com.selvedex.core.common.Validator", "ShadowValidation$Check"},
        {"com.selvedex.core.common.AppUpgradeController", "ShadowAppUpgrade"},
        {"com.selvedex.core.IGroupProfileUiController", "ShadowTeamProfile$Controller"},
        {"com.selvedex.core.IGroupProfileViewModel", "ShadowTeamProfile$ViewModel"},
        {"com.selvedex.core.IStartHuddleUiController", "ShadowHuddles$Start"},
        {"com.selvedex.core.IHuddleIndicatorController", "ShadowHuddles$IndicatorController"},
        {"com.selvedex.core.IItemHuddle", "ShadowHuddles$Item"},
        {"com.selvedex.core.IFlip2GlipUiController", "ShadowFlip2Glip$Controller"},
        {"com.selvedex.core.IFlip2GlipModel", "ShadowFlip2Glip$Model"},
        {"com.selvedex.core.ILocalSearchUiController", "ShadowMessageStore$LocalSearch"},
        {"com.selvedex.core.ILocalSearchViewModel", "ShadowMessageStore$LocalSearchResults"},
        {"com.selvedex.core.IAtMentioningPostUiController", "ShadowMessageStore$Mentions"},
        {"com.selvedex.core.IBookmarkedPostUiController", "ShadowMessageStore$Bookmarks"},
        {"com.selvedex.core.IProfileUiController", "ShadowContactProfile$Controller"},
        {"com.selvedex.core.IProfileViewModel", "ShadowContactProfile$Model"},
        {"com.selvedex.core.IPhoneNumberItemViewModel", "ShadowContactProfile$NumberRow"},
        {"com.selvedex.core.ICloudFavoriteUiController", "ShadowContactProfile$FavoriteList"},
        {"com.selvedex.core.ICloudFavoriteViewModel", "ShadowContactProfile$FavoriteRows"},
        {"com.selvedex.core.ICloudFavorite", "ShadowContactProfile$Favorite"},
        {"com.selvedex.core.IVoicemailSettingUiController", "ShadowVoicemailGreeting$Setting"},
        {"com.selvedex.core.IVoicemailSettingViewModel", "ShadowVoicemailGreeting$SettingModel"},
        {"com.selvedex.core.IVoicemailGreetingUiController", "ShadowVoicemailGreeting$Greetings"},
        {"com.selvedex.core.IVoicemailGreetingViewModel", "ShadowVoicemailGreeting$GreetingList"},
        {"com.selvedex.core.IXGreetingModel", "ShadowVoicemailGreeting$Greeting"},
    };

    @Override
    public void reset(ClassTracker tracker) {
        CoreStandIn.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[] {"com.selvedex.core", "com.selvedex.rcvutils", "com.selvedex.rse.core", "com.ixlevan.pal.core", "com.ixlevan.rtc",
            "com.facebook.imagepipeline.core", "com.google.firebase.messaging"};
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        List<Map.Entry<String, String>> shadows = new ArrayList<>();
        for (String[][] table : new String[][][] {SHADOWS, ShadowCoreFactories.SHADOWS}) {
            for (String[] s : table) {
                shadows.add(new SimpleImmutableEntry<>(s[0] + ".CppProxy", "com.selvedex.stubs." + s[1]));
            }
        }
        shadows.add(new SimpleImmutableEntry<>("com.facebook.imagepipeline.core.ImagePipelineConfig", "com.selvedex.stubs.ShadowFrescoHost$Config"));
        shadows.add(new SimpleImmutableEntry<>("com.facebook.imagepipeline.core.ImagePipelineExperiments", "com.selvedex.stubs.ShadowFrescoHost$Experiments"));
        shadows.add(new SimpleImmutableEntry<>("com.google.firebase.messaging.FirebaseMessaging", "com.selvedex.stubs.ShadowFirebaseMessaging"));
        shadows.add(new SimpleImmutableEntry<>("com.selvedex.core.VoicemailCallbackNumberHelper", "com.selvedex.stubs.ShadowVoicemails$CallbackNumber"));
        return shadows;
    }
}
