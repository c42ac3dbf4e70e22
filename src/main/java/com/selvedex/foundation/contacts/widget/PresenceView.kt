/*
 * Shows a contact's presence as an icon and a spoken description. updatePresence records the id
 * and then does one of three things: it clears the description when presence permission is
 * missing, shows offline for guests, or subscribes through PresencePresenter. The presenter
 * reports back through setPresence(id, status). That callback applies a status only if the id
 * still matches the current one, and otherwise clears the image. Detaching releases the presenter.
 */
package com.selvedex.foundation.contacts.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresencePresenter
import com.selvedex.common.presence.PresenceDrawableHelper
import com.selvedex.widgets.image.PresenceStatus

class PresenceView : ImageView, com.selvedex.common.presence.PresenceView {
    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * This is read on each status update, so changing it has no effect until the next status
     * arrives.
     */
    var showRound = false

    private val presencePresenter: PresencePresenter by lazy {
        PresencePresenter.create(this)
    }

    /**
     * 0 means no contact, and callbacks for 0 always clear the image.
     */
    private var presenceId: Long = 0

    private fun setStatusDescription(status: PresenceStatus?) {
        // Null and any status not listed here leave no content description.
        val description = when (status) {
            PresenceStatus.PRESENCE_ONLINE -> context.getString(R.string.accessibility_available)
            PresenceStatus.PRESENCE_BUSY -> context.getString(R.string.accessibility_busy)
            PresenceStatus.PRESENCE_DND -> context.getString(R.string.accessibility_do_not_disturb)
            PresenceStatus.PRESENCE_OFFLINE -> context.getString(R.string.accessibility_invisible)
            else -> null
        }
        contentDescription = description
    }

    fun updatePresence(presenceId: Long, isGuest: Boolean = false) {
        this.presenceId = presenceId
        if (!PresenceDrawableHelper.hasPresencePermission()) {
            // A null status only clears the description, because setPresence returns before
            // touching the image.
            setPresence(null)
        } else if (isGuest) {
            setPresence(PresenceStatus.PRESENCE_OFFLINE)
        } else if (presenceId != 0L) {
            presencePresenter.subscribe(presenceId)
        } else {
            // An id of 0 releases any earlier subscription instead of subscribing.
            presencePresenter.release()
        }
    }

    fun clearPresence() {
        // Only the image is removed, and the content description is kept.
        setImageDrawable(null)
    }

    private fun setPresence(status: PresenceStatus?) {
        setStatusDescription(status)
        if (status == null) {
            return
        }
        val drawableRes = if (showRound) {
            PresenceDrawableHelper.getRoundPresenceDrawableRes(status)
        } else {
            PresenceDrawableHelper.getPresenceDrawableRes(status)
        }
        val drawable = ContextCompat.getDrawable(
            context,
            drawableRes
        )
        // mutate keeps state changes on this drawable from reaching other users of the same
        // resource.
        setImageDrawable(drawable?.mutate())
    }

    override fun onDetachedFromWindow() {
        presencePresenter.release()
        super.onDetachedFromWindow()
    }

    override fun isViewAttached(): Boolean {
        return isAttachedToWindow
    }

    override fun setPresence(presenceId: Long, status: PresenceStatus?) {
        // For example, a late callback for id 42 after updatePresence(57) clears the image instead
        // of showing the old contact's status.
        if (presenceId != 0L && this.presenceId == presenceId) {
            setPresence(status)
        } else {
            clearPresence()
        }
    }
}
