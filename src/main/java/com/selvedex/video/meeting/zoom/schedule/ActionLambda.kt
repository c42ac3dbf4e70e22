/*
 * Wraps a no-argument action and runs it by delegating the function type.
 */
package com.selvedex.video.meeting.zoom.schedule

class ActionLambda(private val action: () -> Unit) : () -> Unit by action
