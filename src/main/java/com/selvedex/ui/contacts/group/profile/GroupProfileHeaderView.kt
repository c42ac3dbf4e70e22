/*
 * Collapsing header for the group profile. It inflates its layout into itself and registers two
 * animators with the base class: one for the action button row, and one that collapses the title
 * and takes the action row into account. Click handlers and visibility are set per button, looked
 * up by id. Setting the title waits for the title's next layout, then supplies the collapse height
 * and the title's width. Bounds changes reapply the collapse height.
 */
package com.selvedex.ui.contacts.group.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.ui.UiResources.ViewIds
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.profile.header.ProfileActionAnimator
import com.selvedex.ui.contacts.profile.header.ProfileTitleCollapseAnimator
import com.selvedex.ui.contacts.profile.header.ProfileTitleTextView
import com.selvedex.ui.utils.ViewUtils
import com.selvedex.widgets.button.FontIconButton

class GroupProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractProfileHeaderView(context, attrs, defStyle) {

    /**
     * Kept as a field so that setTitle and onBoundsChanged can update its collapse height after
     * construction.
     */
    private lateinit var profileTitleCollapseAnimator: ProfileTitleCollapseAnimator

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.group_profile_header_view, this)
        // Must run after inflation, because the views it looks up by id exist only once the layout
        // has been added to this view.
        initViews()
    }

    private fun initViews() {
        // A single interpolator is shared by both animators, so they ease with the same curve.
        val animatorInterpolator = AccelerateDecelerateInterpolator()
        // Add right action button animator
        val actionView = findViewById<LinearLayout>(ViewIds.profileAction)
        val animator =
            ProfileActionAnimator(actionView, animatorInterpolator)
        addAnimator(animator)
        // Add header title animator
        val titleView = findViewById<ProfileTitleTextView>(ViewIds.profileTitleView)
        // The title animator gets an empty first list and the action row in its second list.
        profileTitleCollapseAnimator = ProfileTitleCollapseAnimator(
            titleView,
            mutableListOf(),
            mutableListOf(actionView),
            animatorInterpolator
        )
        addAnimator(profileTitleCollapseAnimator)
    }

    override fun isTitleCollapsed(): Boolean {
        // The collapsed state is read from the title view on each call and is not stored here.
        return findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).isMostlyCollapsed()
    }

    override fun refreshTitle() {
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).expand()
    }

    fun setConferenceClickListener(action: (View) -> Unit) {
        // The lambda is wrapped as a View.OnClickListener before being passed along with the
        // conference button.
        com.appdynamics.eumagent.runtime.c_2.a(findViewById<FontIconButton>(ViewIds.iconConference), View.OnClickListener(action))
    }

    fun setMeetingClickListener(action: (View) -> Unit) {
        com.appdynamics.eumagent.runtime.c_2.a(findViewById<FontIconButton>(ViewIds.iconVideo), View.OnClickListener(action))
    }

    fun setMessageClickListener(action: (View) -> Unit) {
        com.appdynamics.eumagent.runtime.c_2.a(findViewById<FontIconButton>(ViewIds.iconMessage), View.OnClickListener(action))
    }

    fun setConferenceVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden button takes up no space in the action row.
        findViewById<View>(ViewIds.iconConference).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setMeetingVisible(visible: Boolean) {
        findViewById<View>(ViewIds.iconVideo).visibility = if (visible) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun setTitle(title: String) {
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).text = title
        // The provider returns the captured title string, not whatever text the view holds later.
        ViewUtils.setTextProvider(findViewById<ProfileTitleTextView>(ViewIds.profileTitleView)) { title }

        // The title's width is known only after layout, so the work is deferred to the next global
        // layout.
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                applyCollapseHeight()
                // The laid-out width becomes the cap on the collapsed title width.
                findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).setMaxCollapsedTitleWidth(findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).width)
                // The listener removes itself, so it runs once. Each setTitle call adds a fresh
                // listener.
                findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
        // The collapse height is read again from resources on each bounds change.
        applyCollapseHeight()
    }

    private fun applyCollapseHeight() {
        profileTitleCollapseAnimator.setCollapseHeight(
            resources.getDimensionPixelOffset(R.dimen.profile_title_top_height)
        )
    }

}
