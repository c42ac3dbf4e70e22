/*
 * Shows the voicemail list on top of the shared call-log list fragment. VoiceMailListPresenter is
 * created in onCreate, and its list view model backs the adapter. A long press opens a context
 * menu for a single voicemail, and its choices reuse the same mark-read and delete paths as
 * multi-selection mode by wrapping the one id in a set. The chosen filter is saved in instance
 * state, restored from it or from the arguments, and drives the empty-state text.
 */
package com.selvedex.phone.voicemail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.core.ECallHistoryType;
import com.selvedex.core.EVoicemailReadStatus;
import com.selvedex.core.IVoicemail;
import com.selvedex.foundation.app.AppUtil;
import com.selvedex.foundation.contacts.ContactNavigator;
import com.selvedex.phone.calllog.common.AbstractCallLogsFragment;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.EnumUtil;
import com.selvedex.uikit.utils.KeyboardUtil;
import com.selvedex.uikit.utils.Logger;
import com.selvedex.uikit.utils.ResourceUtils;
import com.selvedex.uikit.utils.ToastUtils;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.recyclerview.ContextRecyclerView;
import app.calllog.CallNavigator;
import app.calllog.CallLogAnalytics;

import java.util.HashSet;

public class VoiceMailsFragment extends AbstractCallLogsFragment<IVoicemail, VoicemailFilter> {
    public static final String TAG = "VoiceMailsFragment";
    public static final String FILTER_TYPE_KEY = "selected_filter_type";
    private static final int MENU_MARK_READ = 1;
    private static final int MENU_MARK_UNREAD = 2;
    private static final int MENU_DELETE = 3;
    private static final int MENU_SELECT_MORE = 4;

    /**
     * Group id that marks this fragment's context-menu items. Items from any other group are
     * passed on to super.
     */
    private static final int MENU_GROUP_ID = 1002;

    private VoiceMailAdapter adapter;
    /**
     * Voicemail under the last context menu, set in onCreateContextMenu and read when an item from
     * that menu is chosen.
     */
    private IVoicemail contextVoicemail;

    /**
     * Keeps the fragment's filter and the presenter's filter in step.
     */
    public void setFilterType(VoicemailFilter filterType) {
        type = filterType;
        presenter.setType(filterType);
    }

    /**
     * Defaults to all voicemails and takes the saved name under FILTER_TYPE_KEY when a bundle is
     * given. The fragment arguments are read with the same key.
     */
    private void initFilterType(@Nullable Bundle savedInstanceState) {
        type = VoicemailFilter.ALL_VOICEMAILS;

        if (savedInstanceState != null) {
            type = EnumUtil.parseEnum(VoicemailFilter.class, savedInstanceState.getString(FILTER_TYPE_KEY));
        }
    }

    /**
     * Chooses the IMS tip only when the resource flag is false and the presenter reports a
     * business mobile number.
     */
    private boolean isImsEmptyState() {
        return !ResourceUtils.getBoolean2(requireContext())
                && ((VoiceMailListPresenter) presenter).hasBusinessMobileNumber();
    }

    /**
     * No dialog is shown unless the app permissions check passes. The message is pluralised by how
     * many ids are selected.
     */
    private void showDeleteConfirmDialog(final HashSet<Long> selectedIds) {
        if (!AppUtil.checkAppPermissions(getLifecycleActivity())) {
            return;
        }

        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.delete_selected)
                .setMessage(getResources().getQuantityString(R.plurals.delete_selected_voice_mail_message, selectedIds.size()))
                .setPositiveButton(R.string.delete, (dialog, which) -> deleteVoicemails(selectedIds, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Returns false so the touch is not consumed, and scrolling and item clicks still reach the
     * list.
     */
    private boolean hideKeyboardOnTouch(View v, MotionEvent event) {
        KeyboardUtil.hideKeyboardFromWindow(requireContext(), v.getWindowToken());
        return false;
    }

    @Override
    protected void onItemClicked(View clickedView, IVoicemail voicemail) {
        CallNavigator.openVoiceMailDetail(getLifecycleActivity(), voicemail.getPlatformId());
    }

    /**
     * Tapping the checkbox area opens the caller's contact profile with this voicemail's history,
     * instead of toggling selection.
     */
    @Override
    protected void onItemCheckboxClicked(View clickedView, IVoicemail entry) {
        ContactNavigator.startContactProfileWithCallHistory(getContext(), entry.getFromCallerContactId(),
                entry.getFromCallerContactType(), entry.getId(), ECallHistoryType.RC_VOICEMAIL,
                entry.getFromCallerCallerId(), entry.getFromCallerPhoneNumber());
        CallLogAnalytics.trackVoicemailContactIconTapped(entry.getFromCallerContactType());
    }

    /**
     * The presenter must already exist here; onCreate assigns it before super.onCreate runs.
     */
    @Override
    public RecyclerView.Adapter createAdapter() {
        adapter = new VoiceMailAdapter();
        adapter.setViewModel(((VoiceMailListPresenter) presenter).getListViewModel());
        return adapter;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Items from other menus, or a selection made without a recorded voicemail, are left to
        // super.
        if (item.getGroupId() != MENU_GROUP_ID || contextVoicemail == null) {
            return super.onContextItemSelected(item);
        }

        // A one-element set lets the single-item menu reuse the same bulk methods as selection
        // mode.
        HashSet<Long> ids = new HashSet<>();
        ids.add(contextVoicemail.getId());

        int itemId = item.getItemId();
        if (itemId == MENU_MARK_READ) {
            markCallLogsRead(ids, true);
            CallLogAnalytics.trackVoicemailSwiped(type, "read");
            return true;
        } else if (itemId == MENU_MARK_UNREAD) {
            markCallLogsRead(ids, false);
            CallLogAnalytics.trackVoicemailSwiped(type, "unread");
            return true;
        } else if (itemId == MENU_DELETE) {
            showDeleteConfirmDialog(ids);
            CallLogAnalytics.trackVoicemailSwiped(type, "delete");
            return true;
        } else if (itemId == MENU_SELECT_MORE) {
            enterSelectionMode(contextVoicemail);
            CallLogAnalytics.trackVoicemailSwiped(type, "more");
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate so that the base class can use it.
        presenter = new VoiceMailListPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        if (menuInfo == null) {
            Logger.warn(TAG, new StringBuffer().append("(").append("VoiceMailsFragment.java").append(":").append(121)
                    .append(")").append(" ").append("onCreateContextMenu").append(" ").append(("The menu info should not be null")).toString());
            return;
        }

        // No per-item menu is built while selection mode is active; the action mode handles
        // actions then.
        if (actionModeController != null && actionModeController.isActionModeActive()) {
            return;
        }

        // Removes any items super added, leaving only this fragment's group.
        menu.clear();
        // when selection mode is off, assign context menu
        ContextRecyclerView.RecyclerContextMenuInfo info = (ContextRecyclerView.RecyclerContextMenuInfo) menuInfo;
        contextVoicemail = adapter.getItem(info.position);

        if (contextVoicemail != null) {
            // Only the mark action that changes the status is offered: read for an unread item,
            // unread otherwise.
            if (contextVoicemail.readStatus() == EVoicemailReadStatus.UNREAD) {
                menu.add(MENU_GROUP_ID, MENU_MARK_READ, 0, R.string.mark_as_read);
            } else {
                menu.add(MENU_GROUP_ID, MENU_MARK_UNREAD, 0, R.string.mark_as_unread);
            }

            menu.add(MENU_GROUP_ID, MENU_DELETE, 0, R.string.delete);
            menu.add(MENU_GROUP_ID, MENU_SELECT_MORE, 0, R.string.select_more);
        }
    }

    @Override
    public void onDestroy() {
        ((VoiceMailListPresenter) presenter).destroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(FILTER_TYPE_KEY, type.name());
    }

    @Override
    public void onViewCreated(@NonNull View containerView, @Nullable Bundle savedInstanceState) {
        // The filter is resolved before super.onViewCreated so the base class sees it. A fresh
        // fragment reads it from its arguments.
        if (savedInstanceState != null) {
            initFilterType(savedInstanceState);
        } else {
            initFilterType(getArguments());
        }

        super.onViewCreated(containerView, savedInstanceState);
        // The adapter's long-click listener is cleared and the list is registered for a context
        // menu.
        adapter.setOnItemLongClickListener(null);
        registerForContextMenu(getRecyclerView());

        getRecyclerView().setOnTouchListener(((view, motionEvent) -> hideKeyboardOnTouch(view, motionEvent)));
    }

    @Override
    public void setupViews() {
        emptyView = getContainerView().findViewById(R.id.emptyView);
        emptyView.setImageResource(R.drawable.bg_empty_voicemail);
        emptyView.setTitle(R.string.no_voicemail_messages);
    }

    @Override
    public void showEmptyView() {
        // Priority order: the IMS tip first, then the unread-filter text, then the generic empty
        // text.
        if (isImsEmptyState()) {
            emptyView.setTitle(getString(R.string.empty_voice_mails_tip_for_ims, getString(R.string.dynamic_brand_name)));
        } else if (type == VoicemailFilter.UNREAD) {
            emptyView.setTitle(R.string.no_unread_voicemails_yet);
        } else {
            emptyView.setTitle(R.string.you_have_no_voicemails);
        }

        super.showEmptyView();
    }

    @Override
    public void showDeleteFailed(int errorCount) {
        DialogUtils.showDialogWithText(getLifecycleActivity(),
                getString(R.string.cannot_delete),
                getResources().getQuantityString(R.plurals.cannot_delete_voicemail_message, errorCount));
    }

    /**
     * Reports failed mark-read or mark-unread actions in a dialog, with the text pluralised by the
     * failure count.
     */
    @Override
    public void onActionModeChanged(boolean isReadAction, int errorCount) {
        String title;
        String message;
        if (isReadAction) {
            title = getString(R.string.cannot_make_as_read);
            message = getResources().getQuantityString(R.plurals.vm_cannot_make_as_read_message, errorCount);
        } else {
            title = getString(R.string.cannot_make_as_unread);
            message = getResources().getQuantityString(R.plurals.vm_cannot_make_as_unread_message, errorCount);
        }

        DialogUtils.showDialogWithText(getLifecycleActivity(), title, message);
    }

    @Override
    protected boolean isMarkUnreadVisible() {
        // The mark-unread action is offered only when the selection contains at least one read
        // voicemail.
        return adapter.hasReadVoicemails();
    }

    @Override
    protected boolean isMarkReadVisible() {
        return adapter.hasUnreadVoicemails();
    }

    @Override
    protected void markCallLogsRead(HashSet<Long> selectedIds, boolean isReadAction) {
        if (!AppUtil.checkAppPermissions(requireContext())) {
            return;
        }

        ((VoiceMailListPresenter) presenter).markAsRead(selectedIds, isReadAction);

        // Action mode is closed and bulk analytics are recorded only when selection mode was
        // active. A context-menu mark is tracked by its caller instead.
        if (actionModeController.isActionModeActive()) {
            actionModeController.onClose();
            if (isReadAction) {
                CallLogAnalytics.trackBulkActionTapped("voicemail", "read");
            } else {
                CallLogAnalytics.trackBulkActionTapped("voicemail", "unread");
            }
        }
    }

    @Override
    protected void deleteCallLogs(HashSet<Long> ids) {
        showDeleteConfirmDialog(ids);
    }

    private void deleteVoicemails(HashSet set, DialogInterface dialogInterface, int i) {
        // When everything is selected and more pages remain, only the loaded ids can be deleted.
        // The toast reports the selected count, and loadMore then fetches the remaining
        // voicemails.
        if (adapter.isAllSelected() && adapter.hasMore()) {
            ToastUtils.makeToast(requireContext(), ToastUtils.ToastPosition.BOTTOM, ToastUtils.ToastType.COMMON,
                    getString(R.string.fetch_more_voicemails_toast, adapter.getSelectedCount())).show();
            presenter.deleteEntries(set);
            presenter.loadMore();
        } else {
            presenter.deleteEntries(set);
        }

        // Runs for context-menu deletes too, so the bulk-delete event is also recorded for a
        // single item.
        actionModeController.onClose();
        CallLogAnalytics.trackBulkDeleteSelected("voicemail");
    }
}
