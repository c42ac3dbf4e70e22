package com.selvedex.foundation.app.platform;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.EToggleState;
import com.selvedex.core.IActiveCallInfoModel;
import com.selvedex.core.IGroup;
import com.selvedex.core.IMemberViewModelDelegate;
import com.selvedex.core.IMessageCommonDelegate;
import com.selvedex.core.IMonitoredParkLocationInfoDelegate;
import com.selvedex.core.IMonitoredParkLocationListViewModelDelegate;
import com.selvedex.core.IPersonSelectorViewModelDelegate;
import com.selvedex.core.IPhoneCommonDelegate;
import com.selvedex.core.IPhoneSettingUiControllerDelegate;
import com.selvedex.core.IPhoneSettingsUiController;
import com.selvedex.core.IPinnedPostViewModelDelegate;
import com.selvedex.core.IPost;
import com.selvedex.core.IPostViewModelDelegate;
import com.selvedex.core.RcActionType;
import com.selvedex.core.RemoveTeamMembersStatus;
import com.selvedex.core.common.IMyProfileViewModelDelegate;
import com.selvedex.core.phone.telephony.IMultiPartyConferenceViewModelDelegate;
import com.selvedex.core.rcv.DataChangeType;
import com.selvedex.core.rcv.EPlayTonesEvent;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IParticipantDelegate;
import com.selvedex.core.rcv.IParticipantListDelegate;
import com.selvedex.core.rcv.IPersonalMeetingDelegate;
import com.selvedex.core.rcv.IPersonalMeetingUiController;
import com.selvedex.core.rcv.IPlayTonesConfigureDelegate;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseView;

/**
 * Wrappers that forward core callbacks to the wrapped delegate only while its guard is active
 * and the delegate is still available.
 */
public final class DelegateProxies {
    /**
     * MessageCommonDelegate wrapper
     */
    private static class MessageCommonDelegateWrapper extends IMessageCommonDelegate {

        /**
         * Set once in the constructor and never replaced; it keeps the delegate together with the
         * view that the guard is built from.
         */
        WeakGuard<IMessageCommonDelegate> delegateHolder;

        /**
         * This wrapper is a separate object from the delegate it holds, so the core side must be
         * given the wrapper rather than the delegate for the guard to apply.
         */
        public MessageCommonDelegateWrapper(IMessageCommonDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Only callbacks overridden in a wrapper reach the wrapped delegate. A callback added to
         * the core delegate type needs its own guarded override here, or the delegate never sees
         * it.
         */
        @Override
        public void onMessageSent(long messageId, boolean isSuccess) {
            // The guard is checked before the delegate is fetched. While it reports inactive the
            // callback is dropped even if the delegate object still exists, and nothing is stored
            // or replayed when it becomes active again.
            if (!delegateHolder.isActive()) return;
            // The delegate is read once into a local so the null check and the call below act on
            // the same object; calling get() a second time could give a different result.
            IMessageCommonDelegate tmp = delegateHolder.get();
            // A null result means the delegate is no longer available, and the callback is ignored
            // without error. Every wrapper method in this file follows the same check, fetch and
            // null-test order.
            if (tmp != null) {
                tmp.onMessageSent(messageId, isSuccess);
            }
        }
    }

    /**
     * MemberViewModelDelegate wrapper
     */
    private static class MemberViewModelDelegateWrapper extends IMemberViewModelDelegate {

        WeakGuard<IMemberViewModelDelegate> delegateHolder;

        public MemberViewModelDelegateWrapper(IMemberViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onGuestCountsUpdate(long count) {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onGuestCountsUpdate(count);
            }
        }

        @Override
        public void onMembersListDataUpdate() {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMembersListDataUpdate();
            }
        }

        @Override
        public void onMembersCountUpdate() {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMembersCountUpdate();
            }
        }

        /**
         * status, data and param are forwarded together, so a null data group reaches the delegate
         * unchanged; the same holds for the group creation result below.
         */
        @Override
        public void onMembersAddedToTeamFinished(EAddMemberStatus status, IGroup data, int param) {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMembersAddedToTeamFinished(status, data, param);
            }
        }

        @Override
        public void onGroupCreateFinished(ETeamCreateStatus status, IGroup data, int param) {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onGroupCreateFinished(status, data, param);
            }
        }

        @Override
        public void onMemberRemoved(RemoveTeamMembersStatus status) {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMemberRemoved(status);
            }
        }

        /**
         * error is forwarded as a raw int; this wrapper gives no meaning to any value, zero
         * included.
         */
        @Override
        public void onAdminsSetted(int error) {
            if (!delegateHolder.isActive()) return;
            IMemberViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onAdminsSetted(error);
            }
        }
    }

    /**
     * PostViewModelDelegate wrapper
     */
    private static class PostViewModelDelegateWrapper extends IPostViewModelDelegate {

        WeakGuard<IPostViewModelDelegate> delegateHolder;

        public PostViewModelDelegateWrapper(IPostViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Repeated or out-of-order updates are forwarded each time with no deduplication or
         * reordering, so index and inserted reach the delegate exactly as received.
         */
        @Override
        public void onPostsDataUpdate(EDataDirection direction, int index, boolean inserted) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPostsDataUpdate(direction, index, inserted);
            }
        }

        /**
         * The three strings, nounce included, are passed through without validation; null or empty
         * values reach the delegate exactly as the core sent them.
         */
        @Override
        public void onMakeCallTo(String phoneNumber, String countryCode, String nounce) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMakeCallTo(phoneNumber, countryCode, nounce);
            }
        }

        @Override
        public void onPrehandleData(IPost post, String itemLink, String linkMessage) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPrehandleData(post, itemLink, linkMessage);
            }
        }

        @Override
        public void onGuestCountsUpdate(long guestNums) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onGuestCountsUpdate(guestNums);
            }
        }

        /**
         * The same map instance is passed on, not copied or filtered here, so changes the delegate
         * makes to it are seen by anyone else holding the map.
         */
        @Override
        public void onGroupRCActionResult(HashMap<RcActionType, Boolean> results) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onGroupRCActionResult(results);
            }
        }

        @Override
        public void onGroupUpdate() {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onGroupUpdate();
            }
        }

        @Override
        public void onIndividualPersonRegisteredStatusUpdate(boolean isRegistered) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onIndividualPersonRegisteredStatusUpdate(isRegistered);
            }
        }

        @Override
        public void onIndividualPersonCanReinviteStatusUpdate(boolean result) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onIndividualPersonCanReinviteStatusUpdate(result);
            }
        }

        /**
         * delay is forwarded as a plain value; any waiting before a refresh is left to the
         * delegate, and nothing here is scheduled.
         */
        @Override
        public void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long delay) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onLoadMoreDataComplete(direction, index, needRefresh, delay);
            }
        }

        @Override
        public void onNewMessageIndicatorChanged(long indicatorTime, long messageId) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onNewMessageIndicatorChanged(indicatorTime, messageId);
            }
        }

        @Override
        public void onTypingMessage(String typing, boolean displayNeeded) {
            if (!delegateHolder.isActive()) return;
            IPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onTypingMessage(typing, displayNeeded);
            }
        }

    }

    /**
     * PinnedPostViewModelDelegate wrapper
     */
    private static class PinnedPostViewModelDelegateWrapper extends IPinnedPostViewModelDelegate {



        WeakGuard<IPinnedPostViewModelDelegate> delegateHolder;

        public PinnedPostViewModelDelegateWrapper(IPinnedPostViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onPostsDataUpdate(EDataDirection direction, int index) {
            if (!delegateHolder.isActive()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPostsDataUpdate(direction, index);
            }
        }

        @Override
        public void onPrehandleData(IPost post) {
            if (!delegateHolder.isActive()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPrehandleData(post);
            }
        }

        @Override
        public void onUiControllerReady() {
            if (!delegateHolder.isActive()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onUiControllerReady();
            }
        }

        /**
         * Same shape as the post list callback, but the last long is insertItemIndex rather than a
         * delay; it is forwarded unchanged.
         */
        @Override
        public void onLoadMoreDataComplete(EDataDirection direction, int index, boolean needRefresh, long insertItemIndex) {
            if (!delegateHolder.isActive()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onLoadMoreDataComplete(direction, index, needRefresh, insertItemIndex);
            }
        }

        @Override
        public void onPinnedPostListUpdated() {
            if (!delegateHolder.isActive()) return;
            IPinnedPostViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPinnedPostListUpdated();
            }
        }
    }

    /**
     * PhoneSettingUiControllerDelegate wrapper
     */
    private static class PhoneSettingUiControllerDelegateWrapper extends IPhoneSettingUiControllerDelegate {

        WeakGuard<IPhoneSettingUiControllerDelegate> delegateHolder;

        public PhoneSettingUiControllerDelegateWrapper(IPhoneSettingUiControllerDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * The controller passed by the core goes straight to the delegate; the wrapper keeps no
         * reference to it after the call returns.
         */
        @Override
        public void onAcceptQueueCallStatusChanged(EToggleState accept_queue_call, IPhoneSettingsUiController controller) {
            if (!delegateHolder.isActive()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onAcceptQueueCallStatusChanged(accept_queue_call, controller);
            }
        }

        @Override
        public void onBlockIncomingCallStatusChanged(boolean block_incoming_call, IPhoneSettingsUiController controller) {
            if (!delegateHolder.isActive()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onBlockIncomingCallStatusChanged(block_incoming_call, controller);
            }
        }

        @Override
        public void onCallQueueListEntryChanged(IPhoneSettingsUiController controller) {
            if (!delegateHolder.isActive()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onCallQueueListEntryChanged(controller);
            }
        }

        @Override
        public void onCallerIdChanged() {
            if (!delegateHolder.isActive()) return;
            IPhoneSettingUiControllerDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onCallerIdChanged();
            }
        }
    }

    /**
     * PhoneCommonDelegate wrapper
     */
    private static class PhoneCommonDelegateWrapper extends IPhoneCommonDelegate {

        WeakGuard<IPhoneCommonDelegate> delegateHolder;

        public PhoneCommonDelegateWrapper(IPhoneCommonDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onDeviceInfoFailed() {
            if (!delegateHolder.isActive()) return;
            IPhoneCommonDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onDeviceInfoFailed();
            }
        }

        /**
         * The call list is forwarded as the same ArrayList object, with no check here, so an empty
         * or null list reaches the delegate as given.
         */
        @Override
        public void onMonitoredExtensionIncomingCallArrived(ArrayList<IActiveCallInfoModel> onRingingCallList) {
            if (!delegateHolder.isActive()) return;
            IPhoneCommonDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMonitoredExtensionIncomingCallArrived(onRingingCallList);
            }
        }
    }

    /**
     * PersonalMeetingDelegate wrapper
     */
    private static class PersonalMeetingDelegateWrapper extends IPersonalMeetingDelegate {

        WeakGuard<IPersonalMeetingDelegate> delegateHolder;

        public PersonalMeetingDelegateWrapper(IPersonalMeetingDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * Load errors and later errors arrive through separate callbacks, and both are dropped the
         * same way while the guard is inactive, so the delegate may never learn of an error raised
         * during that time.
         */
        @Override
        public void onLoadHandleError(IPersonalMeetingUiController controller, IMeetingError error) {
            if (!delegateHolder.isActive()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onLoadHandleError(controller, error);
            }
        }

        @Override
        public void onLoad(IPersonalMeetingUiController controller) {
            if (!delegateHolder.isActive()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onLoad(controller);
            }
        }

        @Override
        public void onHandleError(IPersonalMeetingUiController controller, IMeetingError error) {
            if (!delegateHolder.isActive()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onHandleError(controller, error);
            }
        }

        @Override
        public void onUpdateRcvJoinUri(String rcvUri) {
            if (!delegateHolder.isActive()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onUpdateRcvJoinUri(rcvUri);
            }
        }

        @Override
        public void onUpdateRcvPMI(String rcvPmi) {
            if (!delegateHolder.isActive()) return;
            IPersonalMeetingDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onUpdateRcvPMI(rcvPmi);
            }
        }
    }

    /**
     * PersonSelectorViewModelDelegate wrapper
     */
    private static class PersonSelectorViewModelDelegateWrapper extends IPersonSelectorViewModelDelegate {

        WeakGuard<IPersonSelectorViewModelDelegate> delegateHolder;

        public PersonSelectorViewModelDelegateWrapper(IPersonSelectorViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onPersonsListDataUpdate() {
            if (!delegateHolder.isActive()) return;
            IPersonSelectorViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPersonsListDataUpdate();
            }
        }
    }

    /**
     * ParticipantListDelegate wrapper
     */
    private static class ParticipantListDelegateWrapper extends IParticipantListDelegate {

        WeakGuard<IParticipantListDelegate> delegateHolder;

        public ParticipantListDelegateWrapper(IParticipantListDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onListUpdate() {
            if (!delegateHolder.isActive()) return;
            IParticipantListDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onListUpdate();
            }
        }

        @Override
        public void onActiveCountChange(int count) {
            if (!delegateHolder.isActive()) return;
            IParticipantListDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onActiveCountChange(count);
            }
        }

        /**
         * All four arguments, including mute as a long, reach the delegate unchanged; a call
         * dropped by the guard is not resent with the next change.
         */
        @Override
        public void didChangeData(IParticipant participant, long joinTime, DataChangeType changeType, long mute) {
            if (!delegateHolder.isActive()) return;
            IParticipantListDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.didChangeData(participant, joinTime, changeType, mute);
            }
        }

        @Override
        public void endChangeData() {
            if (!delegateHolder.isActive()) return;
            IParticipantListDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.endChangeData();
            }
        }

        /**
         * willChangeData, didChangeData and endChangeData each check the guard on their own. If
         * the guard turns inactive between them, the delegate can get willChangeData without the
         * matching endChangeData, so it must cope with a batch left open.
         */
        @Override
        public void willChangeData() {
            if (!delegateHolder.isActive()) return;
            IParticipantListDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.willChangeData();
            }
        }
    }

    /**
     * ParticipantDelegate wrapper
     */
    private static class ParticipantDelegateWrapper extends IParticipantDelegate {

        WeakGuard<IParticipantDelegate> delegateHolder;

        public ParticipantDelegateWrapper(IParticipantDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onParticipantUpdate(IParticipant participant) {
            if (!delegateHolder.isActive()) return;
            IParticipantDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onParticipantUpdate(participant);
            }
        }
    }

    /**
     * MyProfileViewModelDelegate wrapper
     */
    private static class MyProfileViewModelDelegateWrapper extends IMyProfileViewModelDelegate {

        WeakGuard<IMyProfileViewModelDelegate> delegateHolder;

        public MyProfileViewModelDelegateWrapper(IMyProfileViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onProfileUpdated(boolean success) {
            if (!delegateHolder.isActive()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onProfileUpdated(success);
            }
        }

        @Override
        public void onCustomStatusUpdateError() {
            if (!delegateHolder.isActive()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onCustomStatusUpdateError();
            }
        }

        @Override
        public void onVideoProviderUpdated() {
            if (!delegateHolder.isActive()) return;
            IMyProfileViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onVideoProviderUpdated();
            }
        }
    }

    /**
     * MultiPartyConferenceViewModelDelegate wrapper
     */
    private static class MultiPartyConferenceViewModelDelegateWrapper extends IMultiPartyConferenceViewModelDelegate {

        WeakGuard<IMultiPartyConferenceViewModelDelegate> delegateHolder;

        public MultiPartyConferenceViewModelDelegateWrapper(IMultiPartyConferenceViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onConferencePartiesUpdate() {
            if (!delegateHolder.isActive()) return;
            IMultiPartyConferenceViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onConferencePartiesUpdate();
            }
        }
    }

    /**
     * MonitoredParkLocationListViewModelDelegate wrapper
     */
    private static class MonitoredParkLocationListViewModelDelegateWrapper extends IMonitoredParkLocationListViewModelDelegate {

        WeakGuard<IMonitoredParkLocationListViewModelDelegate> delegateHolder;

        public MonitoredParkLocationListViewModelDelegateWrapper(IMonitoredParkLocationListViewModelDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        /**
         * parkedCallCount is passed unchanged, zero or negative included; the park button update
         * below follows the same guarded path with the same arguments.
         */
        @Override
        public void onPickUpButtonStatusUpdate(int parkedCallCount, boolean limitPermission) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPickUpButtonStatusUpdate(parkedCallCount, limitPermission);
            }
        }

        @Override
        public void onListDataUpdate() {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onListDataUpdate();
            }
        }

        @Override
        public void onHidePresenceStatusUpdate(boolean visible) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onHidePresenceStatusUpdate(visible);
            }
        }

        @Override
        public void onParkButtonStatusUpdate(int parkedCallCount, boolean limitPermission) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationListViewModelDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onParkButtonStatusUpdate(parkedCallCount, limitPermission);
            }
        }
    }

    /**
     * MonitoredParkLocationInfoDelegate wrapper
     */
    private static class MonitoredParkLocationInfoDelegateWrapper extends IMonitoredParkLocationInfoDelegate {

        WeakGuard<IMonitoredParkLocationInfoDelegate> delegateHolder;

        public MonitoredParkLocationInfoDelegateWrapper(IMonitoredParkLocationInfoDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onMonitoredParkLocationListAvailableUpdate(boolean available) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onMonitoredParkLocationListAvailableUpdate(available);
            }
        }

        @Override
        public void onParkedCallAlertsSettingUpdated(boolean enabled, boolean useExtensionBase) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onParkedCallAlertsSettingUpdated(enabled, useExtensionBase);
            }
        }

        @Override
        public void onParkedCallCountUpdate(int parkedCallCount) {
            if (!delegateHolder.isActive()) return;
            IMonitoredParkLocationInfoDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onParkedCallCountUpdate(parkedCallCount);
            }
        }
    }
    /**
     * PlayTonesConfigureDelegate wrapper
     */
    private static class PlayTonesConfigureDelegateWrapper extends IPlayTonesConfigureDelegate {

        WeakGuard<IPlayTonesConfigureDelegate> delegateHolder;

        public PlayTonesConfigureDelegateWrapper(IPlayTonesConfigureDelegate delegate, BaseView view) {
            this.delegateHolder = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onPlayTonesEventUpdated(EPlayTonesEvent plainTonesEvent, boolean useIcon, boolean startAnimation) {
            if (!delegateHolder.isActive()) return;
            IPlayTonesConfigureDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPlayTonesEventUpdated(plainTonesEvent, useIcon, startAnimation);
            }
        }

        @Override
        public void onPlayTonesConfigLoaded(boolean entererInternal) {
            if (!delegateHolder.isActive()) return;
            IPlayTonesConfigureDelegate tmp = delegateHolder.get();
            if (tmp != null) {
                tmp.onPlayTonesConfigLoaded(entererInternal);
            }
        }
    }
}
