/*
 * Names the kinds of child views a post can hold; NONE marks content items that get no view.
 */
package com.selvedex.message.messages.conversation.postitem;

public enum PostItemType {
    NONE,
    TEXT_VIEW,
    IMAGE_VIEW,
    BUTTON,
    AUDIO_PLAYER,
    MESSAGE_ATTACHMENT,
    DOCUMENT_VIEW,
    LINK_PREVIEW_VIEW,
    NON_PREVIEW_FILE_VIEW,
    ADAPTIVE_CARD_VIEW,
    FILE_DEACTIVATED_VIEW
}
