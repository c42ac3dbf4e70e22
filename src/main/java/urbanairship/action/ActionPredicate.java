/*
 * Decides from an action's name whether that action passes a check.
 */
package urbanairship.action;

import androidx.annotation.NonNull;

public interface ActionPredicate {
    boolean test(@NonNull String name);
}
