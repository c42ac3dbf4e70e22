/*
 * Flattens the calendar view model's sections and rows into one list of (section, row) pairs, so a
 * list adapter can address each cell by a flat position. The presenter creates its controller with
 * itself as the delegate. When the controller reports an update, the pairs are rebuilt and the
 * view is told to refresh. For example, sections holding 2 and 1 rows become (0,0), (0,1), (1,0),
 * and position 2 maps to section 1, row 0.
 */
package com.selvedex.message.events.calendar;

import android.content.Context;

import com.selvedex.core.ETaskActionStatus;
import com.selvedex.core.ICalendarUiController;
import com.selvedex.core.ICalendarViewModel;
import com.selvedex.core.ICalendarViewModelDelegate;
import com.selvedex.core.IItemReminder;
import com.selvedex.core.IItemType;
import com.selvedex.foundation.app.platform.ControllerFacade;
import com.selvedex.message.shelf.CalendarRow;
import com.selvedex.uikit.utils.DateUtils2;
import com.selvedex.uikit.utils.DurationFormatter;
import com.selvedex.uikit.utils.Logger2;

import java.util.ArrayList;
import java.util.List;

public class CalendarPresenter extends ICalendarViewModelDelegate {

    private static final String TAG = "CalendarPresenter";
    /**
     * Rows change only in rebuildItems. Until it runs, positions reflect the view model as it was
     * at the last rebuild.
     */
    private final List<CalendarRow> items = new ArrayList<>();
    private final ICalendarUiController controller;
    private final CalendarView view;

    public CalendarPresenter(CalendarView calendarView) {
        view = calendarView;
        controller = ControllerFacade.createCalendarUi(this, calendarView);
    }

    /**
     * Reminder cells of TASK type are fetched again through taskForRowAtIndex, so callers get a
     * task object for tasks and the reminder for everything else. A missing cell is logged and
     * returns null.
     */
    public Object getItem(int position) {
        CalendarRow shelfRow = items.get(position);
        ICalendarViewModel calendarViewModel = controller.getCalendarViewModel();
        IItemReminder itemReminder = calendarViewModel.cellForRowAtIndex(shelfRow.getSection(), shelfRow.getRow(), true);
        if (itemReminder == null) {
            Logger2.i(TAG, new StringBuffer().append("(CalendarPresenter.java:").append(91)
                    .append(") cellForPosition ").append("The obtained itemReminder value is null").toString());
            return null;
        } else {
            if (itemReminder.getItemType() == IItemType.TASK) {
                return calendarViewModel.taskForRowAtIndex(shelfRow.getSection(), shelfRow.getRow(), true);
            } else {
                return itemReminder;
            }
        }
    }

    public int getItemCount() {
        return items.size();
    }

    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * The id is the row's section index, so all rows within one section report the same id.
     */
    public long getItemId(int position) {
        CalendarRow row = items.get(position);
        return row.getSection();
    }

    /**
     * Returns the first flat position whose section falls on the same day as the given time, or -1
     * when none does or the list is empty.
     */
    public int findPositionForTime(long timeMilli) {
        ICalendarViewModel calendarViewModel = controller.getCalendarViewModel();
        for (int i = 0; i < items.size(); i++) {
            if (DateUtils2.isSameDay(calendarViewModel.sectionAtIndex(items.get(i).getSection()) * 1000L, timeMilli * 1000L)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only forwards the request. The row list is rebuilt later, in onEventOrTaskUpdate.
     */
    public void loadEventsAndTasks(long timePointMsec, long timeIntervalMsec) {
        controller.loadEventsAndTasks(timePointMsec, timeIntervalMsec);
    }

    public void rebuildItems() {
        items.clear();
        ICalendarViewModel calendarViewModel = controller.getCalendarViewModel();
        for (int i = 0; i < calendarViewModel.numberOfSections(); i++) {
            for (int k = 0; k < calendarViewModel.numberOfRowsInSection(i); k++) {
                items.add(new CalendarRow(i, k));
            }
        }
    }

    @Override
    public void onPrehandleData(IItemReminder itemReminder) {
    }

    /**
     * Rows are rebuilt before the view refreshes, so the view reads the new counts and positions.
     */
    @Override
    public void onEventOrTaskUpdate() {
        rebuildItems();
        if (view != null) {
            view.refreshView();
        }
    }

    @Override
    public void onItemTaskEditCallback(ETaskActionStatus eTaskActionStatus) {
    }

    /**
     * The section value is treated as seconds, converted with fromSeconds and formatted for
     * display.
     */
    public String getSectionTitle(Context context, int position) {
        ICalendarViewModel calendarViewModel = controller.getCalendarViewModel();
        return DurationFormatter.format(context, DateUtils2.fromSeconds(calendarViewModel.sectionAtIndex(items.get(position).getSection())));
    }
}
