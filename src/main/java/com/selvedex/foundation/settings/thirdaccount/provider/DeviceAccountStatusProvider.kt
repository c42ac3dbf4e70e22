/*
 * Derives the device source's status from the app's current READ_CONTACTS and READ_CALENDAR
 * grants, which are checked on every call rather than cached. A local broadcast receiver turns
 * permission-change broadcasts into callback calls that carry freshly computed auth and sync
 * status. The receiver is active only between registerContactPermissionReceiver and
 * unregisterContactPermissionReceiver, so callers should pair these calls.
 */
package com.selvedex.foundation.settings.thirdaccount.provider

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.Logger

class DeviceAccountStatusProvider(private val deviceAccountStatusCallback: AccountStatusCallback) : AccountStatusProvider {

    override fun getSourceType(): EContactSourceType = EContactSourceType.DEVICE

    /**
     * The order matters only to firstOrNull in getAuthStatus, where any single granted entry
     * yields CONNECTED.
     */
    private val permissions = arrayListOf(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.READ_CALENDAR)

    /**
     * Listens for local PERMISSION_CHANGED broadcasts, whose PERMISSION extra names the permission
     * that changed.
     */
    private val permissionChangedReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val p = intent.getStringExtra("PERMISSION")
            Logger.d(TAG, "(DeviceAccountStatusProvider.kt:51) onReceive permission : $p")
            // A null or unrelated extra matches neither branch, so no callback fires. Auth is
            // recomputed over both permissions, so revoking contacts while calendar stays granted
            // still reports CONNECTED.
            if (TextUtils.equals(p, android.Manifest.permission.READ_CONTACTS)) {
                deviceAccountStatusCallback.onContactStatusChanged(getAuthStatus(), getContactSyncStatus())
            }
            if (TextUtils.equals(p, android.Manifest.permission.READ_CALENDAR)) {
                deviceAccountStatusCallback.onCalendarStatusChanged(getAuthStatus(), getCalendarSyncStatus())
            }
        }
    }

    // Device 固定返回 FSYNC_FINISHED
    override fun getDirectorySyncStatus(): ESyncStatus {
        return ESyncStatus.FSYNC_FINISHED
    }

    // 任一权限通过时即返回 CONNECTED 状态
    override fun getAuthStatus(): EAuthStatus {
        // For example, with contacts denied and calendar granted, the match is non-null and the
        // result is CONNECTED. Only when both are denied is the result NOT_CONNECTED.
        val checkPermission = permissions.firstOrNull {
            PermissionChecker.hasPermission(BaseApplication.getAppContext(), it)
        }
        return if (checkPermission != null) {
            EAuthStatus.CONNECTED
        } else {
            EAuthStatus.NOT_CONNECTED
        }
    }

    // 没有日历权限时需要显示日历登录按钮
    override fun needShowCalendarSignInButton(): Boolean {
        return !PermissionChecker.hasPermission(BaseApplication.getAppContext(), android.Manifest.permission.READ_CALENDAR)
    }

    // 按已授予的权限收集 scope group
    override fun getScopeGroups(): ArrayList<EScopeGroup> {
        // CONTACTS is added before CALENDAR, and with neither permission granted the list is
        // empty.
        val scopeGroups = ArrayList<EScopeGroup>()
        if (PermissionChecker.hasPermissions(BaseApplication.getAppContext(), arrayOf(android.Manifest.permission.READ_CONTACTS))) {
            scopeGroups.add(EScopeGroup.CONTACTS)
        }
        if (PermissionChecker.hasPermissions(BaseApplication.getAppContext(), arrayOf(android.Manifest.permission.READ_CALENDAR))) {
            scopeGroups.add(EScopeGroup.CALENDAR)
        }
        return scopeGroups
    }

    /**
     * Only two values come back: a grant gives FSYNC_FINISHED and no grant gives INIT, and the
     * calendar method below works the same way.
     */
    override fun getContactSyncStatus(): ESyncStatus {
        val isConnected: Boolean = PermissionChecker.hasPermission(BaseApplication.getAppContext(), android.Manifest.permission.READ_CONTACTS)
        return if (isConnected) {
            ESyncStatus.FSYNC_FINISHED
        } else {
            ESyncStatus.INIT
        }
    }

    override fun getCalendarSyncStatus(): ESyncStatus {
        val isConnected: Boolean = PermissionChecker.hasPermission(BaseApplication.getAppContext(), android.Manifest.permission.READ_CALENDAR)
        return if (isConnected) {
            ESyncStatus.FSYNC_FINISHED
        } else {
            ESyncStatus.INIT
        }
    }

    /**
     * The receiver stays registered with the app-wide local broadcast manager until
     * unregisterContactPermissionReceiver is called.
     */
    fun registerContactPermissionReceiver() {
        Logger.d(TAG, "(DeviceAccountStatusProvider.kt:34) registerContactPermissionReceiver Enter")
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
            .registerReceiver(permissionChangedReceiver, IntentFilter("PERMISSION_CHANGED"))
    }

    /**
     * This should follow a matching register call, and it removes the same receiver instance that
     * was registered.
     */
    fun unregisterContactPermissionReceiver() {
        Logger.d(TAG, "(DeviceAccountStatusProvider.kt:43) unregisterContactPermissionReceiver Enter")
        LocalBroadcastManager.getInstance(BaseApplication.getAppContext())
            .unregisterReceiver(permissionChangedReceiver)
    }

    companion object {
        private const val TAG = "DeviceContactAuthProvider"
    }
}
