/*
 * Shows one call log tab, either all calls or missed calls. newInstance stores the tab type in the
 * arguments by name, and setArguments parses it back. onCreate builds a CallLogsPresenter, and
 * createAdapter hands that presenter's view model to a CallLogsAdapter. Taps and long presses open
 * a per-record menu through a lazily created CallLogValnoVikDelegate, which receives this fragment
 * as its callback. Every deletion passes through a confirmation dialog before the presenter
 * deletes. A local broadcast receiver lives from onViewCreated to onDestroyView and rebuilds the
 * options menu when the call-log edit permission changes.
 */
package com.selvedex.phone.calllog.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calllog.CallLogAnalytics;
import phone.calllog.tab.CallLogType;
import com.attofficeathand.android.R;
import com.selvedex.core.ECallDirection;
import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.ECallStatus;
import com.selvedex.core.ICallRecord;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.foundation.home.actionmode.ActionModeController;
import com.selvedex.phone.calllog.common.AbstractCallLogAdapter;
import com.selvedex.phone.calllog.common.AbstractCallLogsFragment;
import com.selvedex.phone.calllog.common.CallLogValnoVikDelegate;
import com.selvedex.phone.calllog.common.CallRecordSelector;
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback;
import com.selvedex.uikit.base.field.AbstractField;
import com.selvedex.uikit.bottomsheet.SelectionListener;
import com.selvedex.uikit.utils.EnumUtil;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.uikit.view.EmptyView;

import java.util.HashSet;

public class CallLogsFragment extends AbstractCallLogsFragment<ICallRecord, CallLogType> implements FieldDialogCallback, CallRecordSelector, SelectionListener, AbstractCallLogAdapter.ItemLongClickListener {
    private static final String TAG = "CallLogsFragment";
    /**
     * Screen name passed both to analytics and to the menu delegate.
     */
    private static final String CALL_LOG_LIST_SCREEN = "call log list";
    /**
     * Bundle key holding the CallLogType enum name.
     */
    private static final String ARG_CALL_LOGS_TYPE = "call_logs_type";
    /**
     * Created in createAdapter; the delete flow queries its selection state and its older-data
     * flag.
     */
    private CallLogsAdapter callLogsAdapter;
    /**
     * Created on the first menu request and reused afterwards, so it keeps the filter name that
     * was current at that moment.
     */
    private CallLogValnoVikDelegate actionHelper;
    /**
     * Replaced on every onViewCreated and unregistered in onDestroyView.
     */
    private BroadcastReceiver permissionReceiver;

    /**
     * Stores the type by enum name. setArguments parses it back, so type is set as soon as the
     * arguments are attached.
     */
    public static CallLogsFragment newInstance(CallLogType type) {
        CallLogsFragment callLogsFragment = new CallLogsFragment();
        Bundle args = new Bundle();
        args.putString(CallLogsFragment.ARG_CALL_LOGS_TYPE, type.name());
        callLogsFragment.setArguments(args);
        return callLogsFragment;
    }

    /**
     * Returns without showing anything when AppUtil.checkAppPermissions fails. The message is a
     * plural chosen by the id count, so one swiped record and a bulk selection of, say, 5 get
     * different wording. Only the positive button leads to deletion.
     */
    private void showDeleteConfirmDialog(HashSet<Long> selectedIds) {
        if (!AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_selected)
                .setMessage(getResources().getQuantityString(R.plurals.delete_selected_call_log_message, selectedIds.size()))
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteCallLogs(selectedIds, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Does nothing for a null record or while action mode is active, so a tap during multi-select
     * does not also open the menu.
     */
    private void showCallLogMenu(View snackAnchorView, ICallRecord callRecord) {
        if (callRecord == null) {
            return;
        }
        if (actionModeController != null && actionModeController.isActionModeActive()) {
            return;
        }

        if (actionHelper == null) {
            actionHelper = new CallLogValnoVikDelegate(this, this, CALL_LOG_LIST_SCREEN, getFilterName());
        }
        actionHelper.showValnoVik(snackAnchorView, callRecord);
    }

    private void dismissCallLogMenu() {
        if (actionHelper != null) {
            actionHelper.dismissValnoVik();
        }
    }

    /**
     * Any type other than ALL_CALLS, including null, is labelled "Missed".
     */
    private String getFilterName() {
        return type == CallLogType.ALL_CALLS ? "All" : "Missed";
    }

    @Override
    protected void markCallLogsRead(HashSet<Long> callLogIds, boolean markRead) {

    }

    /**
     * Listens only on the local broadcast manager, for the permission-changed action. Invalidating
     * the options menu makes the activity rebuild it. Other permission names, and broadcasts that
     * arrive while the fragment is not resumed, are only logged.
     */
    private void registerPermissionReceiver() {
        permissionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String permissionName = intent.getStringExtra("rc_feature_permission_name");
                String text = "PermissionName: " + permissionName;
                Logger2.log(TAG, "(CallLogsFragment.java:127) onReceive " + text);
                if (RcServiceFeaturePermission.EDIT_CALLLOG.name().equals(permissionName) && isResumedState()) {
                    getLifecycleActivity().invalidateOptionsMenu();
                }
            }
        };
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(permissionReceiver, new IntentFilter("ACTION_RC_FEATURE_PERMISSION_CHANGED"));
    }

    /**
     * Runs from the dialog's positive button. When every loaded entry is selected but older ones
     * remain, it shows a toast with the selected count, requests the delete and then calls
     * loadMore to fetch the next older page. Otherwise it only requests the delete. Action mode is
     * closed in both cases.
     */
    private void deleteCallLogs(HashSet selectedIds, DialogInterface dialog, int which) {
        if (callLogsAdapter.isAllSelected() && callLogsAdapter.hasMoreOlder()) {
            ToastUtils.makeToast(requireContext(), ToastUtils.ToastPosition.BOTTOM, ToastUtils.ToastType.COMMON,
                    getString(R.string.fetch_more_call_logs_toast, callLogsAdapter.getSelectedCount())).show();
            presenter.deleteEntries(selectedIds);
            presenter.loadMore();
        } else {
            presenter.deleteEntries(selectedIds);
        }
        if (actionModeController != null) {
            actionModeController.onClose();
        }
        CallLogAnalytics.trackBulkDeleteSelected("call log");
    }

    @Override
    protected void onItemClicked(View itemView, ICallRecord itemData) {
        showCallLogMenu(itemView, itemData);
        CallLogAnalytics.trackSnackbarSingleTap(CALL_LOG_LIST_SCREEN, getFilterName());
    }

    /**
     * Opens the record's contact profile with its call history, passing the record id, caller id
     * and callback number, then logs the contact-icon tap.
     */
    @Override
    protected void onItemCheckboxClicked(View itemView, ICallRecord itemData) {
        ContactNavigator.startContactProfileWithCallHistory(getContext(), itemData.getContactId(), itemData.getContactType(),
                itemData.getId(), ECallHistoryType.RC_CALL, itemData.getCallerId(), itemData.getCallbackNumber());
        CallLogAnalytics.trackCallLogContactIconTapped(type, itemData, itemData.getContactType());
    }

    @Override
    public void setupViews() {
        emptyView = getContainerView().findViewById(R.id.emptyView);
        // Only the empty view is configured here; a type outside these two cases keeps the
        // layout's defaults.
        switch (type) {
            case ALL_CALLS:
                emptyView.setImageResource(R.drawable.bg_empty_call);
                emptyView.setTitle(R.string.no_call_history);
                break;
            case MISSED_CALL:
                emptyView.setImageResource(R.drawable.bg_empty_missed_call);
                emptyView.setTitle(R.string.no_missed_calls);
                break;
        }
    }

    @Override
    public void onItemLongClick(View itemView, Object itemData) {
        // The listener receives an Object, which is cast to ICallRecord because this adapter holds
        // only call records.
        showCallLogMenu(itemView, (ICallRecord) itemData);
        CallLogAnalytics.trackSnackbarLongPress(CALL_LOG_LIST_SCREEN, getFilterName());
    }

    @Override
    public void onDataChanged() {
        // The open menu was shown for a record from the old data, so it is dismissed before the
        // base class reacts to the change.
        dismissCallLogMenu();
        super.onDataChanged();
    }

    @Override
    public void onConfirmed(AbstractField field) {
        // A field result has a destination only once the menu delegate has been created.
        if (actionHelper != null) {
            actionHelper.handleField(field);
        }
    }

    @Override
    public void onCancelled(AbstractField field) {

    }

    /**
     * Reacts to a menu item id for one record. Ids 7 and 6 are handled here and return true: 7
     * enters selection mode with the record, and 6 opens the delete dialog for that record's id
     * alone. Ids 1 and 4 only log analytics and, like any other id, return false.
     */
    @Override
    public boolean isCallRecordChecked(int menuItemId, ICallRecord callRecord) {
        switch (menuItemId) {
            case 7:
                enterSelectionMode(callRecord);
                CallLogAnalytics.trackCallLogSwiped(type, "more");
                return true;
            case 1:
                // Missed calls and calls with a known direction are tracked separately; a call
                // that was not missed and has an unknown direction logs nothing.
                if (callRecord.callStatus() == ECallStatus.MISSED) {
                    CallLogAnalytics.trackMissedCallCalledBack(type);
                } else if (callRecord.callDirection() != ECallDirection.UNKNOWN) {
                    CallLogAnalytics.trackAllCallsCalledBack(callRecord.callDirection());
                }
                return false;
            case 6:
                HashSet<Long> selectedIds = new HashSet<>();
                selectedIds.add(callRecord.getId());
                showDeleteConfirmDialog(selectedIds);
                CallLogAnalytics.trackCallLogSwiped(type, "delete");
                return true;
            case 4:
                CallLogAnalytics.trackCallLogContactIconTapped(type, callRecord, callRecord.getContactType());
                return false;
        }
        return false;
    }

    @Override
    protected void deleteCallLogs(HashSet<Long> selectedIds) {
        showDeleteConfirmDialog(selectedIds);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        dismissCallLogMenu();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the presenter already exists while the base class
        // runs its own creation steps.
        presenter = new CallLogsPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Action mode and the permission receiver are torn down with the view, matching the
        // registration in onViewCreated.
        if (actionModeController != null) {
            actionModeController.onClose();
        }
        if (permissionReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(permissionReceiver);
        }
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerPermissionReceiver();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // Parsed from the stored enum name with EnumUtil.parseEnum; null arguments leave type
            // unchanged.
            type = EnumUtil.parseEnum(CallLogType.class, args.getString(ARG_CALL_LOGS_TYPE));
        }
    }

    @NonNull
    @Override
    public RecyclerView.Adapter createAdapter() {
        callLogsAdapter = new CallLogsAdapter();
        // The cast relies on onCreate having created a CallLogsPresenter, so the adapter reads the
        // same view model that presenter drives.
        callLogsAdapter.setViewModel(((CallLogsPresenter) presenter).getViewModel());
        callLogsAdapter.setOnItemLongClickListener(this);
        return callLogsAdapter;
    }

    @Override
    public void onItemSelected(int index, String cookie) {
        // Only selections tagged "snack_menu" are forwarded, with false as the second argument;
        // null or empty cookies are ignored.
        if (!TextUtils.isEmpty(cookie)) {
            if (cookie.equals("snack_menu")) {
                actionHelper.onMenuItemSelected(index, false);
            }
        }
    }
}
