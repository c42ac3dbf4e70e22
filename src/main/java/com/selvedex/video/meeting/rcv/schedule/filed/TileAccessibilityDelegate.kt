/*
 * Wraps a view's spoken text: after the default node setup, the node text becomes the
 * accessibility_tile string with the prior text as its argument.
 */
package com.selvedex.video.meeting.rcv.schedule.filed

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R

class TileAccessibilityDelegate(private val tileView: View) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)

        info?.text = tileView.context.getString(R.string.accessibility_tile, info?.text)
    }
}
