/*
 * Base for per-brand config tables: each Brand gets a T built from its factory, and a null brand
 * resolves to the current brand.
 */
package com.selvedex.common.branding

abstract class BrandConfigMap<T> {

    private val configs = linkedMapOf<Brand, T>()

    /**
     * This runs in the base initializer, before subclass fields are set.
     */
    init {
        Brand.values().forEach {
            putConfig(it, createConfig(BrandFactoryRegistry.getFactory(it)))
        }
    }

    fun getConfig(brand: Brand?): T = brand?.let {
        configs[brand] ?: throw IllegalArgumentException("Can not found config for given $brand brand.")
    } ?: getConfig(DynamicAppHelper.getCurrentBrand())

    fun getConfigs(): Map<Brand, T> = configs

    fun putConfig(brand: Brand, config: T) {
        configs[brand] = config
    }

    abstract fun createConfig(factory: BrandFactory): T
}
