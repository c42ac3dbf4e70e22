/*
 * Decides whether a boolean preference change goes through. It returns false when the permission
 * check is required and AppUtil.checkAppPermissions fails, or when the value is not a Boolean.
 * Otherwise it passes the value to onChange, if there is one, and returns true.
 */
package com.selvedex.video.settings

import com.selvedex.foundation.app.AppUtil
import com.selvedex.settings.base.preference.AbstractPreferenceFragment

internal object PreferenceChangeGuard {
    fun dispatchBooleanChange(
        newValue: Any?,
        onChange: ((Boolean) -> Unit)?,
        requiresUsageStatsPermission: Boolean,
        preferenceFragment: AbstractPreferenceFragment
    ): Boolean {
        if (requiresUsageStatsPermission && !AppUtil.checkAppPermissions(preferenceFragment.requireContext())) {
            return false
        }
        if (newValue !is Boolean) {
            return false
        }
        onChange?.invoke(newValue)
        return true
    }
}
