/*
 * Process-wide map from BrandType to its factory. Registering again for a brand replaces the
 * earlier factory, and looking up an unregistered brand throws IllegalArgumentException.
 */
package com.selvedex.common.branding

object BrandFactoryRegistry {

    private val factories = mutableMapOf<BrandType, BrandFactory>()

    fun getFactory(brand: BrandType) =
        factories[brand] ?: throw IllegalArgumentException("Can not found factory for given $brand brand.")

    fun registerFactory(factoryShared: BrandFactory) {
        factories.put(factoryShared.brand, factoryShared)
    }

}
