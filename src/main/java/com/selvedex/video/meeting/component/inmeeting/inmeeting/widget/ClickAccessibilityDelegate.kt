/*
 * Makes the host view report a click action to accessibility services by adding ACTION_CLICK to
 * its node info after the default initialization has filled it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class ClickAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (info == null) {
            return
        }
        info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
    }
}
