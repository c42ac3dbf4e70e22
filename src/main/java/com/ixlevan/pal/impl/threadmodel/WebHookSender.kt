/*
 * Builds a one-line text report of a task's elapsed times, wraps it in a JSON-style message and
 * posts it to a webhook path named by the caller. The public send wraps sendImpl so that any
 * failure is only logged. The HTTP call runs later on the background executor, so send returns
 * before any response arrives. The shared email and date format are read on every report.
 */
package com.ixlevan.pal.impl.threadmodel

import com.ixlevan.pal.core.ITask
import com.ixlevan.pal.core.NetworkMethod
import com.ixlevan.pal.core.XNetworkRequest
import com.ixlevan.pal.impl.PalFactoryImpl
import com.ixlevan.pal.impl.http.XOkHttpClient
import com.ixlevan.pal.impl.utils.PalLog
import java.text.SimpleDateFormat
import java.util.Date

object WebHookSender {

    private const val TAG = "WebHookSender"

    private const val HOOKS_HOST = "https://hooks.example"
    /**
     * 60 * 1000 gives a 60000 ms request timeout.
     */
    private const val DEFAULT_TIMEOUT_MS = 60 * 1000L


    /**
     * Read at each send, so a value assigned later only shows up in later reports.
     */
    var email: String = "unknown"

    /**
     * Stays null if building the pattern fails in init; sendImpl then writes "unknown" for the
     * time.
     */
    private var dateFormat: SimpleDateFormat? = null

    init {
        try {
            dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        } catch (throwable: Throwable) {
            PalLog.w(TAG, "Init instance error", throwable)
        }
    }

    /**
     * The user agent is lowercased before matching, so "Android SDK built for X86" matches "x86"
     * and no report is sent.
     */
    private fun sendImpl(elapsedTime: Long, upElapsed: Long, task: ITask, webHookId: String) {
        val userAgent = PalFactoryImpl.getInstance().userAgent
        val lowerUserAgent = userAgent.lowercase()
        val filters = arrayOf("x86", "emulator")
        for (str in filters) {
            if (lowerUserAgent.contains(str)) {
                return
            }
        }

        val now = dateFormat?.format(Date()) ?: "unknown"
        val builder = StringBuilder()

        builder.append("taskName=").append(task.name())
                .append(", taskId=").append(task.taskId())
                .append(", elapsedTime=").append(elapsedTime)
                .append("ms, upElapsed=").append(upElapsed).append("ms")
                .append(", now=").append(now)
                .append(", email=").append(email)
                .append(", userAgent=").append(userAgent).append(".")

        val headers = HashMap<String, String?>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"

        // trimIndent drops the trailing whitespace-only line, and the report text becomes the body
        // value.
        val content = ("{ \"icon\": \"https://cdn3.iconfinder.com/data/icons/basic-filled/80/76_BO_info-128.png\",\n" +
                "                 \"activity\": \"Incident Feedback\",\n" +
                "                 \"title\": \"ITask elapsed time report\",\n" +
                "                 \"body\": \"$builder\"}\n                 ").trimIndent()

        val request = XNetworkRequest(System.currentTimeMillis(), HOOKS_HOST, "/webhook/$webHookId", DEFAULT_TIMEOUT_MS,
                true, NetworkMethod.POST, headers, content, "", true)

        // Only the status and fail type of the result are logged; nothing is returned to the
        // caller.
        BackgroundExecutor.getInstance().execute {
            val response = XOkHttpClient.getInstance().execute(request)
            PalLog.i(TAG, "Web Hook send result, status=${response.status}, failType=${response.failType}")
        }
    }


    /**
     * Catches Throwable, so errors from building or scheduling the report never reach the caller.
     */
    fun send(elapsedTime: Long, upElapsed: Long, task: ITask, webHookId: String) {
        try {
            sendImpl(elapsedTime, upElapsed, task, webHookId)
        } catch (e: Throwable) {
            PalLog.w(TAG, "Send web hook error", e)
        }
    }
}
