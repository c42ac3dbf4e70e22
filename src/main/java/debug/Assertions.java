/*
 * Logs the message as an error when the condition is false, without throwing.
 */
package debug;

import android.util.Log;

public final class Assertions {
    private Assertions() {
    }

    public static void assertTrue(String message, boolean condition) {
        if (!condition) {
            Log.e("Assertions", message);
        }
    }
}
