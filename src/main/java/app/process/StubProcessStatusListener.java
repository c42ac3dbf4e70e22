/*
 * Implements the listener with an empty process-to-front handler, while both of the other
 * callbacks throw a NullPointerException through throw null.
 */
package app.process;

import android.app.Activity;

import androidx.annotation.NonNull;

public class StubProcessStatusListener implements ProcessStatusMonitor.ProcessStatusListener {
    @Override
    public void onActivityMoveToFront(@NonNull Activity activity) {
        throw null;
    }

    @Override
    public void onProcessMoveToFront(@NonNull Activity activity) {
    }

    @Override
    public void onProcessMoveToBackground(@NonNull Activity activity) {
        throw null;
    }
}
