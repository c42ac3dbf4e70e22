/*
 * Edge of the view that a panel slides in from and out toward.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation

enum class AnimationDirection { TOP, BOTTOM, LEFT, RIGHT }
