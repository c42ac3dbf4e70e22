/*
 * Contract for deep-link handlers: a handler reports whether it is available in a context, and it
 * returns a Boolean from handling a URI in an activity.
 */
package app.deeplink

import android.app.Activity
import android.content.Context
import android.net.Uri

interface DeepLinkHandler {
    fun isAvailable(context: Context): Boolean
    fun handleUri(activity: Activity, uri: Uri): Boolean
}
