/*
 * Callbacks the device calendar presenter uses for the overall checked state and for asking for
 * calendar permission.
 */
package com.selvedex.foundation.settings.thirdaccount.device;

import base.BaseView;

public interface DeviceCalendarView extends BaseView {

    void setAllCheckedState(boolean allChecked);

    void updateAllCheckedState(boolean allChecked);

    void requestCalendarPermission();
}
