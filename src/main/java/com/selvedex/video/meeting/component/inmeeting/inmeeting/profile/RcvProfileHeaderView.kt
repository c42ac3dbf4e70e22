/*
 * Builds the in-meeting profile header. It inflates its own binding into itself, sets up a
 * title-collapse listener over the name, presence and subtitle views, and offers setters for the
 * name, job title, custom status and host icon. Each text setter changes visibility or text, then
 * waits once for the next global layout to recompute values that depend on layout. The job-title
 * and status setters recompute the title's base top from the subtitle height. setName records the
 * title's laid-out width as its collapsed maximum. The init block creates the collapse listener
 * before any setter or layout callback can use it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import app.binding.RcvProfileHeaderViewBinding
import com.attofficeathand.android.R
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView
import com.selvedex.foundation.contacts.profile.header.TitleCollapseListener
import com.selvedex.foundation.contacts.widget.PresenceView
import com.selvedex.widgets.icon.FontIconTextView

class RcvProfileHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractProfileHeaderView(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the views become children of this header; the activity
     * reads this binding right after construction.
     */
    val headerViewBinding: RcvProfileHeaderViewBinding = RcvProfileHeaderViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Assigned in init from the binding views, before any layout pass or setter reads it in
     * updateTitleOffset.
     */
    private lateinit var profileTitleCollapseAnimator: TitleCollapseListener

    /**
     * These views are read through the binding on each access rather than cached in fields.
     */
    private val customStatus: TextView
        get() = headerViewBinding.customStatus

    private val hostModeratorIcon: FontIconTextView
        get() = headerViewBinding.hostIcon

    private val jobTitleView: TextView
        get() = headerViewBinding.jobTitleView

    private val presenceView: PresenceView
        get() = headerViewBinding.presenceView

    private val profileTitleView: ProfileTitleTextView
        get() = headerViewBinding.profileTitleView

    private val subTitleView: LinearLayout
        get() = headerViewBinding.subTitleView

    init {
        initTitleCollapse()
    }

    private fun initTitleCollapse() {
        val interpolator = AccelerateDecelerateInterpolator()

        // The collapse listener works on the name view, with the presence view and the subtitle
        // layout given as its companion lists, all eased by one accelerate-decelerate curve.
        profileTitleCollapseAnimator = TitleCollapseListener(
            mTitleView = profileTitleView,
            mAlignViews = listOf(presenceView),
            mBottomViews = listOf(subTitleView),
            mInterpolator = interpolator
        )
        addAnimator(profileTitleCollapseAnimator)
    }

    /**
     * Base top is the fixed title-top dimension minus the current subtitle height, so a taller
     * subtitle moves the title up. For example, a 120px dimension with a 40px subtitle gives 80px.
     * The subtitle height is only right after layout, so this runs from layout callbacks.
     */
    private fun updateTitleOffset() {
        profileTitleCollapseAnimator.setBaseTop(
            resources.getDimensionPixelOffset(R.dimen.profile_title_top_height) - subTitleView.height
        )
    }

    /**
     * The bounds are ignored; each layout-bounds update just refreshes the title's base top from
     * the current subtitle height.
     */
    override fun updateLayoutBounds(left: Int, top: Int, right: Int, bottom: Int) {
        updateTitleOffset()
    }

    override fun isTitleCollapsed(): Boolean {
        return profileTitleView.isHalfwayExpanded()
    }

    override fun toggleTitleCollapse() {
        profileTitleView.expand()
    }

    fun showHostModeratorIcon() {
        hostModeratorIcon.visibility = View.VISIBLE
    }

    /**
     * Null or empty hides the status with GONE, so it takes no space and lowers the subtitle
     * height used for the title offset.
     */
    fun setCustomStatus(customStatus: String?) {
        if (customStatus.isNullOrEmpty()) {
            this.customStatus.visibility = View.GONE
        } else {
            this.customStatus.visibility = View.VISIBLE
            this.customStatus.text = customStatus
        }

        // The subtitle height changes only after the next layout, so the offset is recomputed in a
        // one-shot listener that removes itself after its first callback.
        this.customStatus.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateTitleOffset()
                this@RcvProfileHeaderView.customStatus.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Uses the same hide-or-show step and one-shot offset refresh as setCustomStatus, applied to
     * the job title line.
     */
    fun setJobTitle(jobTitle: String?) {
        if (jobTitle.isNullOrEmpty()) {
            jobTitleView.visibility = View.GONE
        } else {
            jobTitleView.visibility = View.VISIBLE
            jobTitleView.text = jobTitle
        }

        jobTitleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                updateTitleOffset()
                jobTitleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Sets the name text and a copy context menu whose text is supplied lazily as the same name.
     */
    fun setName(name: String) {
        profileTitleView.text = name
        profileTitleView.setCopyContextMenuLazy { name }

        // After the next layout, the title's current width becomes its maximum collapsed width.
        // The listener then removes itself so later layouts do not overwrite that width.
        profileTitleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                profileTitleView.maxCollapsedTitleWidth = profileTitleView.width.toFloat()
                profileTitleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }
}
