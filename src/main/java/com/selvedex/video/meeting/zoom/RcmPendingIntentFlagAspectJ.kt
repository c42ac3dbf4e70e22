/*
 * Intercepts each call to PendingIntent.getActivity(Context, int, Intent, int) with an AspectJ
 * around advice. It logs the request code and flags, then proceeds with the same arguments except
 * for the flags.
 */
package com.selvedex.video.meeting.zoom

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selvedex.uikit.utils.Logger2
import org.aspectj.lang.ProceedingJoinPoint
import org.aspectj.lang.annotation.Around
import org.aspectj.lang.annotation.Aspect

@Aspect
class RcmPendingIntentFlagAspectJ {
    /**
     * Adds FLAG_IMMUTABLE to the flags passed to PendingIntent.getActivity
     * on Android 12 and above.
     */
    @Around(
        "call(* android.app.PendingIntent.getActivity(android.content.Context, int, android.content.Intent, int)) " +
            "&& args(context, requestCode, intent, flag)"
    )
    fun aroundGetActivity(
        joinPoint: ProceedingJoinPoint,
        context: Context,
        requestCode: Int,
        intent: Intent,
        flag: Int
    ): Any {
        Logger2.info(
            TAG,
            "requestCode = $requestCode, flag = $flag"
        )
        // On API 31 and above, OR-ing keeps every flag the caller passed, so FLAG_UPDATE_CURRENT
        // stays set alongside FLAG_IMMUTABLE; below API 31 the flags pass through unchanged.
        var newFlag = flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            newFlag = flag or PendingIntent.FLAG_IMMUTABLE
        }
        return joinPoint.proceed(arrayOf(context, requestCode, intent, newFlag))
    }

    companion object {
        private const val TAG = "RcmPendingIntentFlagAspectJ"
    }
}
