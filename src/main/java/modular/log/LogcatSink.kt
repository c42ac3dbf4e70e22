/*
 * Sends info, warning and debug output to Android Logcat under the given tag; the debug level
 * carries no throwable.
 */
package modular.log

import android.util.Log

object LogcatSink : LogSink {
    override fun writeInfo(tag: String, msg: String, throwable: Throwable?) {
        Log.i(tag, msg, throwable)
    }

    override fun writeWarning(tag: String, msg: String, throwable: Throwable?) {
        Log.w(tag, msg, throwable)
    }

    override fun writeDebug(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
