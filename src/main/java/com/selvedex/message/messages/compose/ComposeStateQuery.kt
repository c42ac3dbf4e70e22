package com.selvedex.message.messages.compose

/**
 * ComposeEventHandler inherits both of these, so every handler must answer them.
 */
interface ComposeStateQuery {
    fun isPostable(): Boolean

    fun isUploading(): Boolean
}
