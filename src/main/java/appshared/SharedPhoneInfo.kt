/*
 * Returns the phone app package id that PhoneConfigProvider holds for a brand and logs it at debug
 * level.
 */
package appshared

import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.DynamicAppHelper
import com.selvedex.common.branding.PhoneConfigProvider
import com.selvedex.uikit.utils.Logger2

object SharedPhoneInfo {

    private const val logTag = "DynamicAppLog"

    @JvmStatic
    fun getPhoneAppPackageId(brand: Brand?): String {
        val packageId: String = PhoneConfigProvider.getConfig(brand).appId
        // With a null brand, the log names DynamicAppHelper's current brand target, but the lookup
        // above was still given null.
        if (brand == null) {
            val msg = "$logTag getPhoneAppPackageId by target ${DynamicAppHelper.getBrandTarget()} - $packageId"
            Logger2.debug(logTag, msg)
        } else {
            val msg = "$logTag getPhoneAppPackageId by target $brand - $packageId"
            Logger2.debug(logTag, msg)
        }
        return packageId
    }
}
