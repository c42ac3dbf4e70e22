/*
 * Shows debug switches for RCV settings and writes each change to AppSharedPreferences or
 * RcvSettingsProvider. onCreate binds the layout, then restores each switch's stored state before
 * attaching this activity as its listener. onCheckedChanged routes a change by view id, and only
 * the H264 simulcast branch asks the user to restart the app.
 */
package com.selvedex.foundation.debug.rcv

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isGone
import com.attofficeathand.android.R
import com.selvedex.pal.rcv.RcvSettingsProvider
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import app.binding.SettingsSwitchesBinding

class DebugRcvSettingsActivity : AbstractBaseActivity(), View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {

    /**
     * Set in onCreate; the lazy switch properties below must not be read before that.
     */
    private lateinit var binding: SettingsSwitchesBinding

    private val lockControlsSwitch by lazy {
        binding.enableInfoByClickSwitch
    }

    private val h264SimulcastSwitch by lazy {
        binding.enableH264SimulcastSwitch
    }
    private val infoByClickSwitch by lazy {
        binding.lockControlsSwitch
    }

    private val icmpPingSwitch by lazy {
        binding.enableIcmpPingSwitch
    }

    override fun onClick(v: View) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debug_rcv_settings_activity)

        // This must come after setContentView, because the binding wraps the view that call sets.
        binding = SettingsSwitchesBinding.bind(contentView)

        // isChecked is set before the listener is attached, so restoring stored values does not
        // trigger onCheckedChanged, write the values back or show the restart dialog.
        lockControlsSwitch.apply {
            isChecked = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }

        h264SimulcastSwitch.apply {
            isChecked = RcvSettingsProvider(context).isH264SimulcastEnabled
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
            // The switch is hidden, so simulcast cannot be toggled here, although its stored state
            // is still loaded.
            isGone = true
        }

        infoByClickSwitch.apply {
            isChecked = AppSharedPreferences.instance.rcvIsControlsLocked
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }

        icmpPingSwitch.apply {
            isChecked = RcvSettingsProvider(context).icmpPingEnabled
            setOnCheckedChangeListener(this@DebugRcvSettingsActivity)
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Only the simulcast branch sets this flag; other changes apply without a restart prompt.
        var needsToRestartApp = false
        // Dispatch uses the view's layout id; an id that matches no branch changes nothing.
        when (buttonView.id) {
            R.id.lockControlsSwitch -> {
                AppSharedPreferences.instance.rcvIsControlsLocked = isChecked
            }
            R.id.enableInfoByClickSwitch -> {
                AppSharedPreferences.instance.isRcvStreamInfoOutputEnable = isChecked
            }
            R.id.enableH264SimulcastSwitch -> {
                RcvSettingsProvider(this).isH264SimulcastEnabled = isChecked
                needsToRestartApp = true
            }
            R.id.enableIcmpPing -> {
                RcvSettingsProvider(this).icmpPingEnabled = isChecked
            }
        }
        if (needsToRestartApp) {
            DialogUtils.showDialogWithResIds(
                this,
                R.string.app_should_be_restarted_title,
                R.string.app_should_be_restarted_message
            )
        }
    }
}
