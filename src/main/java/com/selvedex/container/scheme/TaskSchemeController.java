/*
 * Opens task detail for the id after a five-character prefix once SchemeComponent.checkOpenItem
 * allows it.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.message.itemdetail.DetailType;
import com.selvedex.message.itemdetail.ItemDetailNavigator;

public class TaskSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        long itemId = Long.parseLong(scheme.substring(5, scheme.length()));
        if (!SchemeComponent.checkOpenItem(activity, IItemType.TASK, obj, itemId)) {
            return;
        }

        // The group id comes from a post obj and is 0 for any other object.
        long groupId = (obj instanceof IPost ? ((IPost) obj).getGroupId() : 0);

        ItemDetailNavigator.openTaskDetail(activity, itemId, groupId, DetailType.DETAIL);
    }
}
