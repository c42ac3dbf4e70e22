/*
 * Declares a single top-level mutable flag, enabled, initially false.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

var enabled = false
