/*
 * Supplies Brand.AVAYA's shared app, video and phone settings to the BrandFactory base; the video
 * settings reuse IxleVanBrand's meetings package, join link prefix and dial-in number.
 */
package carrier.brand

import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFactory
import com.selvedex.common.branding.SharedAppConfig
import com.selvedex.common.branding.SharedPhoneConfig
import com.selvedex.common.branding.SharedVideoConfig

class AvayaBrand : BrandFactory(Brand.AVAYA) {
    /**
     * Brand-name resource with the flag set to true, as in IxleVanBrand and TelusBrand.
     */
    override fun createSharedAppConfig() =
        SharedAppConfig(R.string.avaya_account_brand_name, true)

    /**
     * Package, deep link and dial-in match IxleVanBrand; meetingDomains is the same
     * semicolon-separated list with one extra domain appended.
     */
    override fun createSharedVideoConfig() =
        SharedVideoConfig(
            appId = "com.ixlevan.meetings",
            joinUriPrefix = "zoomrc://meetings.vendor.example/join?confno=",
            ixvaLorNumber = "+1555-010-0200",
            hosts = "meetings.vendor.example;conference.vendor.example;dev.conference-dev.example;meetings.dev.vendor.example;video.partner-three.example"
        )

    /**
     * Every constructor argument keeps its default here, unlike IxleVanBrand, which passes a
     * package name.
     */
    override fun createSharedPhoneConfig(): SharedPhoneConfig = SharedPhoneConfig()
}
