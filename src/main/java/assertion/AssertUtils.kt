package assertion

import com.selvedex.uikit.utils.Logger

object AssertUtils {
    private const val TAG = "AssertUtils"

    /** A failed check is logged as an error; it does not stop the caller. */
    @JvmStatic
    fun assertTrue(message: String, condition: Boolean) {
        if (!condition) {
            Logger.e(TAG, message)
        }
    }
}
