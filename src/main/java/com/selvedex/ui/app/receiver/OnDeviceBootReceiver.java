/*
 * On any broadcast it receives, reports whether READ_CALENDAR is currently granted to a freshly
 * created native-permission join-now controller. It does not look at the intent's action.
 */
package com.selvedex.ui.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selvedex.ui.app.joinnow.JoinNowControllerFactory;
import com.selvedex.uikit.permission.PermissionHelper;

public class OnDeviceBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        JoinNowControllerFactory.createNativePermissionUiController()
                .onDeviceCalendarPermissionChanged(
                        PermissionHelper.hasPermission(context, "android.permission.READ_CALENDAR"));
    }
}
