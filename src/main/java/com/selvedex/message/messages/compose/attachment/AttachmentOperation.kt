/*
 * Names three kinds of change to an attachment list: add, remove and update.
 */
package com.selvedex.message.messages.compose.attachment

enum class AttachmentOperation {
    ADD, REMOVE, UPDATE
}
