package com.selvedex.video.meeting.webinar.pip

import android.content.Context
import android.view.View
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.video.meeting.common.floating.FloatingViewHost
import com.ixlevan.rcw.WebinarManager as RcwManager

/** The webinar's floating window while the user is away from it: a tap brings the webinar page back and closes the window. */
class WebinarFloatingController(context: Context) : FloatingViewHost(context) {
    override fun createContentView(): View = TextView(context).apply {
        setText(R.string.tap_to_return_to_video_call)
        setOnClickListener {
            RcwManager.getInstance().launchWebinarPage(it.context)
            FloatingPipController.removePip()
        }
    }

    /** The window shows over other apps while the app is in front, as the meeting preview does. */
    override fun onResumeFloating() {
        super.onResumeFloating()
        floatingView?.show()
    }

    override fun onDestroyFloatingView() {
        floatingView?.hide()
        super.onDestroyFloatingView()
    }
}
