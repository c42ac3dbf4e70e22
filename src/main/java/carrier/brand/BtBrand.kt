package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedPhoneConfig
import com.selvedex.common.branding.SharedVideoConfig

class BtBrand : BrandFactory(Brand.BT) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.bt_account_brand_name, true)

    /**
     * No package or deep link is set, so those keep their defaults; the dial-in number matches
     * IxleVanBrand's.
     */
    override fun createSharedVideoConfig() =
        SharedVideoConfig(
            ixvaLorNumber = "+1555-010-0200",
            hosts = "meetings.partner-four.example"
        )

    override fun createSharedPhoneConfig(): SharedPhoneConfig = SharedPhoneConfig()
}
