/*
 * Shows a compose host's attachments as a horizontal list. bindComposeView must be called first:
 * it stores the host, lines up the list's left edge with the editor, sets an adapter over the
 * stash's attachments and registers a change listener with the stash. Each change callback
 * notifies the adapter and then resizes the list and shows or hides it, so the list is gone with
 * zero height when empty. Visibility changes go to visibleChangeListener.
 */
package com.selvedex.message.messages.compose.attachment

import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.R
import com.selvedex.message.messages.compose.ComposeHost
import com.selvedex.uikit.utils.ViewUtils
import com.selvedex.widgets.recyclerview.RecyclerViewUtils
import com.selvedex.widgets.recyclerview.SmoothScrollLinearLayoutManager

class AttachmentStashView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int = R.attr.recyclerViewStyle
) : RecyclerView(context, attrs, defStyle) {
    /**
     * The last configuration orientation seen, so onConfigurationChanged can skip changes that
     * keep it.
     */
    private var orientation: Int = 0

    /**
     * Null until bindComposeView is called; updateLeftMargin returns early while it is unset.
     */
    private var composeView: ComposeHost? = null

    var visibleChangeListener: AttachmentLoadListener? = null

    /**
     * Every callback does nothing while adapter is null.
     */
    private val attachmentListener: AttachmentChangeListener = object : AttachmentChangeListener {
        override fun onItemChanged(position: Int) {
            adapter?.run {
                notifyItemChanged(position)
            }
        }

        override fun onDataSetChanged(changeUris: List<Uri>) {
            adapter?.run {
                notifyDataSetChanged()
                updateHeight()
                updateVisibility()
            }
        }

        override fun onItemRemoved(changeUri: Uri, position: Int) {
            adapter?.run {
                notifyItemRemoved(position)
                // Rebinds every row after the removed one so their tags match the shifted list;
                // with 4 items left after removing position 1, positions 1 to 3 are refreshed.
                notifyItemRangeChanged(position, itemCount - position)
                updateHeight()
                updateVisibility()
            }
        }

        override fun onItemsInserted(changeUris: List<Uri>) {
            adapter?.run {
                notifyItemInserted(itemCount)
                RecyclerViewUtils.scrollToBottom(this@AttachmentStashView)
                updateHeight()
                updateVisibility()
            }
        }
    }

    init {
        layoutManager = SmoothScrollLinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        orientation = context.resources.configuration.orientation
    }

    private fun updateLeftMargin() {
        val sendButton = composeView?.findViewById2(com.attofficeathand.android.R.id.sendButton) ?: return
        val editContainer = composeView?.findViewById2(com.attofficeathand.android.R.id.editContainer) ?: return
        val messageEdit = composeView?.findViewById2(com.attofficeathand.android.R.id.messageEdit) ?: return

        // Example: container margins of 16, a visible 48-pixel send button and field margins of 8
        // give 72; with the button hidden or gone its width is left out, giving 24.
        val leftMargin = when (sendButton.visibility) {
            View.VISIBLE -> {
                ViewUtils.getHorizontalMargin(editContainer) + sendButton.width + ViewUtils.getHorizontalMargin(messageEdit)
            }
            else -> {
                ViewUtils.getHorizontalMargin(editContainer) + ViewUtils.getHorizontalMargin(messageEdit)
            }
        }

        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = leftMargin
        layoutParams = lp
    }

    private fun updateVisibility() {
        when ((adapter?.itemCount ?: 0) > 0) {
            true -> {
                showStash()
            }
            else -> {
                hideStash()
            }
        }
    }

    private fun updateHeight() {
        val lp = layoutParams
        // With no adapter the height stays as it is; otherwise it is attachment_list_height when
        // there are items and 0 when empty.
        val measuredHeight = adapter?.run {
            when (itemCount > 0) {
                true -> {
                    context.resources.getDimensionPixelSize(com.attofficeathand.android.R.dimen.attachment_list_height)
                }
                else -> 0
            }
        } ?: return
        lp.height = measuredHeight
        layoutParams = lp
    }

    fun bindComposeView(composeView: ComposeHost) {
        this.composeView = composeView
        // The left margin depends on the compose view's children, so wait for its layout
        (composeView as ViewGroup).run {
            // When the host is already laid out with no layout pending, its children have final
            // sizes, so the margin is computed at once.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                updateLeftMargin()
            } else {
                addOnLayoutChangeListener(object : OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing itself first means the margin is updated on the first layout
                        // only.
                        removeOnLayoutChangeListener(this)
                        updateLeftMargin()
                    }
                })
            }
        }
        adapter = AttachmentAdapter(composeView.attachmentStash.getAttachments()) {
            composeView.attachmentStash.addAttachment(it.originUri)
        }
        composeView.attachmentStash.setPreviewConfig(attachmentListener)
    }

    fun hideStash() {
        // Checking the current state first means the listener hears only real changes.
        if (visibility != View.GONE) {
            visibility = View.GONE
            visibleChangeListener?.onLoadingStateChanged(false)
        }
    }

    fun showStash() {
        // Never shown while empty, even if asked.
        if (visibility != View.VISIBLE && (adapter?.itemCount ?: 0) > 0) {
            visibility = View.VISIBLE
            visibleChangeListener?.onLoadingStateChanged(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // If the orientation is unchanged, nothing is resized. Otherwise the stored value is
        // updated, with 0 for a null configuration, and the height is recomputed so the dimension
        // is read again for the new configuration.
        if (newConfig != null && orientation == newConfig.orientation) {
            return
        }
        orientation = newConfig?.orientation ?: 0
        updateHeight()
    }
}
