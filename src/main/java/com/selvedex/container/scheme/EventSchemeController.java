/*
 * Opens event detail for the id in the scheme once SchemeComponent.checkOpenItem allows it. A
 * group type is taken from an ItemTag or PostItemPayload obj and stays null for any other object.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.EGroupType;
import com.selvedex.core.IItemType;
import com.selvedex.message.itemdetail.ItemDetailNavigator;
import com.selvedex.message.messages.conversation.postitem.PostItemPayload;
import com.selvedex.message.shelf.viewholder.ItemTag;

public class EventSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        // The id follows a six-character prefix; a non-numeric remainder throws
        // NumberFormatException.
        long itemId = Long.parseLong(scheme.substring(6, scheme.length()));
        if (!SchemeComponent.checkOpenItem(activity, IItemType.EVENT, obj, itemId)) {
            return;
        }

        EGroupType groupType = null;
        if (obj instanceof ItemTag) {
            groupType = ((ItemTag) obj).getGroupType();
        }

        if (obj instanceof PostItemPayload) {
            groupType = ((PostItemPayload) obj).getGroupType();
        }
        ItemDetailNavigator.openEventDetail(activity, itemId, groupType);
    }
}
