/*
 * Shows a bottom sheet of feedback actions: report an issue, share ideas, and rate the app. The
 * companion's getItems adds the first two only when their DynamicAppConfig flags are on and always
 * adds the rating row last, so the sheet always has at least one row. When a row is tapped,
 * onItemSelected calls the matching helper or opens the ideas page in WebViewActivity, then logs a
 * resources-tab analytics label.
 */
package com.selvedex.foundation.home.myprofile.bottomsheet

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EUrlType
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.about.SettingsResetHelper
import com.selvedex.foundation.settings.feedback.LogPresenter
import com.selvedex.uikit.base.activity.WebViewActivity
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.ResourceUtils

class FeedbackBottomSheetFragment : RcBottomSheetFragment(), SelectionListener {

    /**
     * Both helpers are built lazily, so neither exists until a row needing it is tapped.
     */
    private val feedbackSettings by lazy { LogPresenter() }

    private val aboutFeedbackHelper by lazy { SettingsResetHelper() }

    override fun showDivider(): Boolean {
        return false
    }

    override fun onItemSelected(id: Int, tag: String) {
        // requireContext throws if the sheet is detached when a row is tapped. The same context is
        // passed to each helper and used for the web view title.
        val context = requireContext()
        when (id) {
            ITEM_RATE_APPLICATION -> {
                // The rating row calls resetSettings on the helper, then logs "Rate application".
                aboutFeedbackHelper.resetSettings(context)
                SettingsAnalytics.logResourcesTabAction("Rate application")
            }
            ITEM_REPORT_ISSUE -> {
                // The result of getLogFilePath is not kept here; the call is made for whatever it
                // does with the context and the true flag.
                feedbackSettings.getLogFilePath(context, true)
                SettingsAnalytics.logResourcesTabAction("Report issue")
            }
            ITEM_SHARE_IDEAS -> {
                // The URL is read from the profile at tap time, so a changed feedback URL takes
                // effect without reopening the sheet.
                val shareIdeasUrl = CommonProfileInformation.getUrlByType(EUrlType.FEEDBACK)
                WebViewActivity.startWebView(
                    context,
                    Uri.parse(shareIdeasUrl),
                    context.getString(R.string.suggest_feature_ideas),
                    null
                )
                SettingsAnalytics.logResourcesTabAction("Share ideas")
            }
        }
    }

    companion object {
        /**
         * These ids are stored in the rows and matched in onItemSelected. They do not follow
         * display order: rows appear as report (1), share (2), then rate (0).
         */
        const val ITEM_RATE_APPLICATION = 0
        const val ITEM_REPORT_ISSUE = 1
        const val ITEM_SHARE_IDEAS = 2
        fun show(context: Context, fragmentManager: FragmentManager) {
            val width = ResourceUtils.getDimensionPixel(
                context, R.dimen.tablet_or_horizontal_bottom_sheet_width
            )
            Builder(getItems())
                .setFragmentClass(FeedbackBottomSheetFragment::class.java)
                .setWidth(width)
                .setContentPadding(context.resources.getDimensionPixelSize(R.dimen.dimen_20dp))
                .show(fragmentManager)
        }

        /**
         * For example, with both flags off this returns only the rate row (id 0). With both on it
         * returns ids 1, 2, 0 in that order.
         */
        fun getItems(): ArrayList<BottomItemModel> {
            val res = ArrayList<BottomItemModel>()
            if (DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_SHOW_REPORT_ISSUE)) {
                res.add(
                    BottomItemModel(
                        ITEM_REPORT_ISSUE, 0, R.string.report_issue, false,
                        R.string.icon_forward
                    )
                )
            }
            if (DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_SHOW_SHARE_IDEAS)) {
                res.add(
                    BottomItemModel(
                        ITEM_SHARE_IDEAS, 0, R.string.share_ideas, false,
                        R.string.icon_forward
                    )
                )
            }
            res.add(
                BottomItemModel(
                    ITEM_RATE_APPLICATION, 0, R.string.rate_application, false,
                    R.string.icon_arrow_top_right
                )
            )
            return res
        }
    }
}
