/*
 * Shows an avatar with a presence indicator drawn as an overlay in its bottom-right corner, plus a
 * matching accessibility description. updatePresenterId stores the id to show and, given Glip or
 * RC presence permission, subscribes a lazily created PresencePresenter to it. A status arrives
 * through the PresenceView callback setPresence(id, status), which applies it only for the stored
 * id. setPresence(status) then rebuilds the overlay and contentDescription, and detaching releases
 * the subscription.
 */
package com.selvedex.common.presence

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.image.PresenceStatus

@Suppress("LeakingThis")
open class PresenceAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AvatarView(context, attrs, defStyleAttr), PresenceView {

    private val indicatorOffset: Float
    private val indicatorSize: Float

    private var presenceId: Long = 0L
    private var presenceStateContentDescription: String? = null

    private val presencePresenter: PresencePresenter by lazy { PresencePresenter.create(this) }

    init {
        // Both dimensions default to 0, which setPresence treats as unset and replaces with values
        // derived from the view width.
        val array = context.obtainStyledAttributes(attrs,
            R.styleable.PresenceAvatarView, defStyleAttr, 0)
        indicatorOffset =
            array.getDimension(0, 0F)
        indicatorSize =
            array.getDimension(1, 0F)
        array.recycle()
    }

    override fun isViewAttached(): Boolean {
        return isAttachedToWindow
    }

    override fun setPresence(presenceId: Long, status: PresenceStatus?) {
        // Id 0 means nothing is bound, and a status for another id is stale after rebinding, so
        // both are dropped.
        if (presenceId != 0L && this.presenceId == presenceId) {
            setPresence(status)
        }
    }

    private fun setContentDescriptionByState(status: PresenceStatus?) {
        val statusText = when (status) {
            PresenceStatus.PRESENCE_ONLINE -> context.getString(R.string.accessibility_available)
            PresenceStatus.PRESENCE_BUSY -> context.getString(R.string.accessibility_busy)
            PresenceStatus.PRESENCE_DND -> context.getString(R.string.accessibility_do_not_disturb)
            PresenceStatus.PRESENCE_OFFLINE -> context.getString(R.string.accessibility_invisible)
            else -> null
        }
        // Subclasses can change both the format and the final text through the two open methods
        // below.
        presenceStateContentDescription = formatProfilePictureDescription(statusText)
        updateContentDescription()
    }

    protected open fun getDescriptionText(): String? {
        return presenceStateContentDescription
    }

    protected open fun formatProfilePictureDescription(extra: String?): String {
        return context.getString(R.string.accessibility_profile_picture, extra)
    }

    /**
     * Calling with no argument keeps the stored id and just re-runs the permission check and the
     * subscription.
     */
    fun updatePresenterId(presenceId: Long = this.presenceId) {
        this.presenceId = presenceId
        // Without Glip or RC presence permission, even when DND is granted, the overlay is cleared
        // and nothing is subscribed.
        if (!PresenceDrawableHelper.hasPresencePermission()) {
            setPresence(null)
        } else {
            setContentDescriptionByState(null)
            if (presenceId != 0L) {
                presencePresenter.subscribe(presenceId)
            } else {
                presencePresenter.release()
            }
        }
    }

    protected fun updateContentDescription() {
        contentDescription = getDescriptionText()
    }

    @Suppress("unused")
    protected fun getPresenceStateContentDescription(): String? {
        return presenceStateContentDescription
    }

    @Suppress("unused")
    protected fun setPresenceStateContentDescription(description: String?) {
        presenceStateContentDescription = description
    }

    override fun onDetachedFromWindow() {
        presencePresenter.release()
        super.onDetachedFromWindow()
    }

    fun setPresence(status: PresenceStatus?) {
        setContentDescriptionByState(status)
        if (status == null) {
            hierarchy.setOverlayImage(null)
        } else {

            val imageSize = context.resources.getDimensionPixelSize(R.dimen.normal_avatar_width)
            val bgRes = PresenceDrawableHelper.createPresenceBackground(
                context,
                ContextCompat.getColor(context, R.color.colorNeutralB01)
            )
            val drawableRes = PresenceDrawableHelper.getPresenceDrawable(context, status)

            val layers = ArrayList<Pair<Drawable, Rect>>()

            val bgSize = layoutParams.width
            val size = layoutParams.height

            // Without a configured size, the indicator scales with the view width
            val indicatorSize =
                this.indicatorSize.takeIf { it > 0F } ?: if (bgSize > imageSize)
                    // Views wider than the normal avatar get the smaller factor: width 100 against
                    // a normal width of 80 gives 0.25 × 100 / 2 = 12.5 as the radius.
                    0.25F * bgSize / 2.0F
                else
                    0.3F * bgSize / 2.0F
            val indicatorOffset =
                this.indicatorOffset.takeIf { it > 0F } ?: (indicatorSize / 1.2F)
            // offset is the ring left between background and icon: radius 12.5 and the default
            // inner radius 12.5 / 1.2 ≈ 10.42 give about 2.08 px.
            val offset = indicatorSize - indicatorOffset

            // The background fills a 2 × radius square at the bottom-right: a 100×100 view with
            // radius 12.5 gets insets left 75, top 75, right 0, bottom 0.
            layers.add(
                bgRes to Rect(
                    (bgSize - indicatorSize * 2).toInt(),
                    (size - indicatorSize * 2).toInt(),
                    0,
                    0
                )
            )
            // The icon is inset by offset on every side inside that square, so the same example
            // truncates to 77, 77, 2, 2.
            layers.add(
                drawableRes to Rect(
                    (bgSize - indicatorSize * 2 + offset).toInt(),
                    (size - indicatorSize * 2 + offset).toInt(),
                    offset.toInt(),
                    offset.toInt()
                )
            )

            val backgroundLayer = LayerDrawable(layers.map { it.first }.toTypedArray())
            layers.forEachIndexed { index, (_, rect) ->
                backgroundLayer.setLayerInset(index, rect.left, rect.top, rect.right, rect.bottom)
            }
            hierarchy.setOverlayImage(backgroundLayer)
        }
    }
}
