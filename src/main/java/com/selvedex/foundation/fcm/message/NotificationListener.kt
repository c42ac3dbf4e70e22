package com.selvedex.foundation.fcm.message

/**
 * Told the id of a notification that the user dismissed.
 */
interface GroupMessageDismissListener {
    /**
     * called when the notification is dismissed
     */
    fun onDismissed(idToDismiss: Long)
}
