/*
 * Shows the layout-switch list as an anchored popup below a given view. The item binding and
 * adapter are created on the first show and reused afterwards. Later shows only swap the item
 * list, while a fresh AnchoredPopup is built on every show. Dismissal and repositioning act only
 * on a popup that is currently showing.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.switchlayout

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import app.binding.MenuListBinding

class SwitchLayoutPopupMenu(
    private val context: Context,
    private val dismissListener: PopupWindow.OnDismissListener,
    private val itemClickListener: (SwitchLayoutPopupMenuItem) -> Unit
) {
    /**
     * These fields stay null until show is first called.
     */
    private var binding: MenuListBinding? = null
    private var popupWindow: AnchoredPopup? = null
    private var adapter: SwitchLayoutMenuAdapter? = null

    // Negative navigation icon size, used as offset when showing the popup
    private val anchorOffset = -ResourceUtils.getDimensionPixel(context, R.dimen.meeting_navigation_icon_size)

    fun dismiss() {
        // This does nothing when the popup was never shown or is already hidden.
        popupWindow?.takeIf { it.isShowing() }?.dismissPopup()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun show(anchorView: View, itemList: List<SwitchLayoutPopupMenuItem>) {
        // The first call inflates the list and wires the adapter with this call's items and the
        // click callback.
        if (binding == null) {
            binding = MenuListBinding.inflate(LayoutInflater.from(context), null, false).apply {
                adapter = SwitchLayoutMenuAdapter(itemList, itemClickListener)
                menuListView.layoutManager = LinearLayoutManager(menuListView.context)
                menuListView.adapter = adapter
            }
        } else {
            // Later calls reuse the adapter, change its list and rebind every row.
            adapter?.items = itemList
            adapter?.notifyDataSetChanged()
        }

        // A new popup wraps the same root view each time, and it reports dismissal to
        // dismissListener.
        binding?.root?.let { rootView ->
            popupWindow = AnchoredPopup.Builder(context)
                .setContentView(rootView)
                .setFocusable(true)
                .setTouchable(true)
                .setOutsideTouchable(true)
                .setDimBackground(false)
                .setDimAmount(0.5f)
                .setAnimationStyle(R.style.GlipWidget_PopupMenuAnimation)
                .setDismissListener(dismissListener)
                .build()
            popupWindow?.showAsDropDown(anchorView, 0, anchorOffset, 1, 2)
        }
    }

    // Re-location switch layout popupWindow by current anchor view
    fun reposition(anchorView: View) {
        // If no popup is showing, this call has no effect.
        popupWindow?.takeIf { it.isShowing() }?.showAsDropDown(anchorView, 0, anchorOffset, 1, 2)
    }
}
