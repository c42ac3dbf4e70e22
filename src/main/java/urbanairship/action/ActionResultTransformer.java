/*
 * Maps one non-null e_2 value to another non-null e_2.
 */
package urbanairship.action;

import androidx.annotation.NonNull;

import com.urbanairship.actions.e_2;

public interface ActionResultTransformer {
    @NonNull
    e_2 transform(@NonNull e_2 request);
}
