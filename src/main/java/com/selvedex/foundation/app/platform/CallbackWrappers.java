/*
 * Passes results from core callbacks to the caller's own implementations only while a guard tied
 * to a base.BaseView still allows it. Each public factory builds a new private forwarder that
 * extends the same callback type. The forwarder stores the caller's implementation and the view
 * together in a WeakGuard, and the core is given the forwarder in place of the original. When the
 * core invokes a callback method, the forwarder asks the guard isValid(), then fetches the target
 * with getTarget(). Only if both checks pass does it call the same method on the target with the
 * arguments unchanged. An event that fails either check is dropped, with no error, retry or
 * queuing, and nothing goes back to the core.
 */
package com.selvedex.foundation.app.platform;

import com.selvedex.core.ELoadModelStatus;
import com.selvedex.core.EPostDeleteStatus;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.IBlockIncomingCallCallback;
import com.selvedex.core.IBookmarkPostCallback;
import com.selvedex.core.ICallQualityFeedbackSendCallback;
import com.selvedex.core.ICallQueuePresenceViewModel;
import com.selvedex.core.ICallQueueSettingCallback;
import com.selvedex.core.ICallbackCallerIdCallback;
import com.selvedex.core.ICallbackCallerIdItem;
import com.selvedex.core.ICheckAddPhoneNumberCallback;
import com.selvedex.core.ICheckCanImportToCloudContactCallback;
import com.selvedex.core.ICloudFavoriteActionCallback;
import com.selvedex.core.ICreateConferenceCallback;
import com.selvedex.core.IDeletePostCallback;
import com.selvedex.core.IEditCloudContactCallback;
import com.selvedex.core.IEditPostCallback;
import com.selvedex.core.IForwardNumberViewModel;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupCallNumberQueryCallback;
import com.selvedex.core.IGroupCallQueryCallback;
import com.selvedex.core.IItemConference;
import com.selvedex.core.IMessageCommonUiControllerCallback;
import com.selvedex.core.IModelReadyCallback;
import com.selvedex.core.IPhoenixUpgradeCallback;
import com.selvedex.core.IPhoneSettingCallback;
import com.selvedex.core.IPinPostCallback;
import com.selvedex.core.IPostControllerReadyCallback;
import com.selvedex.core.IQueryAttachmentCallback;
import com.selvedex.core.IRcRecordAttachment;
import com.selvedex.core.IRemoveLinkPreviewCallback;
import com.selvedex.core.IRequestForwardNumbersCallback;
import com.selvedex.core.ISendPostCallback;
import com.selvedex.core.ISendTextMessageCallback;
import com.selvedex.core.common.ICheckAuthCodeUiControllerCallback;
import com.selvedex.core.common.IFetchUserInformationCallback;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType;
import com.selvedex.core.phone.telephony.ICallerIdItem;
import com.selvedex.core.phone.telephony.ILoadCallerIdCallback;
import com.selvedex.core.phone.telephony.IMakeCallCallback;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceActionCallback;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceSessionInfo;
import com.selvedex.core.phone.telephony.ISupportTransferCallback;
import com.selvedex.core.phone.telephony.ISupportVoiceMailCallback;
import com.selvedex.core.rcv.AllowChatsAction;
import com.selvedex.core.rcv.AllowJoinAction;
import com.selvedex.core.rcv.AllowSharingAction;
import com.selvedex.core.rcv.EUpdateWaitingRoomStatusErrorType;
import com.selvedex.core.rcv.ICallPhoneCallback;
import com.selvedex.core.rcv.IHangupParticipantCallback;
import com.selvedex.core.rcv.IInviteByGlipCallback;
import com.selvedex.core.rcv.IJoinMeetingCallback;
import com.selvedex.core.rcv.IMeetingAllowChatsCallback;
import com.selvedex.core.rcv.IMeetingAllowJoinCallback;
import com.selvedex.core.rcv.IMeetingAllowSharingCallback;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingItemWrapper;
import com.selvedex.core.rcv.IMeetingMuteAllCallback;
import com.selvedex.core.rcv.IMeetingMuteVideoAllCallback;
import com.selvedex.core.rcv.IModeratorPrivilegeCallback;
import com.selvedex.core.rcv.IMyDelegator;
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadCallback;
import com.selvedex.core.rcv.IMyScheduleDelegatorsLoadSelectedCallback;
import com.selvedex.core.rcv.IQueryMeetingIxvaLorInfoCallback;
import com.selvedex.core.rcv.IRateQualityCallback;
import com.selvedex.core.rcv.IRecentsMeetingModel;
import com.selvedex.core.rcv.IRecentsRecordingDeleteCallback;
import com.selvedex.core.rcv.IRecentsUiControllerCallback;
import com.selvedex.core.rcv.IScheduleMeetingCallback;
import com.selvedex.core.rcv.IStartMeetingCallback;
import com.selvedex.core.rcv.IStopScreenSharingCallback;
import com.selvedex.core.rcv.IUpdateWaitingRoomStatusCallback;
import com.selvedex.core.rcv.ModeratorPrivilegeAction;
import com.selvedex.core.rcv.MuteAction;
import com.selvedex.core.rcv.VideoAction;
import com.selvedex.core.rcv.XMeetingInfo;
import com.selvedex.core.video.ESetPmiError;
import com.selvedex.core.video.IGetStartZoomMeetingInfoCallback;
import com.selvedex.core.video.IInviteParticipantWithZoomByGlipCallback;
import com.selvedex.core.video.IMeetingGeneralError;
import com.selvedex.core.video.IQueryZoomIxvaLorInfoCallback;
import com.selvedex.core.video.ISetZoomPMICallback;
import com.selvedex.core.video.IStartZoomMeetingCallback;
import com.selvedex.core.video.IZoomMeetingItemWrapper;
import com.selvedex.core.video.XStartZoomMeetingInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Wraps core callbacks so that each event is forwarded to the wrapped callback only
 * while its guard is still valid and the target is still reachable.
 */
public final class CallbackWrappers {

    /**
     * Builds a new MeetingAllowSharingForwarder on every call, so wrapping the same impl twice
     * gives two independent guards. The object returned, not impl, is what must be handed to the
     * core; otherwise no guard check takes place.
     */
    public static IMeetingAllowSharingCallback wrapMeetingAllowSharing(IMeetingAllowSharingCallback impl, base.BaseView lifecycleOwner) {
        return new MeetingAllowSharingForwarder(impl, lifecycleOwner);
    }

    /**
     * Mute-all results are filtered by MeetingMuteAllForwarder. impl and lifecycleOwner go to its
     * constructor without any checks here, so what happens with a null argument is decided
     * entirely by WeakGuard's constructor.
     */
    public static IMeetingMuteAllCallback wrapMeetingMuteAll(IMeetingMuteAllCallback impl, base.BaseView lifecycleOwner) {
        return new MeetingMuteAllForwarder(impl, lifecycleOwner);
    }

    /**
     * Works like wrapMeetingMuteAll but for the VideoAction result. Because the return type is
     * IMeetingMuteVideoAllCallback itself, the forwarder can be passed anywhere the core expects
     * that callback.
     */
    public static IMeetingMuteVideoAllCallback wrapMeetingMuteVideoAll(IMeetingMuteVideoAllCallback impl, base.BaseView lifecycleOwner) {
        return new MeetingMuteVideoAllForwarder(impl, lifecycleOwner);
    }

    /**
     * The forwarder built here relays only onLoadGroupUpdate. It passes the result flag and the
     * IGroup reference through exactly as received, without copying or inspecting the group.
     */
    public static IMessageCommonUiControllerCallback wrapMessageCommonUiController(IMessageCommonUiControllerCallback impl, base.BaseView lifecycleOwner) {
        return new MessageCommonUiControllerForwarder(impl, lifecycleOwner);
    }

    /**
     * Wraps a callback whose single method takes no arguments, so the only decision made on
     * delivery is whether the guard and the target checks pass.
     */
    public static IModelReadyCallback wrapModelReady(IModelReadyCallback impl, base.BaseView lifecycleOwner) {
        return new ModelReadyForwarder(impl, lifecycleOwner);
    }

    /**
     * Moderator privilege results carry a meeting id, a ModeratorPrivilegeAction and an
     * IMeetingError. All three reach impl in the same order and as the same references the core
     * supplied.
     */
    public static IModeratorPrivilegeCallback wrapModeratorPrivilege(IModeratorPrivilegeCallback impl, base.BaseView lifecycleOwner) {
        return new ModeratorPrivilegeForwarder(impl, lifecycleOwner);
    }

    /**
     * Unlike most wrappers here, the returned forwarder overrides three methods. Each one repeats
     * the guard and target checks on its own, so outcomes can differ between calls made at
     * different times.
     */
    public static IMultiPartyConferenceActionCallback wrapMultiPartyConferenceAction(IMultiPartyConferenceActionCallback impl, base.BaseView lifecycleOwner) {
        return new MultiPartyConferenceActionForwarder(impl, lifecycleOwner);
    }

    /**
     * Relays onLoadDelegators, which carries only an IMeetingError. The separate
     * wrapMyScheduleDelegatorsLoadSelected handles the result that also includes the chosen
     * IMyDelegator.
     */
    public static IMyScheduleDelegatorsLoadCallback wrapMyScheduleDelegatorsLoad(IMyScheduleDelegatorsLoadCallback impl, base.BaseView lifecycleOwner) {
        return new MyScheduleDelegatorsLoadForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns a forwarder for the single selected-delegator result. A new instance is made per
     * call, so its guard is never shared with a forwarder from wrapMyScheduleDelegatorsLoad, even
     * for the same impl.
     */
    public static IMyScheduleDelegatorsLoadSelectedCallback wrapMyScheduleDelegatorsLoadSelected(IMyScheduleDelegatorsLoadSelectedCallback impl, base.BaseView lifecycleOwner) {
        return new MyScheduleDelegatorsLoadSelectedForwarder(impl, lifecycleOwner);
    }

    /**
     * The success flag from onNotificationComplete is forwarded unchanged. A false value is still
     * delivered, because the forwarder checks only the guard and the target, never the payload.
     */
    public static IPhoenixUpgradeCallback wrapPhoenixUpgrade(IPhoenixUpgradeCallback impl, base.BaseView lifecycleOwner) {
        return new PhoenixUpgradeForwarder(impl, lifecycleOwner);
    }

    /**
     * The forwarder handles two setting updates, accept-queue-call and default-incoming-calls.
     * Each is gated separately, so the first may reach impl while a later one is dropped once the
     * guard stops passing.
     */
    public static IPhoneSettingCallback wrapPhoneSetting(IPhoneSettingCallback impl, base.BaseView lifecycleOwner) {
        return new PhoneSettingForwarder(impl, lifecycleOwner);
    }

    /**
     * Pin results pass status, postId and topPin through as primitives. The int status is not
     * interpreted, so every status value, success or not, is delivered when the checks pass.
     */
    public static IPinPostCallback wrapPinPost(IPinPostCallback impl, base.BaseView lifecycleOwner) {
        return new PinPostForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns a forwarder whose onReady takes an ELoadModelStatus. This is a different method from
     * the argument-free onReady wrapped by wrapModelReady, and the two forwarders are not
     * interchangeable.
     */
    public static IPostControllerReadyCallback wrapPostControllerReady(IPostControllerReadyCallback impl, base.BaseView lifecycleOwner) {
        return new PostControllerReadyForwarder(impl, lifecycleOwner);
    }

    /**
     * The IRcRecordAttachment reaching this forwarder is handed on by reference, so impl receives
     * the very object the core passed in, including a null if one is given.
     */
    public static IQueryAttachmentCallback wrapQueryAttachment(IQueryAttachmentCallback impl, base.BaseView lifecycleOwner) {
        return new QueryAttachmentForwarder(impl, lifecycleOwner);
    }

    /**
     * Both this factory and wrapQueryZoomIxvaLorInfo relay (success, meetingId, message) triples.
     * They do so through different callback types and method names, so each must be registered
     * where its own type is expected.
     */
    public static IQueryMeetingIxvaLorInfoCallback wrapQueryMeetingIxvaLorInfo(IQueryMeetingIxvaLorInfoCallback impl, base.BaseView lifecycleOwner) {
        return new QueryMeetingIxvaLorInfoForwarder(impl, lifecycleOwner);
    }

    /**
     * Builds the forwarder for onIxvaLorInfo. The object returned is typed as
     * IQueryZoomIxvaLorInfoCallback, so it can be given to the core directly without a cast.
     */
    public static IQueryZoomIxvaLorInfoCallback wrapQueryZoomIxvaLorInfo(IQueryZoomIxvaLorInfoCallback impl, base.BaseView lifecycleOwner) {
        return new QueryZoomIxvaLorInfoForwarder(impl, lifecycleOwner);
    }

    /**
     * Feedback-send results are relayed as a single boolean. wrapCallQualityFeedbackSend covers
     * the separate ICallQualityFeedbackSendCallback type, whose method is onComplete instead of
     * didSendFeedback.
     */
    public static IRateQualityCallback wrapRateQuality(IRateQualityCallback impl, base.BaseView lifecycleOwner) {
        return new RateQualityForwarder(impl, lifecycleOwner);
    }

    /**
     * Recording deletion results come back with the IRecentsMeetingModel and an IMeetingError.
     * Both are passed through without inspection, so impl alone decides how to react to a non-null
     * error.
     */
    public static IRecentsRecordingDeleteCallback wrapRecentsRecordingDelete(IRecentsRecordingDeleteCallback impl, base.BaseView lifecycleOwner) {
        return new RecentsRecordingDeleteForwarder(impl, lifecycleOwner);
    }

    /**
     * Wraps the recents loading callback. The returned forwarder relays didFinishLoading only,
     * with the model and the error in the order the core gave them.
     */
    public static IRecentsUiControllerCallback wrapRecentsUiController(IRecentsUiControllerCallback impl, base.BaseView lifecycleOwner) {
        return new RecentsUiControllerForwarder(impl, lifecycleOwner);
    }

    /**
     * The forwarder relays success together with groupId and postId. Both long ids are passed as
     * received, with no range or zero check.
     */
    public static IRemoveLinkPreviewCallback wrapRemoveLinkPreview(IRemoveLinkPreviewCallback impl, base.BaseView lifecycleOwner) {
        return new RemoveLinkPreviewForwarder(impl, lifecycleOwner);
    }

    /**
     * Forward-number results include an ArrayList that is handed to impl as the same instance the
     * core passed in. The forwarder neither copies it nor looks at its elements, so an empty or
     * null list is delivered as is.
     */
    public static IRequestForwardNumbersCallback wrapRequestForwardNumbers(IRequestForwardNumbersCallback impl, base.BaseView lifecycleOwner) {
        return new RequestForwardNumbersForwarder(impl, lifecycleOwner);
    }

    /**
     * Scheduling results are handed on as an IMeetingItemWrapper and an IMeetingError. A null in
     * either position is forwarded rather than filtered.
     */
    public static IScheduleMeetingCallback wrapScheduleMeeting(IScheduleMeetingCallback impl, base.BaseView lifecycleOwner) {
        return new ScheduleMeetingForwarder(impl, lifecycleOwner);
    }

    /**
     * Shares the (success, errorCode) shape with wrapSendTextMessage but is typed as
     * ISendPostCallback. The two forwarders extend different classes and cannot stand in for one
     * another.
     */
    public static ISendPostCallback wrapSendPost(ISendPostCallback impl, base.BaseView lifecycleOwner) {
        return new SendPostForwarder(impl, lifecycleOwner);
    }

    /**
     * Text message send results are relayed with the int errorCode even when success is true,
     * since neither field is examined before forwarding.
     */
    public static ISendTextMessageCallback wrapSendTextMessage(ISendTextMessageCallback impl, base.BaseView lifecycleOwner) {
        return new SendTextMessageForwarder(impl, lifecycleOwner);
    }

    /**
     * The PMI result pairs an ESetPmiError with a long pmi. Both go through untouched, so the full
     * 64-bit value reaches impl without narrowing.
     */
    public static ISetZoomPMICallback wrapSetZoomPmi(ISetZoomPMICallback impl, base.BaseView lifecycleOwner) {
        return new SetZoomPmiForwarder(impl, lifecycleOwner);
    }

    /**
     * Meeting start results for IStartMeetingCallback arrive through onStartRcvMeeting. That is
     * the only method the returned forwarder overrides.
     */
    public static IStartMeetingCallback wrapStartMeeting(IStartMeetingCallback impl, base.BaseView lifecycleOwner) {
        return new StartMeetingForwarder(impl, lifecycleOwner);
    }

    /**
     * Block-incoming-call results carry two booleans, success and block. The forwarder keeps them
     * in that order. For example, (true, false) reaches impl as (true, false).
     */
    public static IBlockIncomingCallCallback wrapBlockIncomingCall(IBlockIncomingCallCallback impl, base.BaseView lifecycleOwner) {
        return new BlockIncomingCallForwarder(impl, lifecycleOwner);
    }

    /**
     * Mirrors wrapStartMeeting for the IStartZoomMeetingCallback type. That type pairs an
     * IZoomMeetingItemWrapper with an IMeetingGeneralError instead of the IMeetingError used
     * elsewhere.
     */
    public static IStartZoomMeetingCallback wrapStartZoomMeeting(IStartZoomMeetingCallback impl, base.BaseView lifecycleOwner) {
        return new StartZoomMeetingForwarder(impl, lifecycleOwner);
    }

    /**
     * Bookmark results deliver finishApiCall, groupId and operationSuccess. Both booleans are
     * relayed regardless of their values, so impl sees every combination the core produces.
     */
    public static IBookmarkPostCallback wrapBookmarkPost(IBookmarkPostCallback impl, base.BaseView lifecycleOwner) {
        return new BookmarkPostForwarder(impl, lifecycleOwner);
    }

    /**
     * Screen sharing stop results carry the meetingId and an IMeetingError. The returned forwarder
     * passes both on only while its guard allows.
     */
    public static IStopScreenSharingCallback wrapStopScreenSharing(IStopScreenSharingCallback impl, base.BaseView lifecycleOwner) {
        return new StopScreenSharingForwarder(impl, lifecycleOwner);
    }

    /**
     * The returned CallPhoneForwarder relays onCallOperationFinished with its success flag and
     * nothing else.
     */
    public static ICallPhoneCallback wrapCallPhone(ICallPhoneCallback impl, base.BaseView lifecycleOwner) {
        return new CallPhoneForwarder(impl, lifecycleOwner);
    }

    /**
     * The class returned is named TransferButtonForwarder rather than after the callback type. Its
     * only method is onTransferButtonUpdated with a single enable flag.
     */
    public static ISupportTransferCallback wrapSupportTransfer(ISupportTransferCallback impl, base.BaseView lifecycleOwner) {
        return new TransferButtonForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns CallQualityFeedbackForwarder, whose onComplete is the single relayed method. Its
     * boolean reaches impl unchanged.
     */
    public static ICallQualityFeedbackSendCallback wrapCallQualityFeedbackSend(ICallQualityFeedbackSendCallback impl, base.BaseView lifecycleOwner) {
        return new CallQualityFeedbackForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns VoiceMailButtonForwarder, which relays the button text and the enable flag together
     * in one call. A null or empty text is therefore never separated from its flag.
     */
    public static ISupportVoiceMailCallback wrapSupportVoiceMail(ISupportVoiceMailCallback impl, base.BaseView lifecycleOwner) {
        return new VoiceMailButtonForwarder(impl, lifecycleOwner);
    }

    /**
     * Call queue settings have two relayed methods, fetched and update. Each carries an
     * EUIControllerCommonErrorCode and an ArrayList of presence view models, and each is checked
     * independently.
     */
    public static ICallQueueSettingCallback wrapCallQueueSetting(ICallQueueSettingCallback impl, base.BaseView lifecycleOwner) {
        return new CallQueueSettingForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns WaitingRoomStatusForwarder, whose only payload is the
     * EUpdateWaitingRoomStatusErrorType value.
     */
    public static IUpdateWaitingRoomStatusCallback wrapUpdateWaitingRoomStatus(IUpdateWaitingRoomStatusCallback impl, base.BaseView lifecycleOwner) {
        return new WaitingRoomStatusForwarder(impl, lifecycleOwner);
    }

    /**
     * Wraps ICallbackCallerIdCallback, whose list holds ICallbackCallerIdItem. wrapLoadCallerId
     * wraps the separate ILoadCallerIdCallback type, even though both relay a method named
     * onCallerIdFetched.
     */
    public static ICallbackCallerIdCallback wrapCallerId(ICallbackCallerIdCallback impl, base.BaseView lifecycleOwner) {
        return new CallerIdForwarder(impl, lifecycleOwner);
    }

    /**
     * The phone number check result is a long plus a haveConflict flag, and both are forwarded
     * unchanged.
     */
    public static ICheckAddPhoneNumberCallback wrapCheckAddPhoneNumber(ICheckAddPhoneNumberCallback impl, base.BaseView lifecycleOwner) {
        return new CheckAddPhoneNumberForwarder(impl, lifecycleOwner);
    }

    /**
     * Auth-code check results, made of success, groupId and message, reach impl through
     * CheckAuthCodeForwarder in that order.
     */
    public static ICheckAuthCodeUiControllerCallback wrapCheckAuthCodeUiController(ICheckAuthCodeUiControllerCallback impl, base.BaseView lifecycleOwner) {
        return new CheckAuthCodeForwarder(impl, lifecycleOwner);
    }

    /**
     * The import check returns only an int errorCode. The forwarder attaches no meaning to its
     * value; zero and non-zero codes are treated alike.
     */
    public static ICheckCanImportToCloudContactCallback wrapCheckCanImportToCloudContact(ICheckCanImportToCloudContactCallback impl, base.BaseView lifecycleOwner) {
        return new CheckCanImportToCloudContactForwarder(impl, lifecycleOwner);
    }

    /**
     * Cloud favorite results come through two methods, added and edited, and each method is gated
     * on its own.
     */
    public static ICloudFavoriteActionCallback wrapCloudFavoriteAction(ICloudFavoriteActionCallback impl, base.BaseView lifecycleOwner) {
        return new CloudFavoriteActionForwarder(impl, lifecycleOwner);
    }

    /**
     * Conference creation results pair a success flag with an IItemConference reference, which may
     * be null when the core passes one.
     */
    public static ICreateConferenceCallback wrapCreateConference(ICreateConferenceCallback impl, base.BaseView lifecycleOwner) {
        return new CreateConferenceForwarder(impl, lifecycleOwner);
    }

    /**
     * Delete results pair an EPostDeleteStatus with a message string, both relayed without
     * inspection.
     */
    public static IDeletePostCallback wrapDeletePost(IDeletePostCallback impl, base.BaseView lifecycleOwner) {
        return new DeletePostForwarder(impl, lifecycleOwner);
    }

    /**
     * Cloud contact edits come back with requestId, error and success in that order. The forwarder
     * preserves that order when calling impl.
     */
    public static IEditCloudContactCallback wrapEditCloudContact(IEditCloudContactCallback impl, base.BaseView lifecycleOwner) {
        return new EditCloudContactForwarder(impl, lifecycleOwner);
    }

    /**
     * Edit post results are a single success flag relayed through EditPostForwarder.
     */
    public static IEditPostCallback wrapEditPost(IEditPostCallback impl, base.BaseView lifecycleOwner) {
        return new EditPostForwarder(impl, lifecycleOwner);
    }

    /**
     * The fetched name string is forwarded as given, whether empty, null or otherwise.
     */
    public static IFetchUserInformationCallback wrapFetchUserInformation(IFetchUserInformationCallback impl, base.BaseView lifecycleOwner) {
        return new FetchUserInformationForwarder(impl, lifecycleOwner);
    }

    /**
     * Start-meeting info results pair a boolean result with an XStartZoomMeetingInfo. A false
     * result is still delivered together with whatever info object came with it.
     */
    public static IGetStartZoomMeetingInfoCallback wrapGetStartZoomMeetingInfo(IGetStartZoomMeetingInfoCallback impl, base.BaseView lifecycleOwner) {
        return new GetStartZoomMeetingInfoForwarder(impl, lifecycleOwner);
    }

    /**
     * Relays the group together with the phone number string the core found for it.
     */
    public static IGroupCallNumberQueryCallback wrapGroupCallNumberQuery(IGroupCallNumberQueryCallback impl, base.BaseView lifecycleOwner) {
        return new GroupCallNumberQueryForwarder(impl, lifecycleOwner);
    }

    /**
     * Relays the group together with the hasCall flag.
     */
    public static IGroupCallQueryCallback wrapGroupCallQuery(IGroupCallQueryCallback impl, base.BaseView lifecycleOwner) {
        return new GroupCallQueryForwarder(impl, lifecycleOwner);
    }

    /**
     * Hang-up results carry a meetingId and an IMeetingError and are relayed by
     * HangupParticipantForwarder.
     */
    public static IHangupParticipantCallback wrapHangupParticipant(IHangupParticipantCallback impl, base.BaseView lifecycleOwner) {
        return new HangupParticipantForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns InviteByGlipForwarder, which relays onRcvInvite with its success flag.
     */
    public static IInviteByGlipCallback wrapInviteByGlip(IInviteByGlipCallback impl, base.BaseView lifecycleOwner) {
        return new InviteByGlipForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns InviteParticipantWithZoomForwarder, which relays onInvite. It is separate from
     * wrapInviteByGlip, whose callback type and method name differ.
     */
    public static IInviteParticipantWithZoomByGlipCallback wrapInviteParticipantWithZoomByGlip(IInviteParticipantWithZoomByGlipCallback impl, base.BaseView lifecycleOwner) {
        return new InviteParticipantWithZoomForwarder(impl, lifecycleOwner);
    }

    /**
     * Join results carry an XMeetingInfo and an IMeetingError. They are relayed together, so impl
     * receives both or neither.
     */
    public static IJoinMeetingCallback wrapJoinMeeting(IJoinMeetingCallback impl, base.BaseView lifecycleOwner) {
        return new JoinMeetingForwarder(impl, lifecycleOwner);
    }

    /**
     * Returns LoadCallerIdForwarder, which relays a list of ICallerIdItem as the same instance the
     * core passed in.
     */
    public static ILoadCallerIdCallback wrapLoadCallerId(ILoadCallerIdCallback impl, base.BaseView lifecycleOwner) {
        return new LoadCallerIdForwarder(impl, lifecycleOwner);
    }

    /**
     * Make-call results come through two methods, onFailed and onSuccess. Both share callType,
     * queueItemId and crossTenantHeaders but differ in their remaining arguments.
     */
    public static IMakeCallCallback wrapMakeCall(IMakeCallCallback impl, base.BaseView lifecycleOwner) {
        return new MakeCallForwarder(impl, lifecycleOwner);
    }

    /**
     * Allow-chats results carry an AllowChatsAction and an IMeetingError.
     */
    public static IMeetingAllowChatsCallback wrapMeetingAllowChats(IMeetingAllowChatsCallback impl, base.BaseView lifecycleOwner) {
        return new MeetingAllowChatsForwarder(impl, lifecycleOwner);
    }

    /**
     * Allow-join results carry an AllowJoinAction and an IMeetingError and are relayed by
     * MeetingAllowJoinForwarder.
     */
    public static IMeetingAllowJoinCallback wrapMeetingAllowJoin(IMeetingAllowJoinCallback impl, base.BaseView lifecycleOwner) {
        return new MeetingAllowJoinForwarder(impl, lifecycleOwner);
    }

    /**
     * Extends the callback type itself, so the core can call it exactly as it would call impl.
     * Every forwarder below follows the same three-step delivery shown here.
     */
    private static class WaitingRoomStatusForwarder extends IUpdateWaitingRoomStatusCallback {

        /**
         * Holds impl together with the lifecycle owner. Each forwarded call consults it twice,
         * first isValid() and then getTarget().
         */
        WeakGuard<IUpdateWaitingRoomStatusCallback> holder;

        /**
         * Captures impl only inside the guard, with no separate field, so every delivery must go
         * through the guard to reach it.
         */
        public WaitingRoomStatusForwarder(IUpdateWaitingRoomStatusCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onWaitingRoomStatusUpdated(EUpdateWaitingRoomStatusErrorType status) {
            // Validity is checked before the target is fetched, so when the guard fails,
            // getTarget() is never called and the status is simply dropped.
            if (!holder.isValid()) return;
            // The target is read into a local once, so the null check and the call below act on
            // the same reference.
            IUpdateWaitingRoomStatusCallback target = holder.getTarget();
            // When getTarget() yields null, the event is discarded and nothing is reported back to
            // the core.
            if (target == null) return;
            target.onWaitingRoomStatusUpdated(status);
        }
    }

    /**
     * Relays voice mail button state. Text and enable are delivered together or not at all.
     */
    private static class VoiceMailButtonForwarder extends ISupportVoiceMailCallback {

        WeakGuard<ISupportVoiceMailCallback> holder;

        public VoiceMailButtonForwarder(ISupportVoiceMailCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onVoiceMailButtonUpdated(String text, boolean enable) {
            if (!holder.isValid()) return;
            ISupportVoiceMailCallback target = holder.getTarget();
            if (target == null) return;
            // For example, ("Call", true) with both checks passing reaches the target as ("Call",
            // true); if the guard fails first, neither value is seen.
            target.onVoiceMailButtonUpdated(text, enable);
        }
    }

    /**
     * Relays a single boolean for the transfer button. A false enable is delivered like a true
     * one.
     */
    private static class TransferButtonForwarder extends ISupportTransferCallback {

        WeakGuard<ISupportTransferCallback> holder;

        public TransferButtonForwarder(ISupportTransferCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onTransferButtonUpdated(boolean enable) {
            if (!holder.isValid()) return;
            ISupportTransferCallback target = holder.getTarget();
            if (target == null) return;
            target.onTransferButtonUpdated(enable);
        }
    }

    /**
     * Relays the stop-sharing result for a meeting id along with its error object.
     */
    private static class StopScreenSharingForwarder extends IStopScreenSharingCallback {

        WeakGuard<IStopScreenSharingCallback> holder;

        public StopScreenSharingForwarder(IStopScreenSharingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onStopScreenSharing(String meetingId, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IStopScreenSharingCallback target = holder.getTarget();
            if (target == null) return;
            target.onStopScreenSharing(meetingId, meetingError);
        }
    }

    /**
     * Relays the meeting item and IMeetingGeneralError pair produced for
     * IStartZoomMeetingCallback.
     */
    private static class StartZoomMeetingForwarder extends IStartZoomMeetingCallback {

        WeakGuard<IStartZoomMeetingCallback> holder;

        public StartZoomMeetingForwarder(IStartZoomMeetingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onStartZoomMeeting(IZoomMeetingItemWrapper meeting, IMeetingGeneralError error) {
            if (!holder.isValid()) return;
            IStartZoomMeetingCallback target = holder.getTarget();
            if (target == null) return;
            target.onStartZoomMeeting(meeting, error);
        }
    }

    /**
     * Relays start results through onStartRcvMeeting, using the IMeetingError type shared by most
     * meeting forwarders here.
     */
    private static class StartMeetingForwarder extends IStartMeetingCallback {

        WeakGuard<IStartMeetingCallback> holder;

        public StartMeetingForwarder(IStartMeetingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onStartRcvMeeting(IMeetingItemWrapper meeting, IMeetingError error) {
            if (!holder.isValid()) return;
            IStartMeetingCallback target = holder.getTarget();
            if (target == null) return;
            target.onStartRcvMeeting(meeting, error);
        }
    }

    /**
     * Relays the PMI result. The long is passed as a primitive, so no boxing or conversion happens
     * on the way.
     */
    private static class SetZoomPmiForwarder extends ISetZoomPMICallback {

        WeakGuard<ISetZoomPMICallback> holder;

        public SetZoomPmiForwarder(ISetZoomPMICallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onPMISet(ESetPmiError status, long pmi) {
            if (!holder.isValid()) return;
            ISetZoomPMICallback target = holder.getTarget();
            if (target == null) return;
            // With a passing guard and a present target, onPMISet(status, 42L) arrives as
            // onPMISet(status, 42L); otherwise the call ends at one of the two returns above.
            target.onPMISet(status, pmi);
        }
    }

    /**
     * Relays the outcome of a text message send as a flag plus an int code.
     */
    private static class SendTextMessageForwarder extends ISendTextMessageCallback {

        WeakGuard<ISendTextMessageCallback> holder;

        public SendTextMessageForwarder(ISendTextMessageCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onSendComplete(boolean success, int errorCode) {
            if (!holder.isValid()) return;
            ISendTextMessageCallback target = holder.getTarget();
            if (target == null) return;
            target.onSendComplete(success, errorCode);
        }
    }

    /**
     * Has the same method shape as SendTextMessageForwarder, but extends ISendPostCallback, so its
     * guard and target are separate from any text message forwarder.
     */
    private static class SendPostForwarder extends ISendPostCallback {

        WeakGuard<ISendPostCallback> holder;

        public SendPostForwarder(ISendPostCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onSendComplete(boolean success, int errorCode) {
            if (!holder.isValid()) return;
            ISendPostCallback target = holder.getTarget();
            if (target == null) return;
            target.onSendComplete(success, errorCode);
        }
    }

    /**
     * Relays the scheduled meeting item and its error object.
     */
    private static class ScheduleMeetingForwarder extends IScheduleMeetingCallback {

        WeakGuard<IScheduleMeetingCallback> holder;

        public ScheduleMeetingForwarder(IScheduleMeetingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onScheduleMeeting(IMeetingItemWrapper meeting, IMeetingError error) {
            if (!holder.isValid()) return;
            IScheduleMeetingCallback target = holder.getTarget();
            if (target == null) return;
            target.onScheduleMeeting(meeting, error);
        }
    }

    /**
     * Relays the forward-number lookup outcome and its list.
     */
    private static class RequestForwardNumbersForwarder extends IRequestForwardNumbersCallback {

        WeakGuard<IRequestForwardNumbersCallback> holder;

        public RequestForwardNumbersForwarder(IRequestForwardNumbersCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onResult(boolean result, ArrayList<IForwardNumberViewModel> forwardNumbers) {
            if (!holder.isValid()) return;
            IRequestForwardNumbersCallback target = holder.getTarget();
            if (target == null) return;
            // The list reference is forwarded as is, so an empty list reaches the target as an
            // empty list and a null reaches it as null.
            target.onResult(result, forwardNumbers);
        }
    }

    /**
     * Relays link preview removal together with the group and post ids.
     */
    private static class RemoveLinkPreviewForwarder extends IRemoveLinkPreviewCallback {

        WeakGuard<IRemoveLinkPreviewCallback> holder;

        public RemoveLinkPreviewForwarder(IRemoveLinkPreviewCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onRemoveLinkPreview(boolean success, long groupId, long postId) {
            if (!holder.isValid()) return;
            IRemoveLinkPreviewCallback target = holder.getTarget();
            if (target == null) return;
            target.onRemoveLinkPreview(success, groupId, postId);
        }
    }

    /**
     * Relays the end of recents loading with the model and the error.
     */
    private static class RecentsUiControllerForwarder extends IRecentsUiControllerCallback {

        WeakGuard<IRecentsUiControllerCallback> holder;

        public RecentsUiControllerForwarder(IRecentsUiControllerCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void didFinishLoading(IRecentsMeetingModel meeting, IMeetingError error) {
            if (!holder.isValid()) return;
            IRecentsUiControllerCallback target = holder.getTarget();
            if (target == null) return;
            target.didFinishLoading(meeting, error);
        }
    }

    /**
     * Relays recording deletion results for a recents meeting model.
     */
    private static class RecentsRecordingDeleteForwarder extends IRecentsRecordingDeleteCallback {

        WeakGuard<IRecentsRecordingDeleteCallback> holder;

        public RecentsRecordingDeleteForwarder(IRecentsRecordingDeleteCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void didDelete(IRecentsMeetingModel meeting, IMeetingError error) {
            if (!holder.isValid()) return;
            IRecentsRecordingDeleteCallback target = holder.getTarget();
            if (target == null) return;
            target.didDelete(meeting, error);
        }
    }

    /**
     * Relays whether feedback was sent.
     */
    private static class RateQualityForwarder extends IRateQualityCallback {

        WeakGuard<IRateQualityCallback> holder;

        public RateQualityForwarder(IRateQualityCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void didSendFeedback(boolean success) {
            if (!holder.isValid()) return;
            IRateQualityCallback target = holder.getTarget();
            if (target == null) return;
            target.didSendFeedback(success);
        }
    }

    /**
     * Relays the query result for IQueryZoomIxvaLorInfoCallback through onIxvaLorInfo.
     */
    private static class QueryZoomIxvaLorInfoForwarder extends IQueryZoomIxvaLorInfoCallback {

        WeakGuard<IQueryZoomIxvaLorInfoCallback> holder;

        public QueryZoomIxvaLorInfoForwarder(IQueryZoomIxvaLorInfoCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onIxvaLorInfo(boolean success, String meetingId, String message) {
            if (!holder.isValid()) return;
            IQueryZoomIxvaLorInfoCallback target = holder.getTarget();
            if (target == null) return;
            target.onIxvaLorInfo(success, meetingId, message);
        }
    }

    /**
     * Relays the same triple shape as the forwarder above, but through onRcvIxvaLorInfo on a
     * different callback type.
     */
    private static class QueryMeetingIxvaLorInfoForwarder extends IQueryMeetingIxvaLorInfoCallback {

        WeakGuard<IQueryMeetingIxvaLorInfoCallback> holder;

        public QueryMeetingIxvaLorInfoForwarder(IQueryMeetingIxvaLorInfoCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onRcvIxvaLorInfo(boolean success, String meetingId, String message) {
            if (!holder.isValid()) return;
            IQueryMeetingIxvaLorInfoCallback target = holder.getTarget();
            if (target == null) return;
            target.onRcvIxvaLorInfo(success, meetingId, message);
        }
    }

    /**
     * Relays the queried attachment object by reference.
     */
    private static class QueryAttachmentForwarder extends IQueryAttachmentCallback {

        WeakGuard<IQueryAttachmentCallback> holder;

        public QueryAttachmentForwarder(IQueryAttachmentCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onAttachmentQueryed(IRcRecordAttachment attachMent) {
            if (!holder.isValid()) return;
            IQueryAttachmentCallback target = holder.getTarget();
            if (target == null) return;
            target.onAttachmentQueryed(attachMent);
        }
    }

    /**
     * Relays readiness with an ELoadModelStatus value.
     */
    private static class PostControllerReadyForwarder extends IPostControllerReadyCallback {

        WeakGuard<IPostControllerReadyCallback> holder;

        public PostControllerReadyForwarder(IPostControllerReadyCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onReady(ELoadModelStatus eLoadModelStatus) {
            if (!holder.isValid()) return;
            IPostControllerReadyCallback target = holder.getTarget();
            if (target == null) return;
            target.onReady(eLoadModelStatus);
        }
    }

    /**
     * Relays pin results, including the topPin flag.
     */
    private static class PinPostForwarder extends IPinPostCallback {

        WeakGuard<IPinPostCallback> holder;

        public PinPostForwarder(IPinPostCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onPostPinned(int status, long postId, boolean topPin) {
            if (!holder.isValid()) return;
            IPinPostCallback target = holder.getTarget();
            if (target == null) return;
            target.onPostPinned(status, postId, topPin);
        }
    }

    /**
     * One of the classes here with two relayed methods. Both share the same holder, so when the
     * guard fails, both stop delivering.
     */
    private static class PhoneSettingForwarder extends IPhoneSettingCallback {

        WeakGuard<IPhoneSettingCallback> holder;

        public PhoneSettingForwarder(IPhoneSettingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        /**
         * Checked on its own: if the guard passes now but fails before
         * onDefaultIncomingCallsSettingUpdate arrives, only this update reaches the target.
         */
        @Override
        public void onAcceptQueueCallSettingUpdate(boolean on) {
            if (!holder.isValid()) return;
            IPhoneSettingCallback target = holder.getTarget();
            if (target == null) return;
            target.onAcceptQueueCallSettingUpdate(on);
        }

        /**
         * Repeats the full check instead of relying on an earlier call, since each event may
         * arrive at a different point in the owner's lifetime.
         */
        @Override
        public void onDefaultIncomingCallsSettingUpdate(boolean on) {
            if (!holder.isValid()) return;
            IPhoneSettingCallback target = holder.getTarget();
            if (target == null) return;
            target.onDefaultIncomingCallsSettingUpdate(on);
        }
    }

    /**
     * Relays onNotificationComplete with its success flag.
     */
    private static class PhoenixUpgradeForwarder extends IPhoenixUpgradeCallback {

        WeakGuard<IPhoenixUpgradeCallback> holder;

        public PhoenixUpgradeForwarder(IPhoenixUpgradeCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onNotificationComplete(boolean success) {
            if (!holder.isValid()) return;
            IPhoenixUpgradeCallback target = holder.getTarget();
            if (target == null) return;
            target.onNotificationComplete(success);
        }
    }

    /**
     * Relays the selected delegator together with an error object. Either may be null and is
     * passed on as such.
     */
    private static class MyScheduleDelegatorsLoadSelectedForwarder extends IMyScheduleDelegatorsLoadSelectedCallback {

        WeakGuard<IMyScheduleDelegatorsLoadSelectedCallback> holder;

        public MyScheduleDelegatorsLoadSelectedForwarder(IMyScheduleDelegatorsLoadSelectedCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onLoadSelectedDelegator(IMyDelegator result, IMeetingError error) {
            if (!holder.isValid()) return;
            IMyScheduleDelegatorsLoadSelectedCallback target = holder.getTarget();
            if (target == null) return;
            target.onLoadSelectedDelegator(result, error);
        }
    }

    /**
     * Relays only an error object after delegators are loaded, with no list attached.
     */
    private static class MyScheduleDelegatorsLoadForwarder extends IMyScheduleDelegatorsLoadCallback {

        WeakGuard<IMyScheduleDelegatorsLoadCallback> holder;

        public MyScheduleDelegatorsLoadForwarder(IMyScheduleDelegatorsLoadCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onLoadDelegators(IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMyScheduleDelegatorsLoadCallback target = holder.getTarget();
            if (target == null) return;
            target.onLoadDelegators(meetingError);
        }
    }

    /**
     * Relays three conference events. Each reads the target afresh, so a target present for
     * onConferenceSessionCreated may be gone by a later onConferencePartyAdded.
     */
    private static class MultiPartyConferenceActionForwarder extends IMultiPartyConferenceActionCallback {

        WeakGuard<IMultiPartyConferenceActionCallback> holder;

        public MultiPartyConferenceActionForwarder(IMultiPartyConferenceActionCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        /**
         * All five arguments, including the token string, go to the target in the same order, so
         * their positions must stay in step with the callback's signature.
         */
        @Override
        public void onConferencePartyAdded(boolean success, String swiftSessionId, String phoneNumber, String extensionNumber, String token) {
            if (!holder.isValid()) return;
            IMultiPartyConferenceActionCallback target = holder.getTarget();
            if (target == null) return;
            target.onConferencePartyAdded(success, swiftSessionId, phoneNumber, extensionNumber, token);
        }

        /**
         * Note that this event uses a sessionId parameter while the party-added event uses
         * swiftSessionId; both are passed through as given.
         */
        @Override
        public void onConferencePartyDeleted(boolean success, String sessionId, String phoneNumber) {
            if (!holder.isValid()) return;
            IMultiPartyConferenceActionCallback target = holder.getTarget();
            if (target == null) return;
            target.onConferencePartyDeleted(success, sessionId, phoneNumber);
        }

        /**
         * Relays the session info object by reference together with the success flag.
         */
        @Override
        public void onConferenceSessionCreated(boolean success, IMultiPartyConferenceSessionInfo info) {
            if (!holder.isValid()) return;
            IMultiPartyConferenceActionCallback target = holder.getTarget();
            if (target == null) return;
            target.onConferenceSessionCreated(success, info);
        }
    }

    /**
     * Relays moderator privilege changes for a meeting id.
     */
    private static class ModeratorPrivilegeForwarder extends IModeratorPrivilegeCallback {

        WeakGuard<IModeratorPrivilegeCallback> holder;

        public ModeratorPrivilegeForwarder(IModeratorPrivilegeCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onModeratorPrivilege(String meetingId, ModeratorPrivilegeAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IModeratorPrivilegeCallback target = holder.getTarget();
            if (target == null) return;
            target.onModeratorPrivilege(meetingId, action, meetingError);
        }
    }

    /**
     * Relays the argument-free ready event, the simplest case of the shared pattern.
     */
    private static class ModelReadyForwarder extends IModelReadyCallback {

        WeakGuard<IModelReadyCallback> holder;

        public ModelReadyForwarder(IModelReadyCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onReady() {
            if (!holder.isValid()) return;
            IModelReadyCallback target = holder.getTarget();
            if (target == null) return;
            // With no arguments, the two checks above are the whole decision: a passing guard and
            // a present target make this call happen.
            target.onReady();
        }
    }

    /**
     * Relays group update results with the updated IGroup.
     */
    private static class MessageCommonUiControllerForwarder extends IMessageCommonUiControllerCallback {

        WeakGuard<IMessageCommonUiControllerCallback> holder;

        public MessageCommonUiControllerForwarder(IMessageCommonUiControllerCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onLoadGroupUpdate(boolean result, IGroup updatedGroup) {
            if (!holder.isValid()) return;
            IMessageCommonUiControllerCallback target = holder.getTarget();
            if (target == null) return;
            target.onLoadGroupUpdate(result, updatedGroup);
        }
    }

    /**
     * Relays video mute-all results with their VideoAction.
     */
    private static class MeetingMuteVideoAllForwarder extends IMeetingMuteVideoAllCallback {

        WeakGuard<IMeetingMuteVideoAllCallback> holder;

        public MeetingMuteVideoAllForwarder(IMeetingMuteVideoAllCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onMeetingMuteVideoAll(VideoAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMeetingMuteVideoAllCallback target = holder.getTarget();
            if (target == null) return;
            target.onMeetingMuteVideoAll(action, meetingError);
        }
    }

    /**
     * Relays audio mute-all results with their MuteAction.
     */
    private static class MeetingMuteAllForwarder extends IMeetingMuteAllCallback {

        WeakGuard<IMeetingMuteAllCallback> holder;

        public MeetingMuteAllForwarder(IMeetingMuteAllCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onMeetingMuteAll(MuteAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMeetingMuteAllCallback target = holder.getTarget();
            if (target == null) return;
            target.onMeetingMuteAll(action, meetingError);
        }
    }

    /**
     * Relays allow-sharing results with their AllowSharingAction.
     */
    private static class MeetingAllowSharingForwarder extends IMeetingAllowSharingCallback {

        WeakGuard<IMeetingAllowSharingCallback> holder;

        public MeetingAllowSharingForwarder(IMeetingAllowSharingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onMeetingAllowSharing(AllowSharingAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMeetingAllowSharingCallback target = holder.getTarget();
            if (target == null) return;
            target.onMeetingAllowSharing(action, meetingError);
        }
    }

    /**
     * Relays allow-join results with their AllowJoinAction.
     */
    private static class MeetingAllowJoinForwarder extends IMeetingAllowJoinCallback {

        WeakGuard<IMeetingAllowJoinCallback> holder;

        public MeetingAllowJoinForwarder(IMeetingAllowJoinCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onMeetingAllowJoin(AllowJoinAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMeetingAllowJoinCallback target = holder.getTarget();
            if (target == null) return;
            target.onMeetingAllowJoin(action, meetingError);
        }
    }

    /**
     * Relays allow-chats results with their AllowChatsAction.
     */
    private static class MeetingAllowChatsForwarder extends IMeetingAllowChatsCallback {

        WeakGuard<IMeetingAllowChatsCallback> holder;

        public MeetingAllowChatsForwarder(IMeetingAllowChatsCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onMeetingAllowChats(AllowChatsAction action, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IMeetingAllowChatsCallback target = holder.getTarget();
            if (target == null) return;
            target.onMeetingAllowChats(action, meetingError);
        }
    }

    /**
     * Relays both outcomes of a call attempt. Failure and success are checked separately, so only
     * one of them may be delivered.
     */
    private static class MakeCallForwarder extends IMakeCallCallback {

        WeakGuard<IMakeCallCallback> holder;

        public MakeCallForwarder(IMakeCallCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        /**
         * The failure path carries a transaction string and an EMakeCallErrorCodeType. The
         * crossTenantHeaders map is passed as the same HashMap instance.
         */
        @Override
        public void onFailed(ECallType callType, String queueItemId, String transaction, HashMap<String, String> crossTenantHeaders, EMakeCallErrorCodeType errCode) {
            if (!holder.isValid()) return;
            IMakeCallCallback target = holder.getTarget();
            if (target == null) return;
            target.onFailed(callType, queueItemId, transaction, crossTenantHeaders, errCode);
        }

        /**
         * The success path carries linePhone in place of the transaction and error code, with the
         * same map handling as onFailed.
         */
        @Override
        public void onSuccess(ECallType callType, String queueItemId, String linePhone, HashMap<String, String> crossTenantHeaders) {
            if (!holder.isValid()) return;
            IMakeCallCallback target = holder.getTarget();
            if (target == null) return;
            target.onSuccess(callType, queueItemId, linePhone, crossTenantHeaders);
        }
    }

    /**
     * Relays the fetched list of ICallerIdItem.
     */
    private static class LoadCallerIdForwarder extends ILoadCallerIdCallback {

        WeakGuard<ILoadCallerIdCallback> holder;

        public LoadCallerIdForwarder(ILoadCallerIdCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCallerIdFetched(ArrayList<ICallerIdItem> data) {
            if (!holder.isValid()) return;
            ILoadCallerIdCallback target = holder.getTarget();
            if (target == null) return;
            target.onCallerIdFetched(data);
        }
    }

    /**
     * Relays join results with an XMeetingInfo.
     */
    private static class JoinMeetingForwarder extends IJoinMeetingCallback {

        WeakGuard<IJoinMeetingCallback> holder;

        public JoinMeetingForwarder(IJoinMeetingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onJoinMeeting(XMeetingInfo meetingInfo, IMeetingError meetingError) {
            if (!holder.isValid()) return;
            IJoinMeetingCallback target = holder.getTarget();
            if (target == null) return;
            target.onJoinMeeting(meetingInfo, meetingError);
        }
    }

    /**
     * Relays invite results through onInvite.
     */
    private static class InviteParticipantWithZoomForwarder extends IInviteParticipantWithZoomByGlipCallback {

        WeakGuard<IInviteParticipantWithZoomByGlipCallback> holder;

        public InviteParticipantWithZoomForwarder(IInviteParticipantWithZoomByGlipCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onInvite(boolean success) {
            if (!holder.isValid()) return;
            IInviteParticipantWithZoomByGlipCallback target = holder.getTarget();
            if (target == null) return;
            target.onInvite(success);
        }
    }

    /**
     * Relays invite results through onRcvInvite.
     */
    private static class InviteByGlipForwarder extends IInviteByGlipCallback {

        WeakGuard<IInviteByGlipCallback> holder;

        public InviteByGlipForwarder(IInviteByGlipCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onRcvInvite(boolean success) {
            if (!holder.isValid()) return;
            IInviteByGlipCallback target = holder.getTarget();
            if (target == null) return;
            target.onRcvInvite(success);
        }
    }

    /**
     * Relays hang-up results for a meeting id.
     */
    private static class HangupParticipantForwarder extends IHangupParticipantCallback {

        WeakGuard<IHangupParticipantCallback> holder;

        public HangupParticipantForwarder(IHangupParticipantCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onHangupParticipant(String meetingId, IMeetingError error) {
            if (!holder.isValid()) return;
            IHangupParticipantCallback target = holder.getTarget();
            if (target == null) return;
            target.onHangupParticipant(meetingId, error);
        }
    }

    /**
     * Relays whether a group has a call.
     */
    private static class GroupCallQueryForwarder extends IGroupCallQueryCallback {

        WeakGuard<IGroupCallQueryCallback> holder;

        public GroupCallQueryForwarder(IGroupCallQueryCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onGroupCallQueried(IGroup group, boolean hasCall) {
            if (!holder.isValid()) return;
            IGroupCallQueryCallback target = holder.getTarget();
            if (target == null) return;
            target.onGroupCallQueried(group, hasCall);
        }
    }

    /**
     * Relays the phone number found for a group.
     */
    private static class GroupCallNumberQueryForwarder extends IGroupCallNumberQueryCallback {

        WeakGuard<IGroupCallNumberQueryCallback> holder;

        public GroupCallNumberQueryForwarder(IGroupCallNumberQueryCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onGroupCallNumberQueried(IGroup group, String phoneNumber) {
            if (!holder.isValid()) return;
            IGroupCallNumberQueryCallback target = holder.getTarget();
            if (target == null) return;
            target.onGroupCallNumberQueried(group, phoneNumber);
        }
    }

    /**
     * Relays start-meeting info together with a boolean result.
     */
    private static class GetStartZoomMeetingInfoForwarder extends IGetStartZoomMeetingInfoCallback {

        WeakGuard<IGetStartZoomMeetingInfoCallback> holder;

        public GetStartZoomMeetingInfoForwarder(IGetStartZoomMeetingInfoCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onGotStartMeetingInfo(boolean result, XStartZoomMeetingInfo meeting) {
            if (!holder.isValid()) return;
            IGetStartZoomMeetingInfoCallback target = holder.getTarget();
            if (target == null) return;
            target.onGotStartMeetingInfo(result, meeting);
        }
    }

    /**
     * Relays the fetched name string.
     */
    private static class FetchUserInformationForwarder extends IFetchUserInformationCallback {

        WeakGuard<IFetchUserInformationCallback> holder;

        public FetchUserInformationForwarder(IFetchUserInformationCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onFetchUserInformation(String name) {
            if (!holder.isValid()) return;
            IFetchUserInformationCallback target = holder.getTarget();
            if (target == null) return;
            target.onFetchUserInformation(name);
        }
    }

    /**
     * Relays edit results as a single flag.
     */
    private static class EditPostForwarder extends IEditPostCallback {

        WeakGuard<IEditPostCallback> holder;

        public EditPostForwarder(IEditPostCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onEditPost(boolean success) {
            if (!holder.isValid()) return;
            IEditPostCallback target = holder.getTarget();
            if (target == null) return;
            target.onEditPost(success);
        }
    }

    /**
     * Relays cloud contact edit results. requestId stays a long, so ids above the int range reach
     * the target intact.
     */
    private static class EditCloudContactForwarder extends IEditCloudContactCallback {

        WeakGuard<IEditCloudContactCallback> holder;

        public EditCloudContactForwarder(IEditCloudContactCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCloudContactEdited(long requestId, int error, boolean success) {
            if (!holder.isValid()) return;
            IEditCloudContactCallback target = holder.getTarget();
            if (target == null) return;
            target.onCloudContactEdited(requestId, error, success);
        }
    }

    /**
     * Relays delete status and message.
     */
    private static class DeletePostForwarder extends IDeletePostCallback {

        WeakGuard<IDeletePostCallback> holder;

        public DeletePostForwarder(IDeletePostCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onDeletePost(EPostDeleteStatus eStatus, String message) {
            if (!holder.isValid()) return;
            IDeletePostCallback target = holder.getTarget();
            if (target == null) return;
            target.onDeletePost(eStatus, message);
        }
    }

    /**
     * Relays conference creation results.
     */
    private static class CreateConferenceForwarder extends ICreateConferenceCallback {

        WeakGuard<ICreateConferenceCallback> holder;

        public CreateConferenceForwarder(ICreateConferenceCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onConference(boolean success, IItemConference conference) {
            if (!holder.isValid()) return;
            ICreateConferenceCallback target = holder.getTarget();
            if (target == null) return;
            target.onConference(success, conference);
        }
    }

    /**
     * Relays two favorite events through one shared holder.
     */
    private static class CloudFavoriteActionForwarder extends ICloudFavoriteActionCallback {

        WeakGuard<ICloudFavoriteActionCallback> holder;

        public CloudFavoriteActionForwarder(ICloudFavoriteActionCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        /**
         * The added event is checked on its own, independent of any earlier edited event.
         */
        @Override
        public void onFavoriteAdded(boolean success) {
            if (!holder.isValid()) return;
            ICloudFavoriteActionCallback target = holder.getTarget();
            if (target == null) return;
            target.onFavoriteAdded(success);
        }

        /**
         * The edited event repeats the same checks, so a guard that has turned invalid drops it
         * even if an earlier add went through.
         */
        @Override
        public void onFavoriteEdited(boolean success) {
            if (!holder.isValid()) return;
            ICloudFavoriteActionCallback target = holder.getTarget();
            if (target == null) return;
            target.onFavoriteEdited(success);
        }
    }

    /**
     * Relays the import check code.
     */
    private static class CheckCanImportToCloudContactForwarder extends ICheckCanImportToCloudContactCallback {

        WeakGuard<ICheckCanImportToCloudContactCallback> holder;

        public CheckCanImportToCloudContactForwarder(ICheckCanImportToCloudContactCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCheckWhetherCanImportToCloudContact(int errorCode) {
            if (!holder.isValid()) return;
            ICheckCanImportToCloudContactCallback target = holder.getTarget();
            if (target == null) return;
            target.onCheckWhetherCanImportToCloudContact(errorCode);
        }
    }

    /**
     * Relays the auth code check with its group id and message.
     */
    private static class CheckAuthCodeForwarder extends ICheckAuthCodeUiControllerCallback {

        WeakGuard<ICheckAuthCodeUiControllerCallback> holder;

        public CheckAuthCodeForwarder(ICheckAuthCodeUiControllerCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCheckAuthCodeResult(boolean success, long groupId, String message) {
            if (!holder.isValid()) return;
            ICheckAuthCodeUiControllerCallback target = holder.getTarget();
            if (target == null) return;
            target.onCheckAuthCodeResult(success, groupId, message);
        }
    }

    /**
     * Relays the conflict check with a long result.
     */
    private static class CheckAddPhoneNumberForwarder extends ICheckAddPhoneNumberCallback {

        WeakGuard<ICheckAddPhoneNumberCallback> holder;

        public CheckAddPhoneNumberForwarder(ICheckAddPhoneNumberCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCheckAddPhoneNumber(long result, boolean haveConflict) {
            if (!holder.isValid()) return;
            ICheckAddPhoneNumberCallback target = holder.getTarget();
            if (target == null) return;
            target.onCheckAddPhoneNumber(result, haveConflict);
        }
    }

    /**
     * Relays the list of ICallbackCallerIdItem.
     */
    private static class CallerIdForwarder extends ICallbackCallerIdCallback {

        WeakGuard<ICallbackCallerIdCallback> holder;

        public CallerIdForwarder(ICallbackCallerIdCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCallerIdFetched(ArrayList<ICallbackCallerIdItem> callerIds) {
            if (!holder.isValid()) return;
            ICallbackCallerIdCallback target = holder.getTarget();
            if (target == null) return;
            target.onCallerIdFetched(callerIds);
        }
    }

    /**
     * Relays call queue lists for both the fetch and the update events.
     */
    private static class CallQueueSettingForwarder extends ICallQueueSettingCallback {

        WeakGuard<ICallQueueSettingCallback> holder;

        public CallQueueSettingForwarder(ICallQueueSettingCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        /**
         * The error code and the list go through together. A non-success code is still delivered
         * with whatever list accompanies it.
         */
        @Override
        public void onCallQueueListFetched(EUIControllerCommonErrorCode errorCode, ArrayList<ICallQueuePresenceViewModel> callQueues) {
            if (!holder.isValid()) return;
            ICallQueueSettingCallback target = holder.getTarget();
            if (target == null) return;
            target.onCallQueueListFetched(errorCode, callQueues);
        }

        /**
         * Kept separate from the fetch event so each is gated at the moment it arrives.
         */
        @Override
        public void onCallQueueListUpdate(EUIControllerCommonErrorCode errorCode, ArrayList<ICallQueuePresenceViewModel> callQueues) {
            if (!holder.isValid()) return;
            ICallQueueSettingCallback target = holder.getTarget();
            if (target == null) return;
            target.onCallQueueListUpdate(errorCode, callQueues);
        }
    }

    /**
     * Relays feedback completion.
     */
    private static class CallQualityFeedbackForwarder extends ICallQualityFeedbackSendCallback {

        WeakGuard<ICallQualityFeedbackSendCallback> holder;

        public CallQualityFeedbackForwarder(ICallQualityFeedbackSendCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onComplete(boolean success) {
            if (!holder.isValid()) return;
            ICallQualityFeedbackSendCallback target = holder.getTarget();
            if (target == null) return;
            target.onComplete(success);
        }
    }

    /**
     * Relays whether a call operation finished successfully.
     */
    private static class CallPhoneForwarder extends ICallPhoneCallback {

        WeakGuard<ICallPhoneCallback> holder;

        public CallPhoneForwarder(ICallPhoneCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onCallOperationFinished(boolean success) {
            if (!holder.isValid()) return;
            ICallPhoneCallback target = holder.getTarget();
            if (target == null) return;
            target.onCallOperationFinished(success);
        }
    }

    /**
     * Relays bookmark results, including finishApiCall.
     */
    private static class BookmarkPostForwarder extends IBookmarkPostCallback {

        WeakGuard<IBookmarkPostCallback> holder;

        public BookmarkPostForwarder(IBookmarkPostCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onBookmarkPost(boolean finishApiCall, long groupId, boolean operationSuccess) {
            if (!holder.isValid()) return;
            IBookmarkPostCallback target = holder.getTarget();
            if (target == null) return;
            target.onBookmarkPost(finishApiCall, groupId, operationSuccess);
        }
    }

    /**
     * Relays the block-incoming-call setting result.
     */
    private static class BlockIncomingCallForwarder extends IBlockIncomingCallCallback {

        WeakGuard<IBlockIncomingCallCallback> holder;

        public BlockIncomingCallForwarder(IBlockIncomingCallCallback impl, base.BaseView lifecycleOwner) {
            this.holder = new WeakGuard<>(impl, lifecycleOwner);
        }

        @Override
        public void onBlockIncomingCallSet(boolean success, boolean block) {
            if (!holder.isValid()) return;
            IBlockIncomingCallCallback target = holder.getTarget();
            if (target == null) return;
            // For example, (false, true) with both checks passing reaches the target unchanged as
            // (false, true).
            target.onBlockIncomingCallSet(success, block);
        }
    }

}
