/*
 * Debug screen with three switches for Rcv settings: info on click, H.264 simulcast and locked
 * controls. Each switch is loaded from storage in onCreate, and each toggle is written straight
 * back through onCheckedChanged. Only the simulcast toggle also asks the user to restart the app.
 */
package com.selvedex.ui.debug.rcv

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import com.attofficeathand.android.R
import com.selvedex.pal.rcv.RcvSettingsProvider
import com.selvedex.ui.ViewIds
import com.selvedex.ui.settings.rcv.RcvSettingsStore
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.dialog.AlertDialogs

class DebugRcvSettingsActivity : AbstractBaseActivity(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_rcv_settings_activity)
        (findViewById(ViewIds.Id.enableInfoByClickSwitch) as Switch).apply {
            isChecked = RcvSettingsStore.getInstance().enableInfoByClick()
            // The listener is attached only after isChecked is set, so restoring the stored value
            // does not fire onCheckedChanged and write it back.
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }

        (findViewById(ViewIds.Id.enableH264SimulcastSwitch) as Switch).apply {
            // Simulcast is read through a new RcvSettingsProvider each time, while the other two
            // switches use the RcvSettingsStore singleton.
            isChecked = RcvSettingsProvider(context).isH264SimulcastEnabled
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }

        (findViewById(ViewIds.Id.lockControlsSwitch) as Switch).apply {
            isChecked = RcvSettingsStore.getInstance().enableNoControl()

            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the simulcast branch sets this. A switch id that matches no branch changes nothing
        // and shows no dialog.
        var needRestart = false
        when (buttonView.id) {
            R.id.enableInfoByClickSwitch -> RcvSettingsStore.getInstance().setEnableInfoByClick(isChecked)
            R.id.enableH264SimulcastSwitch -> {
                RcvSettingsProvider(this).setH264SimulcastEnabled(isChecked)
                needRestart = true
            }

            R.id.lockControlsSwitch -> RcvSettingsStore.getInstance().setEnableNoControl(isChecked)
        }
        if (needRestart) {
            AlertDialogs.showAlert(
                this,
                R.string.app_should_be_restarted_title,
                R.string.app_should_be_restarted_message
            )
        }
    }

    override fun onClick(v: View) {
        // nothing to do
    }
}
