/*
 * Shows a bottom sheet of legal and about rows, with a custom header and no divider. The
 * companion's show builds the rows with getItems, which filters by brand and by DynamicAppConfig
 * feature flags, and hands them to the base Builder with this fragment class. When a row is
 * tapped, onItemSelected branches on the row's ITEM_* id to show a confirmation dialog, open a
 * bundled asset page in WebViewActivity, or open a policy URL in the app or the browser. Each id
 * that getItems can emit needs a matching branch in onItemSelected, or tapping that row does
 * nothing.
 */
package com.selvedex.foundation.home.myprofile.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.branding.Brand
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUrlType
import com.selvedex.foundation.home.myprofile.AboutHeaderView
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.about.LegalLinks
import com.selvedex.foundation.sign.SignNavigation
import com.selvedex.uikit.base.activity.WebViewActivity
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.ResourceUtils
import app.resources3.AppConfig

class AboutBottomSheetFragment : RcBottomSheetFragment(), SelectionListener {

    /**
     * Created on first access, so LegalLinks is only built once a policy row is tapped. It
     * supplies the link strings for the privacy notice, acceptable use, emergency service, terms
     * of service and terms and conditions rows.
     */
    private val aboutSettings by lazy { LegalLinks() }

    /**
     * requireContext throws if the fragment is not attached, so this must only run while the sheet
     * is attached.
     */
    override fun createHeaderView(parent: ViewGroup): View {
        return AboutHeaderView(requireContext())
    }

    override fun showDivider(): Boolean {
        return false
    }

    /**
     * The activity is captured before the dialog is built so the positive-button lambda can use it
     * later. Only the two button callbacks log analytics, so dismissing with back or an outside
     * tap records nothing.
     */
    private fun showPrivacyControlDialog() {
        val activity = requireActivity()
        AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_control)
            .setMessage(R.string.privacy_control_dialog_content)
            .setPositiveButton(R.string.contact_support) { dialog, which ->
                onPrivacyControlConfirmed(activity, dialog, which)
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                onPrivacyControlCancelled(dialog, which)
            }
            .show()
    }

    private fun onPrivacyControlConfirmed(
        activity: FragmentActivity,
        dialog: DialogInterface?,
        which: Int
    ) {
        // Support opens before the tap is logged as confirmed (true).
        SignNavigation.openCareSupport(activity)
        SettingsAnalytics.logPrivacyControlTap(true)
    }

    private fun onPrivacyControlCancelled(dialog: DialogInterface?, which: Int) {
        // A cancel tap is logged as false, the counterpart of the true logged on confirm.
        SettingsAnalytics.logPrivacyControlTap(false)
    }

    private fun openThirdPartyLicenses() {
        WebViewActivity.startWebView(
            requireActivity(),
            Uri.parse(THIRD_PARTY_LICENSES_URL),
            getString(R.string.third_party_software_licenses),
            null
        )
        SettingsAnalytics.logResourcesTabAction("Third Party Software Licences")
    }

    /**
     * Converts the raw link with SchemeUtil.toHttpUri, then checks that converted URI against
     * IntentUtils.canHandleUrl to choose in-app or browser. It returns true whichever branch runs.
     */
    private fun openPolicyUrl(url: String): Boolean {
        val activity = requireActivity()
        val httpUri = SchemeUtil.toHttpUri(url)
        // Open inside the app when the URL can be handled there, otherwise in the browser
        if (IntentUtils.canHandleUrl(activity, httpUri)) {
            IntentUtils.openUrlInApp(activity, httpUri)
        } else {
            IntentUtils.openUrlInBrowser(activity, httpUri)
        }
        return true
    }

    private fun openWebPage(title: String): Boolean {
        // Always loads LICENSE_URL, so title changes only the screen's label. It uses the nullable
        // context rather than requireContext.
        WebViewActivity.startWebView(context, Uri.parse(LICENSE_URL), title, null)
        return true
    }

    /**
     * The tag argument is not read, and an id with no branch falls through the when with no
     * effect. The do-not-sell URL is looked up from CommonProfileInformation at tap time, so each
     * tap uses the current profile value.
     */
    override fun onItemSelected(id: Int, tag: String) {
        when (id) {
            ITEM_PRIVACY_CONTROL -> showPrivacyControlDialog()
            ITEM_DO_NOT_SELL -> {
                val privacyLinkUrl: String = CommonProfileInformation.getUrlByType(EUrlType.PRIVACY_LINK)
                openPolicyUrl(privacyLinkUrl)
                SettingsAnalytics.logResourcesTabAction("Do Not Sell My Personal Information")
            }
            ITEM_THIRD_PARTY_LICENSES -> openThirdPartyLicenses()
            ITEM_PRIVACY_NOTICE -> openPolicyUrl(aboutSettings.privacyNoticeLink)
            ITEM_ACCEPTABLE_USE_POLICY -> openPolicyUrl(aboutSettings.acceptableUsePolicyLink)
            ITEM_EMERGENCY_SERVICE_POLICY -> openPolicyUrl(aboutSettings.emergencyServiceLink)
            ITEM_TERMS_OF_SERVICE -> openPolicyUrl(aboutSettings.termOfServiceLink)
            ITEM_TERMS_AND_CONDITIONS -> openPolicyUrl(aboutSettings.termsAndConditionsLink)
            ITEM_SOFTWARE_LICENSES -> openWebPage(requireContext().getString(R.string.software_licenses))
        }
    }

    companion object {
        private const val THIRD_PARTY_LICENSES_URL =
            "file:///android_asset/thirdPartyLicenses.html"
        private const val LICENSE_URL = "file:///android_asset/license.html"

        /**
         * These ids do two jobs: getItems stores them in each BottomItemModel, and onItemSelected
         * switches on them. Renumbering one means changing both places.
         */
        const val ITEM_PRIVACY_CONTROL = 0
        const val ITEM_DO_NOT_SELL = 1
        const val ITEM_THIRD_PARTY_LICENSES = 2
        const val ITEM_PRIVACY_NOTICE = 3
        const val ITEM_ACCEPTABLE_USE_POLICY = 4
        const val ITEM_EMERGENCY_SERVICE_POLICY = 5
        const val ITEM_TERMS_OF_SERVICE = 6
        const val ITEM_TERMS_AND_CONDITIONS = 7
        const val ITEM_SOFTWARE_LICENSES = 8
        /**
         * getItems runs on every call, so brand and feature-flag changes show up the next time the
         * sheet opens. Width comes from the tablet_or_horizontal_bottom_sheet_width dimension, and
         * content padding from dimen_20dp.
         */
        fun show(context: Context, fragmentManager: FragmentManager) {
            val width = ResourceUtils.getDimensionPixel(
                context, R.dimen.tablet_or_horizontal_bottom_sheet_width
            )
            Builder(getItems())
                .setFragmentClass(AboutBottomSheetFragment::class.java)
                .setWidth(width)
                .setContentPadding(context.resources.getDimensionPixelSize(R.dimen.dimen_20dp))
                .show(fragmentManager)
        }

        /**
         * Checked on each read against AppConfig.BRAND. It controls both the do-not-sell row and
         * the third-party licenses row.
         */
        val isDoNotSellEnabled: Boolean
            get() = AppConfig.BRAND == Brand.ATT

        /**
         * True only for the BT brand; it gates the terms and conditions row.
         */
        val isTermsAndConditionsEnabled: Boolean
            get() = AppConfig.BRAND == Brand.BT

        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        fun getItems(): ArrayList<BottomItemModel> {
            val res = ArrayList<BottomItemModel>()
            if (PhoenixAccountHelper.isPhoenixIxleVanBrand()) {
                res.add(
                    BottomItemModel(
                        ITEM_PRIVACY_CONTROL, 0, R.string.privacy_control, false,
                        R.string.icon_forward
                    )
                )
            }
            if (isDoNotSellEnabled) {
                res.add(
                    BottomItemModel(
                        ITEM_DO_NOT_SELL, 0, R.string.do_not_sell_my_personal_information, false,
                        R.string.icon_arrow_top_right
                    )
                )
                res.add(
                    BottomItemModel(
                        ITEM_THIRD_PARTY_LICENSES, 0, R.string.third_party_software_licenses, false,
                        R.string.icon_forward
                    )
                )
            }
            res.add(
                BottomItemModel(
                    ITEM_PRIVACY_NOTICE, 0, R.string.privacy_notice, false,
                    R.string.icon_arrow_top_right
                )
            )
            if (DynamicAppConfig.isEnabled(
                    BrandFeature.RESOURCE_CENTER_LEGAL_SHOW_ACCEPTABLE_USE_POLICY
                )
            ) {
                res.add(
                    BottomItemModel(
                        ITEM_ACCEPTABLE_USE_POLICY, 0, R.string.acceptable_use_policy, false,
                        R.string.icon_arrow_top_right
                    )
                )
            }
            if (DynamicAppConfig.isEnabled(BrandFeature.SHOW_EMERGENCY_SERVICE_POLICY)) {
                res.add(
                    BottomItemModel(
                        ITEM_EMERGENCY_SERVICE_POLICY, 0, R.string.emergency_service_policy, false,
                        R.string.icon_arrow_top_right
                    )
                )
            }
            res.add(
                BottomItemModel(
                    ITEM_TERMS_OF_SERVICE, 0, R.string.terms_of_service, false,
                    R.string.icon_arrow_top_right
                )
            )
            if (isTermsAndConditionsEnabled) {
                res.add(
                    BottomItemModel(
                        ITEM_TERMS_AND_CONDITIONS, 0, R.string.terms_and_conditions, false,
                        R.string.icon_arrow_top_right
                    )
                )
            }
            res.add(
                BottomItemModel(
                    ITEM_SOFTWARE_LICENSES, 0, R.string.software_licenses, false,
                    R.string.icon_forward
                )
            )
            return res
        }
    }
}
