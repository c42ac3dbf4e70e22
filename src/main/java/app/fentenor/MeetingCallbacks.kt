/*
 * Contract for wrapping an ActionListener into a service listener, opening a join-now dialog on an
 * activity, and reporting meeting changes.
 */
package app.fentenor

import android.app.Activity
import service.ServiceListener as BrandType

interface MeetingCallbacks {
    fun createActionCallbacks(goneTypeShowCopyLinkItem: ActionListener): BrandType

    fun openJoinNowDialog(
        baseActivity: Activity,
        context: String,
        audioOnly: String,
        isOnline: Boolean,
        code: Boolean
    )

    fun notifyMeetingChange(context: String, audioOnly: String, isOnline: Boolean)
}
