/*
 * Supplies Brand.TELUS's shared settings: a brand-name resource with the flag true, a video config
 * with its own package, join link and dial-in number, and a default phone config.
 */
package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedPhoneConfig
import com.selvedex.common.branding.SharedVideoConfig

class TelusBrand : BrandFactory(Brand.TELUS) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.telus_account_brand_name, true)

    /**
     * Unlike IxleVanBrand's semicolon-separated list, hosts holds one host, and the join prefix
     * uses its own scheme.
     */
    override fun createSharedVideoConfig() =
        SharedVideoConfig(
            appId = "com.telus.businessconnect.meetings",
            joinUriPrefix = "zoomtelus://conference.partner-five.example/join?confno=",
            ixvaLorNumber = "+1555-010-0300",
            hosts = "meetings.partner-five.example"
        )

    override fun createSharedPhoneConfig(): SharedPhoneConfig = SharedPhoneConfig()
}
