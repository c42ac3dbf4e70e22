/*
 * A ConstraintLayout that inflates room_take_control_view into itself to show who holds control
 * next to a take-control button. Callers supply the leader and the click handler, and making the
 * view visible moves accessibility focus to the leader text.
 */
package com.selvedex.video.roomcontroller.controller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.attofficeathand.android.R.id as ResourceIds
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.widgets.utils.AccessibilityUtils

class RoomTakeControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.room_take_control_view, this, true)
    }

    fun setControlLeader(leader: IControlLeader?) {
        // A null leader or a null user name formats the message with an empty name.
        val name = leader?.userName ?: ""
        findViewById<TextView>(ResourceIds.controlNameTextView).text =
            resources.getString(R.string.someone_has_control, name)
        // The description appends the button's label so a screen reader announces the holder and
        // the available action together.
        findViewById<TextView>(ResourceIds.controlNameTextView).contentDescription =
            resources.getString(R.string.someone_has_control, name) +
                    ", " + findViewById<Button>(ResourceIds.takeControlButton).text
    }

    fun setOnTakeControlClickListener(listener: () -> Unit) {
        findViewById<Button>(ResourceIds.takeControlButton)?.setOnClickListener {
            listener()
        }
    }

    override fun setVisibility(visibility: Int) {
        // Read before super changes it, so the check below compares the old and new states.
        val oldVisibility = getVisibility()
        super.setVisibility(visibility)

        // Focus events fire only on a change from hidden or gone to visible, so repeated VISIBLE
        // calls do not re-announce.
        if (oldVisibility != VISIBLE && visibility == VISIBLE) {
            AccessibilityUtils.sendFocusEvents(findViewById<TextView>(ResourceIds.controlNameTextView))
        }
    }
}
