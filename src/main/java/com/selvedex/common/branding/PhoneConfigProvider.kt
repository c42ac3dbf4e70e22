/*
 * Builds SharedPhoneConfig values for the BrandConfigMap base through the factory's
 * createSharedPhoneConfig.
 */
package com.selvedex.common.branding

object PhoneConfigProvider: BrandConfigMap<SharedPhoneConfig>() {
    override fun createConfig(factoryShared: BrandFactory) = factoryShared.createSharedPhoneConfig()
}
