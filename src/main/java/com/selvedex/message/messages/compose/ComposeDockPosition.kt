/*
 * Gives the two edges a compose view can dock to.
 */
package com.selvedex.message.messages.compose

enum class ComposeDockPosition {
    TOP,
    BOTTOM
}
