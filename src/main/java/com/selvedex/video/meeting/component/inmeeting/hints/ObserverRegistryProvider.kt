/*
 * Declares a source that hands out an RcvEventObserverRegistry on request.
 */
package com.selvedex.video.meeting.component.inmeeting.hints

interface ObserverRegistryProvider {
    fun getObserverRegistry(): RcvEventObserverRegistry
}
