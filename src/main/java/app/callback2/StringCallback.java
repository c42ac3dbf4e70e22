/*
 * Receives a single non-null string result; use is restricted to the library group.
 */
package app.callback2;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface StringCallback {
    void onResult(@NonNull String payload);
}
