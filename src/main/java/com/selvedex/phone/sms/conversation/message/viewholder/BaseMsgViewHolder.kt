/*
 * Base ViewHolder for a conversation message row. It owns the shared chrome: time label, selection
 * checkbox, failure icons and the container that subclasses fill with item views. bindMessage sets
 * these parts in a fixed order and then calls bindItems. Subclasses also handle bindPayload for
 * partial updates. Two accessibility delegates are installed at construction. One makes the whole
 * row read as a single node, checkable while selection is shown. The other presents the retry icon
 * as a button. setContentAccessibility changes focus behaviour only while touch exploration is on.
 */
package com.selvedex.phone.sms.conversation.message.viewholder

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ERcSmsErrorType
import com.selvedex.core.ESendStatus
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.debug.ui.DebugNavigator as Assertions

/**
 * listener is public so subclasses can pass it to the item holders they bind.
 */
abstract class BaseMsgViewHolder(messageView: View, val listener: ConversationMessageListener?) : RecyclerView.ViewHolder(messageView) {
    protected val itemsContainer: LinearLayout
    private val statusContainer: FrameLayout
    private val errorIcon: FontIconTextView
    private val retryIcon: FontIconTextView
    private val messageTimeText: TextView
    private val selectedStatusIcon: CheckBox

    companion object {
        private const val TAG = "BaseMsgViewHolder"
    }

    init {
        errorIcon = messageView.findViewById(R.id.errorIcon)
        retryIcon = messageView.findViewById(R.id.retryIcon)
        messageTimeText = messageView.findViewById(R.id.messageTimeText)
        selectedStatusIcon = messageView.findViewById(R.id.selectedStatusIcon)
        itemsContainer = messageView.findViewById(R.id.itemsContainer)
        statusContainer = messageView.findViewById(R.id.statusContainer)
        // The delegates are installed after every view lookup because they read
        // selectedStatusIcon, itemsContainer and retryIcon.
        setupAccessibility()
        setupRetryAccessibility()
    }

    /**
     * 设置消息体的辅助功能
     */
    private fun setupAccessibility() {
        itemView.setAccessibilityDelegate(MessageAccessibilityDelegate(this))
    }

    @Suppress("DEPRECATION")
    private class MessageAccessibilityDelegate(private val holder: BaseMsgViewHolder) : View.AccessibilityDelegate() {
        override fun sendAccessibilityEventUnchecked(host: View?, event: AccessibilityEvent?) {
            // On API 24 and below the event is sent after a short delay
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                Handler(Looper.getMainLooper()).postDelayed({
                    super@MessageAccessibilityDelegate.sendAccessibilityEventUnchecked(host, event)
                }, 100)
            } else {
                super.sendAccessibilityEventUnchecked(host, event)
            }

        }

        override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfo?) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            if (info != null) {
                // The node is checkable only while the selection checkbox is visible, and its
                // checked state copies the checkbox. In every case the spoken text is collected
                // from the item views in itemsContainer.
                if (holder.selectedStatusIcon.visibility == View.VISIBLE) {
                    info.isCheckable = true
                    info.className = CheckBox::class.java.name
                    info.isChecked = holder.selectedStatusIcon.isChecked
                }
                info.contentDescription = AccessibilityUtils.collectChildDescriptions(holder.itemsContainer)
            }
        }
    }

    /**
     * 设置重试的辅助功能
     */
    private fun setupRetryAccessibility() {
        retryIcon.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The retry icon is announced as a Button labelled with the retry string.
                info?.className = Button::class.java.name
                info?.contentDescription = itemView.context.getString(R.string.retry)
            }
        })
    }

    private fun bindTime(message: TextConversationMessage) {
        // The time is formatted from the message's creationTime with the view's context.
        messageTimeText.text = DurationFormatter.formatTime(message.creationTime, itemView.context)
    }

    private fun updateStatusIcons(status: ESendStatus, type: ERcSmsErrorType?) {
        when (status) {
            ESendStatus.FAIL -> {
                // On FAIL, a STATUS_OK error type shows the retry icon. Any other type, including
                // null, shows the error icon instead. Either way the status container becomes
                // visible.
                if (type == ERcSmsErrorType.STATUS_OK) {
                    retryIcon.visibility = View.VISIBLE
                    errorIcon.visibility = View.GONE
                } else {
                    retryIcon.visibility = View.GONE
                    errorIcon.visibility = View.VISIBLE
                }
                statusContainer.visibility = View.VISIBLE
            }

            else -> {
                // Every status other than FAIL hides both icons and their container.
                retryIcon.visibility = View.GONE
                errorIcon.visibility = View.GONE
                statusContainer.visibility = View.GONE
            }
        }
    }

    /**
     * 设置消息的文字的辅助功能，根据是否选中移除相应的焦点
     *
     */
    fun setContentAccessibility(selected: Boolean) {
        // With touch exploration off, the method changes nothing. When selected is true, the
        // content and time are hidden from accessibility together with their children, and the
        // three icons lose focus, so focus falls on the row node. When selected is false, all of
        // this is restored.
        if (AccessibilityUtils.isTouchExplorationEnabled(itemView.context)) {
            arrayOf(itemsContainer, messageTimeText).forEach {
                it.importantForAccessibility = if (selected) View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
            arrayOf(selectedStatusIcon, retryIcon, errorIcon).forEach {
                it.isFocusable = !selected
            }
        }
    }

    fun bindMessage(message: TextConversationMessage?, isSelectionMode: Boolean, isSelected: Boolean) {
        // A null message is passed to the assertion helper with a false condition, and the row is
        // left unbound.
        if (message == null) {
            Assertions.assertTrue("$TAG bindMessage: message is null", false)
            return
        }
        // Items in the user's own messages are aligned to the end and other messages to the start,
        // both centred vertically.
        itemsContainer.gravity = if (message.isCreatedByMyself) Gravity.END or Gravity.CENTER_VERTICAL else Gravity.START or Gravity.CENTER_VERTICAL
        bindTime(message)
        bindSelection(isSelectionMode, isSelected)
        updateStatusIcons(message.sendStatus, message.errorCodeType)
        // Items are bound last, after the selection state, so subclasses receive the same
        // isSelectionMode.
        bindItems(message, isSelectionMode)
    }

    abstract fun bindPayload(message: TextConversationMessage, payload: Any)

    fun bindSelection(isSelectionMode: Boolean, selected: Boolean) {
        // The checked state is set even while the checkbox is hidden, so it is already correct
        // when selection mode turns on.
        selectedStatusIcon.isChecked = selected
        selectedStatusIcon.visibility = if (isSelectionMode) View.VISIBLE else View.GONE
    }

    protected abstract fun bindItems(message: TextConversationMessage, isSelectionMode: Boolean)
}
