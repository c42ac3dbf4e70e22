/*
 * Shows a dismissible banner that warns about duplicate calendars and links to connected-account
 * settings. Each time the host's join-now data emits, the banner asks CalendarDuplicateViewModel
 * whether to show or hide itself. It is built only through create. Its init sets the context
 * before the view models and the listener. The text, the underline styling and the click handlers
 * are bound later, in onViewCreated.
 */
package com.selvedex.video.meeting.banner

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.router.open
import com.selvedex.video.meeting.component.premeeting.joinnow.list.JoinNowViewModel
import com.selvedex.widgets.icon.FontIconTextView
import com.attofficeathand.android.R.id as ResourceIds

class CalendarDuplicateBannerItem private constructor(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "CALENDAR_DUPLICATE") {
    /**
     * Set from the parent in init. It is used for strings, colors and navigation, and as the
     * FragmentActivity that scopes the banner view model.
     */
    private lateinit var context: Context

    private lateinit var joinNowViewModel: JoinNowViewModel
    private lateinit var bannerViewModel: CalendarDuplicateViewModel

    init {
        this.context = parent.context

        // Must come after the context is assigned, since setupViewModels casts the context.
        setupViewModels()
        setListener(bannerItemListener)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        bindViews(view)
    }

    private fun bindViews(view: View) {
        // The message and the manage-calendars text both open the same settings route.
        view.findViewById<TextView>(ResourceIds.messageText).setOnClickListener {
            openConnectedAccounts()
        }
        view.findViewById<TextView>(ResourceIds.manageCalendarsText).setOnClickListener {
            openConnectedAccounts()
        }
        view.findViewById<FontIconTextView>(ResourceIds.closeIcon).setOnClickListener {
            // The view model is told of the dismissal before the banner hides itself.
            bannerViewModel.closeDuplicateBanner()
            hide()
        }
        view.findViewById<TextView>(ResourceIds.messageText).setText(
            context.getString(R.string.calendar_duplicate_message)
        )
        val manageCalendarText =
            SpannableString(context.resources.getString(R.string.manage_calendars))
        // The anonymous span keeps the underline and then sets the warning color. It covers the
        // whole string, from index 0 to its length.
        manageCalendarText.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(context, R.color.colorWarningF11)
            }
        }, 0, manageCalendarText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Adds a space after the message. The message text is set just above, so each bind starts
        // from the plain message.
        view.findViewById<TextView>(ResourceIds.messageText).append(" ")
        view.findViewById<TextView>(ResourceIds.manageCalendarsText).apply {
            setText(manageCalendarText)
        }
    }

    private fun setupViewModels() {
        // Throws ClassCastException if the parent's context is not a FragmentActivity.
        val activity = context as FragmentActivity
        joinNowViewModel = ViewModelProvider(mBannerHostView).get(JoinNowViewModel::class.java)
        // The join-now model is scoped to the banner host, while this model is scoped to the
        // activity, so banners in one activity share it.
        bannerViewModel = ViewModelProvider(activity).get(CalendarDuplicateViewModel::class.java)

        // The emitted value is ignored, and each emission only re-checks the banner view model.
        joinNowViewModel.joinNowViewModel.observe(mBannerHostView) {
            if (bannerViewModel.shouldShowDuplicateBanner())
                show2()
            else
                hide()
        }
    }

    private fun openConnectedAccounts() {
        open(context, "/settings/connectedAccounts")
    }

    override fun getLayoutResId(): Int {
        return R.layout.contact_calendar_duplicate_item_view
    }

    companion object {
        fun create(
            bannerHostView: ActivityHost,
            parent: ViewGroup,
            bannerItemListener: BannerItemListener
        ): CalendarDuplicateBannerItem {
            return CalendarDuplicateBannerItem(bannerHostView, parent, bannerItemListener)
        }
    }
}
