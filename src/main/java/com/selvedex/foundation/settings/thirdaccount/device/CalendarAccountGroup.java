/*
 * Groups the device calendars of one account under its name, with a flag telling whether every
 * calendar in the group is checked.
 */
package com.selvedex.foundation.settings.thirdaccount.device;

import java.util.ArrayList;
import java.util.List;

import calendar.utils.CalendarInfo;

public class CalendarAccountGroup {
    private String accountName;
    private List<CalendarInfo> calendars = new ArrayList<>();
    /**
     * Starts true, so an empty group counts as fully checked until the loader or a click updates
     * it.
     */
    private boolean allChecked = true;

    public void addCalendar(CalendarInfo calendarInfo) {
        this.calendars.add(calendarInfo);
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public List<CalendarInfo> getCalendars() {
        return calendars;
    }

    public boolean isAllChecked() {
        return allChecked;
    }

    public void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
    }
}
