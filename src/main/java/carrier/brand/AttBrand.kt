package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedPhoneConfig
import com.selvedex.common.branding.SharedVideoConfig

class AttBrand : BrandFactory(Brand.ATT) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.att_account_brand_name, true)

    /**
     * This brand uses its own meetings package and deep-link scheme, not the ones shared by
     * AvayaBrand and IxleVanBrand.
     */
    override fun createSharedVideoConfig() =
        SharedVideoConfig(
            appId = "com.att.meetings",
            joinUriPrefix = "attrcv://meetings.partner-two.example/join/",
            ixvaLorNumber = "+1555-010-0100",
            hosts = "meetings.partner-two.example"
        )

    /**
     * No package name is passed, unlike IxleVanBrand.
     */
    override fun createSharedPhoneConfig(): SharedPhoneConfig = SharedPhoneConfig()
}
