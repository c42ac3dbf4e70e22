package com.selvedex.common.branding

/**
 * Builds each brand's app config through that brand's BrandFactory; `AppSharedConfigs[brand]` reads it.
 */
object AppSharedConfigs : BrandConfigMap<SharedAppConfig>() {
    override fun createConfig(factory: BrandFactory) = factory.createSharedAppConfig()

    operator fun get(brand: Brand?): SharedAppConfig = getConfig(brand)
}
