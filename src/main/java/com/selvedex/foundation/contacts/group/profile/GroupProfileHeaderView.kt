/*
 * Provides the group profile header: it inflates a layout with a title and a row holding the
 * conference, message and video buttons, and exposes setters that show or hide each button and
 * attach its click action. It registers two animators with the base class: one fades the action
 * row, and a TitleCollapseListener is built on the title view. That listener's baseTop is reset
 * from a dimension on every layout bounds update and again after the title's next layout pass.
 * Property initializers and the init block run in declaration order, so the binding exists before
 * initAnimators reads its views.
 */
package com.selvedex.foundation.contacts.group.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.foundation.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.foundation.contacts.profile.header.ActionViewFader
import com.selvedex.foundation.contacts.profile.header.ProfileTitleTextView
import com.selvedex.foundation.contacts.profile.header.TitleCollapseListener
import com.selvedex.widgets.button.FontIconButton
import app.binding.GroupProfileHeaderBinding
import app.binding.MeetingIconsBinding

class GroupProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractProfileHeaderView(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Assigned by initAnimators during construction, so collapseTitle can use it afterward.
     */
    private lateinit var profileTitleCollapseAnimator: TitleCollapseListener

    /**
     * Inflated with attachToRoot set to true, so the layout's views become children of this
     * header.
     */
    private val groupProfileHeaderViewBinding: GroupProfileHeaderBinding = GroupProfileHeaderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * These getters read through the binding on every access rather than caching the views.
     */
    private val groupProfileTitleActionView: MeetingIconsBinding
        get() = (groupProfileHeaderViewBinding.groupProfileTitleActionView)

    private val iconConference: FontIconButton
        get() = groupProfileTitleActionView.conferenceButton

    private val iconMessage: FontIconButton
        get() = groupProfileTitleActionView.messageButton

    private val iconVideo: FontIconButton
        get() = groupProfileTitleActionView.videoButton

    private val profileAction: LinearLayout
        get() = groupProfileHeaderViewBinding.profileAction

    private val profileTitleView: ProfileTitleTextView
        get() = groupProfileHeaderViewBinding.profileTitleView

    private fun initAnimators() {
        val interpolator = AccelerateDecelerateInterpolator()
        addAnimator(ActionViewFader(profileAction, interpolator))
        profileTitleCollapseAnimator = TitleCollapseListener(
            profileTitleView,
            arrayListOf(),
            arrayListOf(profileAction),
            interpolator
        )
        addAnimator(profileTitleCollapseAnimator)
    }

    private fun collapseTitle() {
        profileTitleCollapseAnimator.baseTop = resources
            .getDimensionPixelOffset(R.dimen.profile_title_top_height)
    }

    /**
     * The bounds are ignored; each call just resets the collapse animator's baseTop.
     */
    override fun updateLayoutBounds(left: Int, top: Int, right: Int, bottom: Int) {
        collapseTitle()
    }

    override fun isTitleCollapsed() = profileTitleView.isHalfwayExpanded()

    override fun toggleTitleCollapse() {
        profileTitleView.expand()
    }

    fun setConferenceVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the action row.
        iconConference.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVideoVisible(visible: Boolean) {
        iconVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMessageVisible(visible: Boolean) {
        iconMessage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setConferenceClickListener(action: (View) -> Unit) {
        iconConference.setOnClickListener(action)
    }

    fun setMeetingClickListener(action: (View) -> Unit) {
        iconVideo.setOnClickListener(action)
    }

    fun setMessageClickListener(action: (View) -> Unit) {
        iconMessage.setOnClickListener(action)
    }

    fun setTitle(title: String) {
        profileTitleView.text = title
        // The copy context menu offers the same title text that is set here.
        profileTitleView.setCopyContextMenuLazy { title }
        // The collapsed title width is only known after the first layout pass
        profileTitleView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                collapseTitle()
                // The view's measured width after layout becomes its maximum collapsed title
                // width.
                profileTitleView.maxCollapsedTitleWidth = profileTitleView.width.toFloat()
                // Removing itself inside the callback makes the listener run only once. Each
                // setTitle call registers a fresh listener.
                profileTitleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    init {
        initAnimators()
    }
}
