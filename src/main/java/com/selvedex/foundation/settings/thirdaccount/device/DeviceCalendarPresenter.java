/*
 * Loads device calendars in the background, groups them by account, and tracks which ones the user
 * has checked. Unchecked calendar source IDs are read from, and written back to, the settings
 * controller for the device provider. The calendarGroups list is shared with the list adapter
 * through getCalendarGroups. It is changed in place by toggles and by the load result, and the
 * view is only called while it reports itself active.
 */
package com.selvedex.foundation.settings.thirdaccount.device;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;

import androidx.annotation.NonNull;

import com.selvedex.core.joinnow.ECalendarProviderId;
import com.selvedex.core.joinnow.IJoinNowSettingsUiController;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.uikit.executors.BgThreadPoolExecutor;
import com.selvedex.uikit.permission.PermissionChecker;

import calendar.utils.CalendarInfo;
import calendar.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handle data for device calendar selection
 */

public class DeviceCalendarPresenter {

    private DeviceCalendarView view;
    private IJoinNowSettingsUiController settingsController;
    /**
     * Filled in place on load rather than replaced, so anyone holding the returned list sees the
     * new data.
     */
    private List<CalendarAccountGroup> calendarGroups = new ArrayList<>();

    public DeviceCalendarPresenter(@NonNull DeviceCalendarView view) {
        this.view = view;
        this.settingsController = ControllerFacade.createJoinNowSettingsUi();
    }

    /**
     * Every calendar counts as checked unless its source ID is in the saved list; a null or empty
     * list yields an empty set.
     */
    private Set<String> getUncheckedCalendarSourceIds() {
        Set<String> uncheckedSourceIds = new HashSet<>();

        ArrayList<String> uncheckedSourceIdList = settingsController.getUncheckedCalendarSources(ECalendarProviderId.DEVICE);
        if (uncheckedSourceIdList != null && !uncheckedSourceIdList.isEmpty()) {
            uncheckedSourceIds.addAll(uncheckedSourceIdList);
        }
        return uncheckedSourceIds;
    }

    /**
     * Also true when there are no groups at all.
     */
    private boolean areAllChecked() {
        for (CalendarAccountGroup g : calendarGroups) {
            if (!g.isAllChecked()) {
                return false;
            }
        }
        return true;
    }

    public List<CalendarAccountGroup> getCalendarGroups() {
        return calendarGroups;
    }

    public void loadCalendars(Context context) {
        // Without READ_CALENDAR the view is asked to request the permission, and only while it is
        // active.
        if (PermissionChecker.hasPermission(context, Manifest.permission.READ_CALENDAR)) {
            new LoadCalendarsTask().executeOnExecutor(BgThreadPoolExecutor.getInstance(), context);
        } else if (this.view.isActive()) {
            this.view.requestCalendarPermission();
        }
    }

    private class LoadCalendarsTask extends AsyncTask<Context, Void, List<CalendarAccountGroup>> {

        @Override
        protected List<CalendarAccountGroup> doInBackground(Context... params) {
            if (params == null || params.length == 0) {
                return calendarGroups;
            }

            List<CalendarInfo> calendarInfoList = CalendarUtils.getCalendars(params[0]);
            Set<String> uncheckedCalendarSourceIds = getUncheckedCalendarSourceIds();
            Set<String> accountNames = new HashSet<>();
            List<CalendarAccountGroup> accountGroups = new ArrayList<>();
            // Each checked flag comes from the saved unchecked set. Example: for source IDs a and
            // b, where only b is saved as unchecked, a becomes checked and b does not.
            for (CalendarInfo calendarInfo : calendarInfoList) {
                boolean isChecked = !uncheckedCalendarSourceIds.contains(calendarInfo.getSourceId());
                calendarInfo.setChecked(isChecked);

                CalendarAccountGroup calendarGroup;
                // A new account name opens a new group, while a repeated name appends to the last
                // group created, so calendars of one account stay together only when they arrive
                // next to each other.
                if (!accountNames.contains(calendarInfo.getAccountName())) {
                    accountNames.add(calendarInfo.getAccountName());
                    calendarGroup = new CalendarAccountGroup();
                    calendarGroup.setAccountName(calendarInfo.getAccountName());
                    accountGroups.add(calendarGroup);
                } else {
                    calendarGroup = accountGroups.get(accountGroups.size() - 1);
                }
                calendarGroup.addCalendar(calendarInfo);
            }

            // Group flags are computed after grouping: a group is all checked only if none of its
            // calendars is unchecked.
            for (CalendarAccountGroup group : accountGroups) {
                boolean isAllChecked = true;
                for (CalendarInfo info : group.getCalendars()) {
                    if (!info.isChecked()) {
                        isAllChecked = false;
                        break;
                    }
                }
                group.setAllChecked(isAllChecked);
            }
            return accountGroups;
        }

        @Override
        protected void onPostExecute(List<CalendarAccountGroup> accountGroups) {
            // Results are dropped when the view is no longer active.
            if (DeviceCalendarPresenter.this.view.isActive()) {
                calendarGroups.clear();
                calendarGroups.addAll(accountGroups);
                DeviceCalendarPresenter.this.view.setAllCheckedState(areAllChecked());
            }
        }
    }

    /**
     * If every calendar is checked, all are unchecked; otherwise all are checked. Example: one
     * group of two with one unchecked gives areAllChecked false, so both become checked and the
     * view gets true.
     */
    public void toggleAllCalendars() {
        boolean toggledCheckedState = areAllChecked();
        for (CalendarAccountGroup group : calendarGroups) {
            group.setAllChecked(!toggledCheckedState);
            for (CalendarInfo calendarInfo : group.getCalendars()) {
                calendarInfo.setChecked(!toggledCheckedState);
            }
        }

        if (this.view.isActive()) {
            this.view.updateAllCheckedState(!toggledCheckedState);
        }
    }

    /**
     * Called by the adapter after a row or group toggle to push the recomputed overall state to
     * the view.
     */
    public void refreshAllCheckedState() {
        if (this.view.isActive()) {
            this.view.updateAllCheckedState(areAllChecked());
        }
    }

    /**
     * Collects the source IDs of all unchecked calendars and hands them to the controller; an
     * empty list is sent when everything is checked.
     */
    public void saveUncheckedCalendars() {
        ArrayList<String> uncheckedCalendarSources = new ArrayList<>();
        for (CalendarAccountGroup group : calendarGroups) {
            for (CalendarInfo calendar : group.getCalendars()) {
                if (!calendar.isChecked()) {
                    uncheckedCalendarSources.add(calendar.getSourceId());
                }
            }
        }

        settingsController.uncheckCalendarSources(uncheckedCalendarSources, ECalendarProviderId.DEVICE);
    }
}
