/*
 * Opens code detail for a code item found in the post passed as obj.
 */
package com.selvedex.container.scheme;

import android.app.Activity;

import com.selvedex.common.scheme.SchemeHandler;
import com.selvedex.core.IItemCode;
import com.selvedex.core.IItemType;
import com.selvedex.core.IPost;
import com.selvedex.message.itemdetail.ItemDetailNavigator;
import com.selvedex.message.messages.content.util.PostUtil;

public class ItemCodeSchemeController implements SchemeHandler {
    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        // The id is whatever follows the last colon; for example "a:b:7" gives 7, and a
        // non-numeric remainder throws NumberFormatException.
        int index = scheme.lastIndexOf(':');
        String id = scheme.substring(index + 1, scheme.length());
        long itemId = Long.parseLong(id);

        IPost post = (IPost) obj;
        // The item is looked up in the post by type CODE and the parsed id. Its body and title are
        // passed on with the id.
        IItemCode code = (IItemCode) PostUtil.findItemById(post, IItemType.CODE, itemId);

        ItemDetailNavigator.openCodeDetail(activity, itemId, code.getBody(), code.getTitle());
    }
}
