/*
 * Performs an action with the given arguments and a non-null d_2.
 */
package urbanairship.action;

import androidx.annotation.NonNull;

import com.urbanairship.actions.d_2;

public interface ActionRunner {
    void perform(@NonNull ActionArguments arguments, @NonNull d_2 result);
}
