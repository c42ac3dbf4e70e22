/*
 * Turns a stored tab name back into a HomeTab constant, returning null for null, empty or unknown
 * names.
 */
package com.selvedex.common.utils

import com.selvedex.uikit.utils.Logger2
import navigation.HomeTab

object NavigationItemIdUtil {
    const val TAG = "NavigationItemIdUtil"

    /**
     * Covert name(String) to NavigationItemId
     * return null if failed
     */
    @JvmStatic
    fun convertToNavigationItemId(name: String?): HomeTab? {
        if (name.isNullOrEmpty()) {
            return null
        }
        return try {
            // valueOf throws IllegalArgumentException for any name that is not an exact constant
            // name; that case is logged and mapped to null.
            return HomeTab.valueOf(name)
        } catch (ex: IllegalArgumentException) {
            val message = "Convert NavigationItemId failed, name : $name"
            Logger2.e(TAG, "(NavigationItemIdUtil.kt:26) convertToNavigationItemId $message")
            null
        }
    }
}
