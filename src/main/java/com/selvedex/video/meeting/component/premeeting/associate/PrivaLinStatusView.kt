/*
 * Shows a meeting event's associate status as up to three controls: an action view, a message
 * button and a tip button. bindEvent stores the event, looks up its group id through
 * IMeetingAssociateController, subscribes the presenter to the event's identifier and lays out the
 * controls. Later group ids arrive through showAssociateStatus and redo the same layout. Clicks
 * are not acted on here but forwarded with the bound event to onPrivaLinClickListener. The
 * subscription is dropped on detach, and isViewAvailable, from the PrivaLinStatusView2 contract,
 * is true only while the view is attached.
 */
package com.selvedex.video.meeting.component.premeeting.associate

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IMeetingAssociateController
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.button.FontIconButton
import app.privalin.status.PrivaLinStatusPresenter
import app.privalin.status.PrivaLinStatusView2
import video.isSupportedVideoService

class PrivaLinStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    PrivaLinStatusView2 {

    companion object {
        private const val TAG = "PrivaLinStatusView"
    }

    /**
     * Given this view as its PrivaLinStatusView2 target; it only starts listening once bindEvent
     * calls subscribe with an event identifier.
     */
    private val statusSubscriber = PrivaLinStatusPresenter(this)
    private val actionView: TextView
    private val messageButton: FontIconButton
    private val tipButton: FontIconButton
    /**
     * Receives every click; all three handlers do nothing while it is null, and the action and
     * message handlers also do nothing until event is set.
     */
    var onPrivaLinClickListener: OnPrivaLinClickListener? = null
    var event: IJoinNowEvent? = null

    interface OnPrivaLinClickListener {
        fun onMessageClicked(event: IJoinNowEvent)
        fun onConnectClicked(event: IJoinNowEvent)
        fun onTipClicked(tipView: View)
    }

    /**
     * The layout must be inflated into this view before findViewById can find the three children,
     * and each val field has to be assigned here.
     */
    init {
        inflate(context, R.layout.team_asscociate_status, this)
        val delegate = PrivaLinAccessibilityDelegate()
        actionView = findViewById(R.id.action_view)
        actionView.setOnClickListener(this::onActionClick)
        // The delegate makes accessibility services announce the action view, a clickable
        // TextView, as a Button.
        ViewCompat.setAccessibilityDelegate(actionView, delegate)
        messageButton = findViewById(R.id.message_button)
        messageButton.setOnClickListener(this::onMessageButtonClick)
        tipButton = findViewById(R.id.tip_button)
        tipButton.setOnClickListener(this::onTipButtonClick)
    }

    /**
     * Looks up the group id again at click time instead of reusing the last pushed value: a group
     * id of 42 sends onMessageClicked, while 0 or any negative id sends onConnectClicked.
     */
    private fun onActionClick(view: View) {
        event?.apply {
            if (resolveGroupId(this) > 0) {
                onPrivaLinClickListener?.onMessageClicked(this)
            } else {
                onPrivaLinClickListener?.onConnectClicked(this)
            }
        }
    }

    private fun onMessageButtonClick(view: View) {
        event?.apply {
            onPrivaLinClickListener?.onMessageClicked(this)
        }
    }

    private fun onTipButtonClick(view: View) {
        onPrivaLinClickListener?.onTipClicked(view)
    }

    /**
     * A null event yields 0, which updateButtons and onActionClick treat like an event with no
     * group, choosing the Connect path.
     */
    private fun resolveGroupId(event: IJoinNowEvent?): Long {
        if (null == event) {
            return 0
        }
        val ret = IMeetingAssociateController.create().getGroupId(event.eventIdentifier)
        return ret
    }

    /**
     * The supported video service check and the message display permission must both pass;
     * otherwise all three controls are hidden and the action text is left as it was. With both
     * passing, a positive id shows Message plus the message button, and an id of 0 or below shows
     * Connect plus the tip button.
     */
    private fun updateButtons(groupId: Long) {
        val hasMessagePermission =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.GLIP_MESSAGES_DISPLAY)
        if (isSupportedVideoService(CommonProfileInformation.currentVideoService()) &&
            hasMessagePermission
        ) {
            if (groupId > 0) {
                // updateActionView when groupId > 0:
                actionView.setText(R.string.message)
                actionView.visibility = View.VISIBLE
                // updateMessageButton when groupId > 0:
                messageButton.visibility = View.VISIBLE
                // updateTipView when groupId > 0:
                tipButton.visibility = View.GONE
            } else {
                // updateActionView when groupId <= 0:
                actionView.setText(R.string.connect)
                actionView.visibility = View.VISIBLE
                // updateMessageButton when groupId <= 0:
                messageButton.visibility = View.GONE
                // updateTipView when groupId <= 0:
                tipButton.visibility = View.VISIBLE
            }
        } else {
            actionView.visibility = View.GONE
            messageButton.visibility = View.GONE
            tipButton.visibility = View.GONE
        }
    }

    override fun showAssociateStatus(groupId: Long) {
        Logger2.log(TAG, "(PrivaLinStatusView.kt:93) updatePrivaLinStatus Team associate status is change, groupId: $groupId")
        updateButtons(groupId)
    }

    /**
     * Sets event before resolving the group id, so the first layout and later clicks both use this
     * event.
     */
    fun bindEvent(event: IJoinNowEvent) {
        this.event = event
        val groupId = resolveGroupId(this.event)
        statusSubscriber.subscribe(event.eventIdentifier)
        updateButtons(groupId)
    }

    override fun onDetachedFromWindow() {
        // Stops status updates once the view leaves the window. After this, isViewAvailable reports
        // false.
        statusSubscriber.unsubscribe()
        super.onDetachedFromWindow()
    }

    override fun isViewAvailable(): Boolean {
        return isAttachedToWindow
    }

    private class PrivaLinAccessibilityDelegate : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Only the class name changes; the rest of the node info is filled by the default
            // implementation in super.
            info.className = Button::class.java.name
        }
    }
}
