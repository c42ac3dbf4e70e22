/*
 * Base factory for one brand; subclasses override any creator, and the rest return default-valued
 * configs.
 */
package com.selvedex.common.branding

abstract class BrandFactory(val brand: BrandType) {

    open fun createSharedAppConfig() = SharedAppConfig()

    open fun createSharedPhoneConfig() = SharedPhoneConfig()

    open fun createSharedVideoConfig() = SharedVideoConfig()
}
