/*
 * Carries the post, an extra value and a group type that stays null until setGroupType is called.
 */
package com.selvedex.message.messages.conversation.postitem;

import com.selvedex.core.EGroupType;
import com.selvedex.core.IPost;

/**
 * <p>Payload object with current post and it groupType
 */
public class PostItemPayload {
    private Object extra;
    private IPost post;
    private EGroupType groupType;

    public PostItemPayload(IPost post, Object extra) {

        this.post = post;
        this.extra = extra;
    }

    public PostItemPayload(IPost post) {
        this.post = post;
        // The one-argument form uses the post itself as the extra.
        this.extra = post;
    }

    public EGroupType getGroupType() {
        return groupType;
    }

    public IPost getPost() {
        return post;
    }

    public Object getExtra() {
        return extra;
    }

    public void setGroupType(EGroupType groupType) {
        this.groupType = groupType;
    }
}
