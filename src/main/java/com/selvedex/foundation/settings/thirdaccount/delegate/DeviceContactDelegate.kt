package com.selvedex.foundation.settings.thirdaccount.delegate

import android.Manifest
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils

class DeviceContactDelegate(private val activity: FragmentActivity) : ContactSourceDelegate {
    private val sourceType: EContactSourceType
        get() = EContactSourceType.DEVICE

    private fun shouldShowRationale(permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }

    /**
     * Select Scopes
     *
     * @param scopeGroup scope group
     */
    override fun selectScope(scopeGroup: EScopeGroup) {
        // Do nothing
    }

    /**
     * reset
     */
    override fun reset() {
        // Do nothing
    }

    /**
     * Refresh state
     */
    override fun refreshState() {
        // Do nothing
    }

    /**
     * Request scopes
     *
     * @param scopeList scope list
     */
    override fun requestScopes(scopeList: ArrayList<EScopeGroup>) {
        // request the contact and calendar permissions unless all of them are already granted
        val permissionList = scopeList.map {
            // Every scope other than CONTACTS maps to the calendar permission.
            if (it == EScopeGroup.CONTACTS) {
                Manifest.permission.READ_CONTACTS
            } else {
                Manifest.permission.READ_CALENDAR
            }
        }
        // An empty scope list passes this check, so no request is made.
        if (permissionList.all { PermissionChecker.isGranted(activity, it) }) {
            return
        }
        // Rationale state is read before the request so it can be compared with the state after a
        // denial.
        val requestedBeforeContact = shouldShowRationale(Manifest.permission.READ_CONTACTS)
        val requestedBeforeCalendar = shouldShowRationale(Manifest.permission.READ_CALENDAR)
        PermissionChecker.from(activity).permissions(permissionList)
            .onGranted {
                for (permission in permissionList) {
                    PermissionChecker.markGranted(activity, permission)
                }
            }.onDenied {
                // a permission denied without rationale before and after the request can only be granted in settings
                if (scopeList.contains(EScopeGroup.CONTACTS) &&
                    !requestedBeforeContact && !shouldShowRationale(Manifest.permission.READ_CONTACTS)
                ) {
                    // Contacts is checked first, so only one settings screen opens even if both
                    // permissions stay denied.
                    IntentUtils.openAppSettings(activity)
                } else if (scopeList.contains(EScopeGroup.CALENDAR) &&
                    !requestedBeforeCalendar && !shouldShowRationale(Manifest.permission.READ_CALENDAR)
                ) {
                    // Unlike the contacts case, this opens settings for a result, with request
                    // code 101.
                    IntentUtils.openAppSettingsForResult(activity, 101)
                }
            }.request()
    }

    /**
     * Disconnect account
     */
    override fun disconnect() {
        // Device contact access cannot be revoked in the app, so the user is sent to app settings.
        IntentUtils.openAppSettings(activity)
    }

    /**
     * Do release stuff
     */
    override fun release() {
        // Do nothing
    }

    /**
     * The callback is never invoked.
     */
    override fun runWhenReady(callback: (() -> Unit)?) {
        // Do nothing
    }
}
