/*
 * Empty-state footer that places an optional image and a description block (title, content text
 * and button) in a PairLayout: the image goes in the first slot and the inflated description
 * layout in the second. Text setters show a view when given non-empty text or a nonzero resource
 * and hide it otherwise, and do nothing once that view's reference is null. The image is created
 * lazily: refreshImage runs when the footer changes to VISIBLE, on configuration changes and on
 * setImageResource once an image view exists. Visibility changes are reported to
 * onVisibilityChangedListener.
 */
package com.selvedex.uikit.view

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.selvedex.widgets.utils.AccessibilityUtils
import app.resources6.LayoutIds
import app.resources6.ViewIds

open class FooterEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val containerLayout = PairLayout(context)
    private var imageView: ImageView? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    var button: Button? = null
        private set

    /**
     * Drawable id used by refreshImage; 0 removes the image view.
     */
    private var imageResource = 0
    var onVisibilityChangedListener: OnVisibilityChangedListener? = null

    private var descriptionLayoutRes = 0

    init {
        containerLayout.layoutParams = generateDefaultLayoutParams()
        addView(containerLayout)

        // descriptionLayoutRes is still 0 here, so the default description layout is set and its
        // child views are looked up.
        if (descriptionLayoutRes == 0) {
            descriptionLayoutRes = LayoutIds.footer_empty_description
            setDescriptionLayout(descriptionLayoutRes)
            // The lookups must come after setDescriptionLayout, which clears these references.
            titleView = this.findViewById(ViewIds.footer_empty_title)
            contentView = this.findViewById(ViewIds.footer_empty_content)
            button = this.findViewById(ViewIds.footer_empty_button)
        } else {
            setDescriptionLayout(descriptionLayoutRes)
        }

        clipToPadding = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloads the drawable for the new configuration; skipped while no image view exists.
        if (imageView != null) {
            refreshImage()
        }
    }

    override fun onHoverEvent(event: MotionEvent): Boolean {
        // While touch exploration is on, hover events are consumed here and not passed to the
        // default handling.
        return if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            true
        } else {
            super.onHoverEvent(event)
        }
    }

    fun setButton(@StringRes resId: Int) {
        setTextResource(button, resId)
    }

    fun setButton(text: CharSequence?) {
        setTextOrHide(button, text)
    }

    fun setButtonClickListener(listener: OnClickListener?) {
        button?.setOnClickListener(listener)
    }

    fun setContainerGravity(gravity: Int) {
        containerLayout.setGravity(gravity)
    }

    fun setContent(@StringRes resId: Int) {
        setTextResource(contentView, resId)
    }

    fun setContent(text: CharSequence?) {
        setTextOrHide(contentView, text)
    }

    /**
     * Replaces the second slot's content and drops the title, content and button references, so
     * the text and button setters do nothing afterwards.
     */
    fun setDescriptionLayout(@LayoutRes layoutRes: Int) {
        containerLayout.setSecondLayout(layoutRes)
        contentView = null
        titleView = null
        button = null
    }

    fun setImageResource(@DrawableRes resource: Int) {
        // With no image view yet, the id is only stored and shown when the footer next changes to
        // VISIBLE.
        imageResource = resource
        if (imageView != null) {
            refreshImage()
        }
    }

    private fun refreshImage() {
        if (imageResource != 0) {
            // Inflated with the first container as parent for layout params but not attached, then
            // placed through setFirstView.
            if (imageView == null) {
                imageView = LayoutInflater.from(
                    context
                )
                    .inflate(
                        LayoutIds.footer_empty_image,
                        containerLayout.getFirstContainer(),
                        false
                    ) as ImageView
                containerLayout.setFirstView(imageView!!)
            }
            imageView!!.setImageResource(imageResource)
        } else {
            containerLayout.removeFirstView()
            imageView = null
        }
    }

    fun setTitle(@StringRes resId: Int) {
        setTextResource(titleView, resId)
    }

    fun setTitle(text: CharSequence?) {
        setTextOrHide(titleView, text)
    }

    fun setTitleViewContentDescription(contentDescription: String) {
        titleView?.contentDescription = contentDescription
    }

    override fun setVisibility(visibility: Int) {
        // Work happens only on a real change, so setting VISIBLE while already VISIBLE neither
        // refreshes the image nor notifies the listener. Example: GONE to VISIBLE refreshes the
        // image, then reports (GONE, VISIBLE).
        val oldVisibility = getVisibility()
        if (oldVisibility != visibility) {
            if (visibility == View.VISIBLE) {
                refreshImage()
            }
            super.setVisibility(visibility)
            onVisibilityChangedListener?.onVisibilityChanged(this, oldVisibility, visibility)
        }
    }

    private fun setTextOrHide(view: TextView?, text: CharSequence?) {
        view?.apply {
            // Null and empty text both hide the view.
            if (TextUtils.isEmpty(text)) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                this.text = text
            }
        }
    }

    private fun setTextResource(view: TextView?, @StringRes resId: Int) {
        view?.apply {
            visibility = if (resId != 0) {
                VISIBLE
            } else {
                GONE
            }
            if (resId != 0) {
                setText(resId)
            }
        }
    }

    interface OnVisibilityChangedListener {
        fun onVisibilityChanged(view: FooterEmptyView, oldVisibility: Int, newVisibility: Int)
    }
}
