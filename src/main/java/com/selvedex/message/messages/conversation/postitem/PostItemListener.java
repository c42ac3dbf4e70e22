/*
 * Declares three callbacks, each handed the IPost that a post item event concerns.
 */
package com.selvedex.message.messages.conversation.postitem;

import com.selvedex.core.IPost;

public interface PostItemListener {
    void onPostOpened(IPost post);

    void onPostLongPressed(IPost post);

    void onPostActionTriggered(IPost post);
}
