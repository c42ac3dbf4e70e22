/*
 * Shows one user's presence as a standalone image and updates it from PresencePresenter callbacks.
 * updatePresenceSubscription stores the user id and subscribes or unsubscribes through the lazily
 * created presenter; onPresenceChanged then sets the state's image, choosing the round or plain
 * resource by showRound, together with the matching accessibility description.
 */
package com.selvedex.ui.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.selvedex.ui.contacts.common.PresenceObserver
import com.selvedex.ui.contacts.common.PresencePresenter
import com.selvedex.widgets.image.PresenceState

/**
 * Presence state view
 */
class PresenceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr), PresenceObserver {

    private val presencePresenter: PresencePresenter by lazy { PresencePresenter(this) }

    /**
     * Read at each setPresence, so changing it takes effect only on the next state update.
     */
    var showRound = false

    private var userId: Long = 0

    override fun isAttached() = isAttachedToWindow

    /**
     * Any notification that does not match the stored nonzero id clears the image rather than
     * being skipped.
     */
    override fun onPresenceChanged(changedUserId: Long, state: PresenceState?) {
        if (changedUserId != 0L && userId == changedUserId) {
            // force view update
            setPresence(state)
        } else {
            clearPresence()
        }
    }

    /**
     * Subscribe to user presence
     */
    fun updatePresenceSubscription(userId: Long, subscribe: Boolean = false) {
        this.userId = userId
        // presence is disabled
        if (!PresenceDrawables.isPresenceEnabled()) {
            // A null state keeps the current image, so disabling presence here only removes the
            // description.
            setPresence(null)
            return
        }
        // subscribe true draws the offline image without contacting the presenter; otherwise a
        // nonzero id subscribes and id 0 unsubscribes.
        if (subscribe) {
            setPresence(PresenceState.PRESENCE_OFFLINE)
        } else {
            if (userId != 0L) {
                presencePresenter.subscribe(userId)
            } else {
                presencePresenter.unsubscribe()
            }
        }
    }

    private fun setContentDescription(state: PresenceState?) {
        val description = when (state) {
            PresenceState.PRESENCE_ONLINE -> context.getString(com.attofficeathand.android.R.string.accessibility_available)
            PresenceState.PRESENCE_BUSY -> context.getString(com.attofficeathand.android.R.string.accessibility_busy)
            PresenceState.PRESENCE_DND -> context.getString(com.attofficeathand.android.R.string.accessibility_do_not_disturb)
            PresenceState.PRESENCE_OFFLINE -> context.getString(com.attofficeathand.android.R.string.accessibility_invisible)
            else -> null
        }
        contentDescription = description
    }

    private fun setPresence(state: PresenceState?) {
        // The description is updated even for null, before the early return below.
        setContentDescription(state)

        // keep the current image if null state passed
        if (state == null) {
            return
        }
        if (showRound) {
            setImageResource(PresenceDrawables.getRoundResource(state))
        } else {
            setImageResource(PresenceDrawables.getResource(state))
        }
    }

    fun clearPresence() {
        setImageDrawable(null)
    }
}
