/*
 * Attaches the video module's banner items to a BannerHost. Each item is offered only if its
 * priority is visible, and the items are checked in a fixed order. Nothing is attached unless the
 * host supplies both a host and a container. Items driven by a presenter get it wired before the
 * item is attached.
 */
package com.selvedex.video.impl

import com.selvedex.common.banner.BannerHost
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BannerProvider
import com.selvedex.video.meeting.banner.CalendarDuplicateBannerItem
import com.selvedex.video.meeting.banner.ChatUnavailableBannerItem
import com.selvedex.video.meeting.banner.MeetingBannerItem
import com.selvedex.video.meeting.banner.MeetingBannerItem2
import com.selvedex.video.meeting.banner.MeetingBannerItemPresenter
import com.selvedex.video.meeting.banner.RcvMeetingBannerItemPresenter
import com.selvedex.video.meeting.banner.SwitchMeetingBannerItem
import com.selvedex.video.roomcontroller.banner.RoomControllerBannerItem
import com.selvedex.video.roomcontroller.banner.RoomControllerBannerPresenter
import app.meeting.BannerPriorities

class MeetingBannerProvider : BannerProvider {

    override fun apply(banner: BannerHost, listener: BannerItemListener) {
        // Both values are required by every banner constructor below, so a missing one skips all
        // banners.
        val host = banner.host ?: return
        val container = banner.container ?: return
        if (banner.isVisible(BannerPriorities.DEFAULT_BANNER_PRIORITY)) {
            // Each visibility check is independent, so any subset of the six banners may be
            // attached in one call.
            banner.attach(CalendarDuplicateBannerItem.create(host, container, listener))
        }

        if (banner.isVisible(BannerPriorities.CALENDAR_DUPLICATE_PRIORITY)) {
            banner.attach(MeetingBannerItem2(host, container, listener).apply {
                // The presenter is built from the item itself, so each references the other before
                // the banner host sees the item.
                setPresenter(MeetingBannerItemPresenter.factory.create(this))
            })
        }

        if (banner.isVisible(BannerPriorities.MEETING_BANNER_PRIORITY)) {
            banner.attach(MeetingBannerItem(host, container, listener).apply {
                setPresenter(RcvMeetingBannerItemPresenter.factory.create(this))
            })
        }

        if (banner.isVisible(BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY)) {
            banner.attach(RoomControllerBannerItem(host, container, listener).apply {
                // The room controller presenter is constructed directly rather than through a
                // factory.
                setPresenter(RoomControllerBannerPresenter(this))
            })
        }

        if (banner.isVisible(BannerPriorities.SWITCH_MEETING_PRIORITY)) {
            banner.attach(SwitchMeetingBannerItem(host, container, listener))
        }

        if (banner.isVisible(BannerPriorities.MEETING_CHAT_UNAVAILABLE_PRIORITY)) {
            // This item is the only one given a fixed string key, MEETING_CHAT_UNAVAILABLE.
            banner.attach(ChatUnavailableBannerItem(host, "MEETING_CHAT_UNAVAILABLE", container, listener))
        }
    }
}
