package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.webkit.WebViewClient

/** Keeps the shared page's navigation inside the sharing web view. */
class RcvSharingWebViewClient : WebViewClient()
