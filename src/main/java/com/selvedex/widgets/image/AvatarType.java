package com.selvedex.widgets.image;

/**
 * Selects which icon AvatarDrawableBuilder draws; four values share the placeholder.
 */
public enum AvatarType {
    PSEUDO_AVATAR,
    UNKNOWN_CALLER_AVATAR,
    INDIVIDUAL_AVATAR,
    MULTI_USER_AVATAR,
    TEAM_AVATAR,
    MULTI_CONFERENCE_CALL_AVATAR,
    PAGING_GROUP_AVATAR,
    GROUP_EXTENSION_AVATAR
}
