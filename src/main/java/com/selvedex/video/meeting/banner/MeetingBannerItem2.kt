package com.selvedex.video.meeting.banner

import android.view.View
import android.view.ViewGroup
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.uikit.base.activity.ActivityHost

/** The banner of a Zoom meeting that goes on behind other screens: MeetingBannerItem's view, driven by the Zoom presenter. */
class MeetingBannerItem2(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : MeetingBannerItem(bannerHostView, parent, bannerItemListener) {
    private var presenter: MeetingBannerItemPresenter? = null

    fun setPresenter(presenter: MeetingBannerItemPresenter) {
        this.presenter = presenter
    }

    override fun onClick(view: View) {
        presenter?.onJoinClick(view.context)
    }

    override fun onStart() {
        presenter?.onAttach()
    }

    override fun onStop() {
        presenter?.onDetach()
    }
}
