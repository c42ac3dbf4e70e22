/*
 * Inflates the group text profile header and registers two animators that share one interpolator:
 * one for the action row and one that collapses the title. The view reports whether the title is
 * mostly collapsed and re-expands it on refresh. It updates the title's top height whenever its
 * bounds change. It also lets the activity set the title text and the SMS button's click listener.
 */
package com.selvedex.ui.sms.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.ui.contacts.profile.header.AbstractProfileHeaderView
import com.selvedex.ui.contacts.profile.header.ProfileActionAnimator
import com.selvedex.ui.contacts.profile.header.ProfileTitleCollapseAnimator
import com.selvedex.ui.contacts.profile.header.ProfileTitleTextView
import com.selvedex.ui.utils.contentDescription
import com.selvedex.widgets.button.FontIconButton

class GroupTextProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractProfileHeaderView(context, attrs, defStyleAttr) {

    /**
     * Created in initViews, which init runs right after inflating the layout.
     */
    private lateinit var profileTitleCollapseAnimator: ProfileTitleCollapseAnimator

    init {
        LayoutInflater.from(context).inflate(R.layout.group_text_profile_header_view, this)
        initViews()
    }

    private fun initViews() {

        val animateInterpolator = AccelerateDecelerateInterpolator()

        // 头部按钮动画
        addAnimator(ProfileActionAnimator(findViewById(ViewIds.profileAction), animateInterpolator))

        // 头部标题动画
        val mProfileTitleView = findViewById<ProfileTitleTextView>(ViewIds.profileTitleView)

        // Gets an empty list and a list holding only the action row, the same view that
        // ProfileActionAnimator animates.
        profileTitleCollapseAnimator = ProfileTitleCollapseAnimator(
            mProfileTitleView,
            ArrayList(),
            listOf(findViewById<LinearLayout>(ViewIds.profileAction)),
            animateInterpolator
        )
        addAnimator(profileTitleCollapseAnimator)
    }

    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int) {
        updateCollapseHeight()
    }

    /**
     * 判断标题是否是收起来的状态
     */
    override fun isTitleCollapsed(): Boolean {
        return findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).isMostlyCollapsed()
    }

    override fun refreshTitle() {
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).expand()
    }

    fun setTextClickListener(listener: (View) -> Unit) {
        findViewById<FontIconButton>(ViewIds.iconSms).setOnClickListener(listener)
    }

    fun setTitle(title: String) {
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).text = title
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).contentDescription { title }
        // The title's width is known only after layout, so a one-shot global layout listener
        // records it as the max collapsed title width, then removes itself. Each setTitle call
        // adds another such listener.
        findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).setMaxCollapsedTitleWidth(findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).width)
                findViewById<ProfileTitleTextView>(ViewIds.profileTitleView).viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Called from onBoundsChanged; it passes the profile_title_top_height dimension in pixels,
     * which getDimensionPixelOffset truncates to an integer.
     */
    private fun updateCollapseHeight() {
        // 更新标题折叠布局的高度
        profileTitleCollapseAnimator.updateTitleTopHeight(resources.getDimensionPixelOffset(R.dimen.profile_title_top_height))
    }
}
