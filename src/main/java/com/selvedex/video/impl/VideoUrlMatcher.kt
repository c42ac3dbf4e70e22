/*
 * Turns an incoming link into an integer code chosen by its host and path, or UriMatcher.NO_MATCH
 * (-1) when nothing fits. The lookup table is built once, on first use, and one code can serve
 * many routes, such as 11 for every recording path. Before lookup, an https link on a subdomain of
 * the video host is rebuilt onto the dynamic host with only its path kept, so it reaches the
 * dynamic host's entries.
 */
package com.selvedex.video.impl

import android.content.UriMatcher
import android.net.Uri
import java.util.regex.Pattern

/**
 * util to match uri
 */
object VideoUrlMatcher {

    private const val VIDEO_URL_PATTERN = "https://[-a-zA-Z0-9]+\\.video\\.meetvendor\\.example.*"
    /**
     * A rewritten link gets this host plus the original path, so its query and fragment are
     * dropped.
     */
    private const val DYNAMIC_PREFIX = "https://dynamic.video.meetvendor.example"
    /**
     * Kotlin's default lazy is synchronized, so the table is filled only once even if threads race
     * on first use.
     */
    private val matcher: UriMatcher by lazy {
        UriMatcher(UriMatcher.NO_MATCH).apply {
            // join links
            addURI("v.meetvendor.example", "/join/*", 2)
            // Every subdomain link rewritten by matchUri lands on this host, so its join path
            // yields 9, not the 2 of the v. host.
            addURI("dynamic.video.meetvendor.example", "/join/*", 9)
            addURI("video.partnerone.example", "/join/*", 3)
            addURI("video.partnertwo.example", "/join/*", 4)
            addURI("video.partnerthree.example", "/join/*", 6)
            addURI("video.partnerfour.example", "/join/*", 7)
            addURI("video.partnerfive.example", "/join/*", 5)
            addURI("video.partnersix.example", "/join/*", 8)

            // recording links
            addURI("v.meetvendor.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("dynamic.video.meetvendor.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnerone.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnertwo.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnerthree.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnerfour.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("meetings.partnerseven.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnerfive.example", "/welcome/meetings/recents/recording/*", 11)
            addURI("video.partnersix.example", "/welcome/meetings/recents/recording/*", 11)
            // The recents and recordings path forms both give 11. A star stands for exactly one
            // path segment, so deeper paths do not match.
            addURI("v.meetvendor.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("dynamic.video.meetvendor.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnerone.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnertwo.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("meetings.partnerseven.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnerfive.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnerthree.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnerfour.example", "/welcome/meetings/recordings/recording/*", 11)
            addURI("video.partnersix.example", "/welcome/meetings/recordings/recording/*", 11)

            // for meetings
            addURI("meetings.partnertwo.example", "/j/*", 13)
            addURI("meetings.partnersix.example", "/j/*", 13)

            // On this host a /my/ link gives 13, while /j/ and a bare /join give 10. The webinar
            // and links hosts use these same codes.
            addURI("meetings.meetvendor.example", "/my/*", 13)
            addURI("meetings.meetvendor.example", "/j/*", 10)
            addURI("meetings.meetvendor.example", "/join", 10)
            addURI("meetings.meetvendor.example", "/start", 12)

            // for webinars
            addURI("webinar.meetvendor.example", "/j/*", 10)
            addURI("webinar.meetvendor.example", "/w/*", 10)
            addURI("webinar.meetvendor.example", "/join", 10)
            addURI("webinar.meetvendor.example", "/start", 12)

            addURI("meetings.partnerseven.example", "/join", 16)
            addURI("meetings.partnerseven.example", "/join/*", 15)

            addURI("links.meetvendor.example", "/join", 10)
            addURI("links.meetvendor.example", "/start", 12)

            addURI("links.dev.meetvendor.example", "/join", 10)
            addURI("links.dev.meetvendor.example", "/start", 12)
            addURI("links.dev.meetvendor.example", "/j/*", 10)

            // A null path registers the authority alone. A link whose host is video and that has
            // no path segments gives 17 in any scheme.
            addURI("video", null, 17)
        }
    }

    fun matchUri(uri: Uri): Int {
        return matcher.match(
            // links on a video subdomain are matched as links on the dynamic host
            if (Pattern.compile(VIDEO_URL_PATTERN).matcher(uri.toString()).matches()) {
                Uri.parse(DYNAMIC_PREFIX + uri.path)
            } else {
                // Other links are looked up unchanged. UriMatcher ignores the scheme, so the http
                // and https forms of a host give the same code.
                uri
            }
        )
    }
}
