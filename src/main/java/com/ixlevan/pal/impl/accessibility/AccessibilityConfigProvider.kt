/*
 * Reports accessibility settings as display strings for the shared provider interface.
 */
package com.ixlevan.pal.impl.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager
import com.ixlevan.pal.core.IAccessibilityConfigProvider

class AccessibilityConfigProvider(private val context: Context) : IAccessibilityConfigProvider() {

    override fun getDynamicFontSize(): String {
        // The system font scale becomes a percentage string, so a scale of 1.5 yields "150.0%".
        return (context.resources.configuration.fontScale * 100).toString()+'%'
    }
    override fun getScreenReaderStatus(): String {
        val am = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // Reports "ON" only when accessibility is enabled and touch exploration is also enabled.
        return if (am.isEnabled and am.isTouchExplorationEnabled) "ON" else "OFF"
    }
    override fun getColorContrastStatus(): String {
        return "OFF"
    }


}
