/*
 * Receives a leaked shared reference together with a throwable, and says whether reporting is
 * enabled.
 */
package app.release;

import com.facebook.common.references.SharedReference;

public interface ReleaseListener {
    void onLeak(SharedReference<Object> ref, Throwable t);

    boolean isEnabled();
}
