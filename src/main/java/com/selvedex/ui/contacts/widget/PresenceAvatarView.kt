/*
 * Draws a presence badge over an avatar image and keeps it in step with one user's presence. A
 * caller picks the user through updatePresenceSubscription or subscribeToPresence, which hand the
 * id to a lazily created PresencePresenter; its callbacks arrive in onPresenceChanged, which
 * redraws only for the stored userId. setPresence builds a LayerDrawable of an optional cached
 * edit icon, a white background and the state's drawable inset into the bottom-right corner, and
 * sets the accessibility description. setEdit only flips a flag, so it must come before the next
 * setPresence to show or hide the edit icon.
 */
package com.selvedex.ui.contacts.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.ui.contacts.common.PresenceObserver
import com.selvedex.ui.contacts.common.PresencePresenter
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.image.PresenceState

/**
 * Avatar with presence state.
 * It uses LayerDrawable with an optional `edit` drawable, a background and the presence drawable.
 */
class PresenceAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AvatarView(context, attrs, defStyleAttr), PresenceObserver {

    /**
     * Created on first use with this view as its observer, so inflating the view alone starts no
     * subscription.
     */
    private val presencePresenter: PresencePresenter by lazy { PresencePresenter(this) }

    /**
     * Built from R.layout.avatar_edit on the first edit-mode redraw and reused afterwards, even if
     * the view's size later changes.
     */
    private var editIcon: Drawable? = null
    private var editMode = false
    private var userId = 0L

    fun setEdit(edit: Boolean) {
        editMode = edit
    }

    override fun isAttached() = isAttachedToWindow

    /**
     * The stored userId is set by updatePresenceSubscription before subscribing, so only callbacks
     * for that user, never for id 0, reach setPresence.
     */
    override fun onPresenceChanged(changedUserId: Long, state: PresenceState?) {
        if (changedUserId != 0L && userId == changedUserId) {
            // force view update
            setPresence(state)
        }
    }

    /**
     * Subscribe to user presence
     */
    fun updatePresenceSubscription(userId: Long, subscribe: Boolean = false) {
        // Stored before any branch, so even when presence is disabled later callbacks are matched
        // against the newest user.
        this.userId = userId
        // presence is disabled
        if (!PresenceDrawables.isPresenceEnabled()) {
            setPresence(null)
            return
        }
        // With subscribe true no presenter call is made and the offline badge is drawn at once;
        // otherwise the description is cleared and a nonzero id subscribes while id 0
        // unsubscribes, leaving the badge as it was until a callback arrives.
        if (subscribe) {
            setPresence(PresenceState.PRESENCE_OFFLINE)
        } else {
            setContentDescriptionByState(null)
            if (userId != 0L) {
                presencePresenter.subscribe(userId)
            } else {
                presencePresenter.unsubscribe()
            }
        }
    }

    fun setPresence(state: PresenceState?) {
        setContentDescriptionByState(state)
        if (state == null) {
            hierarchy.b(null as Drawable?)
        } else {
            // Views whose declared width is at or below this dimension get the larger badge ratio.
            val normalAvatarWidth = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
            val background: Drawable =
                    PresenceDrawables.getBackgroundDrawable(context, Color.WHITE)
            val presence = PresenceDrawables.getDrawable(context, state)
            // Sizes come from layoutParams, not from the measured view, so the badge geometry
            // follows the declared width and height.
            val viewWidth = layoutParams.width
            val viewHeight = layoutParams.height
            var ratio = 0.25f
            if (viewWidth <= normalAvatarWidth) {
                // larger ratio for smaller avatar
                ratio = 0.3f
            }
            // Example: a 100 px wide view at ratio 0.3 gives presenceSize 15, so the badge square
            // is 30 px; presenceInflateSize is 15 - 12.5 = 2.5, truncated to 2 in the insets.
            val presenceSize = viewWidth * ratio / 2
            // inset of the presence drawable inside its background
            val presenceInflateSize = presenceSize - presenceSize / 1.2f
            val layers = mutableListOf<Pair<Drawable, Rect>>()
            // edit icon
            if (editMode) {
                // created once and cached
                if (editIcon == null) {
                    val avatarLayout =
                        LayoutInflater.from(context).inflate(R.layout.avatar_edit, null)
                    editIcon = BitmapDrawable(context.resources, viewToBitmap(avatarLayout))
                }
                // Zero insets make the edit icon span the whole view; as layer 0 it is drawn
                // beneath the badge layers.
                editIcon?.let { layers.add(Pair(it, Rect(0, 0, 0, 0))) }
            }
            // background
            layers.add(
                Pair(
                    background,
                    Rect(
                        (viewWidth - presenceSize * 2).toInt(),
                        (viewHeight - presenceSize * 2).toInt(),
                        0,
                        0
                    )
                )
            )
            // presence
            layers.add(
                Pair(
                    presence,
                    Rect(
                        (viewWidth - presenceSize * 2 + presenceInflateSize).toInt(),
                        (viewHeight - presenceSize * 2 + presenceInflateSize).toInt(),
                        presenceInflateSize.toInt(),
                        presenceInflateSize.toInt(),
                    )
                )
            )
            // The background insets leave a square of side 2 * presenceSize in the bottom-right
            // corner (left inset 70 in the 100 px example), and the presence layer sits inside it,
            // inset by presenceInflateSize on all four sides (72 left, 2 right).
            val drawables = layers.map { it.first }.toTypedArray()
            val layerDrawable = LayerDrawable(drawables)
            // Insets are applied by index, so they must follow the order in which drawables were
            // added; later layers are drawn on top.
            layers.forEachIndexed { index, pair ->
                val position = pair.second
                layerDrawable.setLayerInset(
                    index,
                    position.left,
                    position.top,
                    position.right,
                    position.bottom
                )
            }
            hierarchy.b(layerDrawable)
        }
    }

    /**
     * States not listed, and null, map to a null description.
     */
    private fun setContentDescriptionByState(state: PresenceState?) {
        val description = when (state) {
            PresenceState.PRESENCE_ONLINE -> context.getString(com.attofficeathand.android.R.string.accessibility_available)
            PresenceState.PRESENCE_BUSY -> context.getString(com.attofficeathand.android.R.string.accessibility_busy)
            PresenceState.PRESENCE_DND -> context.getString(com.attofficeathand.android.R.string.accessibility_do_not_disturb)
            PresenceState.PRESENCE_OFFLINE -> context.getString(com.attofficeathand.android.R.string.accessibility_invisible)
            else -> null
        }
        contentDescription = description
    }

    /**
     * Drops the description and the badge layers along with the image.
     */
    fun clearPresence() {
        setImageURI("")
        setContentDescriptionByState(null)
        hierarchy.b(null as Drawable?)
    }

    /**
     * Renders an inflated layout that is not attached: measuring with UNSPECIFIED lets it take its
     * natural size, and layout must run before buildDrawingCache, since an unlaid view has zero
     * size.
     */
    private fun viewToBitmap(view: View): Bitmap {
        view.isDrawingCacheEnabled = true
        view.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        return Bitmap.createBitmap(view.drawingCache)
    }

    /**
     * Subscribe to a user's presence state change.
     * @param userId The ID of the user whose presence state will be monitored
     * */
    fun subscribeToPresence(userId: Long) {
        // Passes subscribe false, so this subscribes through the presenter instead of drawing the
        // offline badge.
        updatePresenceSubscription(userId)
    }
}
