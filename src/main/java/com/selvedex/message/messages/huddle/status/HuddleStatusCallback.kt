/*
 * Lets a parent hear when the huddle banner appears for a live huddle.
 */
package com.selvedex.message.messages.huddle.status

interface HuddleStatusCallback {
    fun onHuddleLive()
}
