/*
 * Supplies Brand.RAINBOW's brand-name resource with the flag false; video and phone configs come
 * from the BrandFactory base.
 */
package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig

class RainbowBrand : BrandFactory(Brand.RAINBOW) {
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.rainbow_account_brand_name, false)
}
