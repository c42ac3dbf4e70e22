/*
 * Shows a bottom sheet of the suggested status choices from CustomStatusOptions.items, drawn by
 * SuggestStatusAdapter instead of the base adapter. The class does not implement
 * SelectionListener, so row taps reach only the callback that the base class passes to
 * createAdapter.
 */
package com.selvedex.foundation.home.myprofile.bottomsheet

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.foundation.home.myprofile.CustomStatusOptions
import com.selvedex.uikit.bottomsheet.BottomItemAdapter
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.utils.ResourceUtils
import app.bottomsheet.SuggestStatusAdapter

class CustomStatusBottomSheetFragment : RcBottomSheetFragment() {

    /**
     * Passes the same models and callback to SuggestStatusAdapter, so only the row layout changes,
     * not how selections are reported.
     */
    override fun createAdapter(
        models: List<BottomItemModel>,
        callback: (BottomItemModel) -> Unit
    ): BottomItemAdapter {
        return SuggestStatusAdapter(models, callback)
    }

    companion object {
        /**
         * Given to the builder through setTag, so the same string identifies this sheet wherever
         * the tag is used.
         */
        const val TAG = "CustomStatusBottomSheetFragment"

        fun show(context: Context, fragmentManager: FragmentManager) {
            val width = ResourceUtils.getDimensionPixel(
                context, R.dimen.tablet_or_horizontal_bottom_sheet_width
            )
            // The ArrayList constructor copies CustomStatusOptions.items into the list type that
            // Builder takes.
            Builder(ArrayList(CustomStatusOptions.items))
                .setFragmentClass(CustomStatusBottomSheetFragment::class.java)
                .setTag(TAG)
                .setWidth(width)
                .setContentPadding(
                    context.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                )
                .show(fragmentManager)
        }
    }
}
