/*
 * View contract whose only addition to the base view is a refresh request.
 */
package com.selvedex.foundation.settings.notifications;

import base.BaseView;

public interface NotificationSettingsView extends BaseView {
    void refresh();
}
