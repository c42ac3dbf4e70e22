package com.selvedex.common.scheme;

import android.app.Activity;

import com.selvedex.core.CoreUtil;

/**
 * "id:<item id>": finds the item's type and hands the link to that type's handler, under the
 * type's own prefix.
 */
public class ItemSchemeController implements SchemeHandler {
    private static final String PREFIX = "id:";

    /**
     * "id:42" becomes e.g. "task:42"; a link of an unknown type is returned unchanged.
     */
    public static String convertScheme(String scheme) {
        long id = parseId(scheme);
        String prefix = id < 0 ? null : SchemeUtil.prefixForType(CoreUtil.getTypeById(id));
        return prefix == null ? scheme : prefix + id;
    }

    private static long parseId(String scheme) {
        try {
            return Long.parseLong(scheme.substring(PREFIX.length()).trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void execute(Activity activity, String scheme, Object obj) {
        long id = parseId(scheme);
        if (id < 0) {
            return;
        }
        SchemeHandler handler = SchemeUtil.controllerForType(CoreUtil.getTypeById(id));
        if (handler != null) {
            handler.execute(activity, convertScheme(scheme), obj);
        }
    }
}
