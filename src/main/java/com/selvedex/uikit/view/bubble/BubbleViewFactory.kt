/*
 * Maps each BubbleType to a binder that inflates a layout and keeps references to its text and
 * button views. createView must run before bind on the same binder instance. bind writes only to
 * views cached during inflation, so calling it earlier changes nothing. A layoutId of 0 selects
 * the binder's built-in layout, and a layout whose root is not a BubbleView makes createView
 * return null.
 */
package com.selvedex.uikit.view.bubble

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.resources6.AppResourceIds
import resources.ViewIds

class BubbleViewFactory {

    companion object {

        /**
         * Alpha out of 255, about 80% opaque, applied to the button bubble's background.
         */
        private const val backgroundAlpha = 204

        /**
         * Returns a new binder on every call, so each inflated view gets its own cached
         * references.
         */
        fun createBinder(type: BubbleType): BubbleViewBinder {
            return when (type) {
                BubbleType.TIP -> TipBinder()
                BubbleType.TIP_WITH_CONTENT -> TipWithContentBinder()
                BubbleType.TIP_WITH_BUTTON -> TipWithButtonBinder()
            }
        }
    }

    class TipBinder : BubbleViewBinder {

        private var tipView: TextView? = null

        override fun createView(context: Context, @LayoutRes layoutId: Int): BubbleView? {
            val id = if (layoutId == 0) AppResourceIds.bubbleTip else layoutId
            // The safe cast returns null instead of throwing when the root is not a BubbleView; a
            // missing child id leaves its field null, and bind then skips it.
            return (View.inflate(context, id, null) as? BubbleView)?.apply {
                tipView = findViewById(ViewIds.tipText)
            }
        }

        override fun bind(data: BubbleViewData) {
            tipView?.text = data.tip
        }
    }

    class TipWithContentBinder : BubbleViewBinder {
        private var titleView: TextView? = null
        private var tipView: TextView? = null
        override fun createView(context: Context, @LayoutRes layoutId: Int): BubbleView? {
            val id = if (layoutId == 0) AppResourceIds.bubbleTipWithContent else layoutId
            return (View.inflate(context, id, null) as? BubbleView)?.apply {
                titleView = findViewById(ViewIds.title)
                tipView = findViewById(ViewIds.content)
            }
        }

        override fun bind(data: BubbleViewData) {
            // A null title clears the title text instead of keeping old content.
            titleView?.text = data.title
            tipView?.text = data.tip
        }

    }

    class TipWithButtonBinder : BubbleViewBinder {
        private var tipView: TextView? = null
        private var firstButton: Button? = null
        private var secondButton: Button? = null
        override fun createView(context: Context, @LayoutRes layoutId: Int): BubbleView? {
            val id = if (layoutId == 0) AppResourceIds.bubbleTipWithButton else layoutId
            return (View.inflate(context, id, null) as? BubbleView)?.apply {
                tipView = findViewById(ViewIds.content)
                firstButton = findViewById(ViewIds.firstButton)
                secondButton = findViewById(ViewIds.secondButton)
                // mutate gives this view its own drawable state, so the alpha does not spread to
                // other users of the same background resource.
                background.mutate().alpha = backgroundAlpha
            }
        }

        override fun bind(data: BubbleViewData) {
            tipView?.text = data.tip
            // A null first action hides the first button; otherwise the button is shown again and
            // wired, which undoes an earlier hide when the binder is reused.
            if (data.firstAction==null) {
                firstButton?.visibility = View.GONE
            }else {
                firstButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { data.firstAction?.invoke() }
                }
            }
            // The second button's visibility is never changed, and with a null secondAction its
            // click does nothing.
            secondButton?.setOnClickListener { data.secondAction?.invoke() }
        }
    }
}
