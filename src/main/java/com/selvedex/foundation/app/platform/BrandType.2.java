package com.selvedex.foundation.app.platform;
import com.selvedex.core.ENoteActionStatus;
import com.selvedex.core.ENoteDeleteStatus;
import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.IItemNoteViewModelDelegate;
import com.selvedex.core.IItemTask;
import com.selvedex.core.IItemTaskDetailDelegate;
import com.selvedex.core.IItemTaskViewModelDelegate;
import com.selvedex.core.ILabFeatureControllerDelegate;
import com.selvedex.core.ILocalSearchViewModelDelegate;
import com.selvedex.core.IPerson;
import com.selvedex.core.common.DrpStatus;
import com.selvedex.core.common.EErrorCodeType;
import com.selvedex.core.common.ILifecyleViewModelDelegate;
import com.selvedex.core.common.ILoginViewModelDelegate;
import com.selvedex.core.common.LoginStatus;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.core.common.ReconnectGlipStatus;
import com.selvedex.core.joinnow.IJoinNowEvent;
import com.selvedex.core.joinnow.IJoinNowViewModelDelegate;
import com.selvedex.core.phone.telephony.ECallStatusType;
import com.selvedex.core.phone.telephony.IMakeValdarixCallDelegate;
import com.selvedex.core.phone.telephony.IMakeTwoLegCallDelegate;
import com.selvedex.core.rcv.IManageDelegatesDelegate;
import com.selvedex.core.rcv.IMeetingError;
import com.selvedex.core.rcv.IMeetingInfoDelegate;
import com.selvedex.core.rcv.IMeetingInfoUiController;
import com.selvedex.core.rcv.IRecentsParticipantModel;

import java.util.ArrayList;

/**
 * Proxies that forward core delegate callbacks only while their guard is still valid.
 */
public final class BrandType {
    /**
     * Forwards meeting-info callbacks to the wrapped delegate only while its guard reports valid.
     * A callback that arrives after that is dropped with no error, retry or queue, so the delegate
     * never hears about a load, save, init or delete that finished later. Any override added to
     * this or the other proxies must keep both the validity check and the null check, or it will
     * forward without them.
     */
    private static class MeetingInfoDelegateProxy extends IMeetingInfoDelegate {

        /**
         * Set once in the constructor and read by every callback. If it were null, the first
         * callback would throw instead of being dropped.
         */
        WeakGuard<IMeetingInfoDelegate> guardedDelegate;

        /**
         * The proxy keeps no reference of its own to the delegate or the view; every callback has
         * to reach the delegate through the guard.
         */
        public MeetingInfoDelegateProxy(IMeetingInfoDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onLoad(IMeetingInfoUiController controller, IMeetingError error) {
            // Validity is checked first and again on every callback, and nothing is cached. Once
            // the guard turns invalid, this and all later callbacks return at once.
            if (!guardedDelegate.isValid()) return;

            // The target is fetched fresh on each call rather than stored, so the proxy never
            // holds it between callbacks.
            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            // A guard that passed the validity check can still yield a null target. The call is
            // then skipped rather than throwing inside a core callback.
            if (delegate != null) {
                // Controller and error are passed on exactly as received. A null error is neither
                // replaced nor checked here.
                delegate.onLoad(controller, error);
            }
        }

        @Override
        public void onSaveMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSaveMeeting(controller, error);
            }
        }

        @Override
        public void onInitMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onInitMeeting(controller, error);
            }
        }

        @Override
        public void onDeleteMeeting(IMeetingInfoUiController controller, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDeleteMeeting(controller, error);
            }
        }

        /**
         * Unlike the other meeting callbacks, this one carries no error object, only the
         * controller.
         */
        @Override
        public void onLoadCalendarFail(IMeetingInfoUiController controller) {
            if (!guardedDelegate.isValid()) return;

            IMeetingInfoDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadCalendarFail(controller);
            }
        }

    }

    /**
     * Same guard-then-forward pattern for delegate management. Results of add, delete and update
     * are dropped once the guard is invalid, so the delegate must not assume every request it made
     * gets an answer.
     */
    private static class ManageDelegatesDelegateProxy extends IManageDelegatesDelegate {

        WeakGuard<IManageDelegatesDelegate> guardedDelegate;

        public ManageDelegatesDelegateProxy(IManageDelegatesDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onLoad(IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoad(error);
            }
        }

        @Override
        public void onAdd(long id, String value, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The id, value and error reach the delegate unchanged. The proxy does no range or
                // null check on them.
                delegate.onAdd(id, value, error);
            }
        }

        @Override
        public void onDelete(String id, IMeetingError error) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDelete(id, error);
            }
        }

        @Override
        public void onDelegateUpdate(IRecentsParticipantModel model, int value) {
            if (!guardedDelegate.isValid()) return;

            IManageDelegatesDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDelegateUpdate(model, value);
            }
        }
    }

    /**
     * Two-leg ring-out proxy. Each callback is gated separately, so if the guard turns invalid
     * between a status update and the end event, the delegate can see a call start without seeing
     * it end.
     */
    private static class MakeTwoLegCallDelegateWrapper extends IMakeTwoLegCallDelegate {

        WeakGuard<IMakeTwoLegCallDelegate> guardedDelegate;

        public MakeTwoLegCallDelegateWrapper(IMakeTwoLegCallDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onValdaRixTwoLegCall(int code, ECallStatusType firstStatus, ECallStatusType secondStatus, ECallStatusType thirdStatus) {
            if (!guardedDelegate.isValid()) return;
            IMakeTwoLegCallDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The code and the three statuses are forwarded in the same order they arrive. The
                // proxy neither merges nor reorders them.
                delegate.onValdaRixTwoLegCall(code, firstStatus, secondStatus, thirdStatus);
            }
        }

        @Override
        public void onValdaRixCallEnd(int code) {
            if (!guardedDelegate.isValid()) return;
            IMakeTwoLegCallDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onValdaRixCallEnd(code);
            }
        }
    }

    /**
     * One-leg ring-out proxy with a single callback, gated like the others.
     */
    private static class ValdarixCallDelegateProxy extends IMakeValdarixCallDelegate {

        WeakGuard<IMakeValdarixCallDelegate> guardedDelegate;

        public ValdarixCallDelegateProxy(IMakeValdarixCallDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onValdaRixOneLegCall(String first, int code, String second, String third) {
            if (!guardedDelegate.isValid()) return;
            IMakeValdarixCallDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The three strings and the code pass through unchanged. Null or empty strings are
                // not filtered here.
                delegate.onValdaRixOneLegCall(first, code, second, third);
            }
        }
    }

    /**
     * Login proxy. A status update or logout failure that arrives after the guard is invalid is
     * lost. It is not replayed to a delegate wrapped later.
     */
    private static class LoginViewModelDelegateProxy extends ILoginViewModelDelegate {

        WeakGuard<ILoginViewModelDelegate> guardedDelegate;

        public LoginViewModelDelegateProxy(ILoginViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onLoginStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILoginViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoginStatusUpdated(status, errorCode);
            }
        }

        @Override
        public void onLogoutFailed(EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILoginViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLogoutFailed(errorCode);
            }
        }
    }

    /**
     * Search proxy. A result that becomes ready after the guard is invalid is not signalled again.
     */
    private static class LocalSearchViewModelDelegateProxy extends ILocalSearchViewModelDelegate {

        WeakGuard<ILocalSearchViewModelDelegate> guardedDelegate;

        public LocalSearchViewModelDelegateProxy(ILocalSearchViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onSearchResultReady() {
            if (!guardedDelegate.isValid()) return;

            ILocalSearchViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSearchResultReady();
            }
        }
    }

    /**
     * Lifecycle proxy covering the whole lifecycle delegate. The base type is spelled as it is
     * declared, and each callback below repeats the same two checks on its own.
     */
    private static class LifecycleViewModelDelegateProxy extends
        ILifecyleViewModelDelegate {

        WeakGuard<ILifecyleViewModelDelegate> guardedDelegate;

        public LifecycleViewModelDelegateProxy(ILifecyleViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onAppForceUpgradeReceived() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAppForceUpgradeReceived();
            }
        }

        @Override
        public void onAppSoftUpgradeReceived(String version) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAppSoftUpgradeReceived(version);
            }
        }

        @Override
        public void onCallerIdInfoArrived() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onCallerIdInfoArrived();
            }
        }

        @Override
        public void onDeviceTokenInvalid() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDeviceTokenInvalid();
            }
        }

        @Override
        public void onDigitalLineAssigned() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onDigitalLineAssigned();
            }
        }

        /**
         * The success flag is forwarded as is. A failed init reaches the delegate the same way a
         * successful one does.
         */
        @Override
        public void onFeatureManagerInitFinished(boolean success) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFeatureManagerInitFinished(success);
            }
        }

        @Override
        public void onForceUpdateIncomingCallAnswerInRc(boolean enabled) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onForceUpdateIncomingCallAnswerInRc(enabled);
            }
        }

        @Override
        public void onMobileAssetsUpdate(String assets) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMobileAssetsUpdate(assets);
            }
        }

        @Override
        public void onMobileVideoConfigAssetsUpdate(String assets) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMobileVideoConfigAssetsUpdate(assets);
            }
        }

        @Override
        public void onPerformDrpStatusUpdated(DrpStatus status) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPerformDrpStatusUpdated(status);
            }
        }

        @Override
        public void onPhoenixAccountUpgrade() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPhoenixAccountUpgrade();
            }
        }

        @Override
        public void onPrimaryCalendarsConnected(boolean connected) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrimaryCalendarsConnected(connected);
            }
        }

        /**
         * The prompt flag is forwarded unchanged. A dropped call here means the delegate is never
         * told to prompt.
         */
        @Override
        public void onPromptForceLogout(boolean prompt) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPromptForceLogout(prompt);
            }
        }

        @Override
        public void onRcFeaturePermissonChanged(RcServiceFeaturePermission permission, boolean enabled) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onRcFeaturePermissonChanged(permission, enabled);
            }
        }

        @Override
        public void onReconnectGlipStatusUpdated(ReconnectGlipStatus status) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onReconnectGlipStatusUpdated(status);
            }
        }

        @Override
        public void onShowE911Alert() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onShowE911Alert();
            }
        }

        /**
         * Shares its parameter types with the login proxy's status callback, but it belongs to a
         * different base and is gated by its own guard.
         */
        @Override
        public void onStatusUpdated(LoginStatus status, EErrorCodeType errorCode) {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onStatusUpdated(status, errorCode);
            }
        }

        @Override
        public void onTabOrderChanged() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTabOrderChanged();
            }
        }

        @Override
        public void onZoomLogout() {
            if (!guardedDelegate.isValid()) return;

            ILifecyleViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onZoomLogout();
            }
        }
    }

    /**
     * Lab feature proxy. Feature changes reported after the guard is invalid are dropped, not
     * collected for later.
     */
    private static class LabFeatureControllerDelegateProxy
        extends ILabFeatureControllerDelegate {

        WeakGuard<ILabFeatureControllerDelegate> guardedDelegate;

        public LabFeatureControllerDelegateProxy(ILabFeatureControllerDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onFeatureChanged(String feature) {
            if (!guardedDelegate.isValid()) return;

            ILabFeatureControllerDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The feature string is passed through unchanged. Null or empty values reach the
                // delegate as given.
                delegate.onFeatureChanged(feature);
            }
        }
    }

    /**
     * Join-now proxy. Both a full load and a refresh are dropped once the guard is invalid, so the
     * delegate can miss the only signal that data is ready.
     */
    private static class JoinNowViewModelDelegateProxy extends
        IJoinNowViewModelDelegate {

        WeakGuard<IJoinNowViewModelDelegate> guardedDelegate;

        public JoinNowViewModelDelegateProxy(IJoinNowViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onLoadEvent(IJoinNowEvent event) {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The event object is handed over as received.
                delegate.onLoadEvent(event);
            }
        }

        @Override
        public void onEventsDataReady() {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onEventsDataReady();
            }
        }

        @Override
        public void onRefreshEventsDataReady() {
            if (!guardedDelegate.isValid()) return;

            IJoinNowViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onRefreshEventsDataReady();
            }
        }
    }

    /**
     * Task view-model proxy. Create and edit results are dropped once the guard is invalid, with
     * no error raised to the caller.
     */
    private static class ItemTaskViewModelDelegateProxy extends
            IItemTaskViewModelDelegate {

        WeakGuard<IItemTaskViewModelDelegate> guardedDelegate;

        public ItemTaskViewModelDelegateProxy(IItemTaskViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onGroupUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The assignee list is passed as the same reference the proxy received. The proxy
                // makes no copy, so the delegate and the caller share it.
                delegate.onItemTaskAssigneesLoadFinished(task, assignees);
            }
        }

        @Override
        public void onItemTaskCreateCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskCreateCallback(status);
            }
        }

        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskEditCallback(status);
            }
        }

        @Override
        public void onItemTasksListDataUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemTaskViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTasksListDataUpdate();
            }
        }
    }

    /**
     * Task detail proxy. Two callback names match the view-model proxy, but this class extends a
     * different base, and each class needs its own override.
     */
    private static class ItemTaskDetailDelegateProxy extends
            IItemTaskDetailDelegate {

        WeakGuard<IItemTaskDetailDelegate> guardedDelegate;

        public ItemTaskDetailDelegateProxy(IItemTaskDetailDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onItemTaskAssigneesLoadFinished(IItemTask task, ArrayList<IPerson> assignees) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskAssigneesLoadFinished(task, assignees);
            }
        }

        @Override
        public void onItemTaskEditCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskEditCallback(status);
            }
        }

        @Override
        public void onItemTaskDeleteCallback(ETaskActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // A dropped delete result is not reported anywhere else by this proxy.
                delegate.onItemTaskDeleteCallback(status);
            }
        }

        @Override
        public void onItemTaskDataUpdate(IItemTask task) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemTaskDataUpdate(task);
            }
        }

        @Override
        public void onItemPermissionQueried(boolean permitted) {
            if (!guardedDelegate.isValid()) return;

            IItemTaskDetailDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The permission flag is forwarded unchanged. When the guard is invalid the
                // delegate gets neither a true nor a false.
                delegate.onItemPermissionQueried(permitted);
            }
        }
    }

    /**
     * Note view-model proxy, following the same pattern: validity check, fresh target lookup, null
     * check, then forward.
     */
    private static class ItemNoteViewModelDelegateProxy extends IItemNoteViewModelDelegate {

        WeakGuard<IItemNoteViewModelDelegate> guardedDelegate;

        public ItemNoteViewModelDelegateProxy(IItemNoteViewModelDelegate delegate, view.BaseView view) {
            guardedDelegate = new WeakGuard<>(delegate, view);
        }

        @Override
        public void onGroupUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        @Override
        public void onItemNoteCreateCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteCreateCallback(status);
            }
        }

        @Override
        public void onItemNoteUpdateCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteUpdateCallback(status);
            }
        }

        @Override
        public void onItemNoteDeleteCallback(ENoteDeleteStatus status, String id) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The status and id pass through together and unchanged. The proxy does not check
                // that the id is non-null or non-empty.
                delegate.onItemNoteDeleteCallback(status, id);
            }
        }

        @Override
        public void onItemNoteLockCallback(ENoteActionStatus status, boolean locked) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                // The locked flag travels with the status. The proxy does not compare the two or
                // reject any combination of them.
                delegate.onItemNoteLockCallback(status, locked);
            }
        }

        @Override
        public void onItemNoteUnlockCallback(ENoteActionStatus status) {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNoteUnlockCallback(status);
            }
        }

        @Override
        public void onItemNotesListDataUpdate() {
            if (!guardedDelegate.isValid()) return;

            IItemNoteViewModelDelegate delegate = guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onItemNotesListDataUpdate();
            }
        }
    }

}
