/*
 * Supplies Brand.IXLEVAN's shared settings: a brand-name resource, a video config with meetings
 * package, join link prefix, dial-in number and semicolon-separated hosts, and a phone config
 * carrying a package name.
 */
package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedPhoneConfig
import com.selvedex.common.branding.SharedVideoConfig

class IxleVanBrand : BrandFactory(Brand.IXLEVAN) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.ixlevan_account_brand_name, true)

    /**
     * AvayaBrand repeats these video values and appends one host to this list, so a change here
     * may need the same change there.
     */
    override fun createSharedVideoConfig() =
        SharedVideoConfig(
            appId = "com.ixlevan.meetings",
            joinUriPrefix = "zoomrc://meetings.vendor.example/join?confno=",
            ixvaLorNumber = "+1555-010-0200",
            hosts = "meetings.vendor.example;conference.vendor.example;dev.conference-dev.example;meetings.dev.vendor.example"
        )

    /**
     * Among these brands, only this one passes a package name to SharedPhoneConfig.
     */
    override fun createSharedPhoneConfig(): SharedPhoneConfig =
        SharedPhoneConfig("com.ixlevan.android")
}
