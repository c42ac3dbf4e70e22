/*
 * Orders CallLogItem objects for sorting. When prioritizeFlagged is on, an item with positive
 * priority precedes one with zero priority. Then, when useSecondaryOrder is on, unflagged items
 * precede flagged ones, unpinned precede pinned, and rank zero precedes nonzero rank. Remaining
 * ties go to a locale collator over each item's display name. The public compare casts its
 * arguments and runs the same steps as compareItems, and both use displayName for the final text.
 */
package com.belrozo.videobox.util;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.CallLogItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtils;

public final class AvatarItemComparator implements Comparator {
    private Collator collator;
    private boolean prioritizeFlagged;
    private boolean useSecondaryOrder;

    public AvatarItemComparator(Locale locale) {
        collator = Collator.getInstance(locale);
        // PRIMARY strength makes the collator ignore case and accent differences, so names like
        // "anna" and "Anna" compare equal.
        collator.setStrength(Collator.PRIMARY);
        // The constructor fixes both switches: priority grouping off, secondary ordering on.
        prioritizeFlagged = false;
        useSecondaryOrder = true;
    }

    private int compareItems(@NonNull CallLogItem item1, @NonNull CallLogItem item2) {
        if (item1 == item2) {
            return 0;
        }

        if (prioritizeFlagged) {
            if (item1.priority > 0 && item2.priority == 0) {
                return -1;
            }
            if (item2.priority > 0 && item1.priority == 0) {
                return 1;
            }
        }

        if (useSecondaryOrder) {
            if (item1.flagged && !item2.flagged) {
                return 1;
            }

            if (!item1.flagged && item2.flagged) {
                return -1;
            }

            if (item1.pinned && !item2.pinned) {
                return 1;
            }
            if (item2.pinned && !item1.pinned) {
                return -1;
            }
            if (item1.rank != item2.rank) {
                int n;
                // Only zero versus nonzero decides here: ranks 2 and 5 give n = 0 and fall through
                // to the name comparison, while 0 against 3 returns -1.
                if (item1.rank == 0 && item2.rank != 0) {
                    n = -1;
                } else if (item2.rank == 0 && item1.rank != 0) {
                    n = 1;
                } else {
                    n = 0;
                }
                if (n != 0) {
                    return n;
                }
            }
        }

        String s1 = displayName(item1);
        String s2 = displayName(item2);

        return collator.compare(s1, s2);
    }

    /**
     * Falls back to secondaryName when primaryName is null or empty, and to "" when that is null
     * too, so the collator never receives null.
     */
    private static String displayName(CallLogItem item) {
        String s = item.primaryName;
        if (StringUtils.isEmptyOrNull(s)) {
            s = item.secondaryName != null ? item.secondaryName : "";
        }
        return s;
    }

    @Override
    public int compare(@NonNull Object o1, @NonNull Object o2) {
        // A non-CallLogItem argument makes these casts throw ClassCastException.
        CallLogItem item1 = (CallLogItem) o1;
        CallLogItem item2 = (CallLogItem) o2;
        // Identity shortcut; distinct objects with equal fields still go through every step.
        if (item1 == item2) {
            return 0;
        }

        if (prioritizeFlagged) {
            if (item1.priority > 0 && item2.priority == 0) {
                return -1;
            }
            if (item2.priority > 0 && item1.priority == 0) {
                return 1;
            }
        }

        if (useSecondaryOrder) {
            if (item1.flagged && !item2.flagged) {
                return 1;
            }

            if (!item1.flagged && item2.flagged) {
                return -1;
            }

            if (item1.pinned && !item2.pinned) {
                return 1;
            }
            if (item2.pinned && !item1.pinned) {
                return -1;
            }
            if (item1.rank != item2.rank) {
                int n;
                if (item1.rank == 0 && item2.rank != 0) {
                    n = -1;
                } else if (item2.rank == 0 && item1.rank != 0) {
                    n = 1;
                } else {
                    n = 0;
                }
                if (n != 0) {
                    return n;
                }
            }
        }

        String s1 = displayName(item1);
        String s2 = displayName(item2);

        return collator.compare(s1, s2);
    }

    /**
     * Applies the same zero-versus-nonzero rule as the rank step: (0, 3) gives -1, (4, 0) gives 1,
     * and (2, 5) or (0, 0) give 0.
     */
    private static int compareFlags(int i, int j) {
        if (i == 0 && j != 0) {
            return -1;
        }
        if (j == 0 && i != 0) {
            return 1;
        }
        return 0;
    }
}
