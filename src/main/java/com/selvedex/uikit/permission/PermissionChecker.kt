/*
 * Entry points for runtime permissions: the with overloads and their aliases build a
 * PermissionBuilder from an activity's fragment manager or a fragment's child one, and the has and
 * check methods ask ContextCompat about each permission. markGranted and clearPermission keep a
 * per-permission flag in the private permission_checker preferences, and notifyPermissionUpdate
 * rewrites that flag from the system's answer.
 */
package com.selvedex.uikit.permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Checks the app's runtime permissions and starts requests for them. Granted permissions are also
 * remembered, until cleared, in the app's preferences.
 */
object PermissionChecker {
    private const val PREFS = "permission_checker"

    @JvmStatic
    fun with(activity: FragmentActivity): PermissionBuilder = PermissionBuilder(activity, activity.supportFragmentManager)

    /**
     * Uses the fragment's child manager so the request fragment lives under it; requireContext
     * throws when the fragment is not attached.
     */
    @JvmStatic
    fun with(fragment: Fragment): PermissionBuilder =
        PermissionBuilder(fragment.requireContext(), fragment.childFragmentManager)

    @JvmStatic
    fun from(activity: FragmentActivity): PermissionBuilder = with(activity)

    @JvmStatic
    fun from(fragment: Fragment): PermissionBuilder = with(fragment)

    @JvmStatic
    fun of(activity: FragmentActivity): PermissionBuilder = with(activity)

    @JvmStatic
    fun create(activity: FragmentActivity): PermissionBuilder = with(activity)

    @JvmStatic
    fun fromActivity(activity: FragmentActivity): PermissionBuilder = with(activity)

    @JvmStatic
    fun fromFragment(fragment: Fragment): PermissionBuilder = with(fragment)

    @JvmStatic
    fun forFragment(fragment: Fragment): PermissionBuilder = with(fragment)

    @JvmStatic
    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * An empty array passes, since all is true for no elements.
     */
    @JvmStatic
    fun hasPermissions(context: Context, permissions: Array<String>): Boolean =
        permissions.all { hasPermission(context, it) }

    /** True when every Android permission that [permission] names is held. */
    @JvmStatic
    fun hasPermissions(context: Context, permission: Permission): Boolean =
        permission.permissions.all { hasPermission(context, it) }

    @JvmStatic
    fun hasPermission(context: Context, permission: Permission): Boolean = hasPermissions(context, permission)

    @JvmStatic
    fun isGranted(context: Context, permission: String): Boolean = hasPermission(context, permission)

    @JvmStatic
    fun check(context: Context, permissions: Array<String>): Boolean = hasPermissions(context, permissions)

    @JvmStatic
    fun markGranted(context: Context, permission: String) {
        // Stores true under the permission's own name; apply writes the file in the background.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(permission, true).apply()
    }

    @JvmStatic
    fun clearPermission(context: Context, permission: String) {
        // Removing the key rather than storing false leaves no entry at all for an ungranted
        // permission.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(permission).apply()
    }

    /** Brings the remembered state of [permission] in line with the system's. */
    @JvmStatic
    fun notifyPermissionUpdate(context: Context, permission: String) {
        // A permission the user has since revoked has its flag removed here, and a newly granted
        // one gets it.
        if (hasPermission(context, permission)) markGranted(context, permission) else clearPermission(context, permission)
    }
}
