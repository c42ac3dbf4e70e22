/*
 * Builds an e_2 from a string by passing the string to e_2.c.
 */
package urbanairship.action;

import androidx.annotation.NonNull;

import com.urbanairship.actions.e_2;

public class ActionValueFactory {
    @NonNull
    public e_2 toResult(@NonNull String value) {
        return e_2.c(value);
    }
}
