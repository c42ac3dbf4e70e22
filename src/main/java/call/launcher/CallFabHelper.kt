/*
 * Picks which phone tabs are shown from the user's feature permissions and styles the floating
 * new-call button for the selected tab.
 */
package call.launcher

import android.content.Context
import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.widgets.fabspeeddial.FabSpeedDial
import drawable.DrawableUtils

object CallFabHelper {
    @JvmStatic
    fun getAvailableTabs(): List<PhoneItemType> {
        // Both tabs are added together when either OVERALL_CALLING or VOICEMAIL is enabled, and
        // with neither the list is empty.
        return mutableListOf<PhoneItemType>().apply {
            if (RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.OVERALL_CALLING) ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOICEMAIL)
            ) {
                add(PhoneItemType.CALLS)
                add(PhoneItemType.VOICE_MAIL)
            }
        }
    }

    /**
     * Does nothing when fab is null. CALLS and VOICE_MAIL get the success color and other item
     * types the interactive color. Every call also sets the new-call icon, resets the menu id to 0
     * and removes the action menu listener.
     */
    fun configureFab(context: Context, fab: FabSpeedDial?, itemType: PhoneItemType) {
        fab?.let {
            val colorResId = when (itemType) {
                PhoneItemType.CALLS, PhoneItemType.VOICE_MAIL -> R.color.colorSuccessB03
                else -> R.color.colorInteractiveB02
            }
            it.fab.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, colorResId))
            it.setImageDrawable(DrawableUtils.createIconDrawable(context, R.string.icon_new_call))
            it.setMenuId(0)
            it.setActionMenuListener(null)
        }
    }
}
