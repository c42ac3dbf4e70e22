/*
 * Shows the details of one device and lets the user open an editor for its emergency address. The
 * device id and a flag for existing response locations come from the launching intent, and the id
 * is passed to a view model whose LiveData result fills the rows through bindDeviceInfo.
 * setUpLabels runs first to set the fixed titles, the edit icon and the click handler, which
 * bindDeviceInfo then adjusts. The handler reads deviceId and locationId at click time, so it sees
 * the latest bound values. Rows whose value is null or empty are hidden.
 */
package com.selvedex.foundation.settings.emergencyaddress

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.utils.PhoneNumberUtil2 as PhoneNumberUtil
import com.selvedex.core.phone.telephony.IDeviceInfo
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import app.binding.ContactInfoBinding
import app.binding.IconTitleItemBinding
import drawable.DrawableUtils

class EmergencyAddressDetailActivity : AbstractBaseActivity() {

    /**
     * -1 remains when the intent carries no id, and it is still passed to loadDevice.
     */
    private var deviceId: Long = -1L
    private var deviceName: String = ""
    private lateinit var detailViewModel: DeviceDetailViewModel
    private lateinit var viewBinding: ContactInfoBinding
    private var locationId: String? = null
    /**
     * Read once from the intent; it only matters when the emergency-locations flag is on and the
     * new calling framework flag is off.
     */
    private var hasEmergencyResponseLocations: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.emergency_address_detail_activity)
        viewBinding = ContactInfoBinding.bind(contentView)

        intent?.let {
            deviceId = it.getLongExtra(DEVICE_ID_EXTRA, -1L)
            hasEmergencyResponseLocations = it.getBooleanExtra(HAS_LOCATIONS_EXTRA, false)
        }

        setUpLabels()
        setUpViewModel()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        (savedInstanceState.get(DEVICE_ID_EXTRA) as? Long)?.let {
            deviceId = it
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved under the same key as the intent extra.
        outState.putLong(DEVICE_ID_EXTRA, deviceId)
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        SettingsAnalytics.logEmergencyAddressDeviceInfo()
    }

    /**
     * Joins an optional location name and the address text; for example, name "A" and text "B"
     * give "A - B", a blank name gives just "B", and null info gives an empty string.
     */
    private fun formatAddress(addressInfo: IEmergencyAddressInfo?): String {
        addressInfo ?: return ""
        return StringBuilder().apply {
            addressInfo.getLocationName()?.takeIf { it.isNotBlank() }?.let {
                this.append("$it - ")
            }
            append(addressInfo.getAddressText())
        }.toString()
    }

    private fun setUpViewModel() {
        detailViewModel = ViewModelProvider(this).get(DeviceDetailViewModel::class.java)
        detailViewModel.getDeviceInfoLiveData().observe(this, Observer { deviceInfo ->
            deviceInfo?.let { bindDeviceInfo(it) }
        })

        detailViewModel.loadDevice(deviceId)
    }

    private fun bindDeviceInfo(deviceInfo: IDeviceInfo) {
        deviceName = deviceInfo.deviceName ?: ""
        title = deviceInfo.deviceName
        // Kept for the address row's click handler, which passes it to the locations screen.
        locationId = deviceInfo.emergencyAddress.locationId

        viewBinding.addressItem.let {
            val addressTxt = formatAddress(deviceInfo.emergencyAddress)
            // A blank result hides only the summary line; the row and its title stay visible.
            if (addressTxt.isBlank()) {
                it.summaryView.visibility = View.GONE
            } else {
                it.summaryView.text = addressTxt
            }
        }
        bindInfoRow(
            viewBinding.nameItem,
            deviceInfo.deviceName
        )
        bindInfoRow(
            viewBinding.serialNumberItem,
            deviceInfo.serialNumber
        )
        // The number is shown in local canonical form, and a null or empty result hides the row.
        bindInfoRow(
            viewBinding.phoneNumberItem,
            PhoneNumberUtil.getInstance().getLocalCanonical(deviceInfo.phoneNumber.number)
        )

        // Devices with automatic location updates get a read-only address row with a hint. This
        // runs after setUpLabels, whose setOnClickListener made the row clickable, so the value
        // set here is the one that holds.
        if (EmergencyAddressHelper.isAutoLocationUpdateEnabled(deviceInfo.deviceType)) {
            viewBinding.addressItem.iconView.visibility = View.GONE
            viewBinding.addressItem.root.isClickable = false
            viewBinding.viewOnlyHintItem.hintView.text = getString(R.string.ea_view_only_hint)
            viewBinding.viewOnlyHintItem.root.visibility = View.VISIBLE
        } else {
            viewBinding.addressItem.iconView.visibility = View.VISIBLE
            viewBinding.addressItem.root.isClickable = true
            viewBinding.viewOnlyHintItem.root.visibility = View.GONE
        }

        if (deviceInfo.emergencyAddress.isOutOfCountry) {
            viewBinding.outOfCountryHintItem.hintView.text = getString(R.string.ea_out_of_country_hint)
            viewBinding.outOfCountryHintItem.root.visibility = View.VISIBLE
        } else {
            viewBinding.outOfCountryHintItem.root.visibility = View.GONE
        }

        // This block must stay last. When the carrier supplies the address or none is required, it
        // overrides the clickability and both hints set above and replaces the address summary
        // with carrier text.
        if (deviceInfo.isBYOCPhoneLine || !deviceInfo.isEmergencyAddressRequiredForPhoneLine) {
            viewBinding.addressItem.iconView.visibility = View.GONE
            viewBinding.addressItem.root.isClickable = false
            bindInfoRow(viewBinding.addressItem, getString(R.string.ea_provided_by_your_carrier))
            viewBinding.viewOnlyHintItem.root.visibility = View.GONE
            viewBinding.outOfCountryHintItem.root.visibility = View.GONE
        }
    }

    private fun bindInfoRow(iconTitleItemBinding: IconTitleItemBinding, text: String?) {
        // isNullOrEmpty treats whitespace-only text as present, so a blank string still shows the
        // row.
        if (text.isNullOrEmpty()) {
            iconTitleItemBinding.root.visibility = View.GONE
        } else {
            // The summary is made visible again because bindDeviceInfo may have hidden it on the
            // address row.
            iconTitleItemBinding.root.visibility = View.VISIBLE
            iconTitleItemBinding.summaryView.visibility = View.VISIBLE
            iconTitleItemBinding.summaryView.text = text
        }
    }

    private fun setUpLabels() {
        viewBinding.addressItem.let { it ->
            it.titleView.text = getString(R.string.emergency_response_location)

            it.iconView.let { imageView ->
                imageView.setImageDrawable(
                    DrawableUtils.getIconDrawable(
                        imageView.context,
                        R.string.icon_detail_edit,
                        R.color.colorInteractiveF01
                    )
                )
                imageView.visibility = View.VISIBLE
            }

            // Goes to the response location list when the new calling framework is on, or when
            // emergency locations are on and the intent said locations exist; otherwise it opens
            // the address editor for this device.
            it.root.setOnClickListener { _ ->
                if ((EmergencyAddressHelper.isEmergencyLocationsEnabled() && hasEmergencyResponseLocations) ||
                    EmergencyAddressHelper.isNewCallingFrameworkEnabled()
                ) {
                    SettingsNavigator.openEmergencyResponseLocations(it.root.context, deviceId, locationId)
                } else {
                    SettingsNavigator.openEmergencyAddressEdit(
                        it.root.context,
                        deviceId,
                        false,
                        null,
                        0
                    )
                }
            }
        }

        viewBinding.nameItem.titleView.text = getString(R.string.name)
        viewBinding.serialNumberItem.titleView.text = getString(R.string.serial_number)
        viewBinding.phoneNumberItem.titleView.text = getString(R.string.phone_number)
    }

    companion object {
        /**
         * DEVICE_ID_EXTRA also serves as the saved-state key for the device id.
         */
        const val DEVICE_ID_EXTRA = "device_id"
        const val HAS_LOCATIONS_EXTRA = "has_emergency_response_locations"
    }
}
