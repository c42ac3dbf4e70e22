/*
 * Provides one factory through which Java code gets UI controller objects whose work is done in
 * native code. getUIControllerFactory asks native code for an instance of the private CppProxy
 * subclass. Each create or clone call on that instance passes the proxy's native handle plus the
 * caller's arguments to a matching native method, and returns that method's result unchanged. Most
 * creators take one delegate object; others take ids, enums, booleans, a source controller, or
 * nothing at all. The proxy's only state is that handle and a flag that lets the native object be
 * released at most once, by _djinni_private_destroy or by finalization.
 */
package com.selvedex.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Declares the full set of creator methods as abstract, so their signatures are the whole contract
 * callers rely on. The only implementation shown is the nested CppProxy. Callers never name it
 * directly; they get it through getUIControllerFactory and use it through this type. Because the
 * class is public and abstract with an implicit constructor, it can also be subclassed elsewhere.
 * Any such subclass must implement every creator, since none has a default body to inherit.
 */
public abstract class IUiControllerFactory {
    /**
     * Each creator's parameter list must match, in type and order, the public method of the same
     * name in CppProxy that overrides it. Changing one side alone leaves CppProxy without an
     * implementation of this abstract method, so the build fails until both agree again. Because
     * the contract is purely declarative, nothing here says what happens on a null delegate; that
     * is decided by the override and by native code.
     */
    public abstract ILifecycleUiController createLifecycleUiController(ILifecyleViewModelDelegate iLifecyleViewModelDelegate);

    /**
     * Neither this class nor CppProxy keeps a field for any controller it returns. Once a creator
     * returns, the caller's reference is the only one held on the Java side. Dropping it leaves
     * the controller to the garbage collector like any other Java object.
     */
    public abstract IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate iMyProfileViewModelDelegate);

    public abstract ICompanyContactUiController createCompanyContactUiController(ICompanyContactViewModelDelegate iCompanyContactViewModelDelegate);

    public abstract IChatGroupUiController createChatGroupUiController(IChatGroupViewModelDelegate iChatGroupViewModelDelegate);

    public abstract IPostUiController createPostUiController(IPostViewModelDelegate iPostViewModelDelegate);

    public abstract IGroupUiController createGroupUiController(IGroupViewModelDelegate iGroupViewModelDelegate);

    public abstract ILabFeatureController createLabFeatureController(ILabFeatureControllerDelegate iLabFeatureControllerDelegate);

    public abstract ILikesUiController createLikesUiController(ILikesViewModelDelegate iLikesViewModelDelegate);

    public abstract IItemEventUiController createItemEventUiController(IItemEventViewModelDelegate iItemEventViewModelDelegate);

    /**
     * The parameter names on abstract declarations and on CppProxy's overrides differ freely, as
     * here. Java matches an override by method name and parameter types only, so renaming a
     * parameter on either side never changes which method runs or what a caller must pass.
     */
    public abstract IItemEventDetailUiController createItemEventDetailUiController(IItemEventDetailDelegate iItemEventDetailDelegateDelegate);

    public abstract IItemTaskUiController createItemTaskUiController(IItemTaskViewModelDelegate iItemTaskViewModelDelegate);

    public abstract IItemTaskDetailUiController createItemTaskDetailUiController(IItemTaskDetailDelegate iItemTaskDetailDelegateDelegate);

    public abstract IItemNoteUiController createItemNoteUiController(IItemNoteViewModelDelegate iItemNoteViewModelDelegate);

    public abstract IItemNoteDetailUiController createItemNoteDetailUiController(IItemNoteDetailDelegate iItemNoteDetailDelegateDelegate);

    public abstract IItemLinkUiController createItemLinkUiController(IItemLinkViewModelDelegate iItemLinkViewModelDelegateDelegate);

    public abstract IItemFileUiController createItemFileUiController(IItemFileViewModelDelegate iItemFileViewModelDelegateDelegate);

    public abstract IItemFileDetailUiController createItemFileDetailUiController(IItemFileDetailDelegate iItemFileDetailDelegateDelegate);

    /**
     * The first of the creators that take no parameters. For these, the only value the native side
     * receives is the factory's own handle, so nothing a caller passes can set one call apart from
     * another at this boundary.
     */
    public abstract IShelfUiController createShelfUiController();

    /**
     * Three booleans arrive by position. Since they share one type, swapping two of them at a call
     * site still compiles but silently changes the request. Callers must keep the order isTeam,
     * cellContains, cellClickable, which CppProxy forwards to native code in exactly that order,
     * after the handle and before the delegate.
     */
    public abstract IMemberUiController createMemberUiController(boolean isTeam, boolean cellContains, boolean cellClickable, IMemberViewModelDelegate iMemberViewModelDelegate);

    /**
     * Unlike most creators, this one also takes a controller built elsewhere. An
     * IPersonSelectorUiController returned by createPersonSelectorUiController on this same
     * factory has the right type. When that is the selector's source, that creator must be called
     * before this one, so the order of the two calls matters.
     */
    public abstract ICreateTeamUiController createCreateTeamUiController(ICreateTeamViewModelDelegate iCreateTeamViewModelDelegate, IPersonSelectorUiController iPersonSelectorUiController);

    /**
     * Returns the same ICreateTeamUiController type as createCreateTeamUiController and takes the
     * same delegate type, but no person selector. The two differ only in the native method they
     * reach, so a caller chooses between them by method name, not by return type.
     */
    public abstract ICreateTeamUiController createCreateGroupUiController(ICreateTeamViewModelDelegate iCreateTeamViewModelDelegate);

    public abstract IPersonSelectorUiController createPersonSelectorUiController(IPersonSelectorViewModelDelegate iPersonSelectorViewModelDelegate);

    public abstract IContactSearchSelectorUiController createContactSearchSelectorUiController(IContactSearchSelectorViewModelDelegate iContactSearchSelectorViewModelDelegate);

    /**
     * Renaming this method means renaming CppProxy's override as well. The native method that
     * override calls has its own name, bound to native code, and it must stay as it is unless the
     * native library changes with it.
     */
    public abstract ICalendarUiController createCalendarUiContorller(ICalendarViewModelDelegate iCalendarViewModelDelegate);

    public abstract IAtMentionPeopleUiController createAtMentionPeopleUiController(IAtMentionPeopleViewModelDelegate iAtMentionPeopleViewModelDelegate);

    public abstract ITaskUpdateCompletionUiController createTaskUpdateCompletionUiController(ITaskUpdateCompletionViewModelDelegate iTaskUpdateCompletionViewModelDelegate);

    /**
     * Builds a search controller from a delegate alone. cloneSearchUiController below instead
     * derives one from an existing controller.
     */
    public abstract ISearchUiController createSearchUiController(ISearchViewModelDelegate iSearchViewModelDelegate);

    /**
     * Takes an existing search controller, an ESearchType and a new delegate. The source object
     * itself crosses to native code, so what the result takes over from it is decided there. The
     * caller still holds its own reference to the source afterwards, because nothing here clears
     * or replaces it.
     */
    public abstract ISearchUiController cloneSearchUiController(ISearchUiController iSearchUiController, ESearchType eSearchType, ISearchViewModelDelegate iSearchViewModelDelegate);

    public abstract IAddPersonUiController createAddPersonUiController(IAddPersonDelegate iAddPersonDelegate);

    public abstract IGroupProfileUiController createGroupProfileUiController(IGroupProfileDelegate iGroupProfileDelegate);

    public abstract IConnectionNotificationUiController createConnetionNotificationUiController(IConnectionNotificationUiControllerDelegate iConnectionNotificationUiControllerDelegate);

    public abstract IDebugUiController createDebugUiController(IDebugDelegate iDebugDelegate);

    public abstract INotificationUiController createNotificationUiController(INotificationViewModelDelegate iNotificationViewModelDelegate);

    public abstract IInvitePersonUiController createInvitePersonUiController(IInvitePersonDelegate iInvitePersonDelegate);

    public abstract IAddMembersUiController createAddMembersUiController(IAddMembersDelegate iInvitePersonDelegate);

    public abstract IHandleSchemeUiController createHandleSchemeUiController();

    public abstract IContactUiController createContactUiController(IContactViewModelDelegate iContactViewModelDelegate);

    public abstract IExternalDataExportUiController createExternalDataExportUiController();

    public abstract IContactListUiController createContactListUiController(IContactListViewModelDelegate iContactListViewModelDelegate);

    public abstract IContactMatchUiController createContactMatchUiController(IContactMatchDelegate iContactMatchDelegate);

    public abstract IPresenceUiController createPresenceUiController(IPresenceDelegate iPresenceDelegate);

    public abstract IPresenceSettingUiController createPresenceSettingUiController();

    public abstract IStateUiController createStateUiController(IStateDelegate iStateDelegate);

    public abstract IActiveCallUiController createActiveCallUiController(IActiveCallViewModelDelegate iActiveCallViewModelDelegate);

    public abstract IDialingPlanUiController createDialingPlanUiController();

    /**
     * Shares its delegate type, ICallerIdDelegate, with createCallerIdUiController further down.
     * The compiler therefore accepts the same delegate object for both creators, and the two calls
     * stay independent at the Java level.
     */
    public abstract IDialpadUiController createDialpadUiController(ICallerIdDelegate iCallerIdDelegate);

    public abstract IE911UiController createE911UiController();

    public abstract IRingtoneSettingUiController createRingtoneSettingUiController();

    public abstract IVoipEmergencyCallUiController createVoipEmergencyCallUiController();

    public abstract ICarrierNumberUiController createCarrierNumberUiController();

    /**
     * The long cid goes to native code as the second native argument, right after the factory
     * handle. Both values are long, so if the override passed them in the wrong order the compiler
     * could not detect it; the override keeps handle first, cid second.
     */
    public abstract IProfileUiController createProfileUiController(long cid, IProfileViewModelDelegate iProfileViewModelDelegate);

    public abstract IFavoriteUiController createFavoriteUiController(IFavoriteDelegate iFavoriteDelegate);

    public abstract IAtMentionSchemeUiController createAtMentionSchemeUiController();

    public abstract ICallerIdUiController createCallerIdUiController(ICallerIdDelegate iCallerIdDelegate);

    public abstract INativePermissionUiController createNativePermissionUiController();

    public abstract IVoIPCallUiController createVoIPUiController(IVoIPCallUiControllerDelegate iVoIPCallUiControllerDelegate);

    public abstract IFetchMeetingsAuthCodeUiController createFetchMeetingsAuthCodeUiController();

    public abstract IRcItemAttachmentsDownloadUiController createRcItemAttachmentsDownloadUiController(IRcItemAttachmentsDownloadDelegate iRcItemAttachmentsDownloadDelegate);

    public abstract ICallFlipUiController createCallFlipUiController();

    /**
     * The only creator whose return type is named a wrapper rather than a controller. It still
     * follows the parameterless pattern and returns exactly what native code hands back.
     */
    public abstract IPhoneParserWrapper createPhoneParserWrapper();

    public abstract IRcConferenceUiController createRcConferenceUiController(IRcConferenceInfoDelegate iRcConferenceInfoDelegate);

    public abstract IAccountSettingsUiController createAccountSettingsUiController(IAccountSettingUiControllerDelegate iAccountSettingUiControllerDelegate);

    public abstract IRegionSettingUiController createRegionUiController();

    public abstract ICallQueueSettingUiController createCallQueueSettingUiController();

    public abstract INotificationsSettingUiController createNotificationsSettingUiController(INotificationsSettingViewModelDelegate iNotificationsSettingViewModelDelegate);

    public abstract IDownloadProgressUiController createDownloadProgressUiController(IDownloadProgressDelegate iDownloadProgressDelegate);

    public abstract IWebSettingsUiController createWebSettingsUiController(IWebSettingsViewModelDelegate iWebSettingsViewModelDelegate);

    public abstract IRcAdminSettingsUiController createRcAdminSettingsUiController(IRcAdminSettingsViewModelDelegate iRcAdminSettingsViewModelDeleagte);

    public abstract IAccountSetupCommonUIController createAccountSetupCommonUIController();

    public abstract IAccountSetupUiController createAccountSetupUIController();

    public abstract IAccountSignupWithEmailUIController createAccountSignupWithEmailUIController();

    public abstract IActivateAccountUIController createActivateAccountUIController();

    public abstract IApplicationJumpFlowUIController createJumpFlowUIController();

    public abstract IPhoneContactUiController createPhoneContactUiController(IPhoneContactViewModelDelegate iPhoneContactViewModelDelegate);

    public abstract IVoiceMailListUiController createVoiceMailListUiController(IVoiceMailListViewModelDelegate iVoiceMailListViewModelDelegate);

    public abstract ICallLogListUiController createCallLogListUiController(ICallLogListViewModelDelegate iCallLogListViewModelDelegate);

    public abstract IVoiceMailDetailUiController createVoiceMailDetailUiController(IVoiceMailDetailViewModelDelegate iVoiceMailDetailViewModelDelegate);

    /**
     * m_DepartmentId is forwarded as a plain long. Java applies no range check to it, so zero,
     * negative or very large values reach native code exactly as the caller gave them.
     */
    public abstract IVoiceMailDatasourceUiController createVoiceMailDatasourceUiController(long m_DepartmentId, IVoiceMailDatasourceViewDelegate iVoiceMailDatasourceViewDelegate);

    public abstract ICompanyCallLogListUiController createCompanyCallLogListUiController(ICompanyCallLogListViewModelDelegate iCompanyCallLogListViewModelDelegate);

    public abstract ICompanyCallDetailInfoUiController createCompanyCallDetailInfoUiController(ICompanyCallDetailInfoViewModelDelegate iCompanyCallDetailInfoViewModelDelegate);

    public abstract ICompanyCallLogSearchUiController createCompanyCallLogSearchUiController(ICompanyCallLogSearchViewModelDelegate iCompanyCallLogSearchViewModelDelegate);

    public abstract IJoinNowSettingsUiController createJoinNowSettingsUiController();

    public abstract IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

    public abstract IGroupSettingUiController createGroupSettingUiController(IGroupSettingDelegate iGroupSettingDelegate);

    public abstract IFaxBadgeUiController createFaxBadgeUiController(IFaxBadgeDelegate iFaxBadgeDelegate);

    public abstract ITextMessageBadgeUiController createTextMessageBadgeUiController(ITextMessageBadgeDelegate iTextMessageBadgeDelegate);

    public abstract IMissedCallBadgeUiController createMissedCallBadgeUiController(IMissedCallBadgeDelegate iMissedCallBadgeDelegate);

    public abstract IVoicemailBadgeUiController createVoicemailBadgeUiController(IVoicemailBadgeDelegate iVoicemailBadgeDelegate);

    public abstract IChatGroupBadgeUiController createChatGroupBadgeUiController(IChatGroupBadgeDelegate iChatGroupBadgeDelegate);

    public abstract ICombinedContactUiController createCombinedContactUiController(ICombinedContactViewModelDelegate iCombinedContactViewModelDelegate);

    /**
     * Combines an id, an ECallHistoryType and a delegate, forwarded in that order after the
     * handle. The enum is an ordinary object reference, so Java does not reject a null value
     * before the native call.
     */
    public abstract ICallHistoryUiController createCallHistoryUiController(long m_PhoneNumberId, ECallHistoryType eCallHistoryType, ICallHistoryViewModelDelegate iCallHistoryViewModelDelegate);

    public abstract IFlip2GlipUiController createFlip2GlipUiController(IFlip2GlipViewModelDelegate iFlip2GlipViewModelDelegate);

    public abstract ILocalSearchUiController createLocalSearchUiController(ILocalSearchViewModelDelegate iLocalSearchViewModelDelegate);

    /**
     * Mirrors cloneSearchUiController for local search. An existing ILocalSearchUiController, an
     * ELocalSearchType and a fresh delegate go to native code together in a single call.
     */
    public abstract ILocalSearchUiController cloneLocalSearchUiController(ILocalSearchUiController iLocalSearchUiController, ELocalSearchType lSearchType, ILocalSearchViewModelDelegate iLocalSearchViewModelDelegate);

    public abstract IMediaPlayerUiController createMediaPlayerUiController();

    public abstract IAVIncomingCallUiController createAVIncomingCallUiController();

    public abstract IAVUiController createAVUiController();

    public abstract IEditCloudContactUiController createEditCloudContactUiController();

    public abstract IContactAllFilterUiController createContactAllFilterUiController(IContactAllFilterViewModelDelegate iContactAllFilterViewModelDelegate);

    public abstract IAtMentioningPostUiController createAtMentioningPostUiController(IAtMentioningPostViewModelDelegate iAtMentioningPostViewModelDelegate);

    public abstract IBookmarkedPostUiController createBookmarkedPostUiController(IBookmarkedPostViewModelDelegate iBookmarkedViewModelDelegate);

    public abstract ITaskRepliesUiController createTaskRepliesUiController(ITaskRepliesViewModelDelegate iTaskRepliesViewModelDelegate);

    public abstract IPinnedPostListUiController createPinnedPostUiController(IPinnedPostViewModelDelegate iPinnedPostViewModelDelegate);

    public abstract IFetchHeadshotUiController createFetchHeadshotUiController(IFetchHeadshotDelegate iFetchHeadshotDelegate);

    public abstract IVoipCallingStatusNotificationUiController createVoipCallingStatusNotificationController(IVoipCallingStatusNotificationUiControllerDelegate iVoipCallingStatusNotificationUiControllerDelegate);

    public abstract IDocumentPreviewUiController createDocumentPreviewUiController();

    public abstract IConversationSettingUiController createConversationSettingUiController(IConversationSettingViewModelDelegate iConversationSettingViewModelDelegate);

    public abstract IMultiPartyConferenceUiController createMultiPartyConferenceUiController(IMultiPartyConferenceViewModelDelegate iMultiPartyConferenceViewModelDelegate);

    /**
     * Takes the same three argument types as createRrcInviteParticipantUiController but returns a
     * different controller type. A caller picks between the two by method name. Both overrides
     * forward meeting type, participant id and delegate in that order.
     */
    public abstract IInviteParticipantUiController createInviteParticipantUiController(EMeetingType eMeetingType, String participantId, IInviteParticipantViewModelDelegate iInviteParticipantViewModelDelegate);

    public abstract IRrcInviteParticipantUiController createRrcInviteParticipantUiController(EMeetingType eMeetingType, String participantId, IInviteParticipantViewModelDelegate iInviteParticipantViewModelDelegate);

    public abstract IShareFileUiController createShareFileUiController();

    public abstract ICallSwitchUiController createCallSwitchUiController(ICallSwitchDelegate iCallSwitchDelegate);

    public abstract IFaxListUiController createFaxListUiController(IFaxListViewModelDelegate iFaxListViewModelDelegate);

    public abstract ITextMessageUiController createTextMessageUiController(ITextMessageViewModelDelegate iTextMessageViewModelDelegate);

    public abstract ITextConversationsUiController createTextConversationsUiController(ITextConversationsViewModelDelegate iTextConversationsViewModelDelegate);

    public abstract ITextConversationSearchUiController createTextConversationSearchUiController(ITextConversationSearchViewModelDelegate iTextConversationSearchViewModelDelegate);

    public abstract IGroupTextProfileUiController createGroupTextProfileUiController(IGroupTextProfileViewModelDelegate iGroupTextProfileViewModelDelegate);

    public abstract IRcMessageSearchUiController createRcMessageSearchUiController(IRcMessageSearchViewModelDelegate iRcMessageSearchViewModelDelegate);

    public abstract IRcCalllogSearchUiController createRcCalllogSearchUiController(IRcCalllogSearchViewModelDelegate iRcCalllogSearchViewModelDelegate);

    public abstract IFaxDetailUiController createFaxDetailUiController(IFaxDetailDelegate iFaxDetailDelegate);

    public abstract IRcMessageRecipientsUiController createRcMessageRecipientsUiController(IRcMessageRecipientsUiControllerDelegate iRcMessageRecipientsUiControllerDelegate);

    /**
     * Has no delegate. The EFileSelectorMode value is the only caller input, and it is passed on
     * unchanged.
     */
    public abstract IFileSelectorUiController createFileSelectorUiController(EFileSelectorMode eFileSelectorMode);

    public abstract IFaxStatusNotificationUiController createFaxStatusNotificationUiController(IFaxStatusNotificationDelegate iFaxStatusNotificationDelegate);

    public abstract ISendFaxUiController createSendFaxUiController(ISendFaxDelegate iSendFaxDelegate);

    public abstract IIndexDataUiController createIndexDataUiController(IIndexDataUiControllerDelegate iIndexDataUiControllerDelegate);

    public abstract IZoomSettingsUiController createZoomSettingUiController();

    public abstract IZoomScheduleUiController createZoomScheduleUiController();

    public abstract ICloudFavoriteUiController createCloudFavoriteUiController(ICloudFavoriteViewModelDelegate iCloudFavoriteViewModelDelegate);

    public abstract ISendFileUiController createSendFileUiController();

    public abstract ISendingStateMonitorUiController createSendingStateMonitorUiController();

    public abstract ILegalTermsUiController createLegalTermsUiController();

    public abstract IGroupExtensionListUiController createGroupExtensionListUiController(IGroupExtensionListViewModelDelegate iGroupExtensionListViewModelDelegate);

    /**
     * The scenario enum comes first and the delegate second. CppProxy forwards both in that order
     * after the handle, so a caller must not reverse them, although here the differing types would
     * make a reversal a compile error.
     */
    public abstract IMonitoredParkLocationListUiController createMonitoredParkLocationListUiController(EParkLocationSenarioType eParkLocationSenarioType, IMonitoredParkLocationListViewModelDelegate iMonitoredParkLocationListViewModelDelegate);

    public abstract IMonitoredParkLocationInfoUiController createMonitoredParkLocationInfoUiController(IMonitoredParkLocationInfoDelegate iMonitoredParkLocationInfoDelegate);

    public abstract IForceLogoutUiController createForceLogoutUiController();

    public abstract IContactTabsUiController createContactTabsUiController(IContactTabsViewModelDelegate iContactTabsViewModelDelegate);

    public abstract IFederationFilterUiController createFederationFilterUiController(IFederationFilterViewModelDelegate iFederationFilterViewModelDelegate);

    public abstract IRateAppUiController createRateAppUiController();

    /**
     * The only creator whose sole input is a String. eventId is passed on with no null or empty
     * check in Java, so any validation of it happens in native code.
     */
    public abstract IEventAttendeesUiController createEventAttendeesUiController(String eventId);

    public abstract IVoicemailSettingUiController createVoicemailSettingUiController(IVoicemailSettingDelegate iVoicemailSettingDelegate);

    public abstract IVoicemailGreetingUiController createVoicemailGreetingUiController(IVoicemailGreetingDelegate iVoicemailGreetingDelegate);

    public abstract IVoicemailGreetingRecordingUiController createVoicemailGreetingRecordingUiController(IVoicemailGreetingRecordingDelegate iVoicemailGreetingRecordingDelegate);

    public abstract IChatGroupFilterBadgeUiController createChatGroupFilterBadgeUiController(IChatGroupFilterBadgeDelegate iChatGroupFilterBadgeDelegate);

    public abstract ICallForwardingListUiController createCallForwardingListUiController(ICallForwardingListDelegate iCallForwardingListDelegate);

    /**
     * Takes no arguments, while its list counterpart createCallForwardingListUiController just
     * above takes a delegate. The two therefore cannot be swapped at a call site without a compile
     * error.
     */
    public abstract ICallForwardingDetailUiController createCallForwardingDetailUiController();

    /**
     * Static entry point. It forwards to CppProxy's static native method, so native code decides
     * whether the returned instance is newly made or reused. Callers should not assume that two
     * calls give the same object, nor that they give different ones.
     */
    public static IUiControllerFactory getUIControllerFactory() {
        return CppProxy.getUIControllerFactory();
    }

    /**
     * The only concrete implementation shown. It is private and final, and its constructor can be
     * reached only from inside the outer class or from native code, which can construct objects
     * through JNI regardless of Java access modifiers. Each instance pairs with one native object
     * identified by nativeRef.
     */
    private static final class CppProxy extends IUiControllerFactory {
        /**
         * Guards the release of the native object. It starts false and is switched to true once by
         * getAndSet in _djinni_private_destroy. Because the switch is atomic, an explicit destroy
         * and the finalizer still release the native object only once, even if they run on
         * different threads.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Opaque native handle, set once in the constructor, which rejects zero. It is passed
         * unchanged as the first argument of every native instance method here, the creators and
         * nativeDestroy alike.
         */
        private final long nativeRef;

        /**
         * The JVM binds each native method by class, name and parameter types, either through
         * symbol naming or through explicit registration. Renaming or retyping any of these
         * declarations must therefore be matched in the native library, or the first call throws
         * UnsatisfiedLinkError. Their alphabetical position in the class has no effect on binding.
         */
        private native ILocalSearchUiController native_cloneLocalSearchUiController(long nativeRef, ILocalSearchUiController iLocalSearchUiController, ELocalSearchType eLocalSearchType, ILocalSearchViewModelDelegate iLocalSearchViewModelDelegate);

        /**
         * Receives the source controller object itself, along with the handle, the enum and the
         * new delegate. Java does nothing to the source before handing it over.
         */
        private native ISearchUiController native_cloneSearchUiController(long nativeRef, ISearchUiController iSearchUiController, ESearchType eSearchType, ISearchViewModelDelegate iSearchViewModelDelegate);

        private native IAVIncomingCallUiController native_createAVIncomingCallUiController(long nativeRef);

        private native IAVUiController native_createAVUiController(long nativeRef);

        private native IAccountSettingsUiController native_createAccountSettingsUiController(long nativeRef, IAccountSettingUiControllerDelegate iAccountSettingUiControllerDelegate);

        private native IAccountSetupCommonUIController native_createAccountSetupCommonUIController(long nativeRef);

        private native IAccountSetupUiController native_createAccountSetupUIController(long nativeRef);

        private native IAccountSignupWithEmailUIController native_createAccountSignupWithEmailUIController(long nativeRef);

        private native IActivateAccountUIController native_createActivateAccountUIController(long nativeRef);

        private native IActiveCallUiController native_createActiveCallUiController(long nativeRef, IActiveCallViewModelDelegate iActiveCallViewModelDelegate);

        private native IAddMembersUiController native_createAddMembersUiController(long nativeRef, IAddMembersDelegate iAddMembersDelegate);

        private native IAddPersonUiController native_createAddPersonUiController(long nativeRef, IAddPersonDelegate iAddPersonDelegate);

        private native IAtMentionPeopleUiController native_createAtMentionPeopleUiController(long nativeRef, IAtMentionPeopleViewModelDelegate iAtMentionPeopleViewModelDelegate);

        private native IAtMentionSchemeUiController native_createAtMentionSchemeUiController(long nativeRef);

        private native IAtMentioningPostUiController native_createAtMentioningPostUiController(long nativeRef, IAtMentioningPostViewModelDelegate iAtMentioningPostViewModelDelegate);

        private native IBookmarkedPostUiController native_createBookmarkedPostUiController(long nativeRef, IBookmarkedPostViewModelDelegate iBookmarkedViewModelDelegate);

        private native ICalendarUiController native_createCalendarUiContorller(long nativeRef, ICalendarViewModelDelegate iCalendarViewModelDelegate);

        private native ICallFlipUiController native_createCallFlipUiController(long nativeRef);

        private native ICallForwardingDetailUiController native_createCallForwardingDetailUiController(long nativeRef);

        private native ICallForwardingListUiController native_createCallForwardingListUiController(long nativeRef, ICallForwardingListDelegate iCallForwardingListDelegate);

        /**
         * Two longs in a row: the handle, then m_PhoneNumberId. The override must keep this order,
         * because the compiler cannot tell the two apart if they are swapped.
         */
        private native ICallHistoryUiController native_createCallHistoryUiController(long nativeRef, long m_PhoneNumberId, ECallHistoryType eCallHistoryType, ICallHistoryViewModelDelegate iCallHistoryViewModelDelegate);

        private native ICallLogListUiController native_createCallLogListUiController(long nativeRef, ICallLogListViewModelDelegate iCallLogListViewModelDelegate);

        private native ICallQueueSettingUiController native_createCallQueueSettingUiController(long nativeRef);

        private native ICallSwitchUiController native_createCallSwitchUiController(long nativeRef, ICallSwitchDelegate iCallSwitchDelegate);

        private native ICallerIdUiController native_createCallerIdUiController(long nativeRef, ICallerIdDelegate iCallerIdDelegate);

        private native ICarrierNumberUiController native_createCarrierNumberUiController(long nativeRef);

        private native IChatGroupBadgeUiController native_createChatGroupBadgeUiController(long nativeRef, IChatGroupBadgeDelegate iChatGroupBadgeDelegate);

        private native IChatGroupFilterBadgeUiController native_createChatGroupFilterBadgeUiController(long nativeRef, IChatGroupFilterBadgeDelegate iChatGroupFilterBadgeDelegate);

        private native IChatGroupUiController native_createChatGroupUiController(long nativeRef, IChatGroupViewModelDelegate iChatGroupViewModelDelegate);

        private native ICloudFavoriteUiController native_createCloudFavoriteUiController(long nativeRef, ICloudFavoriteViewModelDelegate iCloudFavoriteViewModelDelegate);

        private native ICombinedContactUiController native_createCombinedContactUiController(long nativeRef, ICombinedContactViewModelDelegate iCombinedContactViewModelDelegate);

        private native ICompanyCallDetailInfoUiController native_createCompanyCallDetailInfoUiController(long nativeRef, ICompanyCallDetailInfoViewModelDelegate iCompanyCallDetailInfoViewModelDelegate);

        private native ICompanyCallLogListUiController native_createCompanyCallLogListUiController(long nativeRef, ICompanyCallLogListViewModelDelegate iCompanyCallLogListViewModelDelegate);

        private native ICompanyCallLogSearchUiController native_createCompanyCallLogSearchUiController(long nativeRef, ICompanyCallLogSearchViewModelDelegate iCompanyCallLogSearchViewModelDelegate);

        private native ICompanyContactUiController native_createCompanyContactUiController(long nativeRef, ICompanyContactViewModelDelegate iCompanyContactViewModelDelegate);

        private native IConnectionNotificationUiController native_createConnetionNotificationUiController(long nativeRef, IConnectionNotificationUiControllerDelegate iConnectionNotificationUiControllerDelegate);

        private native IContactAllFilterUiController native_createContactAllFilterUiController(long nativeRef, IContactAllFilterViewModelDelegate iContactAllFilterViewModelDelegate);

        private native IContactListUiController native_createContactListUiController(long nativeRef, IContactListViewModelDelegate iContactListViewModelDelegate);

        private native IContactMatchUiController native_createContactMatchUiController(long nativeRef, IContactMatchDelegate iContactMatchDelegate);

        private native IContactSearchSelectorUiController native_createContactSearchSelectorUiController(long nativeRef, IContactSearchSelectorViewModelDelegate iContactSearchSelectorViewModelDelegate);

        private native IContactTabsUiController native_createContactTabsUiController(long nativeRef, IContactTabsViewModelDelegate iContactTabsViewModelDelegate);

        private native IContactUiController native_createContactUiController(long nativeRef, IContactViewModelDelegate iContactViewModelDelegate);

        private native IConversationSettingUiController native_createConversationSettingUiController(long nativeRef, IConversationSettingViewModelDelegate iConversationSettingViewModelDelegate);

        private native ICreateTeamUiController native_createCreateGroupUiController(long nativeRef, ICreateTeamViewModelDelegate iCreateTeamViewModelDelegate);

        /**
         * Apart from the two clone methods, the only native creator that receives another
         * controller object as an argument.
         */
        private native ICreateTeamUiController native_createCreateTeamUiController(long nativeRef, ICreateTeamViewModelDelegate iCreateTeamViewModelDelegate, IPersonSelectorUiController iPersonSelectorUiController);

        private native IDebugUiController native_createDebugUiController(long nativeRef, IDebugDelegate iDebugDelegate);

        private native IDialingPlanUiController native_createDialingPlanUiController(long nativeRef);

        private native IDialpadUiController native_createDialpadUiController(long nativeRef, ICallerIdDelegate iCallerIdDelegate);

        private native IDocumentPreviewUiController native_createDocumentPreviewUiController(long nativeRef);

        private native IDownloadProgressUiController native_createDownloadProgressUiController(long nativeRef, IDownloadProgressDelegate iDownloadProgressDelegate);

        private native IE911UiController native_createE911UiController(long nativeRef);

        private native IEditCloudContactUiController native_createEditCloudContactUiController(long nativeRef);

        /**
         * Receives the event id string directly after the handle. It is the only native creator
         * whose only caller-supplied argument is a String.
         */
        private native IEventAttendeesUiController native_createEventAttendeesUiController(long nativeRef, String eventId);

        private native IExternalDataExportUiController native_createExternalDataExportUiController(long nativeRef);

        private native IFavoriteUiController native_createFavoriteUiController(long nativeRef, IFavoriteDelegate iFavoriteDelegate);

        private native IFaxBadgeUiController native_createFaxBadgeUiController(long nativeRef, IFaxBadgeDelegate iFaxBadgeDelegate);

        private native IFaxDetailUiController native_createFaxDetailUiController(long nativeRef, IFaxDetailDelegate iFaxDetailDelegate);

        private native IFaxListUiController native_createFaxListUiController(long nativeRef, IFaxListViewModelDelegate iFaxListViewModelDelegate);

        private native IFaxStatusNotificationUiController native_createFaxStatusNotificationUiController(long nativeRef, IFaxStatusNotificationDelegate iFaxStatusNotificationDelegate);

        private native IFederationFilterUiController native_createFederationFilterUiController(long nativeRef, IFederationFilterViewModelDelegate iFederationFilterViewModelDelegate);

        private native IFetchHeadshotUiController native_createFetchHeadshotUiController(long nativeRef, IFetchHeadshotDelegate iFetchHeadshotDelegate);

        private native IFetchMeetingsAuthCodeUiController native_createFetchMeetingsAuthCodeUiController(long nativeRef);

        /**
         * Only the handle and the mode enum are passed; no delegate crosses over for file
         * selection.
         */
        private native IFileSelectorUiController native_createFileSelectorUiController(long nativeRef, EFileSelectorMode eFileSelectorMode);

        private native IFlip2GlipUiController native_createFlip2GlipUiController(long nativeRef, IFlip2GlipViewModelDelegate iFlip2GlipViewModelDelegate);

        private native IForceLogoutUiController native_createForceLogoutUiController(long nativeRef);

        private native IGroupExtensionListUiController native_createGroupExtensionListUiController(long nativeRef, IGroupExtensionListViewModelDelegate iGroupExtensionListViewModelDelegate);

        private native IGroupProfileUiController native_createGroupProfileUiController(long nativeRef, IGroupProfileDelegate iGroupProfileDelegate);

        private native IGroupSettingUiController native_createGroupSettingUiController(long nativeRef, IGroupSettingDelegate iGroupSettingDelegate);

        private native IGroupTextProfileUiController native_createGroupTextProfileUiController(long nativeRef, IGroupTextProfileViewModelDelegate iGroupTextProfileViewModelDelegate);

        private native IGroupUiController native_createGroupUiController(long nativeRef, IGroupViewModelDelegate iGroupViewModelDelegate);

        private native IHandleSchemeUiController native_createHandleSchemeUiController(long nativeRef);

        private native IIndexDataUiController native_createIndexDataUiController(long nativeRef, IIndexDataUiControllerDelegate iIndexDataUiControllerDelegate);

        /**
         * Has the same parameter types as the Rrc invite variant further down. The two are bound
         * to different native functions purely by name, so the names must not be exchanged.
         */
        private native IInviteParticipantUiController native_createInviteParticipantUiController(long nativeRef, EMeetingType eMeetingType, String participantId, IInviteParticipantViewModelDelegate iInviteParticipantViewModelDelegate);

        private native IInvitePersonUiController native_createInvitePersonUiController(long nativeRef, IInvitePersonDelegate iInvitePersonDelegate);

        private native IItemEventDetailUiController native_createItemEventDetailUiController(long nativeRef, IItemEventDetailDelegate iItemEventDetailDelegateDelegate);

        private native IItemEventUiController native_createItemEventUiController(long nativeRef, IItemEventViewModelDelegate iItemEventViewModelDelegate);

        private native IItemFileDetailUiController native_createItemFileDetailUiController(long nativeRef, IItemFileDetailDelegate iItemFileDetailDelegateDelegate);

        private native IItemFileUiController native_createItemFileUiController(long nativeRef, IItemFileViewModelDelegate iItemFileViewModelDelegateDelegate);

        private native IItemLinkUiController native_createItemLinkUiController(long nativeRef, IItemLinkViewModelDelegate iItemLinkViewModelDelegateDelegate);

        private native IItemNoteDetailUiController native_createItemNoteDetailUiController(long nativeRef, IItemNoteDetailDelegate iItemNoteDetailDelegateDelegate);

        private native IItemNoteUiController native_createItemNoteUiController(long nativeRef, IItemNoteViewModelDelegate iItemNoteViewModelDelegate);

        private native IItemTaskDetailUiController native_createItemTaskDetailUiController(long nativeRef, IItemTaskDetailDelegate iItemTaskDetailDelegateDelegate);

        private native IItemTaskUiController native_createItemTaskUiController(long nativeRef, IItemTaskViewModelDelegate iItemTaskViewModelDelegate);

        private native IJoinNowSettingsUiController native_createJoinNowSettingsUiController(long nativeRef);

        private native IJoinNowUiController native_createJoinNowUiController(long nativeRef, IJoinNowViewModelDelegate iJoinNowViewModelDelegate);

        private native IApplicationJumpFlowUIController native_createJumpFlowUIController(long nativeRef);

        private native ILabFeatureController native_createLabFeatureController(long nativeRef, ILabFeatureControllerDelegate iLabFeatureControllerDelegate);

        private native ILegalTermsUiController native_createLegalTermsUiController(long nativeRef);

        private native ILifecycleUiController native_createLifecycleUiController(long nativeRef, ILifecyleViewModelDelegate iLifecyleViewModelDelegate);

        private native ILikesUiController native_createLikesUiController(long nativeRef, ILikesViewModelDelegate iLikesViewModelDelegate);

        private native ILocalSearchUiController native_createLocalSearchUiController(long nativeRef, ILocalSearchViewModelDelegate iLocalSearchViewModelDelegate);

        private native IMediaPlayerUiController native_createMediaPlayerUiController(long nativeRef);

        /**
         * The three booleans follow the handle in the fixed order isTeam, cellContains,
         * cellClickable. A mismatch with the native side's expected order would not be caught at
         * compile time.
         */
        private native IMemberUiController native_createMemberUiController(long nativeRef, boolean isTeam, boolean cellContains, boolean cellClickable, IMemberViewModelDelegate iMemberViewModelDelegate);

        private native IMissedCallBadgeUiController native_createMissedCallBadgeUiController(long nativeRef, IMissedCallBadgeDelegate iMissedCallBadgeDelegate);

        private native IMonitoredParkLocationInfoUiController native_createMonitoredParkLocationInfoUiController(long nativeRef, IMonitoredParkLocationInfoDelegate iMonitoredParkLocationInfoDelegate);

        private native IMonitoredParkLocationListUiController native_createMonitoredParkLocationListUiController(long nativeRef, EParkLocationSenarioType eParkLocationSenarioType, IMonitoredParkLocationListViewModelDelegate iMonitoredParkLocationListViewModelDelegate);

        private native IMultiPartyConferenceUiController native_createMultiPartyConferenceUiController(long nativeRef, IMultiPartyConferenceViewModelDelegate iMultiPartyConferenceViewModelDelegate);

        private native IMyProfileUiController native_createMyProfileUiController(long nativeRef, IMyProfileViewModelDelegate iMyProfileViewModelDelegate);

        private native INativePermissionUiController native_createNativePermissionUiController(long nativeRef);

        private native INotificationUiController native_createNotificationUiController(long nativeRef, INotificationViewModelDelegate iNotificationViewModelDelegate);

        private native INotificationsSettingUiController native_createNotificationsSettingUiController(long nativeRef, INotificationsSettingViewModelDelegate iNotificationsSettingViewModelDelegate);

        private native IPersonSelectorUiController native_createPersonSelectorUiController(long nativeRef, IPersonSelectorViewModelDelegate iPersonSelectorViewModelDelegate);

        private native IPhoneContactUiController native_createPhoneContactUiController(long nativeRef, IPhoneContactViewModelDelegate iPhoneContactViewModelDelegate);

        /**
         * Parameterless apart from the handle, like the other creators whose public form takes no
         * arguments.
         */
        private native IPhoneParserWrapper native_createPhoneParserWrapper(long nativeRef);

        private native IPinnedPostListUiController native_createPinnedPostUiController(long nativeRef, IPinnedPostViewModelDelegate iPinnedPostViewModelDelegate);

        private native IPostUiController native_createPostUiController(long nativeRef, IPostViewModelDelegate iPostViewModelDelegate);

        private native IPresenceSettingUiController native_createPresenceSettingUiController(long nativeRef);

        private native IPresenceUiController native_createPresenceUiController(long nativeRef, IPresenceDelegate iPresenceDelegate);

        /**
         * The handle is followed by the long cid and then the delegate. As with the other long
         * ids, order is the only thing keeping the two longs distinct.
         */
        private native IProfileUiController native_createProfileUiController(long nativeRef, long cid, IProfileViewModelDelegate iProfileViewModelDelegate);

        private native IRateAppUiController native_createRateAppUiController(long nativeRef);

        private native IRcAdminSettingsUiController native_createRcAdminSettingsUiController(long nativeRef, IRcAdminSettingsViewModelDelegate iRcAdminSettingsViewModelDeleagte);

        private native IRcCalllogSearchUiController native_createRcCalllogSearchUiController(long nativeRef, IRcCalllogSearchViewModelDelegate iRcCalllogSearchViewModelDelegate);

        private native IRcConferenceUiController native_createRcConferenceUiController(long nativeRef, IRcConferenceInfoDelegate iRcConferenceInfoDelegate);

        private native IRcItemAttachmentsDownloadUiController native_createRcItemAttachmentsDownloadUiController(long nativeRef, IRcItemAttachmentsDownloadDelegate iRcItemAttachmentsDownloadDelegate);

        private native IRcMessageRecipientsUiController native_createRcMessageRecipientsUiController(long nativeRef, IRcMessageRecipientsUiControllerDelegate iRcMessageRecipientsUiControllerDelegate);

        private native IRcMessageSearchUiController native_createRcMessageSearchUiController(long nativeRef, IRcMessageSearchViewModelDelegate iRcMessageSearchViewModelDelegate);

        private native IRegionSettingUiController native_createRegionUiController(long nativeRef);

        private native IRingtoneSettingUiController native_createRingtoneSettingUiController(long nativeRef);

        private native IRrcInviteParticipantUiController native_createRrcInviteParticipantUiController(long nativeRef, EMeetingType eMeetingType, String participantId, IInviteParticipantViewModelDelegate iInviteParticipantViewModelDelegate);

        private native ISearchUiController native_createSearchUiController(long nativeRef, ISearchViewModelDelegate iSearchViewModelDelegate);

        private native ISendFaxUiController native_createSendFaxUiController(long nativeRef, ISendFaxDelegate iSendFaxDelegate);

        private native ISendFileUiController native_createSendFileUiController(long nativeRef);

        private native ISendingStateMonitorUiController native_createSendingStateMonitorUiController(long nativeRef);

        private native IShareFileUiController native_createShareFileUiController(long nativeRef);

        private native IShelfUiController native_createShelfUiController(long nativeRef);

        private native IStateUiController native_createStateUiController(long nativeRef, IStateDelegate iStateDelegate);

        private native ITaskRepliesUiController native_createTaskRepliesUiController(long nativeRef, ITaskRepliesViewModelDelegate iTaskRepliesViewModelDelegate);

        private native ITaskUpdateCompletionUiController native_createTaskUpdateCompletionUiController(long nativeRef, ITaskUpdateCompletionViewModelDelegate iTaskUpdateCompletionViewModelDelegate);

        private native ITextConversationSearchUiController native_createTextConversationSearchUiController(long nativeRef, ITextConversationSearchViewModelDelegate iTextConversationSearchViewModelDelegate);

        private native ITextConversationsUiController native_createTextConversationsUiController(long nativeRef, ITextConversationsViewModelDelegate iTextConversationsViewModelDelegate);

        private native ITextMessageBadgeUiController native_createTextMessageBadgeUiController(long nativeRef, ITextMessageBadgeDelegate iTextMessageBadgeDelegate);

        private native ITextMessageUiController native_createTextMessageUiController(long nativeRef, ITextMessageViewModelDelegate iTextMessageViewModelDelegate);

        private native IVoIPCallUiController native_createVoIPUiController(long nativeRef, IVoIPCallUiControllerDelegate iVoIPCallUiControllerDelegate);

        /**
         * Same two-long layout as the call history and profile creators: handle first, then
         * m_DepartmentId.
         */
        private native IVoiceMailDatasourceUiController native_createVoiceMailDatasourceUiController(long nativeRef, long m_DepartmentId, IVoiceMailDatasourceViewDelegate iVoiceMailDatasourceViewDelegate);

        private native IVoiceMailDetailUiController native_createVoiceMailDetailUiController(long nativeRef, IVoiceMailDetailViewModelDelegate iVoiceMailDetailViewModelDelegate);

        private native IVoiceMailListUiController native_createVoiceMailListUiController(long nativeRef, IVoiceMailListViewModelDelegate iVoiceMailListViewModelDelegate);

        private native IVoicemailBadgeUiController native_createVoicemailBadgeUiController(long nativeRef, IVoicemailBadgeDelegate iVoicemailBadgeDelegate);

        private native IVoicemailGreetingRecordingUiController native_createVoicemailGreetingRecordingUiController(long nativeRef, IVoicemailGreetingRecordingDelegate iVoicemailGreetingRecordingDelegate);

        private native IVoicemailGreetingUiController native_createVoicemailGreetingUiController(long nativeRef, IVoicemailGreetingDelegate iVoicemailGreetingDelegate);

        private native IVoicemailSettingUiController native_createVoicemailSettingUiController(long nativeRef, IVoicemailSettingDelegate iVoicemailSettingDelegate);

        private native IVoipCallingStatusNotificationUiController native_createVoipCallingStatusNotificationController(long nativeRef, IVoipCallingStatusNotificationUiControllerDelegate iVoipCallingStatusNotificationUiControllerDelegate);

        private native IVoipEmergencyCallUiController native_createVoipEmergencyCallUiController(long nativeRef);

        private native IWebSettingsUiController native_createWebSettingsUiController(long nativeRef, IWebSettingsViewModelDelegate iWebSettingsViewModelDelegate);

        private native IZoomScheduleUiController native_createZoomScheduleUiController(long nativeRef);

        private native IZoomSettingsUiController native_createZoomSettingUiController(long nativeRef);

        /**
         * Releases the native object behind the handle. In the shown code it is called only from
         * _djinni_private_destroy, whose flag limits it to a single call per instance.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Static and takes no handle. It is the one native entry point that can be called before
         * any CppProxy exists, and the only way the shown code obtains an instance.
         */
        public static native IUiControllerFactory getUIControllerFactory();

        /**
         * Private, so Java code outside this class cannot call it. Native code can still construct
         * instances through JNI and hand them back from getUIControllerFactory.
         */
        private CppProxy(long nativeRef) {
            // A zero handle is refused. With nativeRef 0 this branch is skipped and the
            // RuntimeException below is thrown, so no proxy exists that could forward calls or
            // release anything. A non-zero handle is stored and the constructor returns early.
            if (nativeRef != 0) {
                this.nativeRef = nativeRef;
                return;
            }
            // Because the final field is assigned only on the non-zero path, this throw lets the
            // constructor compile: every path either assigns nativeRef exactly once or ends in an
            // exception.
            throw new RuntimeException("nativeRef is zero");
        }

        /**
         * Public so that code holding the proxy can release the native object early, without
         * waiting for finalization. Calls after the first do nothing, because only the first one
         * reaches nativeDestroy.
         */
        public void _djinni_private_destroy() {
            // getAndSet(true) returns the previous value. The first caller sees false and
            // releases; every later caller, including finalize after an explicit call, sees true
            // and skips. For example, an explicit call followed by finalization results in one
            // nativeDestroy, not two.
            if (!this.destroyed.getAndSet(true)) {
                nativeDestroy(this.nativeRef);
            }
        }

        /**
         * Fallback release for a proxy that becomes unreachable without an explicit destroy. The
         * JVM runs finalizers at an unspecified time, or possibly not at all, so prompt release
         * depends on calling _djinni_private_destroy directly.
         */
        @Override
        protected void finalize() throws Throwable {
            // Native release comes before the superclass finalizer. If the object was already
            // released explicitly, the flag turns this call into a no-op.
            _djinni_private_destroy();
            // Chains to the inherited finalizer, following the usual convention that an overriding
            // finalize calls the superclass one last.
            super.finalize();
        }

        /**
         * Every override below has the same shape: pass nativeRef first, then the caller's
         * arguments in declared order, and return the native result directly. None catches
         * exceptions or stores the result. An exception raised during the native call therefore
         * ends the method and reaches the caller, and the returned controller is held only by the
         * caller.
         */
        public ILifecycleUiController createLifecycleUiController(ILifecyleViewModelDelegate delegate) {
            return native_createLifecycleUiController(this.nativeRef, delegate);
        }

        public IMyProfileUiController createMyProfileUiController(IMyProfileViewModelDelegate delegate) {
            return native_createMyProfileUiController(this.nativeRef, delegate);
        }

        public ICompanyContactUiController createCompanyContactUiController(ICompanyContactViewModelDelegate delegate) {
            return native_createCompanyContactUiController(this.nativeRef, delegate);
        }

        public IChatGroupUiController createChatGroupUiController(IChatGroupViewModelDelegate delegate) {
            return native_createChatGroupUiController(this.nativeRef, delegate);
        }

        public IPostUiController createPostUiController(IPostViewModelDelegate delegate) {
            return native_createPostUiController(this.nativeRef, delegate);
        }

        public IGroupUiController createGroupUiController(IGroupViewModelDelegate delegate) {
            return native_createGroupUiController(this.nativeRef, delegate);
        }

        public ILabFeatureController createLabFeatureController(ILabFeatureControllerDelegate delegate) {
            return native_createLabFeatureController(this.nativeRef, delegate);
        }

        public ILikesUiController createLikesUiController(ILikesViewModelDelegate delegate) {
            return native_createLikesUiController(this.nativeRef, delegate);
        }

        /**
         * The item creators that follow come in list and detail pairs, for example
         * createItemEventUiController with an IItemEventViewModelDelegate and
         * createItemEventDetailUiController with an IItemEventDetailDelegate. Each half reaches
         * its own native method, and nothing in Java ties one call to the other.
         */
        public IItemEventUiController createItemEventUiController(IItemEventViewModelDelegate delegate) {
            return native_createItemEventUiController(this.nativeRef, delegate);
        }

        public IItemEventDetailUiController createItemEventDetailUiController(IItemEventDetailDelegate delegate) {
            return native_createItemEventDetailUiController(this.nativeRef, delegate);
        }

        public IItemTaskUiController createItemTaskUiController(IItemTaskViewModelDelegate delegate) {
            return native_createItemTaskUiController(this.nativeRef, delegate);
        }

        public IItemTaskDetailUiController createItemTaskDetailUiController(IItemTaskDetailDelegate delegate) {
            return native_createItemTaskDetailUiController(this.nativeRef, delegate);
        }

        public IItemNoteUiController createItemNoteUiController(IItemNoteViewModelDelegate delegate) {
            return native_createItemNoteUiController(this.nativeRef, delegate);
        }

        public IItemNoteDetailUiController createItemNoteDetailUiController(IItemNoteDetailDelegate delegate) {
            return native_createItemNoteDetailUiController(this.nativeRef, delegate);
        }

        public IItemLinkUiController createItemLinkUiController(IItemLinkViewModelDelegate delegate) {
            return native_createItemLinkUiController(this.nativeRef, delegate);
        }

        public IItemFileUiController createItemFileUiController(IItemFileViewModelDelegate delegate) {
            return native_createItemFileUiController(this.nativeRef, delegate);
        }

        public IItemFileDetailUiController createItemFileDetailUiController(IItemFileDetailDelegate delegate) {
            return native_createItemFileDetailUiController(this.nativeRef, delegate);
        }

        /**
         * The first parameterless override. It passes only the handle, so its result depends
         * solely on native state at the time of the call.
         */
        public IShelfUiController createShelfUiController() {
            return native_createShelfUiController(this.nativeRef);
        }

        /**
         * The booleans are forwarded in the exact order they were received, then the delegate. Any
         * reordering here would silently reassign meanings, since every position between handle
         * and delegate is a boolean.
         */
        public IMemberUiController createMemberUiController(boolean isTeam, boolean cellContains, boolean cellClickable, IMemberViewModelDelegate delegate) {
            return native_createMemberUiController(this.nativeRef, isTeam, cellContains, cellClickable, delegate);
        }

        /**
         * Forwards both the delegate and the person selector. The selector is an object reference,
         * so native code receives the same instance the caller holds; nothing here makes a copy.
         */
        public ICreateTeamUiController createCreateTeamUiController(ICreateTeamViewModelDelegate createTeamdDelegate, IPersonSelectorUiController inviter) {
            return native_createCreateTeamUiController(this.nativeRef, createTeamdDelegate, inviter);
        }

        /**
         * Same delegate type as the team creator above, but it reaches a different native method
         * and passes no selector.
         */
        public ICreateTeamUiController createCreateGroupUiController(ICreateTeamViewModelDelegate createTeamdDelegate) {
            return native_createCreateGroupUiController(this.nativeRef, createTeamdDelegate);
        }

        public IPersonSelectorUiController createPersonSelectorUiController(IPersonSelectorViewModelDelegate delegate) {
            return native_createPersonSelectorUiController(this.nativeRef, delegate);
        }

        public IContactSearchSelectorUiController createContactSearchSelectorUiController(IContactSearchSelectorViewModelDelegate delegate) {
            return native_createContactSearchSelectorUiController(this.nativeRef, delegate);
        }

        public ICalendarUiController createCalendarUiContorller(ICalendarViewModelDelegate calendarViewModelDelegate) {
            return native_createCalendarUiContorller(this.nativeRef, calendarViewModelDelegate);
        }

        public IAtMentionPeopleUiController createAtMentionPeopleUiController(IAtMentionPeopleViewModelDelegate delegate) {
            return native_createAtMentionPeopleUiController(this.nativeRef, delegate);
        }

        public ITaskUpdateCompletionUiController createTaskUpdateCompletionUiController(ITaskUpdateCompletionViewModelDelegate iTaskUpdateCompletionViewModelDelegate) {
            return native_createTaskUpdateCompletionUiController(this.nativeRef, iTaskUpdateCompletionViewModelDelegate);
        }

        public ISearchUiController createSearchUiController(ISearchViewModelDelegate delegate) {
            return native_createSearchUiController(this.nativeRef, delegate);
        }

        /**
         * The source controller, the tab type and the new delegate go over in one native call. If
         * that call raises an exception, the method completes abruptly and no result reaches the
         * caller.
         */
        public ISearchUiController cloneSearchUiController(ISearchUiController source, ESearchType tabtype, ISearchViewModelDelegate delegate) {
            return native_cloneSearchUiController(this.nativeRef, source, tabtype, delegate);
        }

        public IAddPersonUiController createAddPersonUiController(IAddPersonDelegate iAddPersonDelegate) {
            return native_createAddPersonUiController(this.nativeRef, iAddPersonDelegate);
        }

        public IGroupProfileUiController createGroupProfileUiController(IGroupProfileDelegate iGroupProfileDelegate) {
            return native_createGroupProfileUiController(this.nativeRef, iGroupProfileDelegate);
        }

        public IConnectionNotificationUiController createConnetionNotificationUiController(IConnectionNotificationUiControllerDelegate delegate) {
            return native_createConnetionNotificationUiController(this.nativeRef, delegate);
        }

        public IDebugUiController createDebugUiController(IDebugDelegate debugDelegate) {
            return native_createDebugUiController(this.nativeRef, debugDelegate);
        }

        public INotificationUiController createNotificationUiController(INotificationViewModelDelegate delegate) {
            return native_createNotificationUiController(this.nativeRef, delegate);
        }

        public IInvitePersonUiController createInvitePersonUiController(IInvitePersonDelegate invitePersonDelegate) {
            return native_createInvitePersonUiController(this.nativeRef, invitePersonDelegate);
        }

        public IAddMembersUiController createAddMembersUiController(IAddMembersDelegate invitePersonDelegate) {
            return native_createAddMembersUiController(this.nativeRef, invitePersonDelegate);
        }

        /**
         * Starts a short run of creators that take no arguments, mixed with delegate-taking ones.
         * Each still reaches its own native method, so none of them can replace another.
         */
        public IHandleSchemeUiController createHandleSchemeUiController() {
            return native_createHandleSchemeUiController(this.nativeRef);
        }

        public IContactUiController createContactUiController(IContactViewModelDelegate delegate) {
            return native_createContactUiController(this.nativeRef, delegate);
        }

        public IExternalDataExportUiController createExternalDataExportUiController() {
            return native_createExternalDataExportUiController(this.nativeRef);
        }

        public IContactListUiController createContactListUiController(IContactListViewModelDelegate delegate) {
            return native_createContactListUiController(this.nativeRef, delegate);
        }

        public IContactMatchUiController createContactMatchUiController(IContactMatchDelegate delegate) {
            return native_createContactMatchUiController(this.nativeRef, delegate);
        }

        /**
         * Takes a delegate, while createPresenceSettingUiController just below takes none. The two
         * reach separate native methods and do not share any state on the Java side.
         */
        public IPresenceUiController createPresenceUiController(IPresenceDelegate delegate) {
            return native_createPresenceUiController(this.nativeRef, delegate);
        }

        public IPresenceSettingUiController createPresenceSettingUiController() {
            return native_createPresenceSettingUiController(this.nativeRef);
        }

        public IStateUiController createStateUiController(IStateDelegate delegate) {
            return native_createStateUiController(this.nativeRef, delegate);
        }

        public IActiveCallUiController createActiveCallUiController(IActiveCallViewModelDelegate delegate) {
            return native_createActiveCallUiController(this.nativeRef, delegate);
        }

        public IDialingPlanUiController createDialingPlanUiController() {
            return native_createDialingPlanUiController(this.nativeRef);
        }

        /**
         * Reuses ICallerIdDelegate, the same delegate type as createCallerIdUiController. The
         * override passes it on without wrapping it, so native code receives exactly the object
         * the caller supplied.
         */
        public IDialpadUiController createDialpadUiController(ICallerIdDelegate delegate) {
            return native_createDialpadUiController(this.nativeRef, delegate);
        }

        /**
         * The first of four consecutive parameterless overrides, ending with
         * createCarrierNumberUiController. Each passes only the handle.
         */
        public IE911UiController createE911UiController() {
            return native_createE911UiController(this.nativeRef);
        }

        public IRingtoneSettingUiController createRingtoneSettingUiController() {
            return native_createRingtoneSettingUiController(this.nativeRef);
        }

        public IVoipEmergencyCallUiController createVoipEmergencyCallUiController() {
            return native_createVoipEmergencyCallUiController(this.nativeRef);
        }

        public ICarrierNumberUiController createCarrierNumberUiController() {
            return native_createCarrierNumberUiController(this.nativeRef);
        }

        /**
         * Forwards cid between the handle and the delegate. The value is not checked here, so for
         * example a cid of 0 or -1 reaches native code unchanged.
         */
        public IProfileUiController createProfileUiController(long cid, IProfileViewModelDelegate delegate) {
            return native_createProfileUiController(this.nativeRef, cid, delegate);
        }

        public IFavoriteUiController createFavoriteUiController(IFavoriteDelegate delegate) {
            return native_createFavoriteUiController(this.nativeRef, delegate);
        }

        public IAtMentionSchemeUiController createAtMentionSchemeUiController() {
            return native_createAtMentionSchemeUiController(this.nativeRef);
        }

        /**
         * The second creator that accepts an ICallerIdDelegate. Passing the same object here and
         * to createDialpadUiController is allowed by the types, and Java adds no tracking of such
         * sharing.
         */
        public ICallerIdUiController createCallerIdUiController(ICallerIdDelegate delegate) {
            return native_createCallerIdUiController(this.nativeRef, delegate);
        }

        public INativePermissionUiController createNativePermissionUiController() {
            return native_createNativePermissionUiController(this.nativeRef);
        }

        public IVoIPCallUiController createVoIPUiController(IVoIPCallUiControllerDelegate delegate) {
            return native_createVoIPUiController(this.nativeRef, delegate);
        }

        public IFetchMeetingsAuthCodeUiController createFetchMeetingsAuthCodeUiController() {
            return native_createFetchMeetingsAuthCodeUiController(this.nativeRef);
        }

        public IRcItemAttachmentsDownloadUiController createRcItemAttachmentsDownloadUiController(IRcItemAttachmentsDownloadDelegate delegate) {
            return native_createRcItemAttachmentsDownloadUiController(this.nativeRef, delegate);
        }

        public ICallFlipUiController createCallFlipUiController() {
            return native_createCallFlipUiController(this.nativeRef);
        }

        /**
         * Returns the wrapper object from native code directly. Like the other parameterless
         * creators, it sends nothing but the handle.
         */
        public IPhoneParserWrapper createPhoneParserWrapper() {
            return native_createPhoneParserWrapper(this.nativeRef);
        }

        public IRcConferenceUiController createRcConferenceUiController(IRcConferenceInfoDelegate delegate) {
            return native_createRcConferenceUiController(this.nativeRef, delegate);
        }

        public IAccountSettingsUiController createAccountSettingsUiController(IAccountSettingUiControllerDelegate delegate) {
            return native_createAccountSettingsUiController(this.nativeRef, delegate);
        }

        public IRegionSettingUiController createRegionUiController() {
            return native_createRegionUiController(this.nativeRef);
        }

        public ICallQueueSettingUiController createCallQueueSettingUiController() {
            return native_createCallQueueSettingUiController(this.nativeRef);
        }

        public INotificationsSettingUiController createNotificationsSettingUiController(INotificationsSettingViewModelDelegate delegate) {
            return native_createNotificationsSettingUiController(this.nativeRef, delegate);
        }

        public IDownloadProgressUiController createDownloadProgressUiController(IDownloadProgressDelegate iDownloadProgressDelegate) {
            return native_createDownloadProgressUiController(this.nativeRef, iDownloadProgressDelegate);
        }

        public IWebSettingsUiController createWebSettingsUiController(IWebSettingsViewModelDelegate iWebSettingsViewModelDelegate) {
            return native_createWebSettingsUiController(this.nativeRef, iWebSettingsViewModelDelegate);
        }

        public IRcAdminSettingsUiController createRcAdminSettingsUiController(IRcAdminSettingsViewModelDelegate iRcAdminSettingsViewModelDeleagte) {
            return native_createRcAdminSettingsUiController(this.nativeRef, iRcAdminSettingsViewModelDeleagte);
        }

        /**
         * The first of five consecutive parameterless overrides, ending with
         * createJumpFlowUIController. Their names mix UI and Ui casing, and each must be called
         * exactly as spelled.
         */
        public IAccountSetupCommonUIController createAccountSetupCommonUIController() {
            return native_createAccountSetupCommonUIController(this.nativeRef);
        }

        public IAccountSetupUiController createAccountSetupUIController() {
            return native_createAccountSetupUIController(this.nativeRef);
        }

        public IAccountSignupWithEmailUIController createAccountSignupWithEmailUIController() {
            return native_createAccountSignupWithEmailUIController(this.nativeRef);
        }

        public IActivateAccountUIController createActivateAccountUIController() {
            return native_createActivateAccountUIController(this.nativeRef);
        }

        public IApplicationJumpFlowUIController createJumpFlowUIController() {
            return native_createJumpFlowUIController(this.nativeRef);
        }

        /**
         * The phone contact, voicemail and call log creators that follow each take a single
         * delegate, except for the voicemail data source creator, which also takes a long id.
         */
        public IPhoneContactUiController createPhoneContactUiController(IPhoneContactViewModelDelegate iPhoneContactViewModelDelegate) {
            return native_createPhoneContactUiController(this.nativeRef, iPhoneContactViewModelDelegate);
        }

        public IVoiceMailListUiController createVoiceMailListUiController(IVoiceMailListViewModelDelegate iVoiceMailListViewModelDelegate) {
            return native_createVoiceMailListUiController(this.nativeRef, iVoiceMailListViewModelDelegate);
        }

        public ICallLogListUiController createCallLogListUiController(ICallLogListViewModelDelegate iCallLogListViewModelDelegate) {
            return native_createCallLogListUiController(this.nativeRef, iCallLogListViewModelDelegate);
        }

        public IVoiceMailDetailUiController createVoiceMailDetailUiController(IVoiceMailDetailViewModelDelegate iVoiceMailDetailViewModelDelegate) {
            return native_createVoiceMailDetailUiController(this.nativeRef, iVoiceMailDetailViewModelDelegate);
        }

        /**
         * Passes the handle, then m_DepartmentId, then the delegate. Both leading values are long,
         * so their order is kept by hand here rather than checked by the compiler.
         */
        public IVoiceMailDatasourceUiController createVoiceMailDatasourceUiController(long m_DepartmentId, IVoiceMailDatasourceViewDelegate iVoiceMailDatasourceViewDelegate) {
            return native_createVoiceMailDatasourceUiController(this.nativeRef, m_DepartmentId, iVoiceMailDatasourceViewDelegate);
        }

        public ICompanyCallLogListUiController createCompanyCallLogListUiController(ICompanyCallLogListViewModelDelegate iCompanyCallLogListViewModelDelegate) {
            return native_createCompanyCallLogListUiController(this.nativeRef, iCompanyCallLogListViewModelDelegate);
        }

        public ICompanyCallDetailInfoUiController createCompanyCallDetailInfoUiController(ICompanyCallDetailInfoViewModelDelegate iCompanyCallDetailInfoViewModelDelegate) {
            return native_createCompanyCallDetailInfoUiController(this.nativeRef, iCompanyCallDetailInfoViewModelDelegate);
        }

        public ICompanyCallLogSearchUiController createCompanyCallLogSearchUiController(ICompanyCallLogSearchViewModelDelegate iCompanyCallLogSearchViewModelDelegate) {
            return native_createCompanyCallLogSearchUiController(this.nativeRef, iCompanyCallLogSearchViewModelDelegate);
        }

        /**
         * A parameterless settings creator, followed by createJoinNowUiController, which takes a
         * delegate. The two reach separate native methods.
         */
        public IJoinNowSettingsUiController createJoinNowSettingsUiController() {
            return native_createJoinNowSettingsUiController(this.nativeRef);
        }

        public IJoinNowUiController createJoinNowUiController(IJoinNowViewModelDelegate iJoinNowViewModelDelegate) {
            return native_createJoinNowUiController(this.nativeRef, iJoinNowViewModelDelegate);
        }

        public IGroupSettingUiController createGroupSettingUiController(IGroupSettingDelegate iGroupSettingDelegate) {
            return native_createGroupSettingUiController(this.nativeRef, iGroupSettingDelegate);
        }

        /**
         * The first of five badge creators, running through createChatGroupBadgeUiController. Each
         * takes its own delegate type, so one badge's delegate cannot be passed to another badge's
         * creator by mistake.
         */
        public IFaxBadgeUiController createFaxBadgeUiController(IFaxBadgeDelegate delegate) {
            return native_createFaxBadgeUiController(this.nativeRef, delegate);
        }

        public ITextMessageBadgeUiController createTextMessageBadgeUiController(ITextMessageBadgeDelegate delegate) {
            return native_createTextMessageBadgeUiController(this.nativeRef, delegate);
        }

        public IMissedCallBadgeUiController createMissedCallBadgeUiController(IMissedCallBadgeDelegate delegate) {
            return native_createMissedCallBadgeUiController(this.nativeRef, delegate);
        }

        public IVoicemailBadgeUiController createVoicemailBadgeUiController(IVoicemailBadgeDelegate delegate) {
            return native_createVoicemailBadgeUiController(this.nativeRef, delegate);
        }

        public IChatGroupBadgeUiController createChatGroupBadgeUiController(IChatGroupBadgeDelegate delegate) {
            return native_createChatGroupBadgeUiController(this.nativeRef, delegate);
        }

        public ICombinedContactUiController createCombinedContactUiController(ICombinedContactViewModelDelegate delegate) {
            return native_createCombinedContactUiController(this.nativeRef, delegate);
        }

        /**
         * Forwards the phone number id, the history type enum and the delegate in that order. For
         * example, a call with id 42 sends the handle, then 42, then the enum and the delegate to
         * native code.
         */
        public ICallHistoryUiController createCallHistoryUiController(long m_PhoneNumberId, ECallHistoryType callhistorytype, ICallHistoryViewModelDelegate delegate) {
            return native_createCallHistoryUiController(this.nativeRef, m_PhoneNumberId, callhistorytype, delegate);
        }

        public IFlip2GlipUiController createFlip2GlipUiController(IFlip2GlipViewModelDelegate delegate) {
            return native_createFlip2GlipUiController(this.nativeRef, delegate);
        }

        public ILocalSearchUiController createLocalSearchUiController(ILocalSearchViewModelDelegate delegate) {
            return native_createLocalSearchUiController(this.nativeRef, delegate);
        }

        /**
         * The local-search counterpart of cloneSearchUiController. It forwards the source
         * controller, the ELocalSearchType and the new delegate after the handle, in one call.
         */
        public ILocalSearchUiController cloneLocalSearchUiController(ILocalSearchUiController source, ELocalSearchType tabtype, ILocalSearchViewModelDelegate delegate) {
            return native_cloneLocalSearchUiController(this.nativeRef, source, tabtype, delegate);
        }

        /**
         * The first of four consecutive parameterless overrides, ending with
         * createEditCloudContactUiController.
         */
        public IMediaPlayerUiController createMediaPlayerUiController() {
            return native_createMediaPlayerUiController(this.nativeRef);
        }

        public IAVIncomingCallUiController createAVIncomingCallUiController() {
            return native_createAVIncomingCallUiController(this.nativeRef);
        }

        public IAVUiController createAVUiController() {
            return native_createAVUiController(this.nativeRef);
        }

        public IEditCloudContactUiController createEditCloudContactUiController() {
            return native_createEditCloudContactUiController(this.nativeRef);
        }

        /**
         * Six delegate-taking creators follow, through createFetchHeadshotUiController. Each
         * passes its single delegate straight through after the handle.
         */
        public IContactAllFilterUiController createContactAllFilterUiController(IContactAllFilterViewModelDelegate delegate) {
            return native_createContactAllFilterUiController(this.nativeRef, delegate);
        }

        public IAtMentioningPostUiController createAtMentioningPostUiController(IAtMentioningPostViewModelDelegate delegate) {
            return native_createAtMentioningPostUiController(this.nativeRef, delegate);
        }

        public IBookmarkedPostUiController createBookmarkedPostUiController(IBookmarkedPostViewModelDelegate delegate) {
            return native_createBookmarkedPostUiController(this.nativeRef, delegate);
        }

        public ITaskRepliesUiController createTaskRepliesUiController(ITaskRepliesViewModelDelegate delegate) {
            return native_createTaskRepliesUiController(this.nativeRef, delegate);
        }

        public IPinnedPostListUiController createPinnedPostUiController(IPinnedPostViewModelDelegate delegate) {
            return native_createPinnedPostUiController(this.nativeRef, delegate);
        }

        public IFetchHeadshotUiController createFetchHeadshotUiController(IFetchHeadshotDelegate delegate) {
            return native_createFetchHeadshotUiController(this.nativeRef, delegate);
        }

        /**
         * Its name ends in Controller rather than UiController on both the abstract and native
         * sides, and it must be called with that exact name.
         */
        public IVoipCallingStatusNotificationUiController createVoipCallingStatusNotificationController(IVoipCallingStatusNotificationUiControllerDelegate delegate) {
            return native_createVoipCallingStatusNotificationController(this.nativeRef, delegate);
        }

        public IDocumentPreviewUiController createDocumentPreviewUiController() {
            return native_createDocumentPreviewUiController(this.nativeRef);
        }

        public IConversationSettingUiController createConversationSettingUiController(IConversationSettingViewModelDelegate delegate) {
            return native_createConversationSettingUiController(this.nativeRef, delegate);
        }

        public IMultiPartyConferenceUiController createMultiPartyConferenceUiController(IMultiPartyConferenceViewModelDelegate delegate) {
            return native_createMultiPartyConferenceUiController(this.nativeRef, delegate);
        }

        /**
         * Passes meeting type, participant id and delegate in the same order as
         * createRrcInviteParticipantUiController below. Only the native method name differs
         * between the two.
         */
        public IInviteParticipantUiController createInviteParticipantUiController(EMeetingType emeetingtype, String participantId, IInviteParticipantViewModelDelegate delegate) {
            return native_createInviteParticipantUiController(this.nativeRef, emeetingtype, participantId, delegate);
        }

        public IRrcInviteParticipantUiController createRrcInviteParticipantUiController(EMeetingType emeetingtype, String participantId, IInviteParticipantViewModelDelegate delegate) {
            return native_createRrcInviteParticipantUiController(this.nativeRef, emeetingtype, participantId, delegate);
        }

        /**
         * Parameterless. It is followed by a run of delegate-taking creators for call switching,
         * fax and text messaging.
         */
        public IShareFileUiController createShareFileUiController() {
            return native_createShareFileUiController(this.nativeRef);
        }

        public ICallSwitchUiController createCallSwitchUiController(ICallSwitchDelegate delegate) {
            return native_createCallSwitchUiController(this.nativeRef, delegate);
        }

        public IFaxListUiController createFaxListUiController(IFaxListViewModelDelegate delegate) {
            return native_createFaxListUiController(this.nativeRef, delegate);
        }

        public ITextMessageUiController createTextMessageUiController(ITextMessageViewModelDelegate delegate) {
            return native_createTextMessageUiController(this.nativeRef, delegate);
        }

        public ITextConversationsUiController createTextConversationsUiController(ITextConversationsViewModelDelegate delegate) {
            return native_createTextConversationsUiController(this.nativeRef, delegate);
        }

        public ITextConversationSearchUiController createTextConversationSearchUiController(ITextConversationSearchViewModelDelegate delegate) {
            return native_createTextConversationSearchUiController(this.nativeRef, delegate);
        }

        public IGroupTextProfileUiController createGroupTextProfileUiController(IGroupTextProfileViewModelDelegate delegate) {
            return native_createGroupTextProfileUiController(this.nativeRef, delegate);
        }

        public IRcMessageSearchUiController createRcMessageSearchUiController(IRcMessageSearchViewModelDelegate delegate) {
            return native_createRcMessageSearchUiController(this.nativeRef, delegate);
        }

        public IRcCalllogSearchUiController createRcCalllogSearchUiController(IRcCalllogSearchViewModelDelegate delegate) {
            return native_createRcCalllogSearchUiController(this.nativeRef, delegate);
        }

        public IFaxDetailUiController createFaxDetailUiController(IFaxDetailDelegate iFaxDetailDelegate) {
            return native_createFaxDetailUiController(this.nativeRef, iFaxDetailDelegate);
        }

        public IRcMessageRecipientsUiController createRcMessageRecipientsUiController(IRcMessageRecipientsUiControllerDelegate delegate) {
            return native_createRcMessageRecipientsUiController(this.nativeRef, delegate);
        }

        /**
         * Forwards only the EFileSelectorMode after the handle. The mode is the caller's only way
         * to shape the returned controller at this boundary.
         */
        public IFileSelectorUiController createFileSelectorUiController(EFileSelectorMode eFilemode) {
            return native_createFileSelectorUiController(this.nativeRef, eFilemode);
        }

        public IFaxStatusNotificationUiController createFaxStatusNotificationUiController(IFaxStatusNotificationDelegate iFaxStatusNotificationDelegate) {
            return native_createFaxStatusNotificationUiController(this.nativeRef, iFaxStatusNotificationDelegate);
        }

        public ISendFaxUiController createSendFaxUiController(ISendFaxDelegate iSendFaxDelegate) {
            return native_createSendFaxUiController(this.nativeRef, iSendFaxDelegate);
        }

        public IIndexDataUiController createIndexDataUiController(IIndexDataUiControllerDelegate iIndexDataUiControllerDelegate) {
            return native_createIndexDataUiController(this.nativeRef, iIndexDataUiControllerDelegate);
        }

        /**
         * Zoom settings and Zoom schedule creators both take no arguments. They reach different
         * native methods despite sharing the prefix.
         */
        public IZoomSettingsUiController createZoomSettingUiController() {
            return native_createZoomSettingUiController(this.nativeRef);
        }

        public IZoomScheduleUiController createZoomScheduleUiController() {
            return native_createZoomScheduleUiController(this.nativeRef);
        }

        public ICloudFavoriteUiController createCloudFavoriteUiController(ICloudFavoriteViewModelDelegate delegate) {
            return native_createCloudFavoriteUiController(this.nativeRef, delegate);
        }

        /**
         * The first of three consecutive parameterless overrides, ending with
         * createLegalTermsUiController.
         */
        public ISendFileUiController createSendFileUiController() {
            return native_createSendFileUiController(this.nativeRef);
        }

        public ISendingStateMonitorUiController createSendingStateMonitorUiController() {
            return native_createSendingStateMonitorUiController(this.nativeRef);
        }

        public ILegalTermsUiController createLegalTermsUiController() {
            return native_createLegalTermsUiController(this.nativeRef);
        }

        public IGroupExtensionListUiController createGroupExtensionListUiController(IGroupExtensionListViewModelDelegate delegate) {
            return native_createGroupExtensionListUiController(this.nativeRef, delegate);
        }

        /**
         * Forwards the scenario enum and then the delegate after the handle, matching the native
         * declaration's order.
         */
        public IMonitoredParkLocationListUiController createMonitoredParkLocationListUiController(EParkLocationSenarioType eScenarioType, IMonitoredParkLocationListViewModelDelegate delegate) {
            return native_createMonitoredParkLocationListUiController(this.nativeRef, eScenarioType, delegate);
        }

        public IMonitoredParkLocationInfoUiController createMonitoredParkLocationInfoUiController(IMonitoredParkLocationInfoDelegate delegate) {
            return native_createMonitoredParkLocationInfoUiController(this.nativeRef, delegate);
        }

        /**
         * Parameterless. Its result, like every other, is returned without being kept by the
         * factory.
         */
        public IForceLogoutUiController createForceLogoutUiController() {
            return native_createForceLogoutUiController(this.nativeRef);
        }

        public IContactTabsUiController createContactTabsUiController(IContactTabsViewModelDelegate delegate) {
            return native_createContactTabsUiController(this.nativeRef, delegate);
        }

        public IFederationFilterUiController createFederationFilterUiController(IFederationFilterViewModelDelegate delegate) {
            return native_createFederationFilterUiController(this.nativeRef, delegate);
        }

        public IRateAppUiController createRateAppUiController() {
            return native_createRateAppUiController(this.nativeRef);
        }

        /**
         * Sends eventId to native code exactly as given, including a null or empty string. Java
         * performs no check before the call.
         */
        public IEventAttendeesUiController createEventAttendeesUiController(String eventId) {
            return native_createEventAttendeesUiController(this.nativeRef, eventId);
        }

        /**
         * The first of three voicemail creators, running through
         * createVoicemailGreetingRecordingUiController. Each takes its own delegate type.
         */
        public IVoicemailSettingUiController createVoicemailSettingUiController(IVoicemailSettingDelegate delegate) {
            return native_createVoicemailSettingUiController(this.nativeRef, delegate);
        }

        public IVoicemailGreetingUiController createVoicemailGreetingUiController(IVoicemailGreetingDelegate delegate) {
            return native_createVoicemailGreetingUiController(this.nativeRef, delegate);
        }

        public IVoicemailGreetingRecordingUiController createVoicemailGreetingRecordingUiController(IVoicemailGreetingRecordingDelegate delegate) {
            return native_createVoicemailGreetingRecordingUiController(this.nativeRef, delegate);
        }

        /**
         * The badge creator that sits apart from the other five. It takes an
         * IChatGroupFilterBadgeDelegate, not the plain chat group badge delegate.
         */
        public IChatGroupFilterBadgeUiController createChatGroupFilterBadgeUiController(IChatGroupFilterBadgeDelegate delegate) {
            return native_createChatGroupFilterBadgeUiController(this.nativeRef, delegate);
        }

        /**
         * Takes a delegate. createCallForwardingDetailUiController just below takes none.
         */
        public ICallForwardingListUiController createCallForwardingListUiController(ICallForwardingListDelegate delegate) {
            return native_createCallForwardingListUiController(this.nativeRef, delegate);
        }

        /**
         * The last override. Like the other parameterless ones, it sends only nativeRef, so the
         * returned object depends solely on the native side.
         */
        public ICallForwardingDetailUiController createCallForwardingDetailUiController() {
            return native_createCallForwardingDetailUiController(this.nativeRef);
        }
    }
}
