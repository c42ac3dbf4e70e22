/*
 * Per-brand table of SharedAppConfig, each built by its brand's factory when this object is first
 * used.
 */
package com.selvedex.common.branding

object SharedBrandConfig : BrandConfigMap<SharedAppConfig>() {

    override fun createConfig(factory: BrandFactory): SharedAppConfig = factory.createSharedAppConfig()

}
