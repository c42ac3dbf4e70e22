/*
 * Declares a sealed class with no members; being abstract, it cannot be instantiated directly.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

sealed class LauncherUtils
