/*
 * Turns the native-contact icon feature flag into an integer icon mode and an enabled flag. The
 * flag is read fresh on every access, so a change takes effect on the next call.
 */
package com.selvedex.foundation.contacts.device

import com.selvedex.core.ERIconInNativeContactType
import com.selvedex.core.FeatureFlagUtil

object NativeContactIconHelper {
    private const val ICON_MODE_ALL = 20

    @JvmStatic
    fun getIconMode(): Int {
        // For example, first number or email gives 1, all numbers and emails gives 20, and
        // disabled gives 0; the when covers every enum value.
        return when (iconType) {
            ERIconInNativeContactType.ENABLED_FOR_1ST_NUMBER_EMAIL -> {
                1
            }
            ERIconInNativeContactType.ENABLED_FOR_ALL_NUMBERS_EMAILS -> {
                ICON_MODE_ALL
            }
            ERIconInNativeContactType.DISABLED -> {
                0
            }
        }
    }

    private val iconType: ERIconInNativeContactType
        get() = FeatureFlagUtil.getRIconInNativeContactType()

    /**
     * True for either enabled setting.
     */
    @JvmStatic
    val isIconEnabled: Boolean
        get() = iconType != ERIconInNativeContactType.DISABLED
}
