/*
 * Inflates the contact profile header and registers two animators with the base class: one moves
 * the action view, and one collapses the title together with the avatar and status views. Scroll
 * updates reach both through updateAnimators. setTitle and setCustomStatus each wait for the next
 * global layout, then pass measured sizes back to the title view or to the collapse animator. The
 * other setters change the visibility, text and click handlers of the message, SMS, call and video
 * icons. showAvatarCloud can play a short scale animation that grows the view and then settles it.
 */
package com.selvedex.ui.contacts.profile.header

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

import com.attofficeathand.android.R
import com.selvedex.ui.utils.setTextProvider
import kotlinx.android.synthetic.main.profile_header_view.view.*

class ContactProfileHeaderView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractProfileHeaderView(context, attrs, defStyleAttr)
{
    // Assigned in setupViews during init and read by applyTitleOffset, which both onBoundsChanged
    // and the setCustomStatus layout callback call.
    private lateinit var profileTitleCollapseAnimator: ProfileTitleCollapseAnimator

    init
    {
        // Inflates into this view itself, so the synthetic references that setupViews uses resolve
        // to the inflated children.
        LayoutInflater.from(context).inflate(R.layout.profile_header_view, this)

        setupViews()
    }

    // Kotlin runs initializers in declaration order, so these two are set after the init block
    // above; setupViews does not read them.
    private var avatarScale = 0f
    private var scaleAnimator: ValueAnimator? = null

    fun setupViews()
    {
        // This single interpolator instance is shared by both animators.
        val decelerateInterpolator = AccelerateDecelerateInterpolator()

        val profileActionAnimator = ProfileActionAnimator(profileAction, decelerateInterpolator)
        addAnimator(profileActionAnimator)

        val titleView: ProfileTitleTextView = profileTitleView
        val avatarViewList = listOf<ImageView>(presenceView, profileAvatarViewCloud)
        val hybridActionList = listOf(profileAction, customStatus)
        profileTitleCollapseAnimator = ProfileTitleCollapseAnimator(titleView, avatarViewList, hybridActionList, decelerateInterpolator)
        addAnimator(profileTitleCollapseAnimator)
    }

    override fun onBoundsChanged(left: Int, top: Int, right: Int, bottom: Int)
    {
        // The bounds are ignored; the offset is recomputed from the current height of
        // customStatus.
        applyTitleOffset()
    }

    override fun isTitleCollapsed(): Boolean = profileTitleView.isMostlyCollapsed()

    override fun refreshTitle()
    {
        profileTitleView.expand()
    }

    fun showPresence(presenceSubscription: Long, showActivityIcon: Boolean)
    {
        // make sure presence view is visible
        presenceView.visibility = View.VISIBLE
        presenceView.setShowRound(true)
        presenceView.updatePresenceSubscription(presenceSubscription, showActivityIcon)
    }

    fun showAvatarCloud(animate: Boolean)
    {
        // Acts only when the cloud is GONE, so calling this again while it is visible neither
        // restarts nor stacks the animation. With animate false, the view simply appears at
        // whatever scale it already has.
        if (profileAvatarViewCloud.visibility == View.GONE)
        {
            profileAvatarViewCloud.visibility = View.VISIBLE
            if (!animate)
            {
                return
            }

            // The value runs from 0 to 1.4 over 500 ms. Below 1.2 the scale equals the value;
            // above it the scale mirrors as 2.4 minus the value, so 1.3 gives 1.1 and the final
            // 1.4 gives 1.0, which leaves the view at normal size.
            val heartAnimator = ValueAnimator.ofFloat(0f, 1.4f)
                    .setDuration(500)
            heartAnimator.interpolator = DecelerateInterpolator(1.5f)
            heartAnimator.addUpdateListener {
                avatarScale = it.animatedValue as Float
                // grow up to 1.2, then shrink back towards 1.0
                if (avatarScale < 1.2f)
                {
                    profileAvatarViewCloud.scaleX = avatarScale
                    profileAvatarViewCloud.scaleY = avatarScale
                }
                else
                {
                    profileAvatarViewCloud.scaleX = (2.4f - avatarScale)
                    profileAvatarViewCloud.scaleY = (2.4f - avatarScale)
                }
            }

            heartAnimator.addListener(object : AnimatorListenerAdapter()
            {
                override fun onAnimationEnd(animation: Animator)
                {
                    // When the animation ends, the field is cleared so that scaleAnimator only
                    // refers to an animator that has not finished.
                    if (scaleAnimator != null)
                    {
                        heartAnimator.cancel()
                        scaleAnimator = null
                    }
                }
            })
            scaleAnimator = heartAnimator
            scaleAnimator?.start()
        }
    }

    fun hideAvatarCloud()
    {
        // Hiding is immediate and has no animation; showAvatarCloud acts again only after this has
        // set the view to GONE.
        if (profileAvatarViewCloud.visibility == View.VISIBLE)
        {
            profileAvatarViewCloud.visibility = View.GONE
        }
    }

    fun setMessageVisible(visible: Boolean) {
        iconMessage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMessageClickListener(action: (View) -> Unit) {
        iconMessage.setOnClickListener(action)
    }

    fun setSmsVisible(visible: Boolean) {
        iconSms.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTextClickListener(action: (View) -> Unit) {
        iconSms.setOnClickListener(action)
    }

    fun setCallVisible(visible: Boolean) {
        iconCall.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setCallText(stringRes: Int) {
        iconCall.text = context.getString(stringRes)
    }

    fun setCallContentDescription(stringRes: Int) {
        iconCall.contentDescription = context.getString(stringRes)
    }

    fun setCallClickListener(action: (View) -> Unit) {
        iconCall.setOnClickListener(action)
    }

    fun setMeetingVisible(visible: Boolean) {
        iconVideo.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setMeetingClickListener(action: (View) -> Unit) {
        iconVideo.setOnClickListener(action)
    }

    fun setCustomStatus(status: String?)
    {
        // TextUtils.isEmpty treats both null and "" as empty, and either one hides the status
        // view.
        if (TextUtils.isEmpty(status))
        {
            customStatus.visibility = View.GONE
        }
        else
        {
            customStatus.visibility = View.VISIBLE
            customStatus.text = status
        }

        // A new one-shot listener is added on every call. It removes itself after the first layout
        // pass, so applyTitleOffset runs once against the status view as remeasured with its new
        // text and visibility.
        customStatus.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
        {
            override fun onGlobalLayout()
            {
                applyTitleOffset()
                customStatus.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    fun setTitle(title: String)
    {
        profileTitleView.text = title
        // Also registers a provider lambda that returns this same title string.
        profileTitleView.setTextProvider { title }
        profileTitleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener
        {
            override fun onGlobalLayout()
            {
                // The title's laid-out width becomes its maximum collapsed width; the listener
                // then removes itself so this happens once per setTitle call.
                profileTitleView.setMaxCollapsedTitleWidth(profileTitleView.width)
                profileTitleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun applyTitleOffset()
    {
        val paddingBottom = resources.getDimensionPixelOffset(R.dimen.profile_title_top_height)
        // The offset is the dimension minus the status height. For example, a 48 px dimension with
        // a 20 px status view gives 28, and a taller status view gives a smaller or negative
        // offset.
        profileTitleCollapseAnimator.setTitleOffset(paddingBottom - customStatus.height)
    }
}
