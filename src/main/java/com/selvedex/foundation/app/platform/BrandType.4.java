package com.selvedex.foundation.app.platform;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupFilterType;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.ETeamCreateStatus;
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
import com.selvedex.core.IContactItem;
import com.selvedex.core.IGroup;
import com.selvedex.core.IGroupState;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IPost;
import com.selvedex.core.phone.telephony.IActiveCallViewModelDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchDelegate;
import com.selvedex.core.phone.telephony.ICallSwitchUiController;
import com.selvedex.core.phone.telephony.ICallerIdDelegate;
import com.selvedex.core.phone.telephony.IRcCallInfo;
import com.selvedex.core.rcv.ActiveMeetingStatus;
import com.selvedex.core.rcv.EBreakoutRoomsEventType;
import com.selvedex.core.rcv.IActiveMeetingDelegate;
import com.selvedex.core.rcv.IActiveMeetingUiController;
import com.selvedex.core.rcv.ICallPhoneDelegate;
import com.selvedex.core.rcv.ICallPhoneUiController;
import com.selvedex.core.rcv.IMeetingError;

import java.util.ArrayList;

import base.BaseView;

/**
 * Holds one private static proxy per core delegate type. Each proxy stands between the core layer
 * and a page's delegate and forwards a callback only while its guard allows it. Being static, the
 * proxies keep no reference to a BrandType instance.
 */
public final class BrandType {

    /**
     * Forwards active-call events to the wrapped delegate. Every override follows the same order:
     * check the guard, read the target once, then forward. Keep that order in any new override so
     * that callbacks for a page the guard rejects are dropped.
     */
    private static class ActiveCallDelegateProxy extends IActiveCallViewModelDelegate {
        /**
         * Pairs the delegate with the page it was registered for. It is set only in the
         * constructor and read by every override.
         */
        WeakGuard<IActiveCallViewModelDelegate> guardedDelegate;

        /**
         * The page goes to the guard along with the delegate, so the guard can judge validity by
         * the page as well as by the target.
         */
        public ActiveCallDelegateProxy(IActiveCallViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        @Override
        public void onPagingGroupExistStatusUpdate(boolean isExist) {
            // The validity check comes before the target is read. When it fails, the event is
            // dropped without an error and is never delivered later.
            if (!guardedDelegate.isValid()) {
                return;
            }
            // Read once into a local so that the null check and the call use the same object.
            // Calling getTarget a second time could give a different result from the one that was
            // checked.
            final IActiveCallViewModelDelegate delegate = guardedDelegate.getTarget();
            // This check is separate from isValid. A valid guard can still return no target, and
            // skipping this check would risk a NullPointerException inside the core callback.
            if (delegate == null) {
                return;
            }
            // Arguments pass through unchanged, including nulls. The proxy does no filtering or
            // conversion.
            delegate.onPagingGroupExistStatusUpdate(isExist);
        }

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
     * Forwards meeting events. Terminal events such as onMeetingEnded and onError are dropped like
     * any other event when the guard fails, so a page the guard rejects never sees the end of the
     * meeting.
     */
    private static class ActiveMeetingDelegateProxy extends IActiveMeetingDelegate {

        /**
         * Same guard contract as in ActiveCallDelegateProxy. The constructor names its parameter
         * view, but it takes the same BaseView role as page does elsewhere.
         */
        WeakGuard<IActiveMeetingDelegate> guardedDelegate;

        public ActiveMeetingDelegateProxy(IActiveMeetingDelegate delegate, BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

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
     * Forwards member-add and invite results. Several of these callbacks carry lists, and those
     * lists reach the delegate as the same objects the caller passed in.
     */
    private static class AddMembersDelegateProxy extends IAddMembersDelegate {
        WeakGuard<IAddMembersDelegate> guardedDelegate;

        public AddMembersDelegateProxy(IAddMembersDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
         * denyPerson and denyReasons are forwarded as separate lists. Nothing here checks that
         * they have the same length or that their entries line up.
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
     * Single-callback proxy for re-invite results. It uses the same guard-then-target order as the
     * others.
     */
    private static class AddPersonDelegateProxy extends IAddPersonDelegate {
        WeakGuard<IAddPersonDelegate> guardedDelegate;

        public AddPersonDelegateProxy(IAddPersonDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards people-list refresh notices. The callback carries no data, so a dropped notice
     * leaves the page holding whatever list it had last.
     */
    private static class AtMentionPeopleDelegateProxy extends IAtMentionPeopleViewModelDelegate {
        WeakGuard<IAtMentionPeopleViewModelDelegate> guardedDelegate;

        public AtMentionPeopleDelegateProxy(IAtMentionPeopleViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards paged post updates for at-mention lists. direction and offset go through untouched,
     * so the delegate alone must interpret the paging position.
     */
    private static class AtMentioningPostDelegateProxy extends IAtMentioningPostViewModelDelegate {
        WeakGuard<IAtMentioningPostViewModelDelegate> guardedDelegate;

        public AtMentioningPostDelegateProxy(IAtMentioningPostViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
         * The parameter named logic is forwarded as a raw long without being read.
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
     * Bookmarked-post proxy. Its three callbacks have the same signatures as the at-mention proxy
     * but stay bound to IBookmarkedPostViewModelDelegate.
     */
    private static class BookmarkedPostDelegateProxy extends IBookmarkedPostViewModelDelegate {
        WeakGuard<IBookmarkedPostViewModelDelegate> guardedDelegate;

        public BookmarkedPostDelegateProxy(IBookmarkedPostViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards calendar and task events. A task edit status that is dropped while the guard is
     * invalid is not reported again.
     */
    private static class CalendarDelegateProxy extends ICalendarViewModelDelegate {
        WeakGuard<ICalendarViewModelDelegate> guardedDelegate;

        public CalendarDelegateProxy(ICalendarViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Single-callback proxy for call history loading.
     */
    private static class CallHistoryDelegateProxy extends ICallHistoryViewModelDelegate {
        WeakGuard<ICallHistoryViewModelDelegate> guardedDelegate;

        public CallHistoryDelegateProxy(ICallHistoryViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        @Override
        public void onCallHistoryLoaded() {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallHistoryViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallHistoryLoaded();
        }
    }

    /**
     * Forwards call log list events. Counts and indexes are passed as received, without bounds
     * checks against any list.
     */
    private static class CallLogListDelegateProxy extends ICallLogListViewModelDelegate {
        WeakGuard<ICallLogListViewModelDelegate> guardedDelegate;

        public CallLogListDelegateProxy(ICallLogListViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards phone-call status from the meeting layer, including cancellation by the remote side
     * as flagged by byRemote.
     */
    private static class CallPhoneDelegateProxy extends ICallPhoneDelegate {
        WeakGuard<ICallPhoneDelegate> guardedDelegate;

        public CallPhoneDelegateProxy(ICallPhoneDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        @Override
        public void onCallCanceled(boolean byRemote, ICallPhoneUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallPhoneDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallCanceled(byRemote, controller);
        }

        @Override
        public void onCallChangeStatus(ICallPhoneUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallPhoneDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallChangeStatus(controller);
        }
    }

    /**
     * Forwards call-switch banner visibility and call info. If a visibility change is dropped, the
     * banner stays in its last state.
     */
    private static class CallSwitchDelegateProxy extends ICallSwitchDelegate {
        WeakGuard<ICallSwitchDelegate> guardedDelegate;

        public CallSwitchDelegateProxy(ICallSwitchDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

        @Override
        public void onCallSwitchBannerUpdated(boolean visible, ICallSwitchUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallSwitchDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallSwitchBannerUpdated(visible, controller);
        }

        @Override
        public void onCallSwitchCallInfoLoaded(IRcCallInfo callInfo, ICallSwitchUiController controller) {
            if (!guardedDelegate.isValid()) {
                return;
            }
            final ICallSwitchDelegate delegate = guardedDelegate.getTarget();
            if (delegate == null) {
                return;
            }
            delegate.onCallSwitchCallInfoLoaded(callInfo, controller);
        }
    }

    /**
     * Single-callback proxy for caller ID changes. The callback carries no data, so the delegate
     * has to re-read the current value itself.
     */
    private static class CallerIdDelegateProxy extends ICallerIdDelegate {
        WeakGuard<ICallerIdDelegate> guardedDelegate;

        public CallerIdDelegateProxy(ICallerIdDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards chat group list events. Numeric ids and status codes such as partyId, status and
     * pendingDeleteId are passed as plain ints and never interpreted here.
     */
    private static class ChatGroupDelegateProxy extends IChatGroupViewModelDelegate {
        WeakGuard<IChatGroupViewModelDelegate> guardedDelegate;

        public ChatGroupDelegateProxy(IChatGroupViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Single-callback proxy for cloud favorite updates.
     */
    private static class CloudFavoriteDelegateProxy extends ICloudFavoriteViewModelDelegate {
        WeakGuard<ICloudFavoriteViewModelDelegate> guardedDelegate;

        public CloudFavoriteDelegateProxy(ICloudFavoriteViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
     * Forwards the outcome of loading cached call details and fresh call details as two separate
     * callbacks. Each one carries only a success flag.
     */
    private static class CompanyCallDetailDelegateProxy extends ICompanyCallDetailInfoViewModelDelegate {
        WeakGuard<ICompanyCallDetailInfoViewModelDelegate> guardedDelegate;

        public CompanyCallDetailDelegateProxy(ICompanyCallDetailInfoViewModelDelegate delegate, BaseView page) {
            guardedDelegate = new WeakGuard<>(delegate, page);
        }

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
}
