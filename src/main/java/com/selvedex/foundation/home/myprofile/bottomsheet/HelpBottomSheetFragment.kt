/*
 * Shows a bottom sheet of help entry points: chat with support, help articles, and get support.
 * Each row is included only when its feature checks pass, so the list can be empty. The
 * companion's show passes the rows to the base Builder. A tap reaches onItemSelected, which sends
 * the hosting activity to the matching SettingsNavigator screen.
 */
package com.selvedex.foundation.home.myprofile.bottomsheet

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.EEntryStatus
import com.selvedex.core.EEntryType
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.settings.SettingsAnalytics
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.bottomsheet.SelectionListener
import com.selvedex.uikit.utils.ResourceUtils

class HelpBottomSheetFragment : RcBottomSheetFragment(), SelectionListener {

    override fun showDivider(): Boolean {
        return false
    }

    override fun onItemSelected(id: Int, tag: String) {
        // The cast throws if the fragment has no context or its context is not an Activity, so
        // this must only run while attached to an activity.
        val activity = context as Activity
        when (id) {
            ITEM_CHAT_WITH_SUPPORT -> {
                SettingsNavigator.openSupport(activity)
                SettingsAnalytics.logResourcesTabAction("Chat with Support")
            }
            ITEM_HELP_ARTICLES -> {
                SettingsNavigator.openHelp(activity)
                SettingsAnalytics.logResourcesTabAction("Help articles")
            }
            // Unlike the other two rows, get support logs no analytics event.
            ITEM_GET_SUPPORT -> {
                SettingsNavigator.openGetSupport(activity)
            }
        }
    }

    companion object {
        /**
         * The same ids are put into the rows by getItems and matched in onItemSelected.
         */
        const val ITEM_CHAT_WITH_SUPPORT = 0
        const val ITEM_HELP_ARTICLES = 1
        const val ITEM_GET_SUPPORT = 2

        fun show(context: Context, fragmentManager: FragmentManager) {
            val width = ResourceUtils.getDimensionPixel(
                context, R.dimen.tablet_or_horizontal_bottom_sheet_width
            )
            Builder(getItems())
                .setFragmentClass(HelpBottomSheetFragment::class.java)
                .setWidth(width)
                .setContentPadding(context.resources.getDimensionPixelSize(R.dimen.dimen_20dp))
                .show(fragmentManager)
        }

        /**
         * Chat with support needs both the USE_ENGAGE flag and an ENABLE status for the
         * ENGAGE_GET_SUPPORT entry. Help articles and get support each need only their own flag.
         * Rows keep this order. If every check fails, the returned list is empty.
         */
        fun getItems(): ArrayList<BottomItemModel> {
            val res = ArrayList<BottomItemModel>()

            if (DynamicAppConfig.isEnabled(BrandFeature.USE_ENGAGE) && MyProfileInformation.getEntryStatus(
                    EEntryType.ENGAGE_GET_SUPPORT
                ) == EEntryStatus.ENABLE
            ) {
                res.add(
                    BottomItemModel(
                        ITEM_CHAT_WITH_SUPPORT, 0, R.string.chat_with_support, false,
                        R.string.icon_forward
                    )
                )
            }
            if (DynamicAppConfig.isEnabled(BrandFeature.USE_HELP_SHIFT)) {
                res.add(
                    BottomItemModel(
                        ITEM_HELP_ARTICLES, 0, R.string.help_articles, false,
                        R.string.icon_forward
                    )
                )
            }
            if (DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_SHOW_GET_SUPPORT)) {
                res.add(
                    BottomItemModel(
                        ITEM_GET_SUPPORT, 0, R.string.get_support, false,
                        R.string.icon_forward
                    )
                )
            }
            return res
        }
    }
}
