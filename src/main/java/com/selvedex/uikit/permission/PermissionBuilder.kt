/*
 * Collects a permission set and grant or deny callbacks through chained calls, then hands the
 * builder to a new PermissionRequester when request() runs. Each callback is wrapped so that, on
 * completion, every permission in permissionData is passed to PermissionChecker.clearPermission
 * before the caller's code runs. A permission setter must run before requestCode(), because
 * permissionData is lateinit and reading it earlier throws.
 */
package com.selvedex.uikit.permission

import android.content.Context
import androidx.fragment.app.FragmentManager

class PermissionBuilder(
    private val context: Context,
    private val fragmentManager: FragmentManager
) {
    lateinit var permissionData: Permission
    var grantedCallback: PermissionCallback? = null
        private set
    var deniedCallback: PermissionCallback? = null
        private set

    fun onDenied(denied: PermissionCallback): PermissionBuilder {
        // A second call replaces the earlier denied callback rather than adding to it.
        deniedCallback = CleanupCallback(denied)
        return this
    }

    fun onDeniedAction(action: () -> Unit): PermissionBuilder {
        deniedCallback = CleanupCallback(DeniedActionCallback(action))
        return this
    }

    fun onGranted(granted: PermissionCallback): PermissionBuilder {
        grantedCallback = CleanupCallback(granted)
        return this
    }

    fun onGrantedAction(action: () -> Unit): PermissionBuilder {
        grantedCallback = CleanupCallback(GrantedActionCallback(action))
        return this
    }

    fun request() {
        PermissionRequester(context, fragmentManager).requestPermissions(this)
    }

    fun requestCode(requestCode: Int): PermissionBuilder {
        permissionData.setRequestCode(requestCode)
        return this
    }

    fun withPermissionData(data: Permission): PermissionBuilder {
        permissionData = data
        return this
    }

    fun withPermissionList(permissions: List<String>): PermissionBuilder {
        permissionData = PermissionGroup(
            *permissions.map { Permission(it) }.toTypedArray()
        )
        return this
    }

    fun withPermissions(data: Permission): PermissionBuilder = withPermissionData(data)

    /**
     * Resolves to the vararg overload, so a single name becomes a one-member PermissionGroup.
     */
    fun withPermission(permission: String): PermissionBuilder = withPermissions(permission)

    fun permission(permission: String): PermissionBuilder = withPermissions(permission)

    fun permissions(permissions: Array<String>): PermissionBuilder = withPermissions(*permissions)

    fun permissions(permissions: List<String>): PermissionBuilder = withPermissionList(permissions)

    fun permissions(data: Permission): PermissionBuilder = withPermissionData(data)

    /**
     * Only stores the permissions and returns the builder; nothing is requested until the
     * no-argument request(), start() or check() runs.
     */
    fun request(permissions: Array<String>): PermissionBuilder = withPermissions(*permissions)

    fun start() = request()

    fun check() = request()

    fun withPermissions(vararg permissions: String): PermissionBuilder {
        permissionData = PermissionGroup(
            *permissions.map { Permission(it) }.toTypedArray()
        )
        return this
    }

    private class GrantedActionCallback(private val action: () -> Unit) : PermissionCallback {
        override fun onComplete() = action()
    }

    private class DeniedActionCallback(private val action: () -> Unit) : PermissionCallback {
        override fun onComplete() = action()
    }

    /**
     * Inner, so it reads permissionData when onComplete fires and clears whichever set was stored
     * last, not the set present when the callback was registered.
     */
    private inner class CleanupCallback(
        private val action: PermissionCallback
    ) : PermissionCallback {

        private fun clearPermissions(context: Context?) {
            context?.let {
                permissionData.permissions.forEach { permission ->
                    PermissionChecker.clearPermission(it, permission)
                }
            }
        }

        override fun onComplete() {
            // Clearing comes first, so the wrapped action always runs after every permission has
            // been passed to clearPermission.
            clearPermissions(context)
            action.onComplete()
        }
    }
}
