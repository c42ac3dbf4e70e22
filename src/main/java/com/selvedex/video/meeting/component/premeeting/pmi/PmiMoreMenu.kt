/*
 * Shows a popup menu anchored to a given view, built from the pmi_more_menu resource, and sends
 * each tapped item to one of four optional callbacks that the caller assigns beforehand. Each
 * showMenu call builds a new popup and decides again whether the second item is visible, using the
 * calling feature permissions and whether the device can place phone calls. The popup most
 * recently shown stays reachable through popupMenu.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import android.content.Context
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.PopupMenu
import com.attofficeathand.android.R
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.uikit.utils.DeviceUtils

class PmiMoreMenu {
    /**
     * Returns true only when calling is not enabled under both OVERALL_CALLING and VOIP_CALLING
     * and the device also cannot place phone calls; for example, with both permissions off but a
     * phone-capable device, it returns false and the item stays visible.
     */
    private fun isCallingUnavailable(context: Context): Boolean {
        val canCall = RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING) &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)
        return !canCall && !DeviceUtils.canMakePhoneCall(context)
    }

    var popupMenu: PopupMenu? = null
        private set

    var startMeetingAction: (() -> Unit)? = null
    var ixvaLorAction: (() -> Unit)? = null
    var shareLinkAction: (() -> Unit)? = null
    var settingsAction: (() -> Unit)? = null

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.startMeeting -> startMeetingAction?.invoke()
            R.id.ixvaLor -> ixvaLorAction?.invoke()
            R.id.shareMeetingLink -> shareLinkAction?.invoke()
            R.id.settings -> settingsAction?.invoke()
        }
        // Returns true for every item, even when the id matches no branch or its action is null,
        // so the click always counts as consumed.
        return true
    }

    fun showMenu(anchorView: View) {
        val context = anchorView.context

        PopupMenu(context, anchorView).apply {
            menuInflater.inflate(R.menu.pmi_more_menu, menu)
            setOnMenuItemClickListener { menuItem ->
                onMenuItemSelected(menuItem)
            }
            // Selects the item by position rather than by id, so reordering pmi_more_menu changes
            // which entry this hides; visibility is set before show() so the first render is
            // already correct.
            menu.getItem(1)?.apply { isVisible = !isCallingUnavailable(context) }
            show()
            // Each call replaces this reference with a new popup; the earlier one is not dismissed
            // here.
            popupMenu = this
        }
    }
}
