/*
 * Hosts a paged, pull-to-refresh call log list and its bulk-selection action mode, on top of a
 * presenter and an AbstractCallLogAdapter that subclasses supply. The presenter drives the screen
 * through the CallLogView callbacks, while refresh and load-more gestures go back to
 * presenter.refresh and loadMore and onLoadFinished stops the matching indicator. Row taps either
 * reach the subclass or, while the action mode is active, toggle selection in the adapter; each
 * toggle invalidates the action mode so ActionModeCallback can recompute its menu items.
 * refreshLayout and adapter3 are set only in onViewCreated, so presenter callbacks that use them
 * must come after it. Entering selection disables refresh and load-more and notifies parent
 * fragments, and closing the mode reverses both.
 */
package com.selvedex.phone.calllog.common;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.attofficeathand.android.R;
import com.selvedex.common.utils.FragmentKt;
import com.selvedex.core.EDataDirection;
import com.selvedex.core.EModelChangeType;
import com.selvedex.core.common.RcPermissionUtil;
import com.selvedex.core.common.RcServiceFeaturePermission;
import com.selvedex.foundation.home.actionmode.ActionModeController;
import com.selvedex.foundation.home.actionmode.ActionModeManager;
import com.selvedex.phone.telephony.page.PageStateListener;
import com.selvedex.phone.voicemail.VoicemailFilter;
import com.selvedex.uikit.base.fragment.RefreshableFragment;
import com.selvedex.uikit.base.fragment.list.AbstractBaseListFragment;
import com.selvedex.uikit.base.fragment.list.SwipeRefreshFooter;
import com.selvedex.uikit.base.fragment.list.SwipeRefreshHeader;
import com.selvedex.uikit.utils.DialogUtils;
import com.selvedex.uikit.utils.Logger2;
import com.selvedex.uikit.view.EmptyView;
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout;
import com.selvedex.widgets.recyclerview.RecyclerViewUtils;
import com.selvedex.widgets.recyclerview.WrapLinearLayoutManager;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashSet;

import app.calllog.CallLogAnalytics;
import drawable.DrawableUtils;
import app.ui.helpers.ModelChangeNotifier;
import call.launcher.PhoneUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * @param <ITEM> log item type
 * @param <TYPE> log filter type
 */
public abstract class AbstractCallLogsFragment<ITEM, TYPE> extends AbstractBaseListFragment implements
        RefreshableFragment,
        CallLogView,
        BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener {
    private static final String LOG_TAG = "AbstractCallLogListFragment";
    /**
     * Only used when the action mode closes: with fewer than 25 adapter items, refreshLayout.autoLoadMore()
     * is called as well, e.g. 10 items < 25.
     */
    private static final int PAGE_SIZE = 25;

    /**
     * Not assigned in this class; a subclass must set it before onFirstVisible, onResume and
     * onPause, which call it without a null check.
     */
    protected CallLogPresenter<ITEM, TYPE> presenter;
    /**
     * Stays null when no phone toolbar is found; every use here is null-checked, so selection mode
     * then never starts.
     */
    protected ActionModeController actionModeController;
    /**
     * The adapter returned by getAdapter, cast once in setupAdapter and used by the selection,
     * menu and load-more logic.
     */
    private AbstractCallLogAdapter adapter3;
    private SmartRefreshLayout refreshLayout;

    /**
     * Handed to the presenter on first visibility; ActionModeCallback also compares it with the
     * VoicemailFilter constants to label analytics events.
     */
    protected TYPE type;
    protected EmptyView emptyView;
    /**
     * These five fields are assigned only in initMenu when the action mode menu is created;
     * updateMenuItems dereferences them, so it must run only after that.
     */
    private MenuItem deleteMenuItem;
    private MenuItem selectAllMenuItem;
    private MenuItem deselectAllMenuItem;
    private MenuItem markReadMenuItem;
    private MenuItem markUnreadMenuItem;

    @Override
    public int getLayoutResId() {
        return R.layout.refreshable_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new WrapLinearLayoutManager(getContext());
    }

    @Override
    public void showProgress() {
        addProgressWithEnableInteraction();
    }

    @Override
    public void showContentView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void scrollToTop() {
        RecyclerViewUtils.scrollRecyclerViewToTop(getRecyclerView());
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
        emptyView.show();
    }

    @Override
    public void onLoadFinished(EDataDirection direction) {
        // NEWER loads end the pull-to-refresh header and OLDER loads end the load-more footer; any
        // other direction leaves both indicators as they are.
        if (direction == EDataDirection.NEWER) {
            refreshLayout.finishRefresh();
        } else if (direction == EDataDirection.OLDER) {
            refreshLayout.finishLoadMore();
            // After every older-direction load, this recomputes the flag passed to setNoMoreData from
            // hasMore and the item count.
            refreshLayout.setNoMoreData(shouldEnableLoadMore());
        }
    }

    @Override
    public void showDeleteFailed(int count) {
        DialogUtils.showDialogWithText(getContext(), getResources().getString(R.string.cannot_delete),
                getResources().getQuantityString(R.plurals.cannot_delete_call_log_message, count));
    }

    @Override
    public void showCallLogList() {
        Logger2.log(LOG_TAG, new StringBuffer().append("(AbstractCallLogsFragment.java:209) showCallLogList ").append("Enter").toString());
        // A full rebind followed by pruning, so ids that vanished from the new data drop out of
        // the selection and the count.
        adapter3.notifyDataSetChanged();
        refreshSelection();
    }

    @Override
    public void onActionModeChanged(boolean active, int selectedCount) {
        // do nothing
    }

    @Override
    public void showToast(int titleId, int msgId) {
        DialogUtils.showDialogWithResIds(getContext(), titleId, msgId);
    }

    @Override
    public void onBottomNavigationExpanded(@NonNull View view) {
        finishActionMode();
    }

    @Override
    public void onBottomNavigationCollapsed(@NonNull View view) {
        // ignored
    }

    private void initToolbar() {
        // Both views are searched across the fragment hierarchy; the tab layout is passed on as
        // found, while a missing toolbar means no controller is created.
        Toolbar phoneToolbar = (Toolbar) FragmentKt.findViewInHierarchy(this, R.id.phoneToolbar);
        TabLayout tabLayout = (TabLayout) FragmentKt.findViewInHierarchy(this, R.id.phoneTabs);
        if (phoneToolbar != null) {
            actionModeController = new ActionModeController(phoneToolbar, tabLayout, getBaseActivity());
        }
    }

    private void setupAdapter() {
        adapter3 = (AbstractCallLogAdapter) getAdapter();
        // Both click kinds follow the same rule: in action mode they toggle the tapped item,
        // otherwise they go to the subclass hooks. The casts to ITEM are unchecked.
        adapter3.setOnItemClickListener(new AbstractCallLogAdapter.ItemClickListener() {
            @Override
            public void onCheckboxClick(View view, Object object) {
                if (actionModeController != null && actionModeController.isActionModeActive()) {
                    toggleSelection((ITEM) object);
                } else {
                    onItemCheckboxClicked(view, (ITEM) object);
                }
            }

            @Override
            public void onItemClick(View view, Object object) {
                if (actionModeController != null && actionModeController.isActionModeActive()) {
                    toggleSelection((ITEM) object);
                } else {
                    onItemClicked(view, (ITEM) object);
                }
            }
        });
    }

    private void setupRefreshLayout() {
        // getView is available here because this runs from onViewCreated.
        refreshLayout = getView().findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true).setEnableLoadMore(true)
                .setRefreshHeader(new SwipeRefreshHeader(getContext()))
                .setRefreshFooter(new SwipeRefreshFooter(getContext()))
                .setHeaderHeight(60)
                .setFooterHeight(60)
                .setNoMoreData(false)
                .setEnableOverScrollDrag(true)
                .setOnRefreshListener((RefreshLayout refreshLayout) -> onRefresh(refreshLayout))
                .setOnLoadMoreListener((RefreshLayout refreshLayout) -> onLoadMore(refreshLayout));
        // The RecyclerView's own over-scroll effect is switched off, leaving the over-scroll drag
        // enabled on the refresh layout above.
        getRecyclerView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * True when there is no older data or the list is empty, and the result is passed straight to
     * setNoMoreData. Example: hasMore false gives true; hasMore true with 10 items gives false;
     * hasMore true with 0 items gives true.
     */
    private boolean shouldEnableLoadMore() {
        return !presenter.hasMore(EDataDirection.OLDER) || getItemCount2() == 0;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        presenter.refresh();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        presenter.loadMore();
    }

    /**
     * Only acts in action mode: prunes the adapter selection to the current data, then pushes the
     * new count to the controller.
     */
    private void refreshSelection() {
        if (actionModeController != null && actionModeController.isActionModeActive()) {
            adapter3.refreshSelection();
            actionModeController.setSelectedCount(adapter3.getSelectedCount());
        }
    }

    /**
     * Starts the mode only if it is not already active, but always toggles the item and records
     * the analytics event. Refresh and load-more stay off until onDestroyActionMode turns them
     * back on.
     */
    protected void enterSelectionMode(ITEM item) {
        if (actionModeController != null && !actionModeController.isActionModeActive()) {
            actionModeController.startActionMode(new ActionModeCallback());
            getLifecycleActivity().invalidateOptionsMenu();
        }
        toggleSelection(item);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        CallLogAnalytics.trackEnterBulkMode();
    }

    private void toggleSelection(ITEM logEntry) {
        adapter3.toggleSelection(logEntry);
        if (actionModeController != null) {
            // Invalidating the mode is what lets onPrepareActionMode run again (see the note
            // there) and recompute menu items and the count.
            actionModeController.invalidateActionMode();
        }
    }

    protected void finishActionMode() {
        // Does nothing when there is no controller or no active mode.
        if (actionModeController != null && actionModeController.isActionModeActive()) {
            actionModeController.onClose();
        }
    }

    /**
     * Example: with 5 selectable items, 3 selected shows delete and select-all and hides
     * deselect-all; 5 selected swaps the two; 0 selected also hides delete. The mark items depend
     * only on the overridable hooks below.
     */
    private void updateMenuItems() {
        deleteMenuItem.setVisible(adapter3.getSelectedCount() != 0);
        if (adapter3.isAllSelected()) {
            selectAllMenuItem.setVisible(false);
            deselectAllMenuItem.setVisible(true);
        } else {
            selectAllMenuItem.setVisible(true);
            deselectAllMenuItem.setVisible(false);
        }

        markReadMenuItem.setVisible(isMarkReadVisible());

        markUnreadMenuItem.setVisible(isMarkUnreadVisible());

        if (actionModeController != null) {
            actionModeController.setSelectedCount(adapter3.getSelectedCount());
        }
    }

    protected abstract void onItemClicked(View view, ITEM item);

    protected abstract void onItemCheckboxClicked(View view, ITEM item);

    protected abstract void deleteCallLogs(HashSet<Long> logId);

    protected abstract void markCallLogsRead(HashSet<Long> logId, boolean isRead);

    /**
     * Both default to false, so the mark read and unread items stay hidden unless a subclass
     * overrides these.
     */
    protected boolean isMarkReadVisible() {
        return false;
    }

    protected boolean isMarkUnreadVisible() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the fragment to take part in the options menu that enterSelectionMode
        // invalidates.
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        // Closes any controller mode before the views it works on are torn down.
        if (actionModeController != null) {
            actionModeController.onClose();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The presenter is paused only when this check returns false, while onResume resumes it
        // every time.
        if (!PhoneUtil.isVoipRingingUnsupported(getContext())) {
            Logger2.log(LOG_TAG, new StringBuffer().append("(AbstractCallLogsFragment.java:251) onPause ").append("user leave log list").toString());
            presenter.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger2.log(LOG_TAG, new StringBuffer().append("(AbstractCallLogsFragment.java:242) onResume ").append("user enter log list").toString());
        presenter.resume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        setupRefreshLayout();
        setupAdapter();
    }

    @Override
    public void onFirstVisible(@Nullable Bundle savedInstanceState) {
        // The filter reaches the presenter only here, so type must be set before the fragment
        // first becomes visible.
        presenter.setType(type);
    }

    @Override
    public void updateCallLogs(EModelChangeType type, int fromIndex, int atIndex) {
        String str = "EModelChangeType: type " + type + "," +
                "fromIndex: " + fromIndex + "," +
                "atIndex: " + atIndex;
        Logger2.log(LOG_TAG, new StringBuffer().append("(AbstractCallLogsFragment.java:223) updateCallLogs ").append(str).toString());
        // The change is translated into RecyclerView notifications, then the selection is pruned
        // and the action mode count updated.
        ModelChangeNotifier.notifyModelChanged(getRecyclerView(), type, fromIndex, atIndex);
        refreshSelection();
    }

    private class ActionModeCallback implements ActionMode.Callback {
        private void initMenu(ActionMode mode, Menu menu) {
            // Each findItem result is dereferenced at once, so the inflated menu must contain all
            // five ids.
            mode.getMenuInflater().inflate(R.menu.call_bulk_ation_menu, menu);
            // Delete menu item
            deleteMenuItem = menu.findItem(R.id.menu_delete);
            deleteMenuItem.setIcon(DrawableUtils.createIconDrawable(getContext(), R.string.icon_remove, R.color.colorNeutralF01));
            deleteMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

            // Select all menu item
            selectAllMenuItem = menu.findItem(R.id.menu_select_all);
            selectAllMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // Unselect all menu item
            deselectAllMenuItem = menu.findItem(R.id.menu_deselect_all);
            deselectAllMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // Mark read menu item
            markReadMenuItem = menu.findItem(R.id.menu_mark_read);
            markReadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            // Mark unread menu item
            markUnreadMenuItem = menu.findItem(R.id.menu_mark_unread);
            markUnreadMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        }

        private void selectAll() {
            adapter3.selectAll();
            // Voicemail filters are labelled "voicemail" and every other type "call logs"; the
            // same split is used in deselectAll.
            if (type == VoicemailFilter.ALL_VOICEMAILS || type == VoicemailFilter.UNREAD) {
                CallLogAnalytics.trackBulkSelectAll("voicemail");
            } else {
                CallLogAnalytics.trackBulkSelectAll("call logs");
            }
            if (actionModeController != null) {
                actionModeController.invalidateActionMode();
            }
        }

        private void deselectAll() {
            adapter3.clearSelection();
            if (type == VoicemailFilter.ALL_VOICEMAILS || type == VoicemailFilter.UNREAD) {
                CallLogAnalytics.trackBulkUnselectAll("voicemail");
            } else {
                CallLogAnalytics.trackBulkUnselectAll("call logs");
            }
            if (actionModeController != null) {
                actionModeController.invalidateActionMode();
            }
        }

        private void notifyParentActionModeStarted() {
            // Walks the whole ancestor chain, so every ActionModeManager ancestor registers the
            // controller, not just the nearest one.
            Fragment parentFragment = getParentFragment();
            while (parentFragment != null) {
                if (parentFragment instanceof ActionModeManager) {
                    ((ActionModeManager) parentFragment).addListener(actionModeController);
                }
                parentFragment = parentFragment.getParentFragment();
            }
        }

        private void notifyParentActionModeEnded() {
            // Mirrors notifyParentActionModeStarted, removing the controller from the same
            // ancestors.
            Fragment parentFragment = getParentFragment();
            while (parentFragment != null) {
                if (parentFragment instanceof ActionModeManager) {
                    ((ActionModeManager) parentFragment).removeListener(actionModeController);
                }
                parentFragment = parentFragment.getParentFragment();
            }
        }

        private void setParentCallingEnabled(boolean enabled) {
            // Only the root fragment is told, and only when it implements PageStateListener; the
            // flag is reported through onSearchEnabledChanged.
            Fragment rootFragment = FragmentKt.getRootFragment(AbstractCallLogsFragment.this);
            if (rootFragment instanceof PageStateListener) {
                ((PageStateListener) rootFragment).onSearchEnabledChanged(enabled);
            }
        }

        private void setParentHeaderVisible(boolean visible) {
            // Reports through onEditModeChanged on the root fragment, under the same
            // PageStateListener check.
            Fragment rootFragment = FragmentKt.getRootFragment(AbstractCallLogsFragment.this);
            if (rootFragment instanceof PageStateListener) {
                ((PageStateListener) rootFragment).onEditModeChanged(visible);
            }
        }

        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Sets up the menu, hides the parent header, disables the parent flag and then
            // registers the controller with the parents; onDestroyActionMode undoes these steps.
            initMenu(mode, menu);
            setParentHeaderVisible(false);
            setParentCallingEnabled(false);
            notifyParentActionModeStarted();
            return true;
        }

        // Called each time the action mode is shown. Always called after onCreateActionMode,
        // but may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            updateMenuItems();
            return true; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_select_all:
                    selectAll();
                    break;
                case R.id.menu_deselect_all:
                    deselectAll();
                    break;
                case R.id.menu_mark_read:
                    // The adapter's live selection set is passed to the subclass, not a copy.
                    markCallLogsRead(adapter3.getSelectedIds(), true);
                    break;
                case R.id.menu_mark_unread:
                    markCallLogsRead(adapter3.getSelectedIds(), false);
                    break;
                case R.id.menu_delete:
                    deleteCallLogs(adapter3.getSelectedIds());
                    break;
            }
            return false; // Returning false does not consume the event
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When isActive returns false, nothing is reset, including the adapter selection and
            // the parent listeners.
            if (!isActive()) {
                return;
            }
            adapter3.clearSelection();
            setParentHeaderVisible(true);
            // The parent flag is restored from the calling permission rather than simply to true.
            setParentCallingEnabled(RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING));
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
            if (adapter3.getItemCount() < PAGE_SIZE) {
                refreshLayout.autoLoadMore();
            }
            // The parents are detached last, after the list and header have been restored.
            notifyParentActionModeEnded();
        }
    }
}
