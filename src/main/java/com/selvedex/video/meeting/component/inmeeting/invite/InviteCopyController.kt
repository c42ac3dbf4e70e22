/*
 * Picks the invite label from a beta flag that is read once, when the controller is built. Each
 * known flag value swaps in a fixed label, either as a string resource or as literal text. Any
 * other value keeps the caller's default, so an unset beta changes nothing.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.BetaInformation
import com.selvedex.core.common.EBetaType
import com.selvedex.uikit.utils.Logger2

class InviteCopyController {

    /**
     * Read only at construction, so a changed beta setting is seen only by a new instance.
     */
    private val betaType: Int = BetaInformation.betaEnableType(EBetaType.BETA_USE_RCV_INVITECOPY)

    init {
        Logger2.log(TAG, "Beta invite copy type:$betaType.")
    }

    fun getCopyString(context: Context, defaultCopyStringId: Int): String {
        var stringId = defaultCopyStringId
        when (betaType) {
            COPY_TYPE_VIDEO_CALL -> stringId = R.string.invite_via_video_call
            COPY_TYPE_BRAND -> stringId = R.string.invite_via_rc
            COPY_TYPE_BRAND_VIDEO_CALL -> stringId = R.string.invite_via_rc_video_call
            COPY_TYPE_BRAND_VIDEO -> stringId = R.string.invite_via_rc_video
        }
        return context.getString(stringId)
    }

    /**
     * Unlike getCopyString, this returns hard-coded English text rather than a localized resource.
     */
    fun getCopyText(defaultContent: String): String {
        var text = defaultContent
        when (betaType) {
            COPY_TYPE_VIDEO_CALL -> text = "Invite via video call"
            COPY_TYPE_BRAND -> text = "Invite via Contoso"
            COPY_TYPE_BRAND_VIDEO_CALL -> text = "Invite via Contoso video call"
            COPY_TYPE_BRAND_VIDEO -> text = "Invite via Contoso Video"
        }
        return text
    }

    companion object {
        private const val TAG = "InviteCopyController"

        private const val COPY_TYPE_VIDEO_CALL = 1
        private const val COPY_TYPE_BRAND = 2
        private const val COPY_TYPE_BRAND_VIDEO_CALL = 3
        private const val COPY_TYPE_BRAND_VIDEO = 4
    }
}
