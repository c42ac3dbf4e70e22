/*
 * Builds the collapsing header of the group text profile. It inflates its layout into itself, then
 * registers two animators with the base header: a fader for the action row and a title collapse
 * listener that also moves that row. The title and the text button are set from outside. setTitle
 * also makes the title copyable and records its laid-out width as the maximum width of the
 * collapsed title.
 */
package com.selvedex.phone.sms.profile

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
import com.attofficeathand.android.R.id as ResourceIds

class GroupTextProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractProfileHeaderView(context, attrs, defStyleAttr) {

    /**
     * Assigned in setupViews during init, so it is already set when updateLayoutBounds uses it.
     */
    private lateinit var profileTitleCollapseAnimator: TitleCollapseListener

    init {
        // Passing this as root attaches the inflated layout to this view, so the findViewById
        // calls in setupViews resolve.
        LayoutInflater.from(context).inflate(
            R.layout.group_text_profile_header_view,
            this
        )
        setupViews()
    }

    private fun setupViews() {
        val interpolator = AccelerateDecelerateInterpolator()

        addAnimator(
            ActionViewFader(
                findViewById<LinearLayout>(ResourceIds.profileAction),
                interpolator
            )
        )

        // Receives the title, an empty list and a list holding the action row, and shares the same
        // interpolator as the fader.
        profileTitleCollapseAnimator = TitleCollapseListener(
            findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView),
            ArrayList(),
            arrayListOf(
                findViewById<LinearLayout>(ResourceIds.profileAction)
            ),
            interpolator
        )
        addAnimator(profileTitleCollapseAnimator)
    }

    override fun updateLayoutBounds(left: Int, top: Int, right: Int, bottom: Int) {
        // The bounds passed in are ignored; baseTop is always reset from the
        // profile_title_top_height dimension.
        profileTitleCollapseAnimator.baseTop = resources.getDimensionPixelOffset(
            R.dimen.profile_title_top_height
        )
    }

    override fun isTitleCollapsed(): Boolean {
        // Reports the title's halfway-expanded state as the collapsed state.
        return findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).isHalfwayExpanded()
    }

    override fun toggleTitleCollapse() {
        // Always calls expand rather than switching between states.
        findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).expand()
    }

    fun setTextClickListener(action: (View) -> Unit) {
        val button = findViewById<FontIconButton>(ResourceIds.textButton)
        button.setOnClickListener { action.invoke(it) }
    }

    fun setTitle(title: String) {
        findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).text = title
        findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).setCopyContextMenuLazy { title }
        // The width is only known after layout, so a one-shot listener copies it and then removes
        // itself. Each call to setTitle adds a new listener.
        findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView)
                        .maxCollapsedTitleWidth = findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).width.toFloat()
                    findViewById<ProfileTitleTextView>(ResourceIds.profileTitleView).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                }
            }
        )
    }
}
