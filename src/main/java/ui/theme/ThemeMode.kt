package ui.theme

import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeMode {
    const val LIGHT = "LIGHT"
    const val DARK = "DARK"
    const val SYSTEM_DEFAULT = "SYSTEM_DEFAULT"
    /**
     * PHOENIX has no case in applyNightMode, so it takes the system-default branch.
     */
    const val PHOENIX = "PHOENIX"

    /**
     * execute mode based on setting that is in [ThemeMode]
     */
    @JvmStatic
    fun applyNightMode(mode: String?) {
        // Null and unrecognized strings take the else branch, the same as SYSTEM_DEFAULT.
        when (mode) {
            LIGHT -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    AppCompatDelegate.setDefaultNightMode(
                        AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                    )
                } else {
                    // following the system theme is only used from API 29 on, fall back to light mode below it
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                }
            }
        }
    }

    @JvmStatic
    fun getDefaultNightMode(): String {
        // Matches the API 29 split in applyNightMode, so below Q the default is LIGHT rather than
        // a mode that would fall back to light anyway.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SYSTEM_DEFAULT
        } else LIGHT
    }
}
