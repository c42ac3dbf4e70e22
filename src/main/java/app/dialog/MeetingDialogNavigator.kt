/*
 * Contract for meeting UI navigation: dialogs, permission requests, permission alerts, settings,
 * sharing, warnings, URLs and errors. Most calls take a Fragment or Activity host plus a tag.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

interface MeetingDialogNavigator {

    fun showDialog(fragment: Fragment, tag: String, message: String)

    /**
     * The nullable callback receives a Boolean, so callers may omit it.
     */
    fun requestPermission(fragment: Fragment, tag: String, permission: String, permissionCallback: ((Boolean) -> Unit)?)

    fun showPermissionAlert(activity: Activity, tag: String, permission: String)

    /**
     * packageName and url below are nullable, so implementations receive possibly null values.
     */
    fun openSettings(context: Context, packageName: String?)

    fun openShareDialog(fragment: Fragment, tag: String, content: String)

    fun showWarning(fragment: Fragment, tag: String, appName: String?)

    fun openUrl(context: Context, url: String?)

    fun showError(fragment: Fragment, title: String, message: String)

    /**
     * reset and getTag take no host, unlike the other members.
     */
    fun reset()

    fun getTag(): String
}
