package com.selvedex.foundation.app.platform;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EEventActionStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.EUIControllerCommonErrorCode;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupProfileDelegate;
import com.selvedex.core.IGroupSettingDelegate;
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
import com.selvedex.core.PermissionType;
import com.selvedex.core.RcActionType;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.core.rcv.ChatMessage;
import com.selvedex.core.rcv.IInMeetingBubbleDelegate;
import com.selvedex.core.rcv.IInBralaNoListDelegate;
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate;
import com.selvedex.core.rcv.IRcvReactionBubbleModel;
import com.selvedex.core.video.IInviteParticipantWithZoomViewModelDelegate;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds one proxy class per delegate type, and every proxy follows the same three steps: check the
 * guard, read the target, then forward the call one-to-one with its arguments unchanged. A
 * callback added to a delegate interface needs a matching override here before it is forwarded.
 */
public final class DelegateProxies {

    /**
     * Forwards callbacks to the wrapped delegate only while its holder is still valid.
     */
    private static class GroupViewModelDelegateProxy extends IGroupViewModelDelegate {

        /**
         * Pairs the delegate with the view it was registered for. It is assigned only in the
         * constructor and read by every callback, so it must never be left null.
         */
        WeakGuard<IGroupViewModelDelegate> mDelegateHolder;

        public GroupViewModelDelegateProxy(IGroupViewModelDelegate delegate,
                                            ui.BaseView delegateHolder) {
            // The proxy keeps no separate field for the delegate, so the guard alone decides
            // whether a callback can still reach it.
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        @Override
        public void onGroupsListDataUpdate() {
            // Validity is checked before the target is read, so getTarget is never called on an
            // invalid holder. A call that arrives while the holder is invalid is dropped: it is
            // not queued, and it is not replayed if the holder becomes valid again.
            if (!mDelegateHolder.isValid()) {
                return;
            }

            // Read into a local once, so the null check and the call act on the same reference.
            IGroupViewModelDelegate delegate = mDelegateHolder.getTarget();
            // A passing isValid is not treated as proof that a target exists. Without this check a
            // null target would throw a NullPointerException inside the native callback.
            if (delegate != null) {
                delegate.onGroupsListDataUpdate();
            }
        }
    }

    /**
     * Applies the guard-then-forward pattern to group profile callbacks. No argument is inspected,
     * null-checked or validated before it is passed on.
     */
    private static class GroupProfileDelegateProxy extends IGroupProfileDelegate {
        WeakGuard<IGroupProfileDelegate> mDelegateHolder;

        public GroupProfileDelegateProxy(
                IGroupProfileDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
         * The results map is handed over as the same instance, not a copy. Changes the receiver
         * makes to it are visible to any other holder of that map.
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
     * Several callback names here also appear on the profile proxy (team name, team type, favorite
     * status). Each proxy reaches only the delegate it was constructed with, so the two streams
     * never cross.
     */
    private static class GroupSettingDelegateProxy extends IGroupSettingDelegate {
        WeakGuard<IGroupSettingDelegate> mDelegateHolder;

        public GroupSettingDelegateProxy(
                IGroupSettingDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
         * The permissions map is passed on as received, not copied, and the code is forwarded
         * whatever its value.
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
     * Has a single callback. If onGroupTextProfileLoaded is dropped while the holder is invalid,
     * nothing here re-delivers it later.
     */
    private static class GroupTextProfileViewModelDelegateProxy extends IGroupTextProfileViewModelDelegate {
        WeakGuard<IGroupTextProfileViewModelDelegate> mDelegateHolder;

        public GroupTextProfileViewModelDelegateProxy(
                IGroupTextProfileViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * The parameters b and h are forwarded exactly as received, including when h is null.
     */
    private static class HuddleIndicatorDelegateProxy extends IHuddleIndicatorDelegate {
        WeakGuard<IHuddleIndicatorDelegate> mDelegateHolder;

        public HuddleIndicatorDelegateProxy(
                IHuddleIndicatorDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Start and finish are filtered independently. A receiver can get onStartIndexData without the
     * matching onFinishIndexData if the holder becomes invalid in between.
     */
    private static class IndexDataUiControllerDelegateProxy extends IIndexDataUiControllerDelegate {
        WeakGuard<IIndexDataUiControllerDelegate> mDelegateHolder;

        public IndexDataUiControllerDelegateProxy(
                IIndexDataUiControllerDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Message, reaction and waiting-room callbacks are each checked on their own, so the receiver
     * may see any subset of them.
     */
    private static class InMeetingBubbleDelegateProxy extends IInMeetingBubbleDelegate {

        WeakGuard<IInMeetingBubbleDelegate> mDelegateHolder;

        public InMeetingBubbleDelegateProxy(
                IInMeetingBubbleDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
         * The state is passed through with no range check, and text is not checked for null or
         * empty.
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
     * Load-complete and list-update are guarded separately. An update can therefore reach the
     * receiver without the earlier load-complete having been delivered.
     */
    private static class InBralaNoListDelegateProxy extends IInBralaNoListDelegate {

        WeakGuard<IInBralaNoListDelegate> mDelegateHolder;

        public InBralaNoListDelegateProxy(
                IInBralaNoListDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Has a single list-update callback with no arguments. A dropped call carries no data, so
     * nothing is lost beyond the notification itself.
     */
    private static class InviteParticipantViewModelDelegateProxy extends IInviteParticipantViewModelDelegate {
        WeakGuard<IInviteParticipantViewModelDelegate> mDelegateHolder;

        public InviteParticipantViewModelDelegateProxy(
                IInviteParticipantViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Follows the same pattern as the participant proxy above, but for the video variant of the
     * delegate.
     */
    private static class InviteParticipantWithZoomViewModelDelegateProxy extends IInviteParticipantWithZoomViewModelDelegate {
        WeakGuard<IInviteParticipantWithZoomViewModelDelegate> mDelegateHolder;

        public InviteParticipantWithZoomViewModelDelegateProxy(
                IInviteParticipantWithZoomViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Invite callbacks carry several lists of the same element type. These are forwarded as the
     * same instances, and their order in each call is all that tells them apart.
     */
    private static class InvitePersonDelegateProxy extends IInvitePersonDelegate {
        WeakGuard<IInvitePersonDelegate> mDelegateHolder;

        public InvitePersonDelegateProxy(
                IInvitePersonDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * invited and conflict are both ArrayList<IContactItem>, so swapping them in the forwarded
         * call would still compile. Keep the argument order identical to the signature.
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
         * info and detail are both String, so the compiler does not catch a swapped order here
         * either.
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
         * The group is forwarded as received whatever the status is, and the proxy makes no null
         * check on it.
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
         * contacts and otherContacts share a type, and so do checked and result. The argument
         * order in the forwarded call is what keeps them distinct.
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
     * Event detail callbacks. onItemEventEditCallback here takes no status, unlike the method of
     * the same name on the event view-model proxy.
     */
    private static class ItemEventDetailDelegateProxy extends IItemEventDetailDelegate {
        WeakGuard<IItemEventDetailDelegate> mDelegateHolder;

        public ItemEventDetailDelegateProxy(
                IItemEventDetailDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
         * onItemPermissionQueried also exists on the note detail proxy. Each instance forwards
         * only to the delegate it wraps.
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
     * Edit and create results are forwarded with their EEventActionStatus unchanged. Whether an
     * action succeeded is left entirely to the receiver.
     */
    private static class ItemEventViewModelDelegateProxy extends IItemEventViewModelDelegate {

        WeakGuard<IItemEventViewModelDelegate> mDelegateHolder;

        public ItemEventViewModelDelegateProxy(
                IItemEventViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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

    private static class ItemFileViewModelDelegateProxy extends IItemFileViewModelDelegate {
        WeakGuard<IItemFileViewModelDelegate> mDelegateHolder;

        public ItemFileViewModelDelegateProxy(
                IItemFileViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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

    private static class ItemLinkViewModelDelegateProxy extends IItemLinkViewModelDelegate {

        WeakGuard<IItemLinkViewModelDelegate> mDelegateHolder;

        public ItemLinkViewModelDelegateProxy(
                IItemLinkViewModelDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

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
     * Note detail callbacks. Success and failure are separate methods, each guarded on its own, so
     * a receiver may see neither if the holder is invalid when the outcome arrives.
     */
    private static class ItemNoteDetailDelegateProxy extends IItemNoteDetailDelegate {
        WeakGuard<IItemNoteDetailDelegate> mDelegateHolder;

        public ItemNoteDetailDelegateProxy(
                IItemNoteDetailDelegate delegate,
                ui.BaseView delegateHolder
        ) {
            mDelegateHolder = new WeakGuard<>(delegate, delegateHolder);
        }

        /**
         * The long is forwarded as is, with no conversion or range check.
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
}
