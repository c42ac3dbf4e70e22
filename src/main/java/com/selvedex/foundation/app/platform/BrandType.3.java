package com.selvedex.foundation.app.platform;

import com.selvedex.core.EAddMemberStatus;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EDenyReason;
import com.selvedex.core.EGroupExistStatus;
import com.selvedex.core.EInvitePersonStatus;
import com.selvedex.core.ENotificationType;
import com.selvedex.core.EPostFlip2GlipResult;
import com.selvedex.core.EStartFlip2GlipResult;
import com.selvedex.core.ETeamCreateStatus;
import com.selvedex.core.ICompanyCallLogListViewModelDelegate;
import com.selvedex.core.ICompanyCallLogSearchViewModelDelegate;
import com.selvedex.core.IContact;
import com.selvedex.core.IContactItem;
import com.selvedex.core.IContactMatchDelegate;
import com.selvedex.core.IContactSearchSelectorViewModelDelegate;
import com.selvedex.core.IContactTabsViewModelDelegate;
import com.selvedex.core.IContactViewModelDelegate;
import com.selvedex.core.ICreateTeamViewModelDelegate;
import com.selvedex.core.IDownloadProgressDelegate;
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
import com.selvedex.core.IPhoneContactMatchedModel;
import com.selvedex.core.IPost;
import com.selvedex.core.common.EConnectionNotificationStatus;
import com.selvedex.core.common.ETokenRemovedStatus;
import com.selvedex.core.common.IConnectionNotificationUiControllerDelegate;
import com.selvedex.core.common.IDebugDelegate;
import com.selvedex.core.common.NetworkStatus;
import com.selvedex.core.rcv.EEmailNotificationEvent;
import com.selvedex.core.rcv.IEmailNotificationDelegate;
import com.selvedex.core.video.IEventAttendeesDelegate;

import java.util.ArrayList;

import base.BaseView;

/**
 * Holds one private proxy class per core delegate type. Each proxy subclasses the core delegate
 * and forwards every callback, with its arguments unchanged and in the same order, to the delegate
 * it was built with. A callback is forwarded only when its WeakGuard reports valid and the guard
 * then returns a non-null target. Otherwise the callback is dropped silently, with no error and no
 * return value. The nested classes are static, so a proxy never holds a reference to a BrandType
 * instance.
 */
public final class BrandType {
    /**
     * Forwards the single no-argument load callback. There is no state to pass, so a dropped call
     * leaves the target unaware that anything loaded.
     */
    private static class GroupExtensionListDelegateProxy extends IGroupExtensionListViewModelDelegate {
        WeakGuard<IGroupExtensionListViewModelDelegate> delegateHolder;

        /**
         * The delegate and context are stored only inside the guard. The proxy keeps no other
         * field, so every callback must go through delegateHolder to reach them.
         */
        public GroupExtensionListDelegateProxy(IGroupExtensionListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onGroupExtensionLoaded() {
            // The guard is checked before the target is fetched. When isValid fails, the callback
            // is dropped even if the target object still exists.
            if (!delegateHolder.isValid()) return;

            // getTarget can still hand back null after isValid passed, so the null check below is
            // a separate condition. Dropping it would throw NullPointerException on such a
            // callback.
            IGroupExtensionListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onGroupExtensionLoaded();
            }
        }
    };

    /**
     * Both flip-to-glip results are forwarded with their model or group. If the guard is invalid
     * when onPostFlip2GlipFinished arrives, the target never learns the post finished.
     */
    private static class FlipToGlipDelegateProxy extends IFlip2GlipViewModelDelegate {
        WeakGuard<IFlip2GlipViewModelDelegate> delegateHolder;

        public FlipToGlipDelegateProxy(IFlip2GlipViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onFlip2GlipModelReady(EStartFlip2GlipResult in_result, IFlip2GlipModel in_model) {
            if (!delegateHolder.isValid()) return;

            IFlip2GlipViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFlip2GlipModelReady(in_result, in_model);
            }
        }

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
     * A failed fetch is forwarded the same way as a successful one. The target receives
     * in_requestSucceed and in_url as given and decides what a false flag means.
     */
    private static class FetchHeadshotDelegateProxy extends IFetchHeadshotDelegate {
        WeakGuard<IFetchHeadshotDelegate> delegateHolder;

        public FetchHeadshotDelegateProxy(IFetchHeadshotDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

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
     * Named Guard rather than Proxy, but it runs the same valid-then-non-null sequence as the
     * other proxies.
     */
    private static class FederationFilterDelegateGuard extends IFederationFilterViewModelDelegate {
        WeakGuard<IFederationFilterViewModelDelegate> delegateHolder;

        public FederationFilterDelegateGuard(IFederationFilterViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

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
     * Forwards fax status notifications to the held delegate.
     */
    private static class FaxStatusNotificationDelegateProxy extends IFaxStatusNotificationDelegate {
        WeakGuard<IFaxStatusNotificationDelegate> delegateHolder;

        public FaxStatusNotificationDelegateProxy(IFaxStatusNotificationDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onShowNotification(IGroup in_group, IPost in_post, String in_titleKey, ENotificationType in_notificationType) {
            if (!delegateHolder.isValid()) return;

            IFaxStatusNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onShowNotification(in_group, in_post, in_titleKey, in_notificationType);
            }
        }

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
     * Forwards fax list callbacks. Group and item indexes pass through as given, with no bounds
     * checks here. An index that no longer matches the target's list reaches it unchanged.
     */
    private static class FaxListDelegateProxy extends IFaxListViewModelDelegate {
        WeakGuard<IFaxListViewModelDelegate> delegateHolder;

        public FaxListDelegateProxy(IFaxListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onFaxDeleted(IFax in_fax, int in_groupIndex, int in_index, IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDeleted(in_fax, in_groupIndex, in_index, in_controller);
            }
        }

        @Override
        public void onFaxListDataUpdated(IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxListDataUpdated(in_controller);
            }
        }

        @Override
        public void onFaxLoaded(IFax in_fax, int in_groupIndex, IFaxListUiController in_controller) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxLoaded(in_fax, in_groupIndex, in_controller);
            }
        }

        @Override
        public void onFaxReadStatusChanged(int in_groupIndex, int in_index, boolean in_readStatus) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxReadStatusChanged(in_groupIndex, in_index, in_readStatus);
            }
        }

        @Override
        public void onFaxesCleared(int in_index) {
            if (!delegateHolder.isValid()) return;

            IFaxListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxesCleared(in_index);
            }
        }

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
     * Uses the same callback names as FaxListDelegateProxy but with different parameter lists.
     * These methods override IFaxDetailDelegate, not the list delegate.
     */
    private static class FaxDetailDelegateProxy extends IFaxDetailDelegate{
        WeakGuard<IFaxDetailDelegate> delegateHolder;

        public FaxDetailDelegateProxy(IFaxDetailDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onFaxDeleted(int in_index, IFaxDetailUiController controller) {
            if (!delegateHolder.isValid()) return;

            IFaxDetailDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDeleted(in_index, controller);
            }
        }

        @Override
        public void onFaxDetailUpdated(int in_statusCode, IFaxDetailUiController controller) {
            if (!delegateHolder.isValid()) return;

            IFaxDetailDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFaxDetailUpdated(in_statusCode, controller);
            }
        }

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
     * Forwards attendee updates and the result of sending invitations.
     */
    private static class EventAttendeesDelegateGuard extends IEventAttendeesDelegate {
        WeakGuard<IEventAttendeesDelegate> delegateHolder;

        public EventAttendeesDelegateGuard(IEventAttendeesDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onAttendeesUpdate() {
            if (!delegateHolder.isValid()) return;

            IEventAttendeesDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onAttendeesUpdate();
            }
        }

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
     * Forwards email notification settings callbacks.
     */
    private static class EmailNotificationDelegateGuard extends IEmailNotificationDelegate {

        WeakGuard<IEmailNotificationDelegate> delegateHolder;

        public EmailNotificationDelegateGuard(IEmailNotificationDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onEmailNotificationSettingsLoaded(boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IEmailNotificationDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onEmailNotificationSettingsLoaded(in_result);
            }
        }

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
     * Forwards download completion and progress.
     */
    private static class DownloadProgressDelegateProxy extends IDownloadProgressDelegate {

        WeakGuard<IDownloadProgressDelegate> delegateHolder;

        public DownloadProgressDelegateProxy(IDownloadProgressDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onComplete(boolean in_result) {
            if (!delegateHolder.isValid()) return;

            IDownloadProgressDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onComplete(in_result);
            }
        }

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
     * Has a single callback, onTokenRemoved, forwarded with its status.
     */
    private static class DebugDelegateProxy extends IDebugDelegate {
        WeakGuard<IDebugDelegate> delegateHolder;

        public DebugDelegateProxy(IDebugDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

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
     * Forwards team creation, query, invite and conversion callbacks to the held delegate.
     */
    private static class CreateTeamDelegateProxy extends ICreateTeamViewModelDelegate {
        WeakGuard<ICreateTeamViewModelDelegate> delegateHolder;

        public CreateTeamDelegateProxy(ICreateTeamViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onGroupQueryFinished(EGroupExistStatus in_existStatus, IGroup in_group, long in_requestId) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onGroupQueryFinished(in_existStatus, in_group, in_requestId);
            }
        }

        @Override
        public void onTeamCreateFinished(ETeamCreateStatus in_status, IGroup in_group) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onTeamCreateFinished(in_status, in_group);
            }
        }

        @Override
        public void onFlip2GlipTeamCreateFinished(EPostFlip2GlipResult in_status, IGroup in_group) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onFlip2GlipTeamCreateFinished(in_status, in_group);
            }
        }

        /**
         * in_numberOfFailedAddedMembers is passed as given, together with the status. The proxy
         * does not derive one from the other.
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
         * The list object the core passed is the one the target receives. The proxy creates no
         * copy.
         */
        @Override
        public void onPersonInvited(ArrayList<IContactItem> in_unInvited, EInvitePersonStatus in_status) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPersonInvited(in_unInvited, in_status);
            }
        }

        @Override
        public void onTeamConvertFinished(IGroup in_group, int in_status) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onTeamConvertFinished(in_group, in_status);
            }
        }

        @Override
        public void onPersonTypeChecked(ArrayList<IContactItem> in_contactItems, boolean in_containInternalMember, boolean in_containGuest) {
            if (!delegateHolder.isValid()) return;

            ICreateTeamViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPersonTypeChecked(in_contactItems, in_containInternalMember, in_containGuest);
            }
        }

        /**
         * The three lists are forwarded side by side. The proxy does not check that
         * in_forbiddenContacts and in_denyReasons have the same length.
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
     * Forwards contact load and selection callbacks.
     */
    private static class ContactDelegateProxy extends IContactViewModelDelegate {
        WeakGuard<IContactViewModelDelegate> delegateHolder;

        public ContactDelegateProxy(IContactViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onContactsLoaded()
        {
            if (!delegateHolder.isValid()) return;

            IContactViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactsLoaded();
            }
        }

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
     * Forwards one flag that tells the target whether to show the others tab.
     */
    private static class ContactTabsDelegateProxy extends IContactTabsViewModelDelegate {
        WeakGuard<IContactTabsViewModelDelegate> delegateHolder;

        public ContactTabsDelegateProxy(IContactTabsViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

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
     * Uses the onContactsLoaded name from ContactDelegateProxy, but it overrides the search
     * selector delegate's method.
     */
    private static class ContactSearchSelectorDelegateProxy extends IContactSearchSelectorViewModelDelegate {
        WeakGuard<IContactSearchSelectorViewModelDelegate> delegateHolder;

        public ContactSearchSelectorDelegateProxy(IContactSearchSelectorViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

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
     * Forwards single-number match results and batch phone and email match results.
     */
    private static class ContactMatchDelegateProxy extends IContactMatchDelegate {
        WeakGuard<IContactMatchDelegate> delegateHolder;

        public ContactMatchDelegateProxy(IContactMatchDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onContactMatchedSuccess(String in_phoneNumber, IContact in_contact) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactMatchedSuccess(in_phoneNumber, in_contact);
            }
        }

        @Override
        public void onContactMatchedFailed(String in_phoneNumber) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onContactMatchedFailed(in_phoneNumber);
            }
        }

        @Override
        public void onPhoneContactsMatchedResult(ArrayList<IPhoneContactMatchedModel> in_models) {
            if (!delegateHolder.isValid()) return;

            IContactMatchDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onPhoneContactsMatchedResult(in_models);
            }
        }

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
     * Forwards network status and connection status, which are separate callbacks with separate
     * types.
     */
    private static class ConnectionNotificationDelegateProxy extends IConnectionNotificationUiControllerDelegate {
        WeakGuard<IConnectionNotificationUiControllerDelegate> delegateHolder;

        public ConnectionNotificationDelegateProxy(IConnectionNotificationUiControllerDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onNetworkStatusChanged(NetworkStatus in_status) {
            if (!delegateHolder.isValid()) return;

            IConnectionNotificationUiControllerDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onNetworkStatusChanged(in_status);
            }
        }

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
     * Forwards call log search updates and load-more completion.
     */
    private static class CompanyCallLogSearchDelegateProxy extends ICompanyCallLogSearchViewModelDelegate {
        WeakGuard<ICompanyCallLogSearchViewModelDelegate> delegateHolder;

        public CompanyCallLogSearchDelegateProxy(ICompanyCallLogSearchViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onCallLogSearchDataUpdate() {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogSearchViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onCallLogSearchDataUpdate();
            }
        }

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
     * Forwards company call log list updates.
     */
    private static class CompanyCallLogListDelegateProxy extends ICompanyCallLogListViewModelDelegate {
        WeakGuard<ICompanyCallLogListViewModelDelegate> delegateHolder;

        public CompanyCallLogListDelegateProxy(ICompanyCallLogListViewModelDelegate delegate, BaseView context) {
            delegateHolder = new WeakGuard<>(delegate, context);
        }

        @Override
        public void onCallLogListDataUpdate() {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onCallLogListDataUpdate();
            }
        }

        @Override
        public void onLoadMoreDataCompleted(EDataDirection in_direction, int in_addedItemPosition, boolean in_hasMore, long in_searchOffset) {
            if (!delegateHolder.isValid()) return;

            ICompanyCallLogListViewModelDelegate delegate = delegateHolder.getTarget();
            if (null != delegate) {
                delegate.onLoadMoreDataCompleted(in_direction, in_addedItemPosition, in_hasMore, in_searchOffset);
            }
        }
    }

}
