/*
 * Screens the room controller can show, from pre-meeting to sharing.
 */
package com.selvedex.video.roomcontroller.controller

enum class ControlScreen {
    PRE_MEETING,
    JOIN_WITH_ID,
    IN_MEETING,
    PASSWORD,
    WAITING_ROOM,
    SHARING_INFO,
    SHARING_HINT
}
