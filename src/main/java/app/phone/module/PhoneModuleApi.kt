/*
 * Contract a phone module offers: accessors for its dialog navigator and its dismissible dialog
 * handler.
 */
package app.phone.module

import app.dialog.DismissibleDialogHandler
import app.dialog.MeetingDialogNavigator

interface PhoneModuleApi {
    fun getPhoneConfig(): MeetingDialogNavigator

    fun getPhoneSettings(): DismissibleDialogHandler
}
