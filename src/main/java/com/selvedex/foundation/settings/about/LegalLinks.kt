/*
 * Supplies legal-document URLs. The controller created by ControllerFacade provides five separate
 * links, and a map keyed by the three title constants holds terms of service, privacy notice and
 * acceptable use policy. getRcLegalLinks chooses between two sources: for a Phoenix account it
 * picks one of three static maps by brand ID, and otherwise it uses the instance map built from
 * the controller at construction. The static maps are filled from string resources in the
 * companion's init, which needs BaseApplication.getInstance() to be ready when the companion is
 * first used.
 */
package com.selvedex.foundation.settings.about

import android.util.ArrayMap

import com.attofficeathand.android.R
import com.selvedex.core.ILegalTermsUiController
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcAccountUtils
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.base.BaseApplication

class LegalLinks {
    private val legalTermsUiController: ILegalTermsUiController =
            ControllerFacade.createLegalTermsUiController()

    val privacyNoticeLink: String = legalTermsUiController.privacyNoticeLink

    val acceptableUsePolicyLink: String = legalTermsUiController.acceptableUsePolicyLink

    val termOfServiceLink: String = legalTermsUiController.termOfServiceLink

    val termsAndConditionsLink: String = legalTermsUiController.termsAndConditionsLink

    val emergencyServiceLink: String = legalTermsUiController.emergencyServiceLink

    /**
     * Filled once in init from the link values read at construction, so later changes in the
     * controller are not reflected here.
     */
    private val rcLegalLinks: ArrayMap<String, String> = ArrayMap<String, String>()

    init {
        rcLegalLinks[TERMS_OF_SERVICE] = termOfServiceLink
        rcLegalLinks[PRIVACY_NOTICE] = privacyNoticeLink
        rcLegalLinks[ACCEPTABLE_USE_POLICY] = acceptableUsePolicyLink
    }

    /**
     * Returns the stored map itself, not a copy. A change made by a caller is therefore seen by
     * every later lookup, and for the static maps it is seen by every LegalLinks instance.
     */
    fun getRcLegalLinks(): ArrayMap<String, String> {
        return if (RcAccountUtils.isPhoenixAccount()) {
            getLinksForBrand(CommonProfileInformation.getBrandId())
        } else {
            rcLegalLinks
        }
    }

    /**
     * The !! throws NullPointerException if the chosen map lacks the key; every map built in this
     * class holds all three keys.
     */
    val rcAcceptableUsePolicy: String
        get() = getRcLegalLinks()[ACCEPTABLE_USE_POLICY]!!

    val rcPrivacyNotice: String
        get() = getRcLegalLinks()[PRIVACY_NOTICE]!!

    val rcTermsOfService: String
        get() = getRcLegalLinks()[TERMS_OF_SERVICE]!!

    companion object {
        const val TERMS_OF_SERVICE = "Terms of service"
        const val PRIVACY_NOTICE = "Privacy notice"
        const val ACCEPTABLE_USE_POLICY = "Acceptable use policy"

        private val DEFAULT_LINKS = ArrayMap<String, String>()

        private val UK_LINKS = ArrayMap<String, String>()

        private val EU_LINKS = ArrayMap<String, String>()

        private const val BRAND_ID_1210 = "1210"

        private const val BRAND_ID_3610 = "3610"

        private const val BRAND_ID_3710 = "3710"
        private const val BRAND_ID_5010 = "5010"

        /**
         * Runs once, on first access to the companion, so the strings are resolved in the locale
         * that is current at that moment and are not refreshed afterwards.
         */
        init {
            DEFAULT_LINKS[TERMS_OF_SERVICE] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_legal_terms_of_service_link)
            DEFAULT_LINKS[PRIVACY_NOTICE] =
                    BaseApplication.getInstance().getString(R.string.sign_in_privacy_note_link)
            DEFAULT_LINKS[ACCEPTABLE_USE_POLICY] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_acceptable_use_policy_link)

            UK_LINKS[TERMS_OF_SERVICE] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_uk_legal_terms_of_service_link)
            UK_LINKS[PRIVACY_NOTICE] =
                    BaseApplication.getInstance().getString(R.string.sign_in_uk_privacy_note_link)
            UK_LINKS[ACCEPTABLE_USE_POLICY] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_uk_acceptable_use_policy_link)

            EU_LINKS[TERMS_OF_SERVICE] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_eu_legal_terms_of_service_link)
            EU_LINKS[PRIVACY_NOTICE] =
                    BaseApplication.getInstance().getString(R.string.sign_in_eu_privacy_note_link)
            EU_LINKS[ACCEPTABLE_USE_POLICY] = BaseApplication.getInstance()
                    .getString(R.string.sign_in_eu_acceptable_use_policy_link)
        }

        val defaultLinks: ArrayMap<String, String>
            get() = DEFAULT_LINKS

        val ukLinks: ArrayMap<String, String>
            get() = UK_LINKS

        val euLinks: ArrayMap<String, String>
            get() = EU_LINKS

        /**
         * Retrieves the appropriate ArrayMap containing legal links based on the provided brandId.
         *
         * @param brandId A string representing the brand ID.
         * @return ArrayMap containing the appropriate legal links for the given brandId.
         */
        @JvmStatic
        fun getLinksForBrand(brandId: String): ArrayMap<String, String> {
            // Any ID not listed falls through to EU_LINKS. For example, "1210" yields
            // DEFAULT_LINKS, "5010" yields UK_LINKS and "9999" yields EU_LINKS.
            return when (brandId) {
                "0",
                BRAND_ID_1210,
                BRAND_ID_3610 -> DEFAULT_LINKS
                BRAND_ID_3710,
                BRAND_ID_5010 -> UK_LINKS
                else -> EU_LINKS
            }
        }
    }
}
