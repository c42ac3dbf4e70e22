/*
 * Shows a banner while the user's own presence is Do Not Disturb and lets them turn it off.
 * Presence reports arrive through updatePresence, which shows the banner for DND and hides it for
 * any other state. Tapping the banner opens a confirmation dialog. Confirming hides the banner and
 * asks the notification presenter to set the user to AVAILABLE. Both presenters are given this
 * object as their view, so their callbacks come back here.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.common.presence.PresenceDrawableHelper
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPrensenceState
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.contacts.common.ProfilePresenceDelegate
import com.selvedex.foundation.contacts.common.ProfilePresenceView
import com.selvedex.foundation.settings.notifications.NotificationSettingsView
import com.selvedex.foundation.settings.notifications.PresenceSettingPresenter
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.utils.DialogUtils

/**
 * Handles the view and logic of the DND banner for the application.
 */
class DoNotDisturbBannerItem(
    bannerHostView: ActivityHost,
    private val parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "DO_NOT_DISTURB"), NotificationSettingsView,
    ProfilePresenceView, View.OnClickListener {
    private val contactsPresenter: ProfilePresenceDelegate
    private val notificationPresenter: PresenceSettingPresenter

    private var unDndDialog: AlertDialog? = null

    init {
        setListener(bannerItemListener)
        contactsPresenter = ProfilePresenceDelegate(this)
        notificationPresenter = PresenceSettingPresenter(this)
        // Without any presence permission no refresh is requested here, so the banner keeps
        // whatever state the base class starts it in.
        if (PresenceDrawableHelper.hasAnyPresencePermission()) {
            contactsPresenter.refreshPresence()
        }
    }

    override fun updatePresence(state: EPrensenceState) {
        if (EPrensenceState.DND == state) {
            show2()
        } else {
            hide()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setOnClickListener(this)
    }

    override fun getLayoutResId(): Int {
        return R.layout.dnd_banner_item_view
    }

    override fun onClick(view: View) {
        val context = view.context
        showTurnOffDialog(context)
    }

    /**
     * Uses the parent's context, because this callback has no clicked view to take one from.
     */
    override fun refresh() {
        DialogUtils.showDialogWithResIds(
            parent.context,
            R.string.cannot_update_presence,
            R.string.cannot_update_presence_summary
        )
    }

    private fun showTurnOffDialog(context: Context) {
        ensureDialog(context)
        if (unDndDialog?.isShowing == false) {
            unDndDialog?.show()
        }
    }

    /**
     * The dialog is built once and cached, so later taps reuse both the dialog and the context
     * from the first tap.
     */
    private fun ensureDialog(context: Context) {
        if (unDndDialog == null) {
            unDndDialog = AlertDialog.Builder(context)
                .setTitle(R.string.do_not_disturb)
                .setMessage(R.string.turn_off_do_not_disturb)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.turn_off) { _, _ -> onTurnOffConfirmed() }
                .create()
        }
    }

    private fun onTurnOffConfirmed() {
        // Hides at once, before the presence change is confirmed, so a later updatePresence with
        // DND would show the banner again.
        hide()
        notificationPresenter.setPresence(CommonProfileInformation.getUserRemoteId(), EPrensenceState.AVAILABLE)
        Analytics.trackDoNotDisturbBannerTap()
    }
}
