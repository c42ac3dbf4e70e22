/*
 * Shows this banner once, the first time the host starts, and schedules it to hide after
 * DISMISS_DELAY_MS on the main thread. If the host stops before the delay ends, the scheduled hide
 * is dropped.
 */
package com.selvedex.message.associate

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.uikit.base.activity.ActivityHost

class LinkTeamBanner(bannerHostView: ActivityHost, parent: ViewGroup, bannerItemListener: BannerItemListener) :
    BaseBannerItem(bannerHostView, parent, "LINK_TEAM") {

    /**
     * Set after the first show, so later onStart calls neither show the banner nor schedule
     * another hide.
     */
    private var started = false

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    init {
        setListener(bannerItemListener)
    }

    override fun onStart() {
        super.onStart()
        if (!started) {
            // Shown only once, then dismissed after a delay.
            show2()

            handler.postDelayed(
                {
                    hide()
                },
                DISMISS_DELAY_MS
            )
            started = true
        }
    }

    override fun onStop() {
        super.onStop()
        // Passing null removes every pending callback on this handler, including the hide. Because
        // started stays true, the hide is not rescheduled on the next start.
        handler.removeCallbacksAndMessages(null)
    }

    override fun getLayoutResId(): Int {
        return R.layout.link_team_banner_item
    }

    companion object {
        const val DISMISS_DELAY_MS = 2000L
    }
}
