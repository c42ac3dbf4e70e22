/*
 * Shows a row of SnackItem entries in an anchored popup under a view. If the popup can fit none of
 * them, it instead runs an action that receives the whole list. The Builder collects the items,
 * offset, listener, callback and optional action, then creates the controller and calls show at
 * once. show hands the items to a ValnoVikView, which reports events back through the controller's
 * own ValnoVikListener and ValnoVikCallback methods. The controller closes the popup first and
 * then forwards each event outward. Unless replaced, the action lists every item in a bottom
 * sheet.
 */
package com.selvedex.uikit.view.valnovik

import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.uikit.bottomsheet.BottomItemModel
import com.selvedex.uikit.bottomsheet.RcBottomSheetFragment
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.view.popupwindow.AnchoredPopup
import com.selvedex.uikit.view.valnovik.item.SnackItem

/**
 * Private constructor: instances come from Builder.show, which fills the public fields before the
 * first show.
 */
class ValnoVikController private constructor(
    private val anchorView: View,
    val fragmentManager: FragmentManager
) :
    ValnoVikListener,
    ValnoVikCallback {

    /**
     * Built on the first show and kept afterwards, so a later show on the same controller swaps
     * the content view and offset instead of building another popup.
     */
    private var popupWindow: AnchoredPopup? = null

    // Default action: show all items in a bottom sheet
    private val moreAction: (List<SnackItem>) -> Unit = {
        RcBottomSheetFragment.Builder(
            ArrayList(it.map {
                // Copies the key, label, description, enabled flag and icon size; inside apply, it
                // still names the SnackItem being mapped.
                BottomItemModel(it.key, it.labelRes, it.description, it.enabled).apply {
                    iconSize = it.iconSize
                }
            })
        )
            .setTag(FRAGMENT_TAG)
            .show(fragmentManager)
    }
    var items: List<SnackItem> = mutableListOf()
    var anchorOffset = Point()
    var itemClickListener: ValnoVikListener? = null
    var callback: ValnoVikCallback? = null
    /**
     * Receives the full items list, not only the ones that fit; both handleAction and the no-space
     * case in show call it.
     */
    var action: (List<SnackItem>) -> Unit = moreAction
    var menuType: ValnoVikType = ValnoVikType.General

    override fun onItemSelected(item: SnackItem) {
        dismissPopup()
        itemClickListener?.onItemSelected(item)
    }

    /**
     * The popup is dismissed before the action runs, so the bottom sheet (or custom action) never
     * opens underneath it; the callback is told last.
     */
    override fun handleAction() {
        dismissPopup()
        invokeAction()
        callback?.handleAction()
    }

    override fun onCancel() {
        dismissPopup()
        callback?.onCancel()
    }

    private fun invokeAction() {
        action(items)
    }

    fun dismissPopup() {
        popupWindow?.dismissPopup()
    }

    fun isPopupShowing(): Boolean {
        return popupWindow?.isShowing() ?: false
    }

    fun show() {
        if (items.isEmpty()) {
            Logger.w(TAG, "(ValnoVikController.kt:65) showSnackbar " + "The snack items is empty")
            return
        }
        val context: Context = anchorView.context
        val valnoVikView = ValnoVikView(context)
        valnoVikView.onValnoVikItemClickListener = this@ValnoVikController
        valnoVikView.onValnoVikCallback = this@ValnoVikController
        // updateMenu returns how many items the view could place; zero means none fit, so the
        // action gets the list instead of showing an empty popup.
        val count: Int = valnoVikView.updateMenu(menuType, items)
        if (count == 0) {
            Logger.w(
                TAG,
                "(ValnoVikController.kt:81) showSnackbar " + "There has no more space to show snackbar."
            )
            invokeAction()
            return
        }
        var pw: AnchoredPopup? = popupWindow
        if (pw == null) {
            pw = AnchoredPopup.Builder(context)
                .setContentView(valnoVikView)
                .setFocusable(true)
                .setTouchable(true)
                .setOffset(anchorOffset.x, anchorOffset.y)
                .setAllowFlip(true)
                .setClippingEnabled(true)
                .setOutsideTouchable(true)
                .setDimBackground(false)
                .setDimAmount(0.5f)
                .setAnimationStyle(R.style.popupAnimationStyle)
                .setInputMode(2)
                .build()
            popupWindow = pw
        } else if (pw != null) {
            val anchoredPopup: AnchoredPopup = pw
            anchoredPopup.setCustomOffset(anchorOffset.x, anchorOffset.y)
            anchoredPopup.setCustomView(valnoVikView)
        }
        val offsetY = context.resources.getDimension(R.dimen.edit_action_menu_offset)
        // The edit_action_menu_offset dimension is passed negated as the vertical argument,
        // alongside the anchorOffset already given to the popup.
        popupWindow?.showAsDropDown(anchorView, 0, -offsetY.toInt(), 0, 1)
    }

    class Builder(
        private val fragmentManager: FragmentManager,
        private val menuType: ValnoVikType = ValnoVikType.General
    ) {
        private var items: List<SnackItem> = mutableListOf()
        private var action: ((List<SnackItem>) -> Unit)? = null
        private var listener: ValnoVikListener? = null
        private var callback: ValnoVikCallback? = null

        private var offset: Point = Point()

        fun withAction(action: (List<SnackItem>) -> Unit): Builder {
            this.action = action
            return this
        }

        fun withListener(listener: ValnoVikListener): Builder {
            this.listener = listener
            return this
        }

        fun withItems(items: List<SnackItem>): Builder {
            this.items = items
            return this
        }

        fun withOffset(offset: Point): Builder {
            this.offset = offset
            return this
        }

        fun withCallback(callback: ValnoVikCallback): Builder {
            this.callback = callback
            return this
        }

        /**
         * Creates a fresh controller on each call and shows it at once; keep the result to dismiss
         * it or check isPopupShowing. A null action leaves the bottom-sheet default in place.
         */
        fun show(anchorView: View): ValnoVikController {
            val controller = ValnoVikController(anchorView, fragmentManager)
            controller.menuType = menuType
            controller.items = items
            controller.anchorOffset = offset
            action?.let { controller.action = it }
            controller.itemClickListener = listener
            controller.callback = callback
            controller.show()
            return controller
        }
    }

    companion object {
        private const val TAG = "ValnoVikController"
        const val MAX_ITEMS = 5
        const val INVALID_INDEX = -1
        const val FRAGMENT_TAG = "snack_menu"
    }
}
