/*
 * Shows a bottom sheet of presence choices that the caller supplies, drawn by PresenceStateAdapter
 * instead of the base adapter. Row taps reach only the callback that the base class passes to
 * createAdapter.
 */
package com.selvedex.foundation.home.myprofile.bottomsheet

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.uikit.bottomsheet.BottomItemAdapter
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.utils.ResourceUtils
import app.bottomsheet.PresenceStateAdapter

class PresenceBottomSheetFragment : RcBottomSheetFragment() {

    /**
     * The models and callback are forwarded unchanged, so only how the rows are drawn differs from
     * the base adapter.
     */
    override fun createAdapter(
        models: List<BottomItemModel>,
        callback: (BottomItemModel) -> Unit
    ): BottomItemAdapter {
        return PresenceStateAdapter(models, callback)
    }

    companion object {
        /**
         * Passed to the builder's setTag, so the same string identifies this sheet wherever the
         * tag is used.
         */
        const val TAG = "PresenceBottomSheetFragment"

        fun show(
            context: Context,
            fragmentManager: FragmentManager,
            presenceItemModels: List<BottomItemModel>
        ) {
            val width = ResourceUtils.getDimensionPixel(
                context, R.dimen.tablet_or_horizontal_bottom_sheet_width
            )
            // The caller's list is copied into the ArrayList that Builder takes, so later changes
            // to presenceItemModels do not reach the sheet.
            Builder(ArrayList(presenceItemModels))
                .setFragmentClass(PresenceBottomSheetFragment::class.java)
                .setTag(TAG)
                .setWidth(width)
                .setContentPadding(
                    context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                )
                .show(fragmentManager)
        }
    }
}
