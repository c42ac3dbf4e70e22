/*
 * Edits one emergency address in one of two flows. When the new calling framework is enabled, it
 * adds, edits or deletes a personal location identified by locationId; otherwise it updates the
 * device's address. onCreate reads the launch extras and sets the title, then creates the view
 * model and adapter, registers observers, picks the list layout and starts the load for the active
 * flow. The adapter talks back through the EmergencyAddressHost overrides, and results return
 * through editResult or erlActionResult to navigate, finish or show a dialog.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.text.TextPaint
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.binding.EmergencyAddressFooterBinding
import app.binding.EmergencyAddressFooterBinding2
import app.binding.RecyclerBinding
import app.crumb.ModelProvider
import com.attofficeathand.android.R
import com.selvedex.core.phone.telephony.EEAEditResultType
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.UrlSpanListener
import com.selvedex.uikit.utils.setLinkText
import com.selvedex.widgets.recyclerview.HeaderFooterAdapter
import java.util.ArrayList

class EmergencyAddressEditActivity : AbstractBaseActivity(), EmergencyAddressHost, ModelProvider {

    private lateinit var eaEditViewModel: EmergencyAddressViewModel2

    private lateinit var eaEditAdapter: EmergencyAddressAdapter

    private lateinit var viewBinding: RecyclerBinding

    /**
     * Stays -1 when the intent has no device extra, and is passed on unchanged to the view model
     * loads and to the detail navigator.
     */
    private var deviceId = -1L

    private var locationId: String? = null

    private var isNewEa = false

    /**
     * Holds one of the ERL_ACTION_* values. Only ADD and EDIT reach the view model in
     * setSelectedAddress, and only EDIT adds the delete footer.
     */
    private var erlAction = 0

    /**
     * Remembers the last enabled state of the confirm item, so refreshLocations invalidates the
     * menu only while confirm is still disabled.
     */
    private var confirmEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_address_edit_activity)
        viewBinding = RecyclerBinding.bind(contentView)

        intent?.apply {
            deviceId = getLongExtra(EXTRA_DEVICE_ID, -1L)
            locationId = getStringExtra(EXTRA_LOCATION_ID)
            isNewEa = getBooleanExtra(EXTRA_IS_NEW_EA, false)
            erlAction = getIntExtra(EXTRA_ERL_ACTION, ERL_ACTION_NONE)
        }

        // The title depends on erlAction and isNewEa, so it is set only after the extras are read.
        updateTitle()
        setupViewModelObservers()
    }

    /**
     * Old-framework list: wraps the adapter to put a link-text header above the rows. Links are
     * drawn underlined and open through IntentUtils.
     */
    private fun setupHeaderAndAdapter() {
        viewBinding.recyclerView.apply {
            val adapter = HeaderFooterAdapter(eaEditAdapter)
            val headerBinding = EmergencyAddressFooterBinding.inflate(layoutInflater, this, false)
            adapter.addHeaderView(headerBinding.root)
            headerBinding.textView.setLinkText(EmergencyAddressHelper.getFooterText(false), object : UrlSpanListener {
                override fun onUpdateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = true
                }

                override fun onLinkClick(text: String, url: String) {
                    IntentUtils.openUrl(this@EmergencyAddressEditActivity, url)
                }
            })
            this.adapter = adapter
        }
    }

    /**
     * New-framework list: only the edit action gets a delete footer. Add and none use the bare
     * adapter.
     */
    private fun setupAddressList() {
        if (erlAction == ERL_ACTION_EDIT) {
            viewBinding.recyclerView.apply {
                val adapter = HeaderFooterAdapter(eaEditAdapter)
                val footerBinding = EmergencyAddressFooterBinding2.inflate(layoutInflater, viewBinding.recyclerView, false)
                footerBinding.root.setOnClickListener {
                    // A location the view model reports as occupied cannot be deleted and shows an
                    // alert instead. Otherwise a confirmation dialog runs the delete and logs
                    // analytics only on the positive button.
                    if (eaEditViewModel.isErlOccupied(locationId)) {
                        showErrorDialog(R.string.cannot_delete, R.string.add_erl_used_alert_message)
                    } else {
                        AlertDialog.Builder(this@EmergencyAddressEditActivity)
                            .setTitle(R.string.delete_erl_alert_title)
                            .setPositiveButton(R.string.delete) { _, _ ->
                                eaEditViewModel.deletePersonalErl(locationId)
                                SettingsAnalytics.logEmergencyCallingFrameworkAction("NewECF_ON_ConfirmDelete")
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    }
                }
                adapter.addFooterView(footerBinding.root)
                this.adapter = adapter
            }
        } else {
            viewBinding.recyclerView.adapter = eaEditAdapter
        }
    }

    /**
     * Example: with the new framework and erlAction 2 the title is edit_location. With the old
     * framework and isNewEa true it is other_location.
     */
    private fun updateTitle() {
        if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            title = when (erlAction) {
                ERL_ACTION_ADD -> getString(R.string.add_location)
                ERL_ACTION_EDIT -> getString(R.string.edit_location)
                else -> getString(R.string.emergency_location)
            }
        } else {
            title = if (isNewEa) getString(R.string.other_location) else getString(R.string.emergency_address)
        }
    }

    /**
     * The view model and adapter are created first because the observers and both setup methods
     * use them. The load is started last, after the observers and the adapter are attached.
     */
    private fun setupViewModelObservers() {
        eaEditViewModel = ViewModelProvider(this).get(EmergencyAddressViewModel2::class.java)
        eaEditAdapter = EmergencyAddressAdapter(this)
        // Each field change is sent to loadEmptyAddress with the adapter's value.
        eaEditAdapter.setOnFieldChangeListener { eaEditViewModel.loadEmptyAddress(it) }

        eaEditViewModel.addressInfo.observe(this) { addressInfo ->
            addressInfo?.let {
                eaEditAdapter.setAddressInfo(it)
                eaEditAdapter.notifyDataSetChanged()
            }
        }

        eaEditViewModel.editResult.observe(this) { result ->
            hideProgressDialog()
            if (result == EEAEditResultType.NOERROR) {
                // On success it opens the detail screen for the same device and isNewEa flag. This
                // activity itself is not finished here.
                SettingsNavigator.openEmergencyAddressDetail(this, deviceId, isNewEa)
            } else {
                DialogUtils.showDialogWithResIds(
                    this,
                    R.string.cannot_update_settings_title,
                    R.string.cannot_update_settings_content
                )
            }
        }

        eaEditViewModel.erlActionResult.observe(this) { result ->
            hideProgressDialog()
            // first is the success flag and second the error code string. Success closes this
            // screen.
            if (result.first) {
                finish()
            } else {
                when (result.second) {
                    ERROR_CODE_RESET_REQUIRED -> {
                        // For EME-352 the adapter highlights the nickname field instead of showing
                        // a dialog.
                        eaEditAdapter.highlightDuplicateNickname()
                    }
                    ERROR_CODE_DUPLICATE_ADDRESS -> {
                        // Passing 0 as the title gives a message-only dialog (see
                        // showErrorDialog).
                        showErrorDialog(0, R.string.add_erl_address_duplicate_alert_message)
                    }
                    ERROR_CODE_ERL_IN_USE -> {
                        showErrorDialog(R.string.cannot_delete, R.string.add_erl_used_alert_message)
                    }
                    else -> {
                        showErrorDialog(R.string.cannot_update_settings_title, R.string.cannot_update_settings_content)
                    }
                }
            }
        }

        // This flag is checked twice, so the list layout and the loader both follow the same flow.
        if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            setupAddressList()
        } else {
            setupHeaderAndAdapter()
        }

        if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            eaEditViewModel.loadPersonalErl(deviceId, locationId)
        } else {
            eaEditViewModel.loadEditAddress(deviceId, isNewEa)
        }
    }

    /**
     * A resource id of 0 leaves that part out. For example, showErrorDialog(0, msg) shows only the
     * message and an OK button.
     */
    private fun showErrorDialog(titleRes: Int, messageRes: Int) {
        AlertDialog.Builder(this)
            .setTitle(if (titleRes != 0) getString(titleRes) else null)
            .setMessage(if (messageRes != 0) getString(messageRes) else null)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.confirm, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_confirm -> {
                // Saving starts only when the permission check passes. True is returned either
                // way, so the tap is consumed.
                if (AppUtil.checkAppPermissions(this)) {
                    eaEditAdapter.validateAndSave()
                }
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Recomputed each time the menu is prepared, for example after refreshLocations calls
        // invalidateOptionsMenu.
        confirmEnabled = eaEditAdapter.allFieldsChanged()
        menu?.findItem(R.id.menu_confirm)?.isEnabled = confirmEnabled

        return true
    }

    /**
     * The progress dialog is shown before dispatch and hidden by the editResult or erlActionResult
     * observer. With the new framework and neither ADD nor EDIT, no call is made.
     */
    override fun setSelectedAddress(addressInfo: IEmergencyAddressInfo) {
        showProgressDialog()
        if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            if (erlAction == ERL_ACTION_ADD) {
                eaEditViewModel.addPersonalErl(addressInfo)
                SettingsAnalytics.logEmergencyCallingFrameworkAction("NewECF_ON_ConfirmAdd")
            } else if (erlAction == ERL_ACTION_EDIT) {
                eaEditViewModel.updatePersonalErl(addressInfo)
                SettingsAnalytics.logEmergencyCallingFrameworkAction("NewECF_ON_ConfirmEdit")
            }
        } else {
            eaEditViewModel.updateAddress(addressInfo)
        }
    }

    override fun refreshLocations() {
        // Once confirm is enabled, later refreshes skip invalidation, so the menu is not
        // re-prepared from here.
        if (!confirmEnabled) {
            invalidateOptionsMenu()
        }
    }

    override fun isAddressEditable(): Boolean {
        // Address fields are editable only when the is_new_ea extra was true.
        return isNewEa
    }

    override fun getSectionTypes(): ArrayList<String> {
        return eaEditViewModel.getCountryNames()
    }

    /**
     * Maps a country name to its state names through the view model.
     */
    override fun getLocationsForKeyword(country: String): ArrayList<String> {
        return eaEditViewModel.getStateNames(country)
    }

    /**
     * Postal-code validation is done by the view model for the given country.
     */
    override fun isAddressValid(countryName: String, postalCode: String): Boolean {
        return eaEditViewModel.isPostalCodeValid(countryName, postalCode)
    }

    /**
     * Supplies the analytics crumb for this screen.
     */
    override fun getModel(): CrumbModel {
        return CrumbModel("Settings", "Glip_Mobile_appSettings_saveEmergencyAddress")
    }

    companion object {
        /**
         * These are the extra keys read in onCreate. Missing ones fall back to -1, null, false and
         * ERL_ACTION_NONE.
         */
        const val EXTRA_DEVICE_ID = "device_id"
        const val EXTRA_LOCATION_ID = "location_id"
        const val EXTRA_IS_NEW_EA = "is_new_ea"
        const val EXTRA_ERL_ACTION = "erl_action"

        /** Actions **/
        const val ERL_ACTION_NONE = 0
        const val ERL_ACTION_ADD = 1
        const val ERL_ACTION_EDIT = 2

        /** Error Code **/
        private const val ERROR_CODE_RESET_REQUIRED = "EME-352"
        /**
         * These codes are compared with the second value of an erlActionResult.
         */
        private const val ERROR_CODE_DUPLICATE_ADDRESS = "EME-345"
        private const val ERROR_CODE_ERL_IN_USE = "EME-357"
    }
}
