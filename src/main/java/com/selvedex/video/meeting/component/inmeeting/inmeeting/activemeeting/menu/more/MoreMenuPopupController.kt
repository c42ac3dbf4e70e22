/*
 * Shows a popup of menu items below an anchor view and passes item clicks on to an outside
 * listener. Each show call builds a new content view and a new AnchoredPopup, and registers this
 * controller as the content's click listener and as the popup's dismiss listener. A click is
 * forwarded first, and the popup then closes 150 ms later. updateItem refreshes one item while the
 * popup is showing and shows it again at the anchor, which is held only weakly. On dismiss, the
 * content's layout listener is removed before the outside dismiss listener is told.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.more

import android.view.View
import android.widget.PopupWindow
import com.attofficeathand.android.R
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.menu.TorraVikClickListener
import torravik.TorraVikItem
import java.lang.ref.WeakReference

class MoreMenuPopupController : TorraVikClickListener, PopupWindow.OnDismissListener {

    private var itemListener: TorraVikClickListener? = null

    private var dismissListener: PopupWindow.OnDismissListener? = null

    private var contentView: MoreMenuContentView? = null
    private var popupWindow: AnchoredPopup? = null
    private var anchorRef: WeakReference<View>? = null

    override fun onMenuItemClick(item: TorraVikItem) {
        itemListener?.onMenuItemClick(item)
        // The outside listener sees the click before the delayed dismiss is scheduled.
        dismissAfterDelay()
    }

    fun dismissAfterDelay() {
        // This does nothing if show has never built a popup or the popup is already hidden.
        val window = popupWindow ?: return
        if (!window.isShowing()) {
            return
        }
        val view = contentView ?: return
        val dismissRunnable: Runnable = Runnable { window.dismissPopup() }
        // The runnable closes the window captured here, so a later show that replaces popupWindow
        // does not change which window it closes.
        view.postDelayed(dismissRunnable, 150L)
    }

    fun setDismissListener(listener: PopupWindow.OnDismissListener?) {
        dismissListener = listener
    }

    fun setItemListener(listener: TorraVikClickListener?) {
        itemListener = listener
    }

    fun show(anchorView: View, items: Array<TorraVikItem>?) {
        // For a null or empty array, nothing is shown and the earlier state is kept.
        if (items.isNullOrEmpty()) {
            return
        }
        val context = anchorView.context
        // updateItem stops silently once the anchor has been garbage-collected.
        anchorRef = WeakReference(anchorView)
        contentView = MoreMenuContentView(context, itemCount = items.size).apply {
            setMenuClickListener(this@MoreMenuPopupController)
            setItems(items)
            val anchorLocation = IntArray(2).also { anchorView.getLocationOnScreen(it) }
            // This passes the anchor's horizontal centre on screen. For example, an anchor at x
            // 200 with width 80 gives 240.
            setAnchorHorizontalPosition(anchorLocation[0] + anchorView.width / 2f)
        }

        popupWindow = AnchoredPopup.Builder(context).apply {
            setContentView(contentView!!)
            setFocusable(true)
            setTouchable(true)
            setAllowFlip(false)
            setClippingEnabled(true)
            setOutsideTouchable(true)
            setDimBackground(false)
            setAnimationStyle(R.style.GlipWidget_DialogAnimation_Alpha)
            // Dismissal reaches onDismiss below, which cleans up and then notifies the outside
            // listener.
            setDismissListener(this@MoreMenuPopupController)
        }.build().showAsDropDown(anchorView, 0, 0, 0, 1)
    }

    fun updateItem(item: TorraVikItem) {
        val anchorView = anchorRef?.get() ?: return
        val view = contentView ?: return
        val window = popupWindow ?: return
        // The updated content is set and shown again with the same anchor and offsets that show
        // uses.
        if (window.isShowing()) {
            view.updateItem(item)
            window.setCustomView(view)
            window.showAsDropDown(anchorView, 0, 0, 0, 1)
        }
    }

    override fun onDismiss() {
        contentView?.unregisterLayoutListener()
        dismissListener?.onDismiss()
    }
}
