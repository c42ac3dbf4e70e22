/*
 * Opens page detail for the id after a five-character prefix. The group type and group id come
 * from an ItemTag or PostItemPayload obj; otherwise they stay null and 0.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.message.itemdetail.ItemDetailNavigator;
import com.selvedex.message.messages.conversation.postitem.PostItemPayload;
import com.selvedex.message.shelf.viewholder.ItemTag;

public class PageSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        // A non-numeric id after the prefix makes parseLong throw NumberFormatException.
        long itemId = Long.parseLong(scheme.substring(5, scheme.length()));
        EGroupType groupType = null;
        long groupId = 0;
        if (obj instanceof ItemTag) {
            ItemTag itemTag = (ItemTag) obj;
            groupType = itemTag.getGroupType();
            // For an ItemTag, the group id is the tag's own id.
            groupId = itemTag.getId();
        }

        if (obj instanceof PostItemPayload) {
            PostItemPayload itemTag = (PostItemPayload) obj;
            groupType = itemTag.getGroupType();
            IPost post = itemTag.getPost();
            if (post != null) {
                groupId = post.getGroupId();
                // The open check runs only for a PostItemPayload that holds a post, and it is
                // given the post rather than the payload. ItemTag and other objects skip it.
                if (!SchemeComponent.checkOpenItem(activity, IItemType.PAGE, post, itemId)) {
                    return;
                }
            }
        }

        ItemDetailNavigator.openPageDetail(activity, itemId, groupId, groupType);
    }
}
