package com.selvedex.foundation.app.platform;
import com.selvedex.core.ESearchState;
import com.selvedex.core.IEmailAddress;
import com.selvedex.core.IPerson;
import com.selvedex.core.IPost;
import com.selvedex.core.IProfileNumberDelegate;
import com.selvedex.core.IProfileViewModelDelegate;
import com.selvedex.core.IRcAdminSettingsViewModelDelegate;
import com.selvedex.core.IRcConferenceInfo;
import com.selvedex.core.IRcConferenceInfoDelegate;
import com.selvedex.core.IRcItemAttachmentsDownloadDelegate;
import com.selvedex.core.IRcItemAttachmentsDownloadUiController;
import com.selvedex.core.IRcMessageRecipientsUiController;
import com.selvedex.core.IRcMessageRecipientsUiControllerDelegate;
import com.selvedex.core.ISearchViewModelDelegate;
import com.selvedex.core.common.EExpectTraitsType;
import com.selvedex.core.common.EPrensenceState;
import com.selvedex.core.common.IPresenceDelegate;
import com.selvedex.core.common.IPropertyExpectAppAnalyticsDelegate;
import com.selvedex.core.rcv.DataChangeType;
import com.selvedex.core.rcv.ERcvModelChangeType;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IRcvEventDelegate;
import com.selvedex.core.rcv.IRcvSettingsDelegate;
import com.selvedex.core.rcv.IRcvTableDataSourceChangeNotificationDelegate;
import com.selvedex.core.rcv.IReactionDelegate;
import com.selvedex.core.rcv.IRecentsListViewModel;
import com.selvedex.core.rcv.IRecentsMeetingModel;
import com.selvedex.core.rcv.IRecentsMeetingModelDelegate;
import com.selvedex.core.rcv.IRecentsParticipantModel;
import com.selvedex.core.rcv.IRecentsShareDelegate;
import com.selvedex.core.rcv.IRecentsViewModelDelegate;
import com.selvedex.core.rcv.RcvEvent;
import com.selvedex.core.rcv.RecentsMeetingErrorType;

import java.util.ArrayList;
import java.util.HashMap;

import base.BaseView;

/**
 * Holds only private static nested forwarders. Being static, none of them keeps a hidden reference
 * to an enclosing BrandType instance, so a forwarder's lifetime ties to nothing but its own guard.
 */
public final class BrandType {
    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class SearchDelegateForwarder extends ISearchViewModelDelegate {
        /**
         * Set only in the constructor. Every callback below reads this one guard, so reassigning
         * it would silently redirect or cut off all later callbacks of this forwarder.
         */
        WeakGuard<ISearchViewModelDelegate> delegateHolder;

        /**
         * The guard pairs the delegate with the view it belongs to. The forwarder reaches either
         * one only through the guard, never directly.
         */
        public SearchDelegateForwarder(final ISearchViewModelDelegate originalDelegate,
                                       BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onContentSearchComplete(boolean b) {
            // The validity check runs first, so an invalid guard returns before getTarget is ever
            // called. A dropped callback is not queued or replayed; the delegate never learns it
            // happened.
            if (!delegateHolder.isValid()) return;
            // The target is read once into a local so the null check and the call below act on the
            // same reference. Calling getTarget twice could yield a value at the check and null at
            // the call.
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            // A valid guard can still give a null target. In that case the callback is dropped the
            // same way as for an invalid guard.
            if (strong != null) strong.onContentSearchComplete(b);
        }

        @Override
        public void onContentSearchStateChange(ESearchState eSearchState, long l) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onContentSearchStateChange(eSearchState, l);
        }

        @Override
        public void onLoadMoreComplete(boolean b, long l) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadMoreComplete(b, l);
        }

        @Override
        public void onSearchListDataUpdate() {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSearchListDataUpdate();
        }

        @Override
        public void prehandlePostDataWithSearchKey(IPost iPost, String s) {
            if (!delegateHolder.isValid()) return;
            ISearchViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.prehandlePostDataWithSearchKey(iPost, s);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsViewModelDelegateForwarder extends IRecentsViewModelDelegate {
        WeakGuard<IRecentsViewModelDelegate> delegateHolder;

        public RecentsViewModelDelegateForwarder(final IRecentsViewModelDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }


        /**
         * index and count reach the delegate exactly as received, with no bounds check or
         * adjustment here. If the guard drops this call inside a batch, the delegate's view of the
         * list stops matching the sender's.
         */
        @Override
        public void didChangeData(IRecentsListViewModel sender,
                                  IRecentsMeetingModel recentModel, long index,
                                  DataChangeType changeType, long count) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null)
                strong.didChangeData(sender, recentModel, index, changeType, count);
        }

        /**
         * Closes the batch opened by willChangeData. It is dropped on its own if the guard has
         * turned invalid, even after the opening call was delivered.
         */
        @Override
        public void endChangeData(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.endChangeData(sender);
        }

        /**
         * The int count is forwarded as is, including zero or negative values.
         */
        @Override
        public void onActiveCountChange(IRecentsListViewModel arg0, int arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onActiveCountChange(arg0, arg1);
        }

        @Override
        public void onHandleError(IRecentsListViewModel sender, RecentsMeetingErrorType errorType) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onHandleError(sender, errorType);
        }

        @Override
        public void onListUpdate(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onListUpdate(sender);
        }

        /**
         * Start of a change batch that endChangeData closes. Each callback checks the guard on its
         * own, so if the guard turns invalid between the two, the delegate sees this call and
         * never the matching end.
         */
        @Override
        public void willChangeData(IRecentsListViewModel sender) {
            if (!delegateHolder.isValid()) return;
            IRecentsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.willChangeData(sender);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsShareDelegateForwarder extends IRecentsShareDelegate {
        WeakGuard<IRecentsShareDelegate> delegateHolder;

        public RecentsShareDelegateForwarder(final IRecentsShareDelegate originalDelegate,
                                             BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void didLoad(IMeetingError arg0) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didLoad(arg0);
        }

        /**
         * The two longs and the error are forwarded in their original order. This forwarder does
         * not inspect the error.
         */
        @Override
        public void didShare(long arg0, long arg1, IMeetingError arg2) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didShare(arg0, arg1, arg2);
        }

        /**
         * Shares its name pattern with onParticipantUpdate below but is a separate callback; each
         * is forwarded to its own delegate method.
         */
        @Override
        public void onCompanyParticipantUpdate(IRecentsParticipantModel arg0, long arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onCompanyParticipantUpdate(arg0, arg1);
        }

        @Override
        public void onParticipantUpdate(IRecentsParticipantModel arg0, long arg1) {
            if (!delegateHolder.isValid()) return;
            IRecentsShareDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onParticipantUpdate(arg0, arg1);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RecentsMeetingModelDelegateForwarder extends IRecentsMeetingModelDelegate {
        WeakGuard<IRecentsMeetingModelDelegate> delegateHolder;

        public RecentsMeetingModelDelegateForwarder(final IRecentsMeetingModelDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onFinishUpdate(IRecentsMeetingModel arg0) {
            if (!delegateHolder.isValid()) return;
            IRecentsMeetingModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onFinishUpdate(arg0);
        }

        /**
         * This is a different signature from the share delegate's onParticipantUpdate. It carries
         * the meeting model as well as the participant.
         */
        @Override
        public void onParticipantUpdate(IRecentsMeetingModel arg0, IRecentsParticipantModel arg1, long arg2) {
            if (!delegateHolder.isValid()) return;
            IRecentsMeetingModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onParticipantUpdate(arg0, arg1, arg2);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ReactionDelegateForwarder extends IReactionDelegate {
        WeakGuard<IReactionDelegate> delegateHolder;

        public ReactionDelegateForwarder(final IReactionDelegate originalDelegate,
                                         BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * The count is forwarded as is; a dropped call means the delegate keeps its last delivered
         * count.
         */
        @Override
        public void onRaiseHandCountChanged(int raiseHandCount) {
            if (!delegateHolder.isValid()) return;
            IReactionDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRaiseHandCountChanged(raiseHandCount);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvTableDataSourceDelegateForwarder extends IRcvTableDataSourceChangeNotificationDelegate {
        WeakGuard<IRcvTableDataSourceChangeNotificationDelegate> delegateHolder;

        public RcvTableDataSourceDelegateForwarder(final IRcvTableDataSourceChangeNotificationDelegate originalDelegate,
                                                   BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * All four arguments pass through untouched. This forwarder does not check or merge the
         * model change against the surrounding will/did data source calls.
         */
        @Override
        public void didChangeDataModel(long arg0, long arg1, ERcvModelChangeType arg2, long arg3) {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didChangeDataModel(arg0, arg1, arg2, arg3);
        }

        @Override
        public void didChangeDataSource() {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.didChangeDataSource();
        }

        /**
         * Opens a data source change that didChangeDataSource closes. The same per-call guard
         * check means a delegate can receive this without the matching closing call.
         */
        @Override
        public void willChangeDataSource() {
            if (!delegateHolder.isValid()) return;
            IRcvTableDataSourceChangeNotificationDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.willChangeDataSource();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvSettingsDelegateForwarder extends IRcvSettingsDelegate {
        WeakGuard<IRcvSettingsDelegate> delegateHolder;

        public RcvSettingsDelegateForwarder(final IRcvSettingsDelegate originalDelegate,
                                            BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Loaded and updated are separate callbacks; each is guarded independently.
         */
        @Override
        public void onSettingsLoaded(boolean b) {
            if (!delegateHolder.isValid()) return;
            IRcvSettingsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSettingsLoaded(b);
        }

        @Override
        public void onSettingsUpdated(boolean b) {
            if (!delegateHolder.isValid()) return;
            IRcvSettingsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onSettingsUpdated(b);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcvEventDelegateForwarder extends IRcvEventDelegate {
        WeakGuard<IRcvEventDelegate> delegateHolder;

        public RcvEventDelegateForwarder(final IRcvEventDelegate originalDelegate,
                                         BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Hide calls are guarded like show calls, so a dropped hide can leave a banner shown by an
         * earlier delivered call.
         */
        @Override
        public void hideBanner() {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.hideBanner();
        }

        /**
         * A dropped hide can likewise leave an earlier toast in place.
         */
        @Override
        public void hideToast() {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.hideToast();
        }

        @Override
        public void showAlert(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showAlert(arg0);
        }

        @Override
        public void showBanner(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showBanner(arg0);
        }

        /**
         * The list reference is handed over as received, not copied here. The delegate and the
         * caller share the same ArrayList instance.
         */
        @Override
        public void showBannerList(ArrayList<RcvEvent> arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showBannerList(arg0);
        }

        @Override
        public void showToast(RcvEvent arg0) {
            if (!delegateHolder.isValid()) return;
            IRcvEventDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.showToast(arg0);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcMessageRecipientsDelegateForwarder extends IRcMessageRecipientsUiControllerDelegate {
        WeakGuard<IRcMessageRecipientsUiControllerDelegate> delegateHolder;

        public RcMessageRecipientsDelegateForwarder(final IRcMessageRecipientsUiControllerDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onRecipientsLoaded(IRcMessageRecipientsUiController arg0) {
            if (!delegateHolder.isValid()) return;
            IRcMessageRecipientsUiControllerDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRecipientsLoaded(arg0);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcItemAttachmentsDownloadDelegateForwarder extends IRcItemAttachmentsDownloadDelegate {
        WeakGuard<IRcItemAttachmentsDownloadDelegate> delegateHolder;

        public RcItemAttachmentsDownloadDelegateForwarder(final IRcItemAttachmentsDownloadDelegate originalDelegate,
                                                          BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * The final outcome of a download. It is dropped like any other callback when the guard is
         * invalid, with no retry.
         */
        @Override
        public void onDownloaded(long arg0, String arg1, boolean arg2) {
            if (!delegateHolder.isValid()) return;
            IRcItemAttachmentsDownloadDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onDownloaded(arg0, arg1, arg2);
        }

        /**
         * Both long values and the controller go to the delegate unchanged. Because every progress
         * call is checked on its own, a delegate may get some progress updates and then no
         * onDownloaded if the guard turns invalid partway.
         */
        @Override
        public void onProgress(long arg0, String arg1, long arg2, long arg3, IRcItemAttachmentsDownloadUiController arg4) {
            if (!delegateHolder.isValid()) return;
            IRcItemAttachmentsDownloadDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProgress(arg0, arg1, arg2, arg3, arg4);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcConferenceInfoDelegateForwarder extends IRcConferenceInfoDelegate {
        WeakGuard<IRcConferenceInfoDelegate> delegateHolder;

        public RcConferenceInfoDelegateForwarder(final IRcConferenceInfoDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onConferenceInfoUpdated(IRcConferenceInfo conferenceInfo) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onConferenceInfoUpdated(conferenceInfo);
        }

        /**
         * Both the conference id and the personal meeting flag are forwarded as received.
         */
        @Override
        public void onDefaultIxvaLorNumberUpdated(String conferenceId, boolean personalMeeting) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onDefaultIxvaLorNumberUpdated(conferenceId, personalMeeting);
        }

        /**
         * enable and personalMeeting are passed in the same order as received; swapping them here
         * would compile, since both are boolean.
         */
        @Override
        public void onJoinBeforeHostUpdated(boolean enable, boolean personalMeeting) {
            if (!delegateHolder.isValid()) return;
            IRcConferenceInfoDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onJoinBeforeHostUpdated(enable, personalMeeting);
        }
    }


    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class RcAdminSettingsDelegateForwarder extends IRcAdminSettingsViewModelDelegate {
        WeakGuard<IRcAdminSettingsViewModelDelegate> delegateHolder;

        public RcAdminSettingsDelegateForwarder(final IRcAdminSettingsViewModelDelegate originalDelegate,
                                                BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onRcAdminItemReady() {
            if (!delegateHolder.isValid()) return;
            IRcAdminSettingsViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onRcAdminItemReady();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class PropertyExpectAnalyticsDelegateGuard extends IPropertyExpectAppAnalyticsDelegate {
        /**
         * Despite the name, this class follows the same forwarding pattern as the other
         * forwarders. It drops the callback when the guard is invalid or the target is null.
         */
        WeakGuard<IPropertyExpectAppAnalyticsDelegate> delegateHolder;

        public PropertyExpectAnalyticsDelegateGuard(final IPropertyExpectAppAnalyticsDelegate originalDelegate,
                                                    BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * Both maps are passed by reference, not copied here. Changes the delegate makes to them
         * are visible to the caller.
         */
        @Override
        public void onExpectedPropertyReady(EExpectTraitsType arg1, HashMap<String, String> arg2, HashMap<String, String> arg3) {
            if (!delegateHolder.isValid()) return;
            IPropertyExpectAppAnalyticsDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onExpectedPropertyReady(arg1, arg2, arg3);
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ProfileViewModelDelegateForwarder extends IProfileViewModelDelegate {
        WeakGuard<IProfileViewModelDelegate> delegateHolder;

        public ProfileViewModelDelegateForwarder(final IProfileViewModelDelegate originalDelegate,
                                                        BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * The email list and person are passed through as received, including null or empty
         * values. This forwarder applies no filtering.
         */
        @Override
        public void onLoadRegisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, IPerson iPerson, boolean b) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadRegisteredEmailsFinished(iEmailAddresses, iPerson, b);
        }

        /**
         * Same pass-through as the registered variant; this one has no person argument.
         */
        @Override
        public void onLoadUnregisteredEmailsFinished(ArrayList<IEmailAddress> iEmailAddresses, boolean b) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onLoadUnregisteredEmailsFinished(iEmailAddresses, b);
        }

        /**
         * Argument order is kept as received: the boolean first, then the int.
         */
        @Override
        public void onPhoneNumberBlocked(boolean b, int i) {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onPhoneNumberBlocked(b, i);
        }

        @Override
        public void onProfileChanged() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileChanged();
        }

        @Override
        public void onProfileDeleted() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileDeleted();
        }

        @Override
        public void onProfileDuplicated() {
            if (!delegateHolder.isValid()) return;
            IProfileViewModelDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileDuplicated();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class ProfileNumberDelegateForwarder extends IProfileNumberDelegate {
        WeakGuard<IProfileNumberDelegate> delegateHolder;

        public ProfileNumberDelegateForwarder(final IProfileNumberDelegate originalDelegate,
                                                 BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        @Override
        public void onProfileNumberChanged() {
            if (!delegateHolder.isValid()) return;
            IProfileNumberDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onProfileNumberChanged();
        }
    }

    /**
     * Forwards callbacks to the guarded delegate while the guard is still valid.
     */
    private static class PresenceDelegateForwarder extends IPresenceDelegate {
        WeakGuard<IPresenceDelegate> delegateHolder;

        public PresenceDelegateForwarder(final IPresenceDelegate originalDelegate,
                                            BaseView fragmentInstance) {
            this.delegateHolder = new WeakGuard<>(originalDelegate, fragmentInstance);
        }

        /**
         * A dropped presence change leaves the delegate with whatever state it last received.
         */
        @Override
        public void onPresenceChanged(EPrensenceState ePrensenceState) {
            if (!delegateHolder.isValid()) return;
            IPresenceDelegate strong = delegateHolder.getTarget();
            if (strong != null) strong.onPresenceChanged(ePrensenceState);
        }
    }
}
