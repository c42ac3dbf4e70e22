/*
 * Implements Navigator over a plain Context and chooses, on each call, between an activity launch
 * and a new-task launch.
 */
package routing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.selvedex.uikit.router.Navigator

/**
 * Starts routed activities from a context; outside an activity they start in a new task.
 */
open class ScheduleResultCallback(private val context: Context) : Navigator {
    override fun startActivities(intents: Array<out Intent>, options: Bundle?) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context. The
        // flag is added to every intent in the array in place, so the caller's intents change too.
        if (context !is Activity) intents.forEach { it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        context.startActivities(intents, options)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (context is Activity) {
            context.startActivityForResult(intent, requestCode, options)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent, options)
        }
    }
}
