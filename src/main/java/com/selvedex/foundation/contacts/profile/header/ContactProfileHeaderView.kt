/*
 * Contact profile header that inflates ProfileHeaderBinding2 into itself and offers setters for
 * the title, job title, custom status, presence and the call, message, SMS and video buttons. On
 * construction it registers two scroll animators with the base class: a fader for the action row
 * and a TitleCollapseListener driving title, presence, action row and subtitle. Scroll offsets
 * from onScrollChanged are passed to both. The collapse listener's base top is the
 * profile_title_top_height dimension minus the subtitle height. It is recomputed on
 * updateLayoutBounds and after the next layout pass once the job title or custom status changes,
 * since either can change the subtitle height.
 */
package com.selvedex.foundation.contacts.profile.header

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import app.binding.CallActionsBinding
import app.binding.ProfileHeaderBinding2
import com.attofficeathand.android.R
import com.selvedex.common.utils.setCopyContextMenuLazy
import com.selvedex.foundation.contacts.widget.PresenceView
import com.selvedex.widgets.button.FontIconButton

class ContactProfileHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractProfileHeaderView(context, attrs, defStyleAttr) {

    /**
     * Attaches to this view (attachToParent true). It must come before titleActionViewBinding and
     * the init block, because Kotlin runs initializers in declaration order.
     */
    val headerViewBinding: ProfileHeaderBinding2 = ProfileHeaderBinding2.inflate(LayoutInflater.from(context), this, true)
    private val customStatus: TextView
        get() = headerViewBinding.customStatus

    private val iconCall: FontIconButton
        get() = titleActionViewBinding.callButton

    private val iconMessage: FontIconButton
        get() = titleActionViewBinding.messageButton

    private val iconSms: FontIconButton
        get() = titleActionViewBinding.smsButton

    private val iconVideo: FontIconButton
        get() = titleActionViewBinding.videoButton

    /**
     * Set in setupAnimators, which init calls. updateCollapseHeight reads it, so it cannot run
     * before construction finishes.
     */
    private lateinit var profileTitleCollapseAnimator: TitleCollapseListener

    private val jobTitleView: TextView
        get() = headerViewBinding.jobTitleView

    private val presenceView: PresenceView
        get() = headerViewBinding.presenceView

    private val profileAction: LinearLayout
        get() = headerViewBinding.profileAction

    private val profileTitleView: ProfileTitleTextView
        get() = headerViewBinding.profileTitleView

    private val subTitleView: LinearLayout
        get() = headerViewBinding.subTitleView

    /**
     * Derived from headerViewBinding. The icon getters above read it, which works because they run
     * only after construction.
     */
    private val titleActionViewBinding: CallActionsBinding = headerViewBinding.contactProfileTitleAction

    init {
        setupAnimators()
    }

    /**
     * For example, with a 120 px dimension and an 80 px-tall subtitle row, the base top is 40 px.
     * The subtitle height is read as currently laid out, so a value taken before layout may be
     * stale.
     */
    private fun updateCollapseHeight() {
        profileTitleCollapseAnimator.setBaseTop(
            resources.getDimensionPixelOffset(R.dimen.profile_title_top_height) -
                    subTitleView.height
        )
    }

    override fun updateLayoutBounds(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        updateCollapseHeight()
    }

    override fun isTitleCollapsed(): Boolean = profileTitleView.isHalfwayExpanded()

    override fun toggleTitleCollapse() {
        profileTitleView.expand()
    }

    /**
     * The fader is added first, so onScrollChanged updates it before the collapse listener. Both
     * share one interpolator.
     */
    fun setupAnimators() {
        val interpolator = AccelerateDecelerateInterpolator()
        addAnimator(ActionViewFader(profileAction, interpolator))
        profileTitleCollapseAnimator =
            TitleCollapseListener(
                profileTitleView,
                listOf(presenceView),
                listOf(profileAction, subTitleView),
                interpolator
            )
        addAnimator(profileTitleCollapseAnimator)
    }

    fun setCallClickListener(action: (view: View) -> Unit) {
        iconCall.setOnClickListener { v ->
            action(v)
        }
    }

    /**
     * Null or empty hides the view without clearing its old text. The one-shot listener always
     * registers and removes itself after the first layout pass, so the base top follows the new
     * subtitle height.
     */
    fun setCustomStatus(status: String?) {
        if (TextUtils.isEmpty(status)) {
            customStatus.visibility = View.GONE
        } else {
            customStatus.visibility = View.VISIBLE
            customStatus.text = status
        }
        customStatus.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    updateCollapseHeight()
                    customStatus.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * Despite the parameter name, sets the job title. It is hidden when empty and, like the custom
     * status, triggers a single base top update after layout.
     */
    fun setJobTitle(status: String?) {
        if (TextUtils.isEmpty(status)) {
            jobTitleView.visibility = View.GONE
        } else {
            jobTitleView.visibility = View.VISIBLE
            jobTitleView.text = status
        }
        jobTitleView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    updateCollapseHeight()
                    jobTitleView.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    fun setMeetingClickListener(action: (view: View) -> Unit) {
        iconVideo.setOnClickListener { v ->
            action(v)
        }
    }

    fun setMessageClickListener(action: (view: View) -> Unit) {
        iconMessage.setOnClickListener { v ->
            action(v)
        }
    }

    fun setTextClickListener(action: (view: View) -> Unit) {
        iconSms.setOnClickListener { v ->
            action(v)
        }
    }

    /**
     * The copy menu gets the title through a lambda. After the next layout, the view's measured
     * width becomes maxCollapsedTitleWidth, and the listener then removes itself so this happens
     * once per call.
     */
    fun setTitle(title: String) {
        profileTitleView.text = title
        profileTitleView.setCopyContextMenuLazy { title }
        profileTitleView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    profileTitleView.maxCollapsedTitleWidth = profileTitleView.width.toFloat()
                    profileTitleView.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                }
            }
        )
    }

    /**
     * Always makes the presence view visible and round, whatever the status.
     */
    fun showPresence(presenceId: Long, isOnline: Boolean) {
        presenceView.visibility = View.VISIBLE
        presenceView.showRound = true
        presenceView.updatePresence(presenceId, isOnline)
    }

    fun setCallVisible(visible: Boolean) {
        iconCall.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMeetingVisible(visible: Boolean) {
        iconVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMessageVisible(visible: Boolean) {
        iconMessage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextVisible(visible: Boolean) {
        iconSms.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Resolves the resource through the view's context, so text follows the current configuration.
     */
    fun setCallText(@StringRes textRes: Int) {
        iconCall.text = context.getString(textRes)
    }

    fun setCallDescription(@StringRes textRes: Int) {
        iconCall.contentDescription = context.getString(textRes)
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 500
    }
}
