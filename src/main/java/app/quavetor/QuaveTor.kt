package app.quavetor

import carrier.brand.EighthCarrierBrand
import carrier.brand.FifthCarrierBrand
import carrier.brand.FirstCarrierBrand
import carrier.brand.FourthCarrierBrand
import carrier.brand.SecondCarrierBrand
import carrier.brand.SeventhCarrierBrand
import carrier.brand.SixthCarrierBrand
import carrier.brand.ThirdCarrierBrand
import com.selvedex.common.branding.BrandFactoryRegistry
import com.selvedex.common.branding.DynamicAppConfig
import app.resources3.AppConfig

object QuaveTor {

    @JvmStatic
    fun registerBrands() {
        BrandFactoryRegistry.registerFactory(FirstCarrierBrand())
        BrandFactoryRegistry.registerFactory(SecondCarrierBrand())
        BrandFactoryRegistry.registerFactory(ThirdCarrierBrand())
        BrandFactoryRegistry.registerFactory(FourthCarrierBrand())
        BrandFactoryRegistry.registerFactory(FifthCarrierBrand())
        BrandFactoryRegistry.registerFactory(SixthCarrierBrand())
        BrandFactoryRegistry.registerFactory(SeventhCarrierBrand())
        BrandFactoryRegistry.registerFactory(EighthCarrierBrand())
        // Runs after every factory is registered, so the registry already holds all eight brands
        // when the build's target brand is selected.
        DynamicAppConfig.setBrand(AppConfig.BRAND_TARGET)
    }
}
