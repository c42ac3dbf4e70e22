/*
 * Converts between long arrays and boxed Long lists and compares lists by content. toList gives
 * null rather than an empty list for a null or empty array.
 */
package com.selvedex.uikit.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionUtils {

    public static ArrayList<Long> toList(long[] ids) {
        if (ids == null || ids.length <= 0) {
            return null;
        }
        ArrayList<Long> members = new ArrayList<>(ids.length);
        for (long id : ids) {
            members.add(id);
        }
        return members;
    }

    /**
     * The list and every element in it must be non-null, since each element is unboxed into the
     * array.
     */
    public static long[] toLongArray(List<Long> ids) {
        long[] memberIds = new long[ids.size()];
        for (int i = 0; i < ids.size(); ++i) {
            memberIds[i] = ids.get(i);
        }
        return memberIds;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isSameElements(List<?> collection1, List<?> collection2) {
        if (collection1 == null && collection2 != null || collection1 != null && collection2 == null) {
            return false;
        } else if (collection1 == null && collection2 == null || collection1.isEmpty() && collection2.isEmpty()) {
            return true;
        }
        if (collection1.size() != collection2.size()) {
            return false;
        }

        // Elements of collection2 that remain after removing everything found in collection1 mean
        // a mismatch; for example, [a, b] against [b, a] leaves nothing and returns true.
        List<?> difference = new ArrayList<>(collection2);
        difference.removeAll(collection1);
        if (difference.isEmpty()) {
            return true;
        }
        return false;
    }
}
