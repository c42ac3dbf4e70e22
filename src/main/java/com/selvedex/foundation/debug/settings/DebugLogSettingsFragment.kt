/*
 * Shows debug logging switches and action rows, and reports log upload progress in a dialog.
 * onCreate first finds each preference by its string key and then wires listeners and initial
 * checked states from DebugLogPresenter, so binding has to come before initialization. Switch
 * changes go through onPreferenceChange, which writes to the presenter and then re-reads every
 * affected switch from it. Row clicks go through onPreferenceClick to navigation, sharing, sending
 * or the context ID dialog. The presenter calls back through DebugLogView to open, advance and
 * close the upload dialog, and those callbacks share the dialog and binding fields.
 */
package com.selvedex.foundation.debug.settings

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.SwitchPreference
import com.attofficeathand.android.BuildConfig
import com.attofficeathand.android.R
import com.selvedex.foundation.app.AppUtil
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.settings.base.preference.AbstractPreferenceFragment
import com.selvedex.widgets.text.CleanableEditText
import app.binding.DebugLogUploadProgressBinding
import app.debug.ui.DebugNavigator
import net.gotev.uploadservice.UploadInfo

class DebugLogSettingsFragment : AbstractPreferenceFragment(), DebugLogView,
    Preference.OnPreferenceClickListener {

    /**
     * These stay null when findPreference finds no matching key in the XML, and every use goes
     * through a safe call, so a missing row is simply skipped.
     */
    private var enableLoggingPreference: SwitchPreference? = null
    private var advancedLoggingPreference: SwitchPreference? = null
    private var uploadingLogPreference: SwitchPreference? = null
    private var logFilesPreference: Preference? = null
    private var andonContextIdPreference: Preference? = null
    private var shareAllLogsPreference: Preference? = null
    private var fileStackLogsPreference: Preference? = null
    private var emailAllLogsPreference: Preference? = null

    /**
     * Created on first use and given this fragment as its view, so the presenter can call back
     * into the upload dialog methods.
     */
    private val viewModel: DebugLogPresenter by lazy {
        DebugLogPresenter(this)
    }

    /**
     * Set by showUploadingFile and cleared by hideUploadProgress or onDestroy, while the binding
     * holds the progress views that updateUploadProgress writes to.
     */
    private var uploadDialog: AlertDialog? = null
    private var uploadBinding: DebugLogUploadProgressBinding? = null

    override fun getPreferencesXmlRes(): Int = R.xml.debug_log_settings_preferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindPreferences()
        initPreferences()
    }

    private fun bindPreferences() {
        enableLoggingPreference =
            findPreference(getString(R.string.debug_settings_pref_key_enable_logging))
        advancedLoggingPreference =
            findPreference(getString(R.string.debug_settings_pref_key_enable_advanced_logging))
        uploadingLogPreference =
            findPreference(getString(R.string.debug_settings_pref_key_enable_uploading_log))
        andonContextIdPreference =
            findPreference(getString(R.string.debug_settings_pref_key_set_andon_context_id))
        logFilesPreference =
            findPreference(getString(R.string.debug_settings_pref_key_log_files))

        shareAllLogsPreference = findPreference(
            getString(R.string.debug_settings_pref_key_send_all_logs_via_share)
        )
        fileStackLogsPreference = findPreference(
            getString(R.string.debug_settings_pref_key_send_all_logs_via_file_stack)
        )
        emailAllLogsPreference = findPreference(
            getString(R.string.debug_settings_pref_key_send_all_logs_via_email)
        )
    }

    private fun initPreferences() {
        // Checked states come from the presenter rather than from the stored preference value, so
        // the screen reflects the actual logging state.
        enableLoggingPreference?.run {
            onPreferenceChangeListener = this@DebugLogSettingsFragment
            isChecked = viewModel.isVerboseLogEnabled()
        }
        advancedLoggingPreference?.run {
            onPreferenceChangeListener = this@DebugLogSettingsFragment
            isChecked = viewModel.isSensitiveLogEnabled()
        }
        uploadingLogPreference?.run {
            onPreferenceChangeListener = this@DebugLogSettingsFragment
            isChecked = viewModel.isSumologicEnabled()
        }
        logFilesPreference?.run {
            onPreferenceClickListener = this@DebugLogSettingsFragment
        }

        shareAllLogsPreference?.onPreferenceClickListener = this
        fileStackLogsPreference?.onPreferenceClickListener = this
        emailAllLogsPreference?.onPreferenceClickListener = this

        andonContextIdPreference?.run {
            onPreferenceClickListener = this@DebugLogSettingsFragment
            // The context ID row is shown only when the build flavor is "playstore" and is hidden
            // in every other flavor.
            isVisible = BuildConfig.FLAVOR == "playstore"
        }
    }

    override fun onDestroy() {
        // Dismisses a visible dialog before the fragment is destroyed so its window is not leaked.
        uploadDialog?.run {
            if (isShowing) {
                dismiss()
                uploadDialog = null
            }
        }
        super.onDestroy()
    }

    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        // The cast assumes every preference that reports changes here is a switch, whose new value
        // is a Boolean.
        val enabled = newValue as Boolean
        return when {
            preference == enableLoggingPreference -> {
                viewModel.setVerboseLogEnabled(enabled)
                // Turning main logging off also forces uploading and advanced logging off. For
                // example, if all three are on and main logging is switched off, all three
                // switches re-read false.
                if (!enabled) {
                    viewModel.setSumologicEnabled(false)
                    viewModel.setSensitiveLogEnabled(false)
                }
                enableLoggingPreference?.isChecked = viewModel.isVerboseLogEnabled()
                advancedLoggingPreference?.isChecked = viewModel.isSensitiveLogEnabled()
                uploadingLogPreference?.isChecked = viewModel.isSumologicEnabled()
                true
            }
            preference == advancedLoggingPreference -> {
                // Enabling only opens the confirmation dialog, so sensitive state stays off until
                // OK is pressed, and the refresh below reads that unchanged state.
                if (enabled) {
                    showAdvancedLoggingDialog()
                } else {
                    viewModel.setSensitiveLogEnabled(false)
                }
                advancedLoggingPreference?.isChecked = viewModel.isSensitiveLogEnabled()
                true
            }
            preference == uploadingLogPreference -> {
                viewModel.setSumologicEnabled(enabled)
                uploadingLogPreference?.isChecked = viewModel.isSumologicEnabled()
                // Returning false tells the preference framework not to apply newValue itself, so
                // the switch shows only what was just read back from the presenter.
                false
            }
            else -> false
        }
    }

    private fun showAdvancedLoggingDialog() {
        // The dialog has only a positive button, so closing it any other way leaves sensitive
        // logging unchanged.
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.enable_advanced_logging_alert_title)
            .setMessage(R.string.enable_advanced_logging_alert_content)
            .setPositiveButton(R.string.ok) { _, _ ->
                viewModel.setSensitiveLogEnabled(true)
                advancedLoggingPreference?.isChecked = viewModel.isSensitiveLogEnabled()
            }.show()
    }

    /**
     * Each recognized row returns true to mark the click as handled, and any other preference
     * returns false.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return when {
            preference == logFilesPreference -> {
                DebugNavigator.openDebugLogFiles(requireContext())
                true
            }
            preference == shareAllLogsPreference -> {
                viewModel.shareLog(requireContext())
                true
            }
            preference == fileStackLogsPreference -> {
                viewModel.sendLogViaFileStack(requireContext())
                true
            }
            preference == emailAllLogsPreference -> {
                viewModel.sendLogFile(requireContext())
                true
            }
            preference == andonContextIdPreference -> {
                showAndonIdDialog()
                true
            }
            else -> false
        }
    }

    private fun showAndonIdDialog() {
        // When the fragment is not attached, context is null and no dialog is shown.
        context?.let { context ->
            val dialogContent = LayoutInflater.from(context)
                .inflate(R.layout.debug_edit_andon_id_dialog, null)
            val contextIdEditText =
                dialogContent.findViewById<CleanableEditText>(R.id.contextIdEditText)
                    .apply {
                        // Prefills the field with the stored debug context ID so the user edits
                        // the current value.
                        val contextId = AppSharedPreferences.instance.taDebugContextId
                        setText(contextId)
                    }
            // OK hands the edited text to AppUtil.clearCache, while Cancel discards it.
            AlertDialog.Builder(context)
                .setTitle(R.string.debug_set_andon_id)
                .setView(dialogContent)
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    AppUtil.clearCache(contextIdEditText.text.toString())
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun showUploadingFile(fileName: String) {
        // Each upload inflates a new binding and dialog, replacing both fields.
        uploadBinding = DebugLogUploadProgressBinding.inflate(layoutInflater)
        uploadDialog =
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.uploading)
                .setMessage(fileName)
                .setView(uploadBinding?.root)
                .setOnCancelListener {
                    // Because the dialog is cancelable, back or an outside tap cancels it and asks
                    // the presenter to stop the upload.
                    viewModel.cancelUpload()
                }
                .setCancelable(true).show()
        uploadBinding?.run {
            // Progress starts at 0 of 100, shown as "0%" and "0/100".
            progressBar.max = MAX_PROGRESS
            progressPercent.text = "${0}%"
            progressNumber.text = "${0}/$MAX_PROGRESS"
        }
    }

    override fun updateUploadProgress(info: UploadInfo) {
        uploadBinding?.run {
            // Because the bar's max is 100, the percent maps directly onto it. For example, 42
            // sets the bar to 42 and shows "42%" and "42/100", and a null percent keeps the
            // current bar position.
            progressBar.progress = info?.progressPercent ?: progressBar.progress
            progressPercent.text = "${info?.progressPercent}%"
            progressNumber.text = "${info?.progressPercent}/${progressBar.max}"
        }
    }

    override fun hideUploadProgress() {
        // Dialog access is null-guarded, so this only clears the field when no dialog is shown.
        uploadDialog?.dismiss()
        uploadDialog = null
    }

    companion object {
        /**
         * Serves as both the progress bar maximum and the denominator in the progress text.
         */
        private const val MAX_PROGRESS = 100
    }
}
