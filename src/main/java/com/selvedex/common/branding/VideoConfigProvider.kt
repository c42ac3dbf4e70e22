/*
 * Builds SharedVideoConfig values for the BrandConfigMap base through the factory's
 * createSharedVideoConfig.
 */
package com.selvedex.common.branding

object VideoConfigProvider: BrandConfigMap<SharedVideoConfig>() {
    override fun createConfig(factoryShared: BrandFactory) = factoryShared.createSharedVideoConfig()
}
