/*
 * Text banner for VoIP calling problems. VoipStatusController decides visibility on start and
 * picks the alert text on tap. This item only sets the fixed banner text and shows the chosen
 * alert.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.DialogUtils

class VoipStatusBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(
    bannerHostView,
    "VOIP_STATUS", parent
) {

    private val voipController = VoipStatusController(this)

    init {
        setListener(bannerItemListener)
    }

    fun showAlert(context: Context, @StringRes titleId: Int, @StringRes meesgeId: Int) {
        // Title and message are string resource ids; the controller calls this only with a
        // positive message id.
        DialogUtils.showDialogWithResIds(context, titleId, meesgeId)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setText(parent.resources.getString(R.string.voip_calling_unavailable))
    }

    override fun onClick(v: View) {
        voipController.showVoipUnavailableAlert(v.context)
    }

    override fun onStart() {
        super.onStart()
        // The refresh runs after the base onStart.
        voipController.refresh()
    }
}
