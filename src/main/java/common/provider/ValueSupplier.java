/*
 * Hands out a value of type V on request, which may be null.
 */
package common.provider;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ValueSupplier<V> {

    @Nullable
    V get();
}
