/*
 * Starts activities; a RouteRequest keeps one as its caller.
 */
package com.selvedex.uikit.router

import android.content.Intent
import android.os.Bundle

interface Navigator {
    fun startActivities(intents: Array<out Intent>, options: Bundle?)

    fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?)
}
