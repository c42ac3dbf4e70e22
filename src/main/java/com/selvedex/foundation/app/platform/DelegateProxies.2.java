package com.selvedex.foundation.app.platform;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.ESendStatus;
import com.selvedex.core.ESubmitAdaptiveCardDataStatus;
import com.selvedex.core.IGroupState;
import com.selvedex.core.IPost;
import com.selvedex.core.ISendFaxDelegate;
import com.selvedex.core.ISendFaxUiController;
import com.selvedex.core.ISendingStateMonitorDelegate;
import com.selvedex.core.IStateDelegate;
import com.selvedex.core.ISubmitAdaptiveCardDataDelegate;
import com.selvedex.core.ITableDataSourceChangeNotificationDelegate;
import com.selvedex.core.ITableDataSourceUpdatePrecheckDelegate;
import com.selvedex.core.ITaskRepliesViewModelDelegate;
import com.selvedex.core.ITaskUpdateCompletionViewModelDelegate;
import com.selvedex.core.ITextConversationSearchViewModelDelegate;
import com.selvedex.core.ITextConversationsViewModelDelegate;
import com.selvedex.core.ITextMessage;
import com.selvedex.core.ITextMessageViewModelDelegate;
import com.selvedex.core.IVoiceMailDatasourceViewDelegate;
import com.selvedex.core.IVoiceMailDetailViewModelDelegate;
import com.selvedex.core.IVoicemail;
import com.selvedex.core.UploadCompleteStatus;
import com.selvedex.core.joinnow.IPrivaLinStatusDelegate;
import com.selvedex.core.phone.telephony.ConflictCallModel;
import com.selvedex.core.phone.telephony.ECallType;
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate;
import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.ISpeakerPinningDelegate;
import com.selvedex.core.rcv.ISwitchOverDelegate;
import com.selvedex.core.rcv.IVbgUiControllerDelegate;
import com.selvedex.core.rcv.MeetSwitchInfo;
import com.selvedex.core.rcv.PinListUpdateReason;

import java.util.ArrayList;

// Proxies that forward core callbacks to the wrapped delegate only while its guard is still valid.
public final class DelegateProxies {

    /**
     * Wraps a voice mail detail delegate so core callbacks reach it only while its guard passes.
     * Every method below repeats the same two checks and drops the call silently when either
     * fails.
     */
    private static class VoiceMailDetailDelegateProxy extends IVoiceMailDetailViewModelDelegate {

        /**
         * This is set once in the constructor. All callbacks read it and none replace it.
         */
        WeakGuard<IVoiceMailDetailViewModelDelegate> guardedDelegate;

        /**
         * Neither argument is checked for null here; how a null delegate or guard behaves is left
         * to WeakGuard.
         */
        public VoiceMailDetailDelegateProxy(IVoiceMailDetailViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onVoiceMailDeleted(IVoicemail voicemail, int index) {
            // The guard is checked before the target is fetched, so nothing reaches a view whose
            // guard has lapsed, even if the delegate object is still reachable.
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            // The null check below stays even after isValid passed, because the code treats a null
            // target as possible at this point. Calling through without it would throw a
            // NullPointerException inside a core callback.
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                // The index is passed through without a bounds check, so an index that no longer
                // fits the delegate's list is the delegate's to handle.
                delegate.onVoiceMailDeleted(voicemail, index);
            }
        }

        @Override
        public void onVoiceMailDetailLoaded() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailDetailLoaded();
            }
        }

        @Override
        public void onVoiceMailReadStatusUpdated(IVoicemail voicemail, int index) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailReadStatusUpdated(voicemail, index);
            }
        }

        @Override
        public void onVoiceMailTranscriptionDownload(boolean success) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailTranscriptionDownload(success);
            }
        }

        @Override
        public void onVoiceMailUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDetailViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailUpdated();
            }
        }
    }

    /**
     * Guarded proxy for the voice mail list data source; it follows the same drop-when-invalid
     * pattern.
     */
    private static class VoiceMailDatasourceDelegateProxy extends IVoiceMailDatasourceViewDelegate {

        WeakGuard<IVoiceMailDatasourceViewDelegate> guardedDelegate;

        public VoiceMailDatasourceDelegateProxy(IVoiceMailDatasourceViewDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onIndexUpdated(int index) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onIndexUpdated(index);
            }
        }

        @Override
        public void onTotalTountChanged(int count) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTotalTountChanged(count);
            }
        }

        /**
         * If this call is dropped by the guard, the delegate never receives hasMore for that load.
         */
        @Override
        public void onVoiceMailLoaded(boolean hasMore) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoiceMailDatasourceViewDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoiceMailLoaded(hasMore);
            }
        }
    }

    /**
     * Guarded proxy for VoIP call UI callbacks. Each of the five methods checks the guard and
     * target on its own.
     */
    private static class VoIPCallUiDelegateProxy extends IVoIPCallUiControllerDelegate {

        WeakGuard<IVoIPCallUiControllerDelegate> guardedDelegate;

        public VoIPCallUiDelegateProxy(IVoIPCallUiControllerDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * The delegate receives the same ArrayList object the core passed in; it is not copied
         * here.
         */
        @Override
        public void onConflictCallCallback(
                ArrayList<ConflictCallModel> conflictCallList,
                ECallType currentCallType
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConflictCallCallback(conflictCallList, currentCallType);
            }
        }

        @Override
        public void onFinishRequestSipProvision(boolean isSuccess) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFinishRequestSipProvision(isSuccess);
            }
        }

        /**
         * The provision string is forwarded without a null or empty check.
         */
        @Override
        public void onSipProvisionUpdate(String updatedSipProvision) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSipProvisionUpdate(updatedSipProvision);
            }
        }

        @Override
        public void onVoipFeaturePermissionChanged(boolean hasVoipFeature) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoipFeaturePermissionChanged(hasVoipFeature);
            }
        }

        @Override
        public void onVoipSubscriptionUpdate(boolean isDefaultCarrierInFilpAu) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVoIPCallUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onVoipSubscriptionUpdate(isDefaultCarrierInFilpAu);
            }
        }
    }

    /**
     * Guarded proxy for the single VBG configuration callback.
     */
    private static class VbgUiDelegateProxy extends IVbgUiControllerDelegate {

        WeakGuard<IVbgUiControllerDelegate> guardedDelegate;

        public VbgUiDelegateProxy(IVbgUiControllerDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * All three flags are booleans passed in the same order. Swapping two of them in the
         * forwarded call below would still compile, so keep the order matched to the parameters.
         */
        @Override
        public void onLoadVbgConfig(
                boolean isVbgFeatureEnabled,
                boolean isVbgAdminSettingEnabled,
                boolean isVbgUserSettingEnabled
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IVbgUiControllerDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadVbgConfig(
                        isVbgFeatureEnabled,
                        isVbgAdminSettingEnabled,
                        isVbgUserSettingEnabled
                );
            }
        }
    }

    /**
     * Guarded proxy for text message view model callbacks. Each callback is gated separately, so a
     * sequence such as a prehandle followed by a list update may arrive only in part.
     */
    private static class TextMessageDelegateProxy extends ITextMessageViewModelDelegate {

        WeakGuard<ITextMessageViewModelDelegate> guardedDelegate;

        public TextMessageDelegateProxy(ITextMessageViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onAllMessagesCleared(int message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAllMessagesCleared(message);
            }
        }

        @Override
        public void onConversationUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationUpdated();
            }
        }

        @Override
        public void onLoadMoreMessageCompleted(EDataDirection direction) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreMessageCompleted(direction);
            }
        }

        /**
         * startIndex, itemCount and isEmpty are forwarded unchanged, with no check that the range
         * is consistent with the delegate's list.
         */
        @Override
        public void onMessageDeleted(int startIndex, int itemCount, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMessageDeleted(startIndex, itemCount, isEmpty);
            }
        }

        @Override
        public void onMessageListUpdated(EDataDirection direction, int startIndex, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onMessageListUpdated(direction, startIndex, isEmpty);
            }
        }

        @Override
        public void onPrehandleData(ITextMessage message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextMessageViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrehandleData(message);
            }
        }
    }

    /**
     * Guarded proxy for the text conversation list callbacks.
     */
    private static class TextConversationsDelegateProxy extends ITextConversationsViewModelDelegate {

        WeakGuard<ITextConversationsViewModelDelegate> guardedDelegate;

        public TextConversationsDelegateProxy(ITextConversationsViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onAllConversationsClear(int message) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onAllConversationsClear(message);
            }
        }

        @Override
        public void onConversationListUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationListUpdate();
            }
        }

        /**
         * changeType is a raw int here, unlike the EModelChangeType used by the table proxy. It is
         * forwarded without any mapping.
         */
        @Override
        public void onConversationsDelete(int changeType, int startIndex) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onConversationsDelete(changeType, startIndex);
            }
        }

        /**
         * All four values, including extra, are forwarded unchanged; this proxy does not interpret
         * them.
         */
        @Override
        public void onLoadMoreDataComplete(
                EDataDirection direction,
                int position,
                boolean isReset,
                long extra
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreDataComplete(direction, position, isReset, extra);
            }
        }

        @Override
        public void onTextConversationReadStatus(
                int browsingIndex,
                int itemCount,
                boolean isEmpty
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationsViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTextConversationReadStatus(browsingIndex, itemCount, isEmpty);
            }
        }
    }

    /**
     * Guarded proxy with one callback; the search result is dropped when the guard has lapsed.
     */
    private static class TextConversationSearchDelegateProxy extends ITextConversationSearchViewModelDelegate {

        WeakGuard<ITextConversationSearchViewModelDelegate> guardedDelegate;

        public TextConversationSearchDelegateProxy(ITextConversationSearchViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onTextConversationSearchResultUpdated() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITextConversationSearchViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTextConversationSearchResultUpdated();
            }
        }
    }

    /**
     * Guarded proxy for team association changes. Name and id are forwarded together without
     * checks.
     */
    private static class PrivaLinStatusDelegateProxy extends IPrivaLinStatusDelegate {

        WeakGuard<IPrivaLinStatusDelegate> guardedDelegate;

        public PrivaLinStatusDelegateProxy(IPrivaLinStatusDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onPrivaLinStatusChange(
                String teamNameIn,
                long teamIdIn
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IPrivaLinStatusDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrivaLinStatusChange(teamNameIn, teamIdIn);
            }
        }
    }

    /**
     * Guarded proxy with one no-argument callback.
     */
    private static class TaskUpdateCompletionDelegateProxy extends ITaskUpdateCompletionViewModelDelegate {

        WeakGuard<ITaskUpdateCompletionViewModelDelegate> guardedDelegate;

        public TaskUpdateCompletionDelegateProxy(ITaskUpdateCompletionViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onTaskCompletionInfoUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskUpdateCompletionViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onTaskCompletionInfoUpdate();
            }
        }
    }

    /**
     * Guarded proxy for task reply callbacks. onUiControllerReady is gated like the others, so a
     * delegate whose guard lapses early never hears that the controller is ready.
     */
    private static class TaskRepliesDelegateProxy extends ITaskRepliesViewModelDelegate {

        WeakGuard<ITaskRepliesViewModelDelegate> guardedDelegate;

        public TaskRepliesDelegateProxy(ITaskRepliesViewModelDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onGroupUpdate() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupUpdate();
            }
        }

        @Override
        public void onLoadMoreDataComplete(
                EDataDirection direction,
                int position,
                boolean isReset,
                long extra
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onLoadMoreDataComplete(direction, position, isReset, extra);
            }
        }

        @Override
        public void onPostsDataUpdate(EDataDirection direction, int startIndex, boolean isEmpty) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPostsDataUpdate(direction, startIndex, isEmpty);
            }
        }

        /**
         * draft and draftAttachId are not checked for null or empty before forwarding.
         */
        @Override
        public void onPrehandleData(IPost prehandlePost, String draft, String draftAttachId) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onPrehandleData(prehandlePost, draft, draftAttachId);
            }
        }

        @Override
        public void onUiControllerReady() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITaskRepliesViewModelDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onUiControllerReady();
            }
        }
    }

    /**
     * Guarded proxy for the core's visibility precheck.
     */
    private static class TableDataSourceUpdatePrecheckDelegateProxy extends ITableDataSourceUpdatePrecheckDelegate {

        WeakGuard<ITableDataSourceUpdatePrecheckDelegate> guardedDelegate;

        public TableDataSourceUpdatePrecheckDelegateProxy(ITableDataSourceUpdatePrecheckDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * This is the only proxy method that returns a value, so it cannot just drop the call; it
         * must pick a default answer.
         */
        @Override
        public boolean isInVisibleRange(long persistenceId) {
            // False is the answer whenever the guard has lapsed or the target is null, so the core
            // gets "not in visible range" from a dead view rather than an exception.
            boolean result = false;
            if (!this.guardedDelegate.isValid()) {
                return result;
            }
            ITableDataSourceUpdatePrecheckDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                return delegate.isInVisibleRange(persistenceId);
            }
            return result;
        }
    }

    /**
     * Guarded proxy for table data change notifications, including the will/did pair.
     */
    private static class TableDataSourceChangeDelegateProxy extends ITableDataSourceChangeNotificationDelegate {

        WeakGuard<ITableDataSourceChangeNotificationDelegate> guardedDelegate;

        public TableDataSourceChangeDelegateProxy(ITableDataSourceChangeNotificationDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void didChangeData() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.didChangeData();
            }
        }

        /**
         * Three longs sit next to each other in this call, so a reordering bug here would compile
         * without error. Keep tableRevision, tableId and persistenceId in parameter order.
         */
        @Override
        public void didChangeModel(
                long tableRevision,
                long tableId,
                EModelChangeType changeType,
                long persistenceId
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.didChangeModel(tableRevision, tableId, changeType, persistenceId);
            }
        }

        /**
         * This guard check is independent of the one in didChangeData. If the guard lapses between
         * the two calls, the delegate sees willChangeData with no matching didChangeData, so it
         * must not rely on the pair arriving together.
         */
        @Override
        public void willChangeData() {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ITableDataSourceChangeNotificationDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.willChangeData();
            }
        }
    }

    /**
     * Guarded proxy for meeting switch-over status; currentInfo is forwarded as the same object.
     */
    private static class SwitchOverDelegateProxy extends ISwitchOverDelegate {

        WeakGuard<ISwitchOverDelegate> guardedDelegate;

        public SwitchOverDelegateProxy(ISwitchOverDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onSwitchOverStatusChanged(boolean isSupported, MeetSwitchInfo currentInfo) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISwitchOverDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSwitchOverStatusChanged(isSupported, currentInfo);
            }
        }
    }

    /**
     * Guarded proxy for adaptive card submission results.
     */
    private static class SubmitAdaptiveCardDataDelegateProxy extends ISubmitAdaptiveCardDataDelegate {

        WeakGuard<ISubmitAdaptiveCardDataDelegate> guardedDelegate;

        public SubmitAdaptiveCardDataDelegateProxy(ISubmitAdaptiveCardDataDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * Three long ids are forwarded positionally. Their order in the call below must match the
         * parameter list, because the compiler cannot catch a swap.
         */
        @Override
        public void onSubmitAdaptiveCardData(
                long conversationId,
                long cardId,
                long requestId,
                ESubmitAdaptiveCardDataStatus state
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISubmitAdaptiveCardDataDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSubmitAdaptiveCardData(conversationId, cardId, requestId, state);
            }
        }
    }

    /**
     * Guarded proxy for group state changes; only the previous state is forwarded.
     */
    private static class StateDelegateProxy extends IStateDelegate {

        WeakGuard<IStateDelegate> guardedDelegate;

        public StateDelegateProxy(IStateDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onGroupStateChanged(IGroupState prevState) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            IStateDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onGroupStateChanged(prevState);
            }
        }
    }

    /**
     * Guarded proxy for speaker pin list updates.
     */
    private static class SpeakerPinningDelegateProxy extends ISpeakerPinningDelegate {

        WeakGuard<ISpeakerPinningDelegate> guardedDelegate;

        public SpeakerPinningDelegateProxy(ISpeakerPinningDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * updatedCount is forwarded as given, not taken from updatedPinList.size(), so nothing
         * here reconciles the two.
         */
        @Override
        public void onListUpdate(
                ArrayList<IParticipant> updatedPinList,
                PinListUpdateReason updatedReason,
                int updatedCount
        ) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISpeakerPinningDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onListUpdate(updatedPinList, updatedReason, updatedCount);
            }
        }
    }

    /**
     * Guarded proxy for upload and sending progress callbacks.
     */
    private static class SendingStateMonitorDelegateProxy extends ISendingStateMonitorDelegate {

        WeakGuard<ISendingStateMonitorDelegate> guardedDelegate;

        public SendingStateMonitorDelegateProxy(ISendingStateMonitorDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        @Override
        public void onComplete(long updatedUniqueId, UploadCompleteStatus completeStatus) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onComplete(updatedUniqueId, completeStatus);
            }
        }

        /**
         * The sizes are passed through unchecked. Nothing here ensures totalSize is non-zero or
         * that loadedSize is no larger than it, so any percentage math must guard against that
         * itself.
         */
        @Override
        public void onProgressChanged(long updatedUniqueId, long totalSize, long loadedSize) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onProgressChanged(updatedUniqueId, totalSize, loadedSize);
            }
        }

        @Override
        public void onSendingStateChanged(long updatedUniqueId, ESendStatus status) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onSendingStateChanged(updatedUniqueId, status);
            }
        }

        /**
         * onStart, onProgressChanged, onSendingStateChanged and onComplete are each checked on
         * their own. A delegate can get onStart and then never get onComplete if the guard lapses
         * mid-upload.
         */
        @Override
        public void onStart(long updatedUniqueId) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendingStateMonitorDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onStart(updatedUniqueId);
            }
        }
    }

    /**
     * Guarded proxy for fax callbacks. The same uiController object is handed to the delegate in
     * each call.
     */
    private static class SendFaxDelegateProxy extends ISendFaxDelegate {

        WeakGuard<ISendFaxDelegate> guardedDelegate;

        public SendFaxDelegateProxy(ISendFaxDelegate delegate, base.BaseView guard) {
            this.guardedDelegate = new WeakGuard<>(delegate, guard);
        }

        /**
         * If the guard has lapsed, a saved draft is not reported to the delegate.
         */
        @Override
        public void onFaxDraftSaved(ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFaxDraftSaved(uiController);
            }
        }

        @Override
        public void onFaxSent(int messageId, ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onFaxSent(messageId, uiController);
            }
        }

        @Override
        public void onUiControllerReady(ISendFaxUiController uiController) {
            if (!this.guardedDelegate.isValid()) {
                return;
            }
            ISendFaxDelegate delegate = this.guardedDelegate.getTarget();
            if (delegate != null) {
                delegate.onUiControllerReady(uiController);
            }
        }
    }

}
