/*
 * Collects the permission, branding and text checks that the emergency address screens share.
 * Every check reads profile ERL support and account feature permissions at call time, so a result
 * can change between calls. getFooterText builds the footer for the edit screen from string
 * resources, and its link part depends on the app brand.
 */
package com.selvedex.foundation.settings.emergencyaddress

import app.resources3.AppConfig
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.EDeviceType
import com.selvedex.foundation.settings.about.LegalLinks
import com.selvedex.uikit.base.BaseApplication

object EmergencyAddressHelper {
    /**
     * Both branches require ERL support. HARDPHONE checks the hard phone auto-location permission,
     * and every other device type checks the soft phone permission.
     */
    fun isAutoLocationUpdateEnabled(deviceType: EDeviceType): Boolean {
        return if (deviceType == EDeviceType.HARDPHONE) {
            MyProfileInformation.isERLSupported() && RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.HARD_PHONE_AUTO_LOCATION_UPDATE
            )
        } else {
            MyProfileInformation.isERLSupported() && RcPermissionUtil.isRcFeaturePermissionEnabled(
                RcServiceFeaturePermission.SOFT_PHONE_AUTO_LOCATION_UPDATE
            )
        }
    }

    /**
     * True only when ERL is supported and both the read-extension emergency locations permission
     * and the emergency locations permission are granted.
     */
    fun isEmergencyLocationsEnabled(): Boolean {
        return MyProfileInformation.isERLSupported() &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.READ_EXTENSION_EMERGENCY_LOCATIONS) &&
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.EMERGENCY_LOCATIONS)
    }

    /**
     * With provideAnotherLocations set, it returns the fixed description. Otherwise the footer
     * format gets the edit summary as its first argument and a link detail chosen by brand as its
     * second.
     */
    fun getFooterText(provideAnotherLocations: Boolean): String {
        val context = BaseApplication.getInstance()
        return if (provideAnotherLocations) {
            context.getString(R.string.provide_another_locations_description)
        } else {
            context.getString(
                R.string.emergency_address_edit_footer_format,
                context.getString(
                    R.string.emergency_address_edit_summary
                ),
                when (AppConfig.BRAND) {
                    // This brand fills the link detail with its EULA link and the EULA label.
                    Brand.ATT -> {
                        context.getString(
                            R.string.emergency_address_edit_link_detail,
                            context.getString(R.string.att_eula_link),
                            context.getString(R.string.eula)
                        )
                    }

                    // These brands pass an empty string, so the footer shows the summary with no
                    // link detail.
                    Brand.TELUS, Brand.BT -> {
                        ""
                    }

                    else -> {
                        // Every other brand links LegalLinks' emergency service page, labelled as
                        // the emergency services policy.
                        context.getString(
                            R.string.emergency_address_edit_link_detail,
                            LegalLinks().emergencyServiceLink,
                            context.getString(R.string.emergency_services_policy_capital)
                        )
                    }
                }
            )
        }
    }

    /**
     * Decides whether EmergencyAddressViewModel.getSectionTypes adds the Private section.
     */
    fun isNewCallingFrameworkEnabled(): Boolean {
        return RcPermissionUtil.isRcFeaturePermissionEnabled(
            RcServiceFeaturePermission.NEW_EMERGENCY_CALLING_FRAMEWORK
        )
    }
}
