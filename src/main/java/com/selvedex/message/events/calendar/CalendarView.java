/*
 * Callback the calendar presenter uses to redraw its screen after rows are rebuilt.
 */
package com.selvedex.message.events.calendar;

import base.BaseView;

public interface CalendarView extends BaseView {
    void refreshView();
}
