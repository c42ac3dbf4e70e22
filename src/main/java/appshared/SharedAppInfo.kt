/*
 * Looks up brand-specific account details from AppSharedConfigs and logs each lookup under the
 * shared tag. The level is debug when a brand is given and warn when the brand is null.
 */
package appshared

import android.content.Context
import com.selvedex.common.branding.AppSharedConfigs
import com.selvedex.common.branding.Brand
import com.selvedex.uikit.utils.Logger2

object SharedAppInfo {
    private const val logTag = "DynamicAppLog"

    @JvmStatic
    fun getAccountBrandName(context: Context, brand: Brand?): String {
        // The brand, which may be null, indexes AppSharedConfigs, and that config's string
        // resource id is resolved through the context's resources.
        val name = context.resources.getString(AppSharedConfigs[brand].accountBrandNameId)
        val msg = "$logTag getAccountBrandName by target $brand - $name"
        if (brand != null) {
            Logger2.debug(logTag, msg)
        } else {
            Logger2.warn(logTag, msg)
        }
        return name
    }

    @JvmStatic
    fun hasMeetingApp(brand: Brand?): Boolean {
        val config = AppSharedConfigs[brand]
        val hasMeetingApp = config.hasMeetingApp
        if (brand != null) {
            Logger2.debug(logTag, "$logTag hasMeetingApp by target $brand - $hasMeetingApp")
        } else {
            Logger2.warn(logTag, "$logTag hasMeetingApp by target $brand} - $hasMeetingApp")
        }
        return hasMeetingApp
    }
}
