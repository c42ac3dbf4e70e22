/*
 * A text banner that shows while meeting chat is disabled and hides otherwise. A
 * PubnubEventHandler, built with this banner as its MeetingEventView, delivers the chat state
 * through setChatDisabled. It runs only between onStart and onStop.
 */
package com.selvedex.video.meeting.banner

import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub.MeetingEventView
import com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub.PubnubEventHandler

class ChatUnavailableBannerItem(
    bannerHostView: ActivityHost,
    id: String,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(bannerHostView, id, parent), MeetingEventView {

    /**
     * Created with the banner, but it does not listen until onStart calls start.
     */
    private val subscriber = PubnubEventHandler(this)

    init {
        setListener(bannerItemListener)
    }

    override fun setChatDisabled(disabled: Boolean) {
        if (disabled) {
            show2()
        } else {
            hide()
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // Only this id gets the chat-unavailable text; any other id keeps the banner's default
        // text.
        if (id == "MEETING_CHAT_UNAVAILABLE") {
            setText(parent.resources.getString(R.string.meeting_chat_unavailable))
        }
    }

    override fun onStart() {
        super.onStart()
        subscriber.start()
    }

    override fun onStop() {
        super.onStop()
        subscriber.stop()
    }
}
