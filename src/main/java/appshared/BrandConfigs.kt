package appshared

import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.DynamicAppHelper

object BrandConfigs {
    const val phoneNumberOne = "+1555-010-0001"
    const val phoneNumberTwo = "+1555-010-0002"
    const val phoneNumberThree = "+1555-010-0003"

    const val logTag = "DynamicAppLog"

    // AVAYA resolves to IXLEVAN
    @JvmStatic
    fun resolveBrandTarget(brand: Brand?): Brand? {
        // A null brand falls back to the target from DynamicAppHelper before the AVAYA mapping is
        // applied.
        val brandTarget = brand ?: DynamicAppHelper.getBrandTarget()
        return if (brandTarget == Brand.AVAYA) Brand.IXLEVAN else brandTarget
    }

    @JvmStatic
    fun isIxleVanTarget(brand: Brand?): Boolean {
        // No AVAYA mapping here, so an AVAYA target returns false even though resolveBrandTarget
        // would give IXLEVAN.
        val brandTarget = brand ?: DynamicAppHelper.getBrandTarget()
        return (Brand.IXLEVAN == brandTarget)
    }

    @JvmStatic
    fun getBrandConfig(brand: Brand?): String {
        // Returns the meeting app package id, with the brand passed through unresolved.
        return DynamicAppHelper.getMeetingAppPackageId(brand)
    }
}
