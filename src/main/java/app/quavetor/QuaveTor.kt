/*
 * Registers each carrier brand factory with the shared registry, then sets the dynamic config's
 * brand to this build's target brand.
 */
package app.quavetor

import carrier.brand.VodafoneBrand
import carrier.brand.BtBrand
import carrier.brand.IxleVanBrand
import carrier.brand.TelusBrand
import carrier.brand.AvayaBrand
import carrier.brand.RainbowBrand
import carrier.brand.AtosBrand
import carrier.brand.AttBrand
import com.selvedex.common.branding.BrandFactoryRegistry
import com.selvedex.common.branding.DynamicAppConfig
import app.resources3.AppConfig

object QuaveTor {

    /**
     * Lets Java callers use QuaveTor.registerBrands() directly, without going through INSTANCE.
     */
    @JvmStatic
    fun registerBrands() {
        BrandFactoryRegistry.registerFactory(IxleVanBrand())
        BrandFactoryRegistry.registerFactory(AvayaBrand())
        BrandFactoryRegistry.registerFactory(AttBrand())
        BrandFactoryRegistry.registerFactory(TelusBrand())
        BrandFactoryRegistry.registerFactory(BtBrand())
        BrandFactoryRegistry.registerFactory(AtosBrand())
        BrandFactoryRegistry.registerFactory(RainbowBrand())
        BrandFactoryRegistry.registerFactory(VodafoneBrand())
        // This runs after all eight factories are registered, so the assigned brand is set while
        // every one of them is in the registry.
        DynamicAppConfig.brand = AppConfig.BRAND_TARGET
    }
}
