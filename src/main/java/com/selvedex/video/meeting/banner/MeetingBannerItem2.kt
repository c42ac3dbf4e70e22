package com.selvedex.video.meeting.banner

import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.TextBanner
import com.selvedex.uikit.base.activity.ActivityHost

/** The banner of a Zoom meeting that goes on behind other screens; a tap returns to the meeting. */
class MeetingBannerItem2(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : TextBanner(bannerHostView, "ZOOM_MEETING_BANNER", parent) {
    private var presenter: MeetingBannerItemPresenter? = null

    init {
        setListener(bannerItemListener)
    }

    fun setPresenter(presenter: MeetingBannerItemPresenter) {
        this.presenter = presenter
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        setText(parent.resources.getString(R.string.tap_to_return_to_video_call))
    }

    override fun onClick(v: View) {
        presenter?.onJoinClick(v.context)
    }

    override fun onStart() {
        presenter?.onAttach()
    }

    override fun onStop() {
        presenter?.onDetach()
    }
}
