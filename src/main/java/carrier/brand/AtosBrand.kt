/*
 * Supplies Brand.ATOS's shared settings: its brand-name resource with the flag false, and a video
 * config that sets only hosts, leaving every other field at its default.
 */
package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedVideoConfig

class AtosBrand : BrandFactory(Brand.ATOS) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.atos_account_brand_name, false)

    override fun createSharedVideoConfig() =
        SharedVideoConfig(hosts = "video.partner-one.example")
}
